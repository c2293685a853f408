/*
 * Home screen of the signing app: a drawer with account actions, two waiting-count labels, and a
 * list of recent documents. initView wires the drawer and its buttons, and initData builds the
 * list adapter and starts the request through loadData. RecentDocCallback then writes the response
 * back into this activity's public fields and into recentList. An EventBus string "home" or "all"
 * reruns initData, which builds a fresh adapter and reloads. Tapping a recent row opens a preview
 * only for a user with both verification flags set; otherwise it opens the agreement screen.
 */
package com.drarerex.esign.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aop.CheckVerified;
import app.aop.SingleClick;
import app.event.ThrottleClickUtils;
import app.core.common.event.ThrottleObserver;
import app.network.api.PrivateApi;
import app.base.BaseActivity;
import app.ui.adapter.SelectableRecyclerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnefen.buildtools.util.AppUtil;
import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.cert.AgreementActivity;
import com.drarerex.esign.activity.login.ForgotPasswordActivity;
import com.drarerex.esign.activity.sign.ContractActivity;
import com.drarerex.esign.activity.sign.PreviewDocActivity;
import com.drarerex.esign.activity.user.PersonalActivity;
import com.drarerex.esign.activity.user.PrivacyProtocolActivity;
import com.drarerex.esign.constants.ContractStatus;
import com.drarerex.esign.model.RecentsBean;
import com.drarerex.esign.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.core.view.GravityCompat;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View fields are public so that MainActivity_ViewBinding can assign them and RecentDocCallback
 * can update them directly.
 */
public class MainActivity extends BaseActivity {


    @BindView(R.id.tv_show_all)
    public TextView tvShowAll;

    @BindView(R.id.tv_me_count)
    public TextView tvMeCount;
    @BindView(R.id.tv_other_count)
    public TextView tvOtherCount;
    @BindView(R.id.iv_banner)
    public ImageView ivBanner;
    @BindView(R.id.layout_my_file)
    public LinearLayout layoutMyFile;
    @BindView(R.id.tv_recent)
    public TextView tvRecent;
    @BindView(R.id.rv_data_list)
    public RecyclerView rvDataList;
    @BindView(R.id.layout_recent_file)
    public LinearLayout layoutRecentFile;
    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;

