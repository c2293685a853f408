/*
 * Butter Knife binder for PhoneIdentifyActivity. The constructor looks up eight views in source by
 * id and assigns them to the activity's fields, and unbind clears those same fields.
 */
package com.drarerex.esign.activity.cert;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drarerex.esign.R;

import butterknife.internal.Utils;

public class PhoneIdentifyActivity_ViewBinding implements Unbinder {
    public PhoneIdentifyActivity target ;

    /**
     * findRequiredViewAsType fails if a view is missing or has the wrong type, so the layout must
     * contain all eight ids. Other fields such as context, userInfo and isModify are left
     * untouched.
     */
    public PhoneIdentifyActivity_ViewBinding (PhoneIdentifyActivity target, View source) {
        this . target = target;

        target . btnDone = Utils .findRequiredViewAsType(source, R . id .btn_done, "field 'btnDone'", Button .class);
        target . barIbBack = Utils .findRequiredViewAsType(source, R . id . bar_ib_back, "field 'barIbBack'", ImageButton .class);
        target . barTvTitle = Utils .findRequiredViewAsType(source, R . id . bar_tv_title, "field 'barTvTitle'", TextView .class);
        target . etName = Utils .findRequiredViewAsType(source, R . id . et_name, "field 'etName'", EditText .class);
        target . etIdentify = Utils .findRequiredViewAsType(source, R . id . et_identify, "field 'etIdentify'", EditText .class);
        target . etPhoneNum = Utils .findRequiredViewAsType(source, R . id . et_phoneNum, "field 'etPhoneNum'", EditText .class);
        target . tvGetCode = Utils .findRequiredViewAsType(source, R . id . tv_getCode, "field 'tvGetCode'", TextView .class);
        target . etVerifyCode = Utils .findRequiredViewAsType(source, R . id . et_verifyCode, "field 'etVerifyCode'", EditText .class);
    }

    @Override
    public void unbind () {
        PhoneIdentifyActivity target = this . target;
        // A second call throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException ( "Bindings already cleared." );
        this . target = null;

        // Nulling the fields drops the activity's references to its views; any code that uses them
        // after unbind sees null.
        target . btnDone = null;
        target . barIbBack = null;
        target . barTvTitle = null;
        target . etName = null;
        target . etIdentify = null;
        target . etPhoneNum = null;
        target . tvGetCode = null;
        target . etVerifyCode = null;
    }
}
