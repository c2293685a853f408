/*
 * Runs two flows over one form: verifying the current user's name, ID number and phone with an SMS
 * code, or, when the launching intent has "modify" set to true, binding a new phone number.
 * initView fills the form from the current user and reads the mode, and initData wires the code
 * button and a throttled done button. Both flows build their requests through buildParams, which
 * validates the fields and returns an empty map on failure, and then call AuthApi, with each
 * subscription passed to addDisposable. On success the updated userInfo is written back under the
 * "user_info" key before the screen closes or moves on.
 */
package com.drarerex.esign.activity.cert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnefen.buildtools.util.SPUtils;
import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.MainActivity;
import com.drarerex.esign.model.BaseBean;
import com.drarerex.esign.model.PhoneVInfo;
import com.drarerex.esign.model.SMSResult;
import com.drarerex.esign.model.UserInfo;
import com.drarerex.esign.network.exception.ResultException;

import app.base.BaseActivity;
import app.network.BaseObserver;
import app.network.api.AuthApi;
import app.event.ActivityStack;
import app.event.CountdownTimer;
import app.event.ThrottleClickUtils;
import app.esign.core.util.Validator;
import app.ui.dialog.BaseDialog;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机实名认证，修改手机号
 */
public class PhoneIdentifyActivity extends BaseActivity {
    /**
     * Set to this activity in initView and used as the context for every observer and for the
     * failure dialog, so it stays null until initView has run.
     */
    public Context context;
    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;
    @BindView(R.id.bar_tv_title)
    public TextView barTvTitle;
    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.et_identify)
    public EditText etIdentify;
    @BindView(R.id.et_phoneNum)
    public EditText etPhoneNum;
    @BindView(R.id.et_verifyCode)
    public EditText etVerifyCode;
    @BindView(R.id.tv_getCode)
    public TextView tvGetCode;
    @BindView(R.id.btn_done)
    public Button btnDone;
    /**
     * Current user, read in initView. It supplies Token and UserID to every request, and its Tel
     * is updated and saved after a successful change.
     */
    public UserInfo userInfo;
    /**
     * Read from the "modify" intent extra. True selects the rebind flow (reBindTelSend and
     * modifyPhone), and false selects the verification flow.
     */
    public boolean isModify = false;

    @Override
    public void initData() {
        //获取验证码
        tvGetCode.setOnClickListener(v -> sendSmsCode());
        //点击完成
        ThrottleClickUtils.setThrottleClickListener(btnDone, new ThrottleClickUtils.ThrottleClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, so the mode set in initView decides the path. In
                // verification mode the code check is done inside buildParams(274).
                if (!isModify) {
                    checkIdentity();
                } else {
                    //提交新手机号
                    String smsCode = etVerifyCode.getText().toString().trim();
                    // This is the same check that buildParams uses: the code must be non-empty,
                    // exactly 10 characters long and contain a hyphen. Only the code is checked
                    // here; name, ID and phone are not revalidated in this mode.
                    if (smsCode.equals("") || smsCode.length() != 10 || !smsCode.contains("-")) {
                        showToast("请输入正确的验证码");
                        return;
                    }
                    modifyPhone(smsCode);
                }
            }
        });
    }

    @Override
    public void initView() {
        context = this;
        barIbBack.setImageDrawable(getDrawable(R.mipmap.nav_icon_back_bk));
        // Default title for modify mode; it is replaced below when not modifying.
        barTvTitle.setText("修改手机号");
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
        userInfo = getCurrentUser();
        isModify = getIntent().getBooleanExtra("modify", false);
        //初始化信息
        etName.setText(userInfo.getName());
        etIdentify.setText(userInfo.getIdNum());
        if (!isModify) {
            barTvTitle.setText(getResources().getString(R.string.phone_title));
            // In verification mode the stored phone is pre-filled. In modify mode the field stays
            // empty so the user can enter the new number.
            etPhoneNum.setText(userInfo.getTel());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_identify;
    }

    /**
     * 上传修改手机号的数据
     *
     * @param smsCode
     */
    public final void modifyPhone(String smsCode) {
        // Unlike buildParams, the phone goes under TelOrMail and BindType is 0. The phone text is
        // not trimmed here, and the same untrimmed text is what gets saved on success.
        Map<String, Object> params = new HashMap<>();
        params.put("UserID", userInfo.getId());
        params.put("Token", userInfo.getToken());
        params.put("IdNum", userInfo.getIdNum());
        params.put("Name", userInfo.getName());
        params.put("TelOrMail", etPhoneNum.getText().toString());
        params.put("AuthCode", smsCode);
        params.put("BindType", 0);
        addDisposable(new AuthApi().bindTelAuth(params).subscribeWith(new BaseObserver<BaseBean<String>>(context, true) {
            @Override
            public void onFailure(ResultException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(BaseBean<String> dataBaseBean) {
                // A response can reach onSuccess and still report isSuccess false; in that case
                // its message is shown and nothing is saved.
                if (dataBaseBean.isSuccess()) {
                    showToast("手机号修改成功,下次登录请使用新手机号");
                    userInfo.setTel(etPhoneNum.getText().toString());
                    // Stores the new number so that later reads of the stored user see it.
                    SPUtils.putObject(PhoneIdentifyActivity.this, "user_info", userInfo);
                    PhoneIdentifyActivity.this.finish();
                } else {
                    showToast(dataBaseBean.getMessage());
                }
            }
        }));
    }

    /**
     * 提交信息
     */
    public final void checkIdentity() {
        Map<String, Object> params = buildParams(274);
        // An empty map means validation failed, and buildParams has already shown the reason.
        if (params.size() == 0) return;

        addDisposable(new AuthApi().appVerifyPerson(params).subscribeWith(new BaseObserver<BaseBean<String>>(context, true) {
            @Override
            public void onFailure(ResultException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(BaseBean<String> dataBaseBean) {
                // The same map, including AuthCode and UserID, is reused for the follow-up
                // verifyPerson call.
                verifyPhone(params);
            }
        }));
    }

    /**
     * 请求获取验证码
     */
    public final void sendSmsCode() {
        Map<String, Object> params = buildParams(273);
        if (params.size() == 0) return;

        // On success the server's code prefix is put into the field with the cursor at its end.
        // The button is then disabled for a countdown from 120 that shows "120S", "119S" and so
        // on, and the label, color and clicks are restored when it completes.
        BaseObserver<SMSResult> observer = new BaseObserver<SMSResult>(context, true) {
            @Override
            public void onFailure(ResultException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(SMSResult smsResult) {
                showToast("验证码已发送请注意查收");
                etVerifyCode.setText(smsResult.getSmsPreCode());
                etVerifyCode.setSelection(smsResult.getSmsPreCode().length());
                etVerifyCode.requestFocus();
                CountdownTimer timer = new CountdownTimer();
                tvGetCode.setEnabled(false);
                tvGetCode.setTextColor(getColorCompat(R.color.color_999999));
                // The countdown subscription goes into the disposables along with the requests.
                Disposable d = timer.startCountdown(120, new CountdownTimer.TickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTick(long time) {
                        tvGetCode.setText(time + "S");
                    }

                    @Override
                    public void onComplete() {
                        tvGetCode.setText(getString(R.string.get_vf_code));
                        tvGetCode.setTextColor(getColorCompat(R.color.colorAccent));
                        tvGetCode.setEnabled(true);

                    }
                });
                addDisposable(d);
            }
        };
        // Both modes send the same params; only the endpoint depends on isModify.
        addDisposable((isModify ? new AuthApi().reBindTelSend(params) : new AuthApi().sendAppVerify(params)).subscribeWith(observer));
    }

    /**
     * 核实手机号信息
     */
    public final void verifyPhone(Map<String, Object> params) {
        addDisposable(new AuthApi().verifyPerson(params).subscribeWith(new BaseObserver<PhoneVInfo>(context, true) {
            @Override
            public void onFailure(ResultException e) {
                logDebug(e.getMessage());
                // On failure a dialog appears whose close button is hidden. Its confirm button
                // finishes every activity in the stack and opens MainActivity.
                BaseDialog bd = new BaseDialog(context, R.layout.dialog_msg_cert) {
                    @Override
                    public void initView(View rootView) {
                        ((TextView) rootView.findViewById(R.id.tv_tips)).setText(PhoneIdentifyActivity.this.getResources().getString(R.string.phone_dilog_tips));
                        ((ImageView) rootView.findViewById(R.id.iv_img)).setBackgroundResource(R.mipmap.popup_pic_phonefailed);
                        ((Button) rootView.findViewById(R.id.btn_confirm)).setText(PhoneIdentifyActivity.this.getResources().getString(R.string.phone_dilog_sure));
                        rootView.findViewById(R.id.ib_close).setVisibility(View.INVISIBLE);
                        rootView.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
                            ActivityStack.getInstance().finishAll();
                            openActivity(MainActivity.class);
                            dismiss();
                        });
                    }
                };
                bd.show();
            }

            @Override
            public void onSuccess(PhoneVInfo phoneVInfo) {
                logDebug(phoneVInfo.toString());
                userInfo.setTel(phoneVInfo.getTel());
                SPUtils.putObject(PhoneIdentifyActivity.this, "user_info", userInfo);
                // The stack is cleared before CertSuccessActivity opens with pageSign 274, so this
                // form is no longer on the stack behind it.
                ActivityStack.getInstance().finishAll();
                Intent intent = new Intent(context, CertSuccessActivity.class);
                intent.putExtra("pageSign", 274);
                startActivity(intent);
            }
        }));
    }

    /**
     * 构建验证参数
     *
     * @param pageSign
     */
    public final Map<String, Object> buildParams(int pageSign) {
        // Fields are trimmed before they are checked and before they are sent.
        String name = etName.getText().toString().trim();
        String id = etIdentify.getText().toString().trim();
        String phone = etPhoneNum.getText().toString().trim();
        String verifyCode = etVerifyCode.getText().toString().trim();

        int errorMsgCode;
        Map<String, Object> params = new HashMap<>();
        // Checks stop at the first failing field, in the order name, ID number, phone. The
        // matching message is shown and an empty map is returned.
        if (TextUtils.isEmpty(name)) {
            errorMsgCode = R.string.valid_nameEmpty;
        } else if (TextUtils.isEmpty(id) || !Validator.isIdCard(id)) {
            errorMsgCode = R.string.valid_idCard;
        } else if (TextUtils.isEmpty(phone) || !Validator.isPhone(phone)) {
            errorMsgCode = R.string.valid_phone;
        } else {
            params.put("Name", name);
            params.put("IdNum", id);
            params.put("Tel", phone);
            params.put("Token", userInfo.getToken());
            // 273: 获取验证码, 274: 带验证码提交
            switch (pageSign) {
                // Worked case: 274 with a valid code gives Name, IdNum, Tel, Token, AuthCode and
                // UserID; 273 gives the same without AuthCode; any other value gives only the
                // first four.
                case 274:
                    if (verifyCode.equals("") || verifyCode.length() != 10 || !verifyCode.contains("-")) {
                        showToast("请输入正确的验证码");
                        // An empty map is the failure signal that callers test with size() == 0.
                        params.clear();
                        return params;
                    }
                    // There is no break after this line, so 274 continues into the 273 case and
                    // also gets UserID.
                    params.put("AuthCode", verifyCode);
                    // fall through
                case 273:
                    params.put("UserID", userInfo.getId());
                    break;
            }
            return params;
        }
        showToast(getString(errorMsgCode));
        return params;
    }

}
