/*
 * Attaches FaceActivity's done button, back button and title fields to views found by id in a
 * given root view. unbind nulls those three fields. It works only once, because it clears the
 * stored activity reference and throws if that is already null.
 */
package com.drarerex.esign.activity.cert;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;

public class FaceActivity_ViewBinding implements Unbinder {
    public FaceActivity activity;

    public FaceActivity_ViewBinding(FaceActivity target, View source) {
        this.activity = target;
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'btnDone'", Button.class);
        target.barIbBack = Utils.findRequiredViewAsType(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
        target.barTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_tv_title, "field 'barTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        FaceActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any later unbind call fail at the null check above.
        activity = null;

        target.btnDone = null;
        target.barIbBack = null;
        target.barTvTitle = null;
    }
}
