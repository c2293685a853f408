/*
 * Decides the first screen after launch. checkProtocolAndNavigate reads stored preferences. Until
 * the "Protocol" flag is set, it fetches the agreement and shows it in a dialog whose agree button
 * stores the flag. Once the flag is set, the "auto" flag chooses between a delayed jump to
 * LoginActivity and autoLogin, which signs in with the saved account and password and opens
 * MainActivity on success. Every path that opens another screen also calls finish, so going back
 * from that screen does not return to the splash.
 */
package com.drarerex.esign.activity.welcome;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.network.BaseObserver;
import app.network.api.PrivateApi;
import app.network.api.UserApi;
import app.ui.dialog.BaseDialog;

import butterknife.BindView;

import com.jalnefen.buildtools.util.SPUtils;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.MainActivity;
import com.drarerex.esign.activity.login.LoginActivity;
import com.drarerex.esign.model.PrivateResult;
import com.drarerex.esign.model.UserInfo;
import com.drarerex.esign.network.exception.ResultException;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.iv_start_logo)
    public ImageView ivStartLogo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        checkProtocolAndNavigate();

    }

    public final void autoLogin() {
        //读取上次登录用户登录信息
        String lastAccount = String.valueOf(getPref("last_account"));
        String password = String.valueOf(getPref("password"));
        // If either stored credential is empty there is nothing to send, so the user goes straight
        // to manual login.
        if(TextUtils.isEmpty(lastAccount)||TextUtils.isEmpty(password)){
            openActivity(LoginActivity.class);
            finish();
            return;
        }
        UserApi userApi = new UserApi();
        addDisposable(
                userApi.hrAuthenticate(lastAccount, password)
                        .subscribeWith(new BaseObserver<UserInfo>(SplashActivity.this,false) {
                            @Override
                            public void onSuccess(UserInfo result) {
                                //登录成功
                                SPUtils.putObject(SplashActivity.this,"user_info",result);
                                openActivity(MainActivity.class);
                                finish();
                            }

                            @Override
                            public void onFailure(ResultException e) {
                                //手动登录
                                openActivity(LoginActivity.class);
                                finish();
                            }
                        })
        );
    }
    public void checkProtocolAndNavigate() {
        if (getBooleanPref("Protocol")) {
            // There are no braces, so the else below pairs with this inner if and postDelayed is
            // the only statement it guards. With "auto" false, the code waits 1500 ms on the logo
            // view and then opens LoginActivity. With "auto" true, it calls autoLogin at once.
            if(!getBooleanPref("auto"))
            ivStartLogo.postDelayed(() -> {
                openActivity(LoginActivity.class);
                finish();
            }, 1500);
            else
                autoLogin();
        } else {
            // When the flag is not set, navigation waits for the user's choice in the dialog.
            showProtocolDialog();
        }
    }

    public final void showProtocolDialog() {
        PrivateApi privateApi = new PrivateApi();
        addDisposable(privateApi.getServiceCommonFile()
                .subscribeWith(new BaseObserver<PrivateResult>(SplashActivity.this,false) {
                    @Override
                    public void onSuccess(PrivateResult result) {
                        if (result.isSuccess()) {
                            BaseDialog dialog = new BaseDialog(SplashActivity.this,R.layout.dialog_protocol) {
                                @Override
                                public void initView(View view) {
                                    ((TextView) view.findViewById(R.id.dialog_tv_content))
                                            .setText(Html.fromHtml(result.getContent()));
                                    view.findViewById(R.id.btn_agree)
                                            .setOnClickListener(v -> {
                                                // Persisting the flag makes later launches skip this
                                                // dialog; agreeing goes to LoginActivity, not to
                                                // autoLogin.
                                                putBooleanPref("Protocol", Boolean.TRUE);
                                                openActivity(LoginActivity.class);
                                                finish();
                                            });
                                    view.findViewById(R.id.btn_cancel)
                                            .setOnClickListener(v -> finish());
                                }
                            };

                            dialog.show();
                        } else {
                            showToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(ResultException e) {
                        // Here, and when the result is unsuccessful, only a toast appears: no
                        // dialog is shown and the splash stays open with no navigation.
                        showToast(e.getMessage());
                    }
                }));
    }
}
