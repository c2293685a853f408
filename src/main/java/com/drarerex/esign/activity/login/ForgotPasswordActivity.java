/*
 * Serves two password flows chosen by the "type" intent extra. "1" resets a forgotten password;
 * "2" changes the signed-in user's password, with the phone prefilled and locked. sendSmsCode
 * validates the phone and requests a code. On success it starts a 120-step countdown on the code
 * button and stores the SMSResult, whose prefix submitForm later prepends to a six-character code.
 * submitForm records the first failed check as a hint; if none fails it builds the map passed to
 * resetPassword. resetPassword then either logs out (type 2) or closes the screen.
 */
package com.drarerex.esign.activity.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;

import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.model.SMSResult;
import com.drarerex.esign.network.exception.ResultException;

import app.event.CountdownTimer;
import app.event.ThrottleClickUtils;
import app.esign.core.util.Validator;
import app.network.BaseObserver;
import app.network.api.UserApi;
import app.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.btn_confirm_update)
    public Button btnConfirmUpdate;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.et_confirm_password)
    public EditText etConfirmPassword;
    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;
    @BindView(R.id.btn_get_code)
    public Button btnGetCode;

    /**
     * countdown is created in initView and must exist before startCountdown runs. smsResult stays
     * null until a code request succeeds.
     */
    public CountdownTimer countdown;
    public SMSResult smsResult;
    /**
     * Holds "1" or "2" from the intent. Any other value leaves the title unset and makes
     * submitForm send neither Pin nor OrgPin.
     */
    public String pageType;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
        barIbBack.setImageDrawable(getDrawable(R.mipmap.nav_icon_back_bk));
        // A missing "type" extra aborts with RuntimeException. A present but unrecognized value
        // falls through with no title set.
        if (getIntent().hasExtra("type")) {
            pageType = getIntent().getStringExtra("type");
            if (pageType != null) {
                if (pageType.equals("1")) {//未登录,前往修改密码
                    setTitleText(getString(R.string.forget_password));
                } else if (pageType.equals("2")) {//当前以登录,修改密码
                    setTitleText(getString(R.string.modify_password));
                    etPassword.setHint(R.string.enter_old_pwd);
                    etConfirmPassword.setHint(R.string.enter_new_pwd);
                    etPhone.setText(getCurrentUser().getTel());
                    // With editing blocked, type 2 submits the phone taken from the current user.
                    etPhone.setFocusable(false);//设置不能编辑
                }
            }
        } else {
            throw new RuntimeException("未传入类型");
        }
        //倒计时
        countdown = new CountdownTimer();

        //发送验证码
        ThrottleClickUtils.setThrottleClickListener(btnGetCode, v -> sendSmsCode());
        //提交按钮
        ThrottleClickUtils.setThrottleClickListener(btnConfirmUpdate, v -> submitForm());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    /**
     * Does nothing when countdown is null.
     */
    public final void cancelCountdown() {
        if (countdown != null) {
            countdown.dispose();
        }
    }

    /**
     * 发送短信
     *
     */
    public final void sendSmsCode() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!Validator.isPhone(phone)) {//验证手机号格式是否正确
            showToast("手机号格式不正确");
            return;
        }
        addDisposable(new UserApi().sendPinAuthMsg(phone).subscribeWith(new BaseObserver<SMSResult>(this, true) {
            @Override
            public void onFailure(ResultException e) {
                cancelCountdown();
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(SMSResult smsResult) {
                // The countdown starts only after the server accepts the request, so the button
                // stays enabled when sending fails.
                startCountdown();
                showToast("验证码已发送请注意查收");
                ForgotPasswordActivity.this.smsResult = smsResult;
                // The hint puts the returned prefix before the prompt, matching submitForm, which
                // expects only the six characters after the prefix.
                etCode.setHint(ForgotPasswordActivity.this.smsResult.getSmsPreCode() + getString(R.string.enter_vf_code));
            }
        }));
    }

    /**
     * 倒计时开始
     *
     */
    @SuppressLint({"CheckResult", "SetTextI18n"})
    public final void startCountdown() {
        btnGetCode.setEnabled(false);
        btnGetCode.setTextColor(getColorCompat(R.color.color_999999));
        // Each tick writes the received count plus "S" to the button. Completion restores the
        // label, the accent color and the enabled state.
        addDisposable(countdown.startCountdown(120L, new CountdownTimer.TickListener() {
            @Override
            public void onTick(long count) {
                btnGetCode.setText(count + "S");
            }

            @Override
            public void onComplete() {
                btnGetCode.setText(getString(R.string.get_vf_code));
                btnGetCode.setTextColor(getColorCompat(R.color.colorAccent));
                btnGetCode.setEnabled(true);
            }
        }));
    }

    /**
     * 重置密码请求接口
     *
     */
    public final void resetPassword(Map<String, Object> param) {
        addDisposable(new UserApi().modifyPin(param).subscribeWith(new BaseObserver<Boolean>(this, true) {
            @Override
            public void onFailure(ResultException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Boolean success) {
                // Type 2 calls logout so the user signs in again with the new password. Type 1
                // only closes this screen.
                if (pageType.equals("2")) {
                    showToast("密码修改成功，请重新登录！");
                    //重新登录
                    logout();
                } else {
                    showToast("密码修改成功，请登录！");
                    finish();
                }
            }
        }));
    }

    /**
     * 提交表单
     *
     */
    public final void submitForm() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String pwd = etPassword.getText().toString();
        String conPwd = etConfirmPassword.getText().toString();
        // hint holds the first failed check. The request is sent only while it stays empty.
        String hint = "";
        if (TextUtils.isEmpty(phone)) {
            hint = getString(R.string.login_enter_phone);
        } else if (!Validator.isPhone(phone)) {
            hint = "手机号格式不正确";
        } else if (TextUtils.isEmpty(code)) {
            hint = "请输入验证码";
        } else if (pageType.equals("1")) {//如果是来自登录页面,判断密码
            if (TextUtils.isEmpty(pwd)) {
                hint = "请输入密码";
            } else if (TextUtils.isEmpty(conPwd)) {
                hint = "请输入确认密码";
            } else if (!pwd.equals(conPwd)) {
                hint = "密码不一致，请重新输入";
            }
        } else if (pageType.equals("2")) {//如果是来自设置界面,判断密码
            if (TextUtils.isEmpty(pwd)) {
                hint = getString(R.string.enter_old_pwd);
            } else if (TextUtils.isEmpty(conPwd)) {
                hint = getString(R.string.enter_new_pwd);
            }
        }
        //验证码长度验证：6位验证码需拼接短信前缀，超过6位时须为含"-"的10位验证码
        if (TextUtils.isEmpty(hint)) {
            // Codes shorter than six are rejected. If the prefix were "XYZ-", typing "123456"
            // would send "XYZ-123456", the same ten-character form the longer branch accepts when
            // typed in full.
            if(code.length() <= 6){
                if(code.length() < 6){
                    hint = "验证码不正确，请重新输入";
                }else if(smsResult == null){
                    hint = "请获取验证码后重试！";
                }else{
                    code = smsResult.getSmsPreCode() + code;
                }
            }else{
                if(!code.contains("-") || code.length() != 10){
                    hint = "验证码不正确，请重新输入";
                }
            }
        }

        if (!TextUtils.isEmpty(hint)) {
            showToast(hint);
        } else {
            Map<String, Object> rpParam = new HashMap<>();
            rpParam.put("Tel", phone);
            rpParam.put("AuthCode", code);
            // Tel and the possibly prefixed AuthCode are always sent. Type 2 adds the old password
            // as OrgPin and the new one as Pin. Type 1 sends only Pin, the new password.
            if(pageType.equals("2")){
                rpParam.put("OrgPin",pwd);
                rpParam.put("Pin",conPwd);
            }else if(pageType.equals("1")){
                rpParam.put("Pin",pwd);
            }
            resetPassword(rpParam);
        }
    }
}
