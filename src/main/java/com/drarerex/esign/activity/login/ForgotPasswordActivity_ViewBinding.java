/*
 * Butter Knife binding for ForgotPasswordActivity that fills its seven view fields from the root
 * view by id and clears them on unbind. Each lookup throws, naming the field, when the id is
 * absent or the view has another type, so a layout without one of these ids fails at bind time.
 * Calling unbind twice throws IllegalStateException, since the first call nulls target before
 * clearing the fields.
 */
package com.drarerex.esign.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {

    public ForgotPasswordActivity target;

    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
        this.target = target;

        // Lookups run in a different order from the field declarations; each is independent, so
        // the order has no effect.
        target.barIbBack = Utils.findRequiredViewAsType(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
        target.btnConfirmUpdate = Utils.findRequiredViewAsType(source, R.id.btn_confirm_update, "field 'btnConfirmUpdate'", Button.class);
    }

    @Override
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.barIbBack = null;
        target.etPhone = null;
        target.etCode = null;
        target.btnGetCode = null;
        target.etPassword = null;
        target.etConfirmPassword = null;
        target.btnConfirmUpdate = null;
    }
}
