/*
 * Connects PersonalActivity's six view fields to views found under a given root view, and unbind
 * clears them again. The instance holds the target only between those two calls.
 */
package com.drarerex.esign.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  public PersonalActivity target;

  public PersonalActivity_ViewBinding(PersonalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.ivPersonalAvatar = Utils.findRequiredViewAsType(source, R.id.iv_personal_avatar, "field 'ivPersonalAvatar'", ImageView.class);
    target.tvPersonalPhone = Utils.findRequiredViewAsType(source, R.id.tv_personal_phone, "field 'tvPersonalPhone'", TextView.class);
    target.tvPersonalMail = Utils.findRequiredViewAsType(source, R.id.tv_personal_mail, "field 'tvPersonalMail'", TextView.class);
    target.tvPersonalAuthStatus = Utils.findRequiredViewAsType(source, R.id.tv_personal_auth_status, "field 'tvPersonalAuthStatus'", TextView.class);
    target.btnReAuth = Utils.findRequiredViewAsType(source, R.id.btn_re_auth, "field 'btnReAuth'", Button.class);
    target.barIbBack = Utils.findRequiredViewAsType(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PersonalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes a second unbind call throw the exception
    // above instead of repeating silently.
    this.target = null;

    target.ivPersonalAvatar = null;
    target.tvPersonalPhone = null;
    target.tvPersonalMail = null;
    target.tvPersonalAuthStatus = null;
    target.btnReAuth = null;
    target.barIbBack = null;
  }
}
