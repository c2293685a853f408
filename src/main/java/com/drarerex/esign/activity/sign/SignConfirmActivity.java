/*
 * Confirms a drawn signature with an SMS code before it is submitted for a contract. initData
 * reads the Base64 image and contract id that SignatureActivity puts in the launch intent.
 * initView shows the current user's phone and wires three throttled buttons. requestSmsCode
 * fetches a code and stores the returned SMSResult, and submitSignature joins that result's prefix
 * to the typed code and sends it with the image. A successful code request starts a 120-tick
 * countdown that keeps the get-code button disabled, and a successful signing opens
 * SignSuccessActivity.
 */
package com.drarerex.esign.activity.sign;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.model.SMSResult;
import com.drarerex.esign.model.UserInfo;
import com.drarerex.esign.network.exception.ResultException;

import app.base.BaseActivity;
import app.event.CountdownTimer;
import app.esign.core.util.Validator;
import app.event.ThrottleClickUtils;
import app.network.BaseObserver;
import app.network.api.SignApi;

public class SignConfirmActivity extends BaseActivity {

    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;
    @BindView(R.id.tv_sms_tip)
    public TextView tvSmsTip;
    @BindView(R.id.et_phone)
    public TextView etPhone;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.btn_get_code)
    public Button btnGetCode;
    @BindView(R.id.btn_sign)
    public Button btnSign;
    @BindView(R.id.btn_sign_cancel)
    public Button btnSignCancel;

    private String signatureImage;  // 签名图像
    private String contractId;  // 合同ID
    private CountdownTimer countdownTimer;

    /**
     * Null until a code request succeeds; a six-character entry cannot be submitted before then,
     * because its prefix is read from here.
     */
    private SMSResult smsResult;

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an image there is nothing to sign, so the screen asks to close itself and skips
        // reading the contract id.
        if (!intent.hasExtra("image")) {
            showToast("找不到签名");
            sendExitBroadcast(SignConfirmActivity.class);
            return;
        }
        signatureImage = intent.getStringExtra("image");
        contractId = intent.getStringExtra("cid");
    }

    @Override
    public void initView() {
        setTitleText("签署意愿确认");
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
        barIbBack.setImageDrawable(getDrawable(R.mipmap.nav_icon_back_bk));

        UserInfo userInfo = getCurrentUser();
        // Both the request and submit paths re-read and validate this field's text rather than the
        // stored user value.
        etPhone.setText(userInfo.getTel());
        tvSmsTip.setText(String.format(getString(R.string.sms_tip), userInfo.getTel()));

        ThrottleClickUtils.setThrottleClickListener(btnGetCode, v -> {
            requestSmsCode();

        });
        ThrottleClickUtils.setThrottleClickListener(btnSign, v -> {
            submitSignature();
        });

        ThrottleClickUtils.setThrottleClickListener(btnSignCancel, v -> {
            // Asks the signature screen, still open underneath, to close as well, then leaves this
            // screen by the normal back path.
            sendExitBroadcast(SignatureActivity.class);
            onBackPressed();
        });

        // Created once here; startCountdown calls it without a null check, so it must exist before
        // any code request succeeds.
        countdownTimer = new CountdownTimer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_confirm;
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.dispose();
        }
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        UserInfo userInfo = getCurrentUser();
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!Validator.isPhone(phone)) {
            showToast("手机号格式不正确");
            return;
        }
        // Sends the user's token, the contract id and the user id; the subscribed observer goes to
        // addDisposable so the base class tracks the call.
        BaseObserver<SMSResult> disposable = new SignApi().sendMsgCode(userInfo.getToken(), contractId, userInfo.getId()).subscribeWith(new BaseObserver<SMSResult>(this,true) {
            @Override
            public void onFailure(ResultException e) {
                showToast(e.getMessage());
                cancelCountdown();
            }

            @Override
            public void onSuccess(SMSResult response) {
                startCountdown();
                showToast("验证码已发送请注意查收");
                smsResult = response;
                // Puts the returned prefix in front of the entry hint; a six-character entry is
                // later sent with this same prefix in front.
                etCode.setHint(smsResult.getSmsPreCode() + getString(R.string.enter_vf_code));
            }
        });

        addDisposable(disposable);
    }

    private void startCountdown() {
        // The button stays disabled and greyed until onComplete, so no further code can be
        // requested during the countdown.
        btnGetCode.setEnabled(false);
        btnGetCode.setTextColor(getColorCompat(R.color.color_999999));
        // The countdown's disposable joins the activity's others; each tick writes the tick value
        // followed by S onto the button.
        addDisposable(countdownTimer.startCountdown(120, new CountdownTimer.TickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long cdt) {
                btnGetCode.setText(cdt + "S");
            }

            @Override
            public void onComplete() {
                btnGetCode.setText(getString(R.string.get_vf_code));
                btnGetCode.setTextColor(getColorCompat(R.color.color_FA5C58));
                btnGetCode.setEnabled(true);
            }
        }));
    }

    /**
     * 提交签名
     */
    private void submitSignature() {
        UserInfo userInfo = getCurrentUser();
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!Validator.isPhone(phone)) {
            showToast("手机号格式不正确");
            return;
        }
        String smsCode = etCode.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            showToast("验证码不能为空");
            return;
        }
        // Length picks the path. More than six characters passes only at exactly ten with a dash,
        // and is sent as typed. Fewer than six is refused. Exactly six needs a stored SMSResult
        // and gets its prefix prepended. For example, 123456 is sent as the prefix followed by
        // 123456, while an eight-character entry is refused.
        if (smsCode.length() > 6) {
            if (!smsCode.contains("-") || smsCode.length() != 10) {
                showToast("验证码不正确，请重新输入");
                return;
            }
        } else if (smsCode.length() < 6) {
            showToast("验证码不正确，请重新输入");
            return;
        } else {
            if (smsResult == null) {
                showToast("请获取验证码后重试！");
                return;
            }
            smsCode = smsResult.getSmsPreCode() + smsCode;
        }
        // The Boolean in the success callback is not inspected; any success moves on to the
        // success screen.
        BaseObserver<Boolean> disposable = new SignApi().signPdf(userInfo.getToken(), signatureImage, contractId,
                userInfo.getId(), smsCode)
                .subscribeWith(new BaseObserver<Boolean>(this,true) {
                    @Override
                    public void onFailure(ResultException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Boolean response) {
                        openActivity(SignSuccessActivity.class);
                    }
                });

        addDisposable(disposable);
    }
}
