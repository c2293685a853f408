/*
 * Connects MainActivity's view fields to the inflated layout and clears them again later. The
 * constructor looks up each view by id with ButterKnife's required-view helpers, which throw if an
 * id is missing or has another type. It also gives tv_show_all a debouncing listener that calls
 * showContract. unbind() nulls every field the constructor set and detaches that listener. It can
 * run only once: a second call finds target null and throws.
 */
package com.drarerex.esign.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drarerex.esign.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind(), which uses that as its already-unbound marker.
   */
  public MainActivity target;

  /**
   * Kept here so unbind() can still remove the click listener after the activity's own field has
   * been cleared.
   */
  public View showAllView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.barIbBack = Utils.findRequiredViewAsType(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
    // Looked up as a plain View first because it serves both the field and the click binding; the
    // description names both for the error message.
    view = Utils.findRequiredView(source, R.id.tv_show_all, "field 'tvShowAll' and method 'showContract'");
    target.tvShowAll = Utils.castView(view, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
    showAllView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks before they reach
    // showContract.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showContract(v);
      }
    });
    target.tvMeCount = Utils.findRequiredViewAsType(source, R.id.tv_me_count, "field 'tvMeCount'", TextView.class);
    target.tvOtherCount = Utils.findRequiredViewAsType(source, R.id.tv_other_count, "field 'tvOtherCount'", TextView.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.layoutMyFile = Utils.findRequiredViewAsType(source, R.id.layout_my_file, "field 'layoutMyFile'", LinearLayout.class);
    target.tvRecent = Utils.findRequiredViewAsType(source, R.id.tv_recent, "field 'tvRecent'", TextView.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.layoutRecentFile = Utils.findRequiredViewAsType(source, R.id.layout_recent_file, "field 'layoutRecentFile'", LinearLayout.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.btnPersonal = Utils.findRequiredViewAsType(source, R.id.btn_personal, "field 'btnPersonal'", Button.class);
    target.btnChangePassword = Utils.findRequiredViewAsType(source, R.id.btn_change_password, "field 'btnChangePassword'", Button.class);
    target.btnPrivacy = Utils.findRequiredViewAsType(source, R.id.btn_privacy, "field 'btnPrivacy'", Button.class);
    target.btnExit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btnExit'", Button.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_not_found_data, "field 'layoutNoData'", LinearLayout.class);
    target.tvUserAuth = Utils.findRequiredViewAsType(source, R.id.tv_user_auth, "field 'tvUserAuth'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared before the fields are nulled.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.barIbBack = null;
    target.tvShowAll = null;
    target.tvMeCount = null;
    target.tvOtherCount = null;
    target.ivBanner = null;
    target.layoutMyFile = null;
    target.tvRecent = null;
    target.rvDataList = null;
    target.layoutRecentFile = null;
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.btnPersonal = null;
    target.btnChangePassword = null;
    target.btnPrivacy = null;
    target.btnExit = null;
    target.layoutNoData = null;
    target.tvUserAuth = null;
    target.tvVersion = null;

    // Removing the listener drops the anonymous listener's reference to the old activity.
    showAllView.setOnClickListener(null);
    showAllView = null;
  }
}
