/*
 * Sets up every screen in one fixed order during creation: orientation, layout, view binding,
 * registration in ActivityStack, back button, then the subclass hooks. Destruction undoes each
 * step in turn. It also gives subclasses shared helpers for the saved user, the "esign_config"
 * preferences, toasts, a reusable progress dialog and logout.
 */
package app.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarerex.esign.R;
import com.drarerex.esign.activity.login.LoginActivity;
import com.drarerex.esign.model.UserInfo;
import com.jalnefen.buildtools.util.SPUtils;
import com.jalnefen.buildtools.view.ProgressBar;

import app.event.ActivityStack;
import app.event.PermissionHelper;
import app.ui.dialog.ProgressDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 所有页面的基类: 布局 (getLayoutId), 绑定控件, initView / initData, 公共标题栏, 偏好设置, 提示与加载框.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The runtime subclass name, so each screen's log lines carry its own tag.
     */
    public String tag = getClass().getSimpleName();
    public Unbinder unbinder;
    /**
     * Subscriptions added through addDisposable are cleared in onDestroy, so their results never
     * reach a destroyed screen.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public ProgressDialog progressDialog;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * 默认只允许竖屏, 返回 false 的页面自行决定方向.
     */
    public boolean isPortraitOnly() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so a portrait-only screen is never drawn in another
        // orientation first.
        if (isPortraitOnly()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(getLayoutId());
        // Binding needs the views that setContentView has just created, so it must come after it.
        unbinder = ButterKnife.bind(this);
        // Registering the screen here lets sendExitBroadcast and logout find it later; onDestroy
        // removes it again.
        ActivityStack.getInstance().push(this);
        // Only layouts that contain the shared title bar have this button, so the lookup may
        // return null.
        View back = findViewById(R.id.bar_ib_back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        // initView runs before initData, so data loading can rely on views that are already
        // configured.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every pending subscription while leaving the container usable.
        disposables.clear();
        dismissProgress();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Removing the screen keeps ActivityStack from holding on to finished screens.
        ActivityStack.getInstance().remove(this);
    }

    public void setTitleText(String title) {
        TextView titleView = findViewById(R.id.bar_tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Reads the object stored under "user_info", which logout overwrites with null.
     */
    public UserInfo getCurrentUser() {
        return (UserInfo) SPUtils.getObject(this, "user_info");
    }

    /**
     * Every preference helper below goes through this one private file.
     */
    public SharedPreferences getPreferences() {
        return getSharedPreferences("esign_config", MODE_PRIVATE);
    }

    /**
     * 未保存过的键返回 "".
     */
    public String getPref(String key) {
        return getPreferences().getString(key, "");
    }

    public boolean getBooleanPref(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public void putBooleanPref(String key, Boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void putStringPref(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public int getColorCompat(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void showProgress() {
        // The dialog is built on first use and reused afterwards; onDestroy dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, ProgressBar.Style.CIRCLE);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 关闭所有打开着的 cls 页面.
     */
    public void sendExitBroadcast(Class<?> cls) {
        // The loop runs over a copy of the stack, and only exact class matches close, so
        // subclasses of cls stay open.
        for (android.app.Activity activity : new ArrayList<>(ActivityStack.getInstance().activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 退出登录: 清除保存的用户和自动登录, 清空页面栈后回到登录页.
     */
    public void logout() {
        // Clears the saved user and turns off automatic login first, so the login screen does not
        // sign the user straight back in.
        SPUtils.putObject(this, "user_info", null);
        putBooleanPref("auto", false);
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK starts login as the only screen in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is also passed to PermissionHelper together with this screen.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void logDebug(String message) {
        // String.valueOf turns a null message into "null", so logging never fails on null text.
        Log.d(tag, String.valueOf(message));
    }

    public void logException(Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
