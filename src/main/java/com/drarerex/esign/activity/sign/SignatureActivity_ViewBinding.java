/*
 * Binds the canvas, its container and the clear, cancel and save buttons of the signature layout
 * into SignatureActivity's public fields, and nulls them on unbind() following the ButterKnife
 * Unbinder contract.
 */
package com.drarerex.esign.activity.sign;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;
import com.drarerex.esign.custview.CanvasView;

public class SignatureActivity_ViewBinding implements Unbinder {
  public SignatureActivity target;

  public SignatureActivity_ViewBinding(SignatureActivity target, View source) {
    this.target = target;

    // The view under this id must be a CanvasView, otherwise binding throws.
    target.cvSignature = Utils.findRequiredViewAsType(source, R.id.cv_signature, "field 'cvSignature'", CanvasView.class);
    target.signatureContainer = Utils.findRequiredViewAsType(source, R.id.signature_container, "field 'signatureContainer'", FrameLayout.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  public void unbind() {
    SignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() call fail at the check above.
    this.target = null;

    target.cvSignature = null;
    target.signatureContainer = null;
    target.btnClear = null;
    target.btnCancel = null;
    target.btnSave = null;
  }
}
