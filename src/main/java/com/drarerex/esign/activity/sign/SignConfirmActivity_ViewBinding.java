/*
 * Binds the seven views of the SMS confirmation layout into SignConfirmActivity's public fields
 * and nulls them on unbind(), following the ButterKnife Unbinder contract.
 */
package com.drarerex.esign.activity.sign;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;

public class SignConfirmActivity_ViewBinding implements Unbinder {
  public SignConfirmActivity target;

  public SignConfirmActivity_ViewBinding(SignConfirmActivity target, View source) {
    this.target = target;

    target.barIbBack = Utils.findRequiredViewAsType(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
    target.tvSmsTip = Utils.findRequiredViewAsType(source, R.id.tv_sms_tip, "field 'tvSmsTip'", TextView.class);
    // The phone field is looked up as a plain TextView, matching its declared type in the
    // activity, so the type check accepts any TextView subclass there.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'btnSign'", Button.class);
    target.btnSignCancel = Utils.findRequiredViewAsType(source, R.id.btn_sign_cancel, "field 'btnSignCancel'", Button.class);
  }

  @Override
  public void unbind() {
    SignConfirmActivity target = this.target;
    // A second unbind() finds target already null and throws here rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barIbBack = null;
    target.tvSmsTip = null;
    target.etPhone = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.btnSign = null;
    target.btnSignCancel = null;
  }
}
