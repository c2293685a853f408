/*
 * ButterKnife binding for IdentityActivity. The constructor looks up its ten @BindView fields in
 * source by layout id and assigns them straight to the activity's public fields.
 * findRequiredViewAsType throws if an id is absent or the view is not of the expected class, so
 * the layout must contain every one of these views. unbind nulls the ten fields and drops target.
 * After that, the activity must not touch these views until it is bound again.
 */
package com.drarerex.esign.activity.cert;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;

public class IdentityActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first unbind. Its null state is how a repeated
     * unbind is detected.
     */
    public IdentityActivity target;

    public IdentityActivity_ViewBinding(IdentityActivity target, View source) {
        this.target = target;

        // A Group is looked up like any other view, so user_group must be a Group in the layout,
        // or this call throws.
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etIdentify = Utils.findRequiredViewAsType(source, R.id.et_identify, "field 'etIdentify'", EditText.class);
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'etPhoneNum'", EditText.class);
        target.btnNetx = Utils.findRequiredViewAsType(source, R.id.btn_netx, "field 'btnNetx'", Button.class);
        target.ibIdcardF = Utils.findRequiredViewAsType(source, R.id.ib_idcardF, "field 'ibIdcardF'", ImageButton.class);
        target.ibIdcardB = Utils.findRequiredViewAsType(source, R.id.ib_idcardB, "field 'ibIdcardB'", ImageButton.class);
        target.barIbBack = Utils.findRequiredViewAsType(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
        target.barTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_tv_title, "field 'barTvTitle'", TextView.class);
        target.llTips1 = Utils.findRequiredViewAsType(source, R.id.ll_tips1, "field 'llTips1'", LinearLayout.class);
        target.userGroup = Utils.findRequiredViewAsType(source, R.id.user_group, "field 'userGroup'", Group.class);
    }

    @Override
    public void unbind() {
        IdentityActivity target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etIdentify = null;
        target.etPhoneNum = null;
        target.btnNetx = null;
        target.ibIdcardF = null;
        target.ibIdcardB = null;
        target.barIbBack = null;
        target.barTvTitle = null;
        target.llTips1 = null;
        target.userGroup = null;
    }
}
