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

import e.c.b;
import e.c.c_2;

/**
 * Looks up each MainActivity view by id and wires the show-all click. unbind() nulls every field
 * and can succeed only once per binding.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View showAllView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = c_2.c(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.barIbBack = c_2.c(source, R.id.bar_ib_back, "field 'barIbBack'", ImageButton.class);
    // tv_show_all is both a field and the click target for showContract. The view is kept in
    // showAllView so that unbind can detach the listener.
    view = c_2.b(source, R.id.tv_show_all, "field 'tvShowAll' and method 'showContract'");
    target.tvShowAll = c_2.a(view, R.id.tv_show_all, "field 'tvShowAll'", TextView.class);
    showAllView = view;
    // This listener captures target, so it keeps the activity reachable until unbind clears it.
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.showContract(v);
      }
    });
    target.tvMeCount = c_2.c(source, R.id.tv_me_count, "field 'tvMeCount'", TextView.class);
    target.tvOtherCount = c_2.c(source, R.id.tv_other_count, "field 'tvOtherCount'", TextView.class);
    target.ivBanner = c_2.c(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.layoutMyFile = c_2.c(source, R.id.layout_my_file, "field 'layoutMyFile'", LinearLayout.class);
    target.tvRecent = c_2.c(source, R.id.tv_recent, "field 'tvRecent'", TextView.class);
    target.rvDataList = c_2.c(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.layoutRecentFile = c_2.c(source, R.id.layout_recent_file, "field 'layoutRecentFile'", LinearLayout.class);
    target.ivUserAvatar = c_2.c(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = c_2.c(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.btnPersonal = c_2.c(source, R.id.btn_personal, "field 'btnPersonal'", Button.class);
    target.btnChangePassword = c_2.c(source, R.id.btn_change_password, "field 'btnChangePassword'", Button.class);
    target.btnPrivacy = c_2.c(source, R.id.btn_privacy, "field 'btnPrivacy'", Button.class);
    target.btnExit = c_2.c(source, R.id.btn_exit, "field 'btnExit'", Button.class);
    // The field name differs from its id, layout_not_found_data.
    target.layoutNoData = c_2.c(source, R.id.layout_not_found_data, "field 'layoutNoData'", LinearLayout.class);
    target.tvUserAuth = c_2.c(source, R.id.tv_user_auth, "field 'tvUserAuth'", TextView.class);
    target.tvVersion = c_2.c(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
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

    // The listener is removed last, using the saved view, because tvShowAll has already been
    // nulled above.
    showAllView.setOnClickListener(null);
    showAllView = null;
  }
}
