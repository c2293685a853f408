/*
 * Attaches AgreementActivity's six view fields to views found by id in a given root view, and
 * detaches them again. The constructor looks up each view with findRequiredViewAsType, passing a
 * description of the field it fills. unbind clears the same six fields and can run only once,
 * because the activity reference it depends on is nulled on the first call.
 */
package com.drarerex.esign.activity.cert;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;

public class AgreementActivity_ViewBinding implements Unbinder {
    public AgreementActivity activity;

    public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
        this.activity = target;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
        target.barIbBack = Utils.findRequiredViewAsType(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
        target.barTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_tv_title, "field 'barTvTitle'", TextView.class);
        target.groupAgree = Utils.findRequiredViewAsType(source, R.id.group_agree, "field 'groupAgree'", Group.class);
    }

    @Override
    public void unbind() {
        AgreementActivity target = activity;
        // The guard stops a second unbind: the first call leaves activity null, so any later call
        // throws instead of clearing fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so the guard above sees null on
        // any repeat call even though the target's fields are still being reset.
        activity = null;

        target.tvContent = null;
        target.cbAgree = null;
        target.btnOk = null;
        target.barIbBack = null;
        target.barTvTitle = null;
        target.groupAgree = null;
    }
}
