/*
 * Attaches CertSuccessActivity's image, tip text and confirm button fields to views found by id in
 * a given root view. unbind nulls those three fields. It works only once, because it also clears
 * the stored activity and throws when that is already null.
 */
package com.drarerex.esign.activity.cert;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;

public class CertSuccessActivity_ViewBinding implements Unbinder {
    public CertSuccessActivity activity;

    public CertSuccessActivity_ViewBinding(CertSuccessActivity target, View source) {
        this.activity = target;
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        CertSuccessActivity target = activity;
        // A null activity means unbind already ran, so a second call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        target.ivImg = null;
        target.tvTips = null;
        target.btnConfirm = null;
    }
}
