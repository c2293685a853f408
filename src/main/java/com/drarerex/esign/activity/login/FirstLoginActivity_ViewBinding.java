/*
 * Butter Knife binding for FirstLoginActivity. The constructor looks up each of the seven views by
 * id in the given root view and assigns it to the activity's public field, and unbind nulls the
 * same fields. findRequiredViewAsType throws, naming the field, if an id is missing or its view
 * has another type. A second unbind throws IllegalStateException because target has already been
 * cleared.
 */
package com.drarerex.esign.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;

public class FirstLoginActivity_ViewBinding implements Unbinder {

    public FirstLoginActivity target;

    public FirstLoginActivity_ViewBinding(FirstLoginActivity target, View source) {
        this.target = target;

        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_confirm_update, "field 'btnLogin'", Button.class);
        target.barIbBack = Utils.findRequiredViewAsType(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
    }

    @Override
    public void unbind() {
        FirstLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what lets the check above detect a repeated unbind.
        this.target = null;

        target.etAccount = null;
        target.etPassword = null;
        target.etConfirmPassword = null;
        target.etPhone = null;
        target.etEmail = null;
        target.btnLogin = null;
        target.barIbBack = null;
    }
}
