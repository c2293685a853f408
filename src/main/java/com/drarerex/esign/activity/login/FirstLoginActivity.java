/*
 * Screen for first-time account setup: the user enters an ID-card number as the account, a
 * password twice, a phone number and an email. submitRegistration checks them in that order and
 * stops at the first failure with a toast. Otherwise it sends them through UserApi.userSetFirst.
 * On a successful response the auto-login flag, account, password and UserInfo go into preferences
 * and MainActivity opens. Failures show a toast, or the dialog from showMessageDialog when the
 * error code is 3.
 */
package com.drarerex.esign.activity.login;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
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

import app.ui.dialog.BaseDialog;
import app.event.ThrottleClickUtils;
import app.esign.core.util.Validator;
import app.network.BaseObserver;
import app.network.api.UserApi;
import app.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class FirstLoginActivity extends BaseActivity {

    /**
     * The bound fields are public so FirstLoginActivity_ViewBinding can assign and later clear
     * them.
     */
    @BindView(R.id.et_account)
    public EditText etAccount;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.et_confirm_password)
    public EditText etConfirmPassword;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_email)
    public EditText etEmail;
    @BindView(R.id.btn_confirm_update)
    public Button btnLogin;

    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
        ThrottleClickUtils.setThrottleClickListener(btnLogin, view -> submitRegistration());
        barIbBack.setImageDrawable(getDrawable(R.mipmap.nav_icon_back_bk));
        setTitleText("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_first_login;
    }

    /**
     * 注册提交
     *
     */
    public final void submitRegistration() {
        // Values are read exactly as typed, without trimming, so surrounding spaces reach the
        // validators and the request.
        String account = etAccount.getText().toString();
        String pwd = etPassword.getText().toString();
        String conPwd = etConfirmPassword.getText().toString();
        String phone = etPhone.getText().toString();
        String mail = etEmail.getText().toString();


        //判断用户名
        if (TextUtils.isEmpty(account) || !Validator.isIdCard(account))  {
            showToast("身份证号码有误,请重新输入");
            return;
        }
        //判断密码
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(conPwd))  {
            showToast("密码不能为空,请重新输入");
            return;
        }
        //两次输入的密码不相同
        if(!pwd.equals(conPwd)){
            showToast("两次输入的密码不一致,请重新输入");
            return;
        }
        //判断手机号
        if (TextUtils.isEmpty(phone) || !Validator.isPhone(phone)) {
            showToast("手机号码有误,请重新输入");
            return;
        }
        //判断邮箱
        if (TextUtils.isEmpty(mail) || !Validator.isEmail(mail)) {
            showToast("邮箱有误,请重新输入");
            return;
        }
        // OrgPin is the last six characters of the account, upper-cased, followed by ".Pin". For
        // example, "abc12345x" gives "12345X.Pin". substring throws if the account is shorter than
        // six characters.
        String orgPin = account.substring(account.length()-6).toUpperCase()+".Pin";
        Map<String, Object> map = new HashMap<>();
        map.put("Acc", account);
        map.put("OrgPin",orgPin);
        map.put("Pin",pwd);
        map.put("Tel",phone);
        map.put("Mail",mail);
        // The subscription's disposable is handed to addDisposable, so the activity holds it.
        addDisposable(new UserApi().userSetFirst(map).subscribeWith(new BaseObserver<UserInfo>(this, true) {
            @Override
            public void onFailure(ResultException e) {
                // Error code 3 gets a dialog instead of a toast, so the message stays on screen
                // until the user dismisses it.
                if (e.getCode() == 3) {
                    showMessageDialog(e.getMessage());
                } else {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // A delivered response can still report failure through isSuccess. Only a true
                // result stores credentials and opens the main screen, and this screen is not
                // finished afterwards.
                if (userInfo.isSuccess()) {
                    putBooleanPref("auto", true);
                    // "last_account" is the key LoginActivity reads in initData, so the login
                    // screen later pre-fills this account.
                    putStringPref("last_account", account);
                    putStringPref("password", pwd);
                    SPUtils.putObject(FirstLoginActivity.this, "user_info", userInfo);
                    openActivity(MainActivity.class);
                } else {
                    showToast(userInfo.getMessage());
                }
            }
        }));
    }

    /**
     * Shows the message in the dialog_msg layout. The close icon and the confirm button each only
     * dismiss it.
     */
    public final void showMessageDialog(String message) {
        new BaseDialog(this, R.layout.dialog_msg) {

            @Override
            public void initView(View contentView) {
                contentView.findViewById(R.id.dialog_ib_close).setOnClickListener(v -> dismiss());
                ((TextView)contentView.findViewById(R.id.dialog_tv_tips)).setText(message);
                contentView.findViewById(R.id.dialog_btn_confirm).setOnClickListener(v -> dismiss());
            }

        }.show();
    }
}
