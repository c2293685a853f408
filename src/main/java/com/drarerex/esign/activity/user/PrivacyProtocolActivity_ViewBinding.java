/*
 * Binds and unbinds the back button and the agreement text view of PrivacyProtocolActivity. The
 * constructor looks up each id under the given root view, and unbind nulls both fields. A second
 * unbind call throws, because target is cleared on the first call.
 */
package com.drarerex.esign.activity.user;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;

public class PrivacyProtocolActivity_ViewBinding implements Unbinder {
  public PrivacyProtocolActivity target;

  public PrivacyProtocolActivity_ViewBinding(PrivacyProtocolActivity target, View source) {
    this.target = target;

    target.barIbBack = Utils.findRequiredViewAsType(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
  }

  @Override
  public void unbind() {
    PrivacyProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barIbBack = null;
    target.tvPrivacy = null;
  }
}
