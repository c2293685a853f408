/*
 * Wires the views of a PreviewDocActivity layout into the activity's public fields and releases
 * them, in the form the ButterKnife Unbinder contract expects. The constructor looks up each of
 * twelve ids under the given root view, so that view must already hold the inflated layout.
 * unbind() then drops every reference, and the binding can be cleared only once.
 */
package com.drarerex.esign.activity.sign;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drarerex.esign.R;
import com.drarerex.esign.custview.PreviewWebView;

public class PreviewDocActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind() can reach the activity; setting it to null is what marks the binding as
   * cleared.
   */
  public PreviewDocActivity target;

  public PreviewDocActivity_ViewBinding(PreviewDocActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view found is not of the
    // requested class; the quoted field text names the field in that error.
    target.barIbBack = Utils.findRequiredViewAsType(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
    target.wvPdf = Utils.findRequiredViewAsType(source, R.id.wv_pdf, "field 'wvPdf'", PreviewWebView.class);
    target.actionBarLayout = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'actionBarLayout'", RelativeLayout.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    target.btnShowFull = Utils.findRequiredViewAsType(source, R.id.btn_show_full, "field 'btnShowFull'", Button.class);
    target.layoutOrg = Utils.findRequiredViewAsType(source, R.id.layout_org, "field 'layoutOrg'", LinearLayout.class);
    target.btnCloseFull = Utils.findRequiredViewAsType(source, R.id.btn_close_full, "field 'btnCloseFull'", ImageButton.class);
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'btnSign'", Button.class);
    target.layoutSign = Utils.findRequiredViewAsType(source, R.id.layout_sign, "field 'layoutSign'", LinearLayout.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    target.barIbMenu = Utils.findRequiredViewAsType(source, R.id.bar_ib_menu, "field 'barIbMenu'", ImageButton.class);
    target.barBtnRight = Utils.findRequiredViewAsType(source, R.id.bar_btn_right, "field 'barBtnRight'", Button.class);
  }

  @Override
  public void unbind() {
    PreviewDocActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this reference before the fields means a second unbind() call stops at the check
    // above and throws instead of repeating the work.
    this.target = null;

    target.barIbBack = null;
    target.wvPdf = null;
    target.actionBarLayout = null;
    target.tvFileSize = null;
    target.btnShowFull = null;
    target.layoutOrg = null;
    target.btnCloseFull = null;
    target.btnSign = null;
    target.layoutSign = null;
    target.cbAgree = null;
    target.barIbMenu = null;
    target.barBtnRight = null;
  }
}