    @BindView(R.id.iv_user_avatar)
    public ImageView ivUserAvatar;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.btn_personal)
    public Button btnPersonal;
    @BindView(R.id.btn_change_password)
    public Button btnChangePassword;
    @BindView(R.id.btn_privacy)
    public Button btnPrivacy;
    @BindView(R.id.btn_exit)
    public Button btnExit;
    @BindView(R.id.layout_not_found_data)
    public LinearLayout layoutNoData;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_user_auth)
    public TextView tvUserAuth;

    /**
     * Recreated on every initData call; loadData returns without sending anything while this is
     * still null.
     */
    public SelectableRecyclerAdapter<RecentsBean> adapter;
    public List<RecentsBean> recentList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // Starts with the status bar variant used while the drawer is closed; the drawer listener
        // switches the last flag to true once the drawer is more than half open.
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT, true, false);
        // The shared action bar's back button is reused as an avatar button that opens the
        // start-side drawer.
        barIbBack.setImageDrawable(getDrawable(R.mipmap.index_avatar));

        ThrottleClickUtils.setThrottleClickListener(barIbBack, view -> drawerLayout.openDrawer(GravityCompat.START));
        ThrottleClickUtils.setThrottleClickListener(btnChangePassword, view -> modifyPassword());
        // getCurrentUser() is dereferenced without a null check here, so a stored user is a
        // precondition for opening this screen.
        tvUserName.setText(getCurrentUser().getName());
        ThrottleClickUtils.setThrottleClickListener(btnPrivacy, view -> openActivity(PrivacyProtocolActivity.class));

        // Made transparent together with the status bar so the layout's own background shows
        // through the header area.
        ViewGroup actionBarLayout = findViewById(R.id.action_bar_layout);
        actionBarLayout.setBackgroundColor(Color.TRANSPARENT);

        initDrawerListener();
        btnPersonal.setOnClickListener(view -> {
            openActivity(PersonalActivity.class);
        });
        btnExit.setOnClickListener(view -> logout());
        // current_version is a format string whose placeholder is filled with the app's version
        // name.
        tvVersion.setText(String.format(getString(R.string.current_version), AppUtil.getVersionName(this)));
    }

    public final void initDrawerListener() {
        // onDrawerSlide() records the latest slide offset, and onDrawerStateChanged() uses it when the drawer state changes to
        // choose the status bar variant.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public float slideOffset = 0.0f;

            @Override
            public void onDrawerStateChanged(int newState) {
                // Observable.just emits its single item when subscribed, and throttleFirst lets
                // that first item through, so the observer subscribed below receives it on each
                // state change.
                Observable<String> o = Observable.just("").throttleFirst(200, TimeUnit.MILLISECONDS);
                // For example, an offset of 0.8 selects the variant with the last flag true, while
                // 0.3 or a closed drawer (0.0) selects false, the same as initView.
                if (slideOffset > 0.5) {
                    o.subscribe(new ThrottleObserver() {
                        @Override
                        public void run() {
                            StatusBarUtil.setStatusBarColor(MainActivity.this, Color.TRANSPARENT, true, true);
                        }
                    });
                } else {
                    o.subscribeWith(new ThrottleObserver() {
                        @Override
                        public void run() {
                            StatusBarUtil.setStatusBarColor(MainActivity.this, Color.TRANSPARENT, true, false);
                        }
                    });
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                this.slideOffset = slideOffset;
            }
        });
    }

    @Override
    public void initData() {
        // convert fills only rows whose view type is 1; rows of any other type keep their inflated
        // layout unchanged.
        adapter = new SelectableRecyclerAdapter<RecentsBean>(recentList, R.layout.recent_file_item) {

            @Override
            public void convert(RecyclerViewHolder viewHolder, int position, RecentsBean recents) {
                if (getItemViewType(position) == 1) {
                    viewHolder.setText(recents.getDocName(), R.id.tv_doc_title);
                    TextView statusView = viewHolder.findView(R.id.tv_title);
                    statusView.setText(ContractStatus.getDescription(recents.getStatusCode()));
                    // The status code picks both the label text and a style: one for completed,
                    // one for waiting on the other party, and a shared third style for every other
                    // status.
                    if (ContractStatus.getContractStatus(recents.getStatusCode()) == (ContractStatus.COMPLETED)) {
                        statusView.setBackground(getDrawable(R.drawable.main_recent_complate_background));
                        statusView.setTextColor(getColorCompat(R.color.color_FFB22B));
                    } else if (ContractStatus.getContractStatus(recents.getStatusCode()) == (ContractStatus.WAITING_OTHER_SIGN)) {
                        statusView.setBackground(getDrawable(R.drawable.main_recent_other_background));
                        statusView.setTextColor(getColorCompat(R.color.color_4EA7EB));
                    } else {
                        statusView.setBackground(getDrawable(R.drawable.main_recent_me_background));
                        statusView.setTextColor(getColorCompat(R.color.color_FA5C58));
                    }
                }
            }

        };
        // RecentDocCallback clears and refills recentList in place, then refreshes the adapter, so this
        // field must keep referring to the same list object.
        rvDataList.setAdapter(adapter);
        rvDataList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setClickable(true);
        // Row taps go to onRecentItemClick, which reads recentList at the clicked position, so the
        // list and the adapter must stay in step.
        adapter.setListener(this::onRecentItemClick);

        // Must come after the adapter is created, because loadData returns early while adapter is
        // null.
        loadData(99);
        // Tapping the empty-state view sends the request again.
        layoutNoData.setOnClickListener(view -> {
            loadData(4);
        });
        // Hidden here until RecentDocCallback chooses between the list and the empty state.
        layoutNoData.setVisibility(View.GONE);
        // The verification badge follows the stored user's verified flag, reusing two of the
        // list's status colours.
        if (getCurrentUser().isVerified()) {
            tvUserAuth.setText("已实名认证");
            tvUserAuth.setTextColor(getColorCompat(R.color.color_FFB22B));
        } else {
            tvUserAuth.setText("未认证");
            tvUserAuth.setTextColor(getColorCompat(R.color.color_FA5C58));
        }
    }

    /**
     * <p>
     * 查看合同列表
     * </p>
     *
     * @param textView view
     */
    @CheckVerified
    @SingleClick(interval = 2000L)
    @OnClick(R.id.tv_show_all)
    public void showContract(View textView) {
        openActivity(ContractActivity.class);
    }

    /**
     * Opens the contract list on a given page; RecentDocCallback passes 0 from the count waiting
     * on the user and 1 from the count waiting on others.
     */
    public final void openContractAt(int page) {
        Intent intent = new Intent(this, ContractActivity.class);
        intent.putExtra("page", page);
        startActivity(intent);
    }


    @CheckVerified
    private void loadData(int type) {
        if (adapter == null) {
            return;
        }
        // The request carries the current user's token and id; every other field is a fixed value.
        UserInfo user = getCurrentUser();
        Map<String, Object> params = new HashMap<>();
        params.put("Token", user.getToken());
        params.put("UserID", user.getId());
        params.put("RecentType", 1);
        params.put("RecentCount", 0);
        params.put("Others", false);
        // The response goes to RecentDocCallback, created with false so that no loading dialog is
        // shown.
        addDisposable(new PrivateApi()
                .userContractHome(params)
                .subscribeWith(new RecentDocCallback(this, this, false)));
    }

    @CheckVerified
    private void modifyPassword() {
        Intent intent = new Intent(MainActivity.this, ForgotPasswordActivity.class);
        // Opens ForgotPasswordActivity with the "type" extra set to "2".
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because registration happens in onStart, which may not have run before the
        // activity is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, so this check keeps it
        // from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFileList(String event) {
        // Both "home" and "all" rebuild the adapter and reload the data; any other string is
        // ignored.
        if (event.equals("home") || event.equals("all")) {
            initData();
        }
    }

    public final void onRecentItemClick(SelectableRecyclerAdapter.RecyclerViewHolder holder, int position) {

        Intent intent = new Intent(holder.itemView.getContext(), PreviewDocActivity.class);
        // The status code and status are sent as strings, while cid is passed as returned by the
        // model.
        intent.putExtra("status", String.valueOf(recentList.get(position).getStatusCode()));
        intent.putExtra("type", String.valueOf(recentList.get(position).getStatus()));
        intent.putExtra("cid", recentList.get(position).getCid());

        UserInfo userInfo = getCurrentUser();
        // Both the identity and the phone verification flags must be set; a missing user also goes
        // to AgreementActivity.
        if (userInfo != null && userInfo.isVerified() && userInfo.isTelVerified()) {
            startActivity(intent);
        } else {
            startActivity(new Intent(MainActivity.this, AgreementActivity.class));
        }
    }
}
