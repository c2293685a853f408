/*
 * Butter Knife binding that finds the login screen's views in a root view and assigns them to the
 * activity's public fields. Each lookup throws if its id is absent or the view has another type.
 * unbind nulls the fields again and throws if called a second time.
 */
package com.drarerex.esign.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;

public class LoginActivity_ViewBinding implements Unbinder {
	public LoginActivity target;
	
	public LoginActivity_ViewBinding(LoginActivity target, View source) {
		this.target = target;
		target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
		target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
		// The login button field is looked up under the btn_confirm_update id, so the layout must
		// keep that id on the login button.
		target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_confirm_update, "field 'btnLogin'", Button.class);
		target.tvFirstLogin = Utils.findRequiredViewAsType(source, R.id.btn_first_login, "field 'tvFirstLogin'", TextView.class);
		target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
		target.ibHidePwd = Utils.findRequiredViewAsType(source, R.id.ib_hide_pwd, "field 'ibHidePwd'", ImageButton.class);
	}
	
	@Override
	public void unbind() {
		LoginActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Target is cleared before the fields are, so a repeated unbind hits the exception above
		// instead of running again.
		this.target = null;
		
		target.etAccount = null;
		target.etPassword = null;
		target.btnLogin = null;
		target.tvFirstLogin = null;
		target.tvForgetPassword = null;
		target.ibHidePwd = null;
	}
}
