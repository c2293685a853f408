/*
 * ButterKnife binding for FaceAuthActivity. The constructor looks up its three @BindView fields in
 * source by id. findRequiredViewAsType throws if an id is missing or the view has the wrong type.
 * unbind nulls those fields, and a second call throws IllegalStateException.
 */
package com.drarerex.esign.activity.cert;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;

public class FaceAuthActivity_ViewBinding implements Unbinder {
  public FaceAuthActivity target;

  public FaceAuthActivity_ViewBinding(FaceAuthActivity target, View source) {
    this.target = target;

    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'btnDone'", Button.class);
    target.barIbBack = Utils.findRequiredViewAsType(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
    target.barTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_tv_title, "field 'barTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FaceAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
    target.barIbBack = null;
    target.barTvTitle = null;
  }
}
