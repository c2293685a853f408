/*
 * Login screen. initData pre-fills the account saved under "last_account", and initView wires the
 * login, first-login, forgot-password and password-visibility controls. attemptLogin requires a
 * non-empty account and password before calling UserApi.hrAuthenticate. On success it stores the
 * auto-login flag, account, password and UserInfo, opens MainActivity and finishes, so Back does
 * not return here.
 */
package com.drarerex.esign.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnefen.buildtools.util.SPUtils;
import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.MainActivity;
import com.drarerex.esign.model.UserInfo;
import com.drarerex.esign.network.exception.ResultException;

import app.event.ThrottleClickUtils;
import app.network.BaseObserver;
import app.network.api.UserApi;
import app.base.BaseActivity;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_account)
    public EditText etAccount;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.ib_hide_pwd)
    public ImageButton ibHidePwd;
    @BindView(R.id.btn_confirm_update)
    public Button btnLogin;
    @BindView(R.id.btn_first_login)
    public TextView tvFirstLogin;
    @BindView(R.id.tv_forget_password)
    public TextView tvForgetPassword;

    @Override
    public void initData() {
        //自动填入缓存中的账号
        String lastAccount = String.valueOf(getPref("last_account"));
        if (!TextUtils.isEmpty(lastAccount)) {
            etAccount.setText(lastAccount);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
        ThrottleClickUtils.setThrottleClickListener(btnLogin, v -> {
            attemptLogin();
        });
        //首次登录
        ThrottleClickUtils.setThrottleClickListener(tvFirstLogin, v -> openActivity(FirstLoginActivity.class));
        ThrottleClickUtils.setThrottleClickListener(tvForgetPassword, v -> {
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            // Type "1" selects the reset flow for users who are not signed in.
            // ForgotPasswordActivity throws if this extra is missing.
            intent.putExtra("type","1");
            startActivity(intent);
        });
        //眼睛按钮：切换密码明文/密文显示
        ibHidePwd.setTag(true);
        ibHidePwd.setOnClickListener(v -> {
            boolean isPwdShow = (boolean) ibHidePwd.getTag();
            if (isPwdShow) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ibHidePwd.setTag(false);
                ibHidePwd.setImageDrawable(getDrawable(R.mipmap.login_icon_eye_highlight));
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ibHidePwd.setTag(true);
                ibHidePwd.setImageDrawable(getDrawable(R.mipmap.login_icon_eye_default));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * 校验输入后发起登录请求,成功后保存账号信息并进入主页
     */
    public final void attemptLogin() {
        final String account = etAccount.getText().toString();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast("账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return;
        }
        // Both values are sent as typed, without trimming, and the subscription's disposable is
        // handed to addDisposable.
        addDisposable(new UserApi().hrAuthenticate(account, password).subscribeWith(new BaseObserver<UserInfo>(this, true) {
            @Override
            public void onFailure(ResultException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // Same preference keys as FirstLoginActivity, so whichever screen signed in last
                // decides the account pre-filled here next time.
                putBooleanPref("auto", true);
                putStringPref("last_account", account);
                putStringPref("password", password);
                SPUtils.putObject(LoginActivity.this, "user_info", userInfo);
                openActivity(MainActivity.class);
                finish();
            }
        }));
    }
}
