/*
 * Runs face verification, then the SMS code step that completes certification. initView requests
 * camera permission and loads the current user. The done button starts FaceDetectExpActivity for a
 * result, and onActivityResult uses up one attempt and sends the returned "img" to verifyFace.
 * When the face is accepted, showPinDialog collects the code, and submitAuthCode binds the phone
 * and opens CertSuccessActivity with pageSign 273. Failures show a mapped or server message, and
 * once attempts run out while telAuthModel is 0, showFaceTipsDialog offers PhoneIdentifyActivity
 * instead.
 */
package com.drarerex.esign.activity.cert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.face.FaceDetectExpActivity;
import com.drarerex.esign.model.BaseBean;
import com.drarerex.esign.model.FaceAuthInfo;
import com.drarerex.esign.model.UserInfo;
import com.drarerex.esign.network.exception.ResultException;

import app.base.BaseActivity;
import app.event.ActivityStack;
import app.event.PermissionHelper;
import app.event.ThrottleClickUtils;
import app.network.BaseObserver;
import app.network.api.AuthApi;
import app.ui.dialog.BaseDialog;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要人脸检测的页面
 */
public class FaceActivity extends BaseActivity {

    public UserInfo userInfo;

    @BindView(R.id.btn_done)
    public Button btnDone;
    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;
    @BindView(R.id.bar_tv_title)
    public TextView barTvTitle;

    //人脸检查的 打开图片 返回结果
    public int requestCode = 200;

    /**
     * Starts at 3 and drops by one for each image returned by detection, before the request is
     * sent. Only a successful code submission resets it to 3.
     */
    public int retryCount = 3;

    /**
     * 记录认证方式
     */
    public int telAuthModel = 0;

    public Context context;

    @Override
    public int getLayoutId() {
        return R.layout.activity_face;
    }


    @Override
    public void initData() {

        ThrottleClickUtils.setThrottleClickListener(btnDone, v -> {
                    // The attempt limit applies only while telAuthModel, copied from the last
                    // successful faceAuth response, is 0. Any other value lets detection start
                    // again whatever retryCount is. isRetryExhausted also shows the tips dialog
                    // when it returns true.
                    if (telAuthModel == 0 && isRetryExhausted()) return;
                    Intent intent = new Intent(context, FaceDetectExpActivity.class);
                    // The image comes back through onActivityResult under the same requestCode,
                    // 200.
                    startActivityForResult(intent, requestCode);
                }

        );


    }

    @Override
    public void initView() {
        context = this;

        requestCameraPermission();

        barIbBack.setImageDrawable(getDrawable(R.mipmap.nav_icon_back_bk));
        barTvTitle.setText(getResources().getString(R.string.face_title));

        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);

        userInfo = getCurrentUser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with another request code, or that are not RESULT_OK, are ignored, so cancelling
        // detection does not use up an attempt.
        if (RESULT_OK == resultCode && requestCode == this.requestCode) {

            String img = data.getStringExtra("img");
            logDebug(img);
            // The attempt is counted before the server answers. Starting from 3, the third image
            // leaves 0, so the next press while telAuthModel is 0 opens the tips dialog instead of
            // detection.
            retryCount -= 1;
            Map<String, Object> map = new HashMap<>();
            map.put("UserID", userInfo.getId());
            map.put("Token", userInfo.getToken());
            map.put("Imgbase", img);
            verifyFace(map);
        }
    }

    /**
     * 提交验证码
     */
    public final void submitAuthCode(String code) {
        // Sends the user's identity fields, phone number, the full code (prefix plus typed part)
        // and BindType 0 to bindTelAuth.
        Map<String, Object> map = new HashMap<>();
        map.put("UserID", userInfo.getId());
        map.put("Token", userInfo.getToken());
        map.put("IdNum", userInfo.getIdNum());
        map.put("Name", userInfo.getName());
        map.put("TelOrMail", userInfo.getTel());
        map.put("AuthCode", code);
        map.put("BindType", 0);

        Disposable disposable = new AuthApi().bindTelAuth(map)
                .subscribeWith(new BaseObserver<BaseBean<String>>(context, true) {
                    @Override
                    public void onSuccess(BaseBean<String> objectBaseBean) {
                        // Every stacked activity is finished before the success screen starts, and
                        // pageSign 273 makes that screen show the face tip.
                        ActivityStack.getInstance().finishAll();

                        Intent intent = new Intent(context, CertSuccessActivity.class);
                        intent.putExtra("pageSign", 273);
                        startActivity(intent);
                        retryCount = 3;
                    }

                    @Override
                    public void onFailure(ResultException e) {
                        showToast(e.getMessage());
                    }
                });
        addDisposable(disposable);
    }


    /**
     * The dialog's close button only dismisses it. Its confirm button opens PhoneIdentifyActivity
     * as the alternative to face checks, then dismisses.
     */
    public final void showFaceTipsDialog() {
        new BaseDialog(this, R.layout.dialog_msg_cert) {

            @Override
            public void initView(View view) {
                ((TextView) view.findViewById(R.id.tv_tips)).setText(FaceActivity.this.getResources().getString(R.string.face_dilog_tips));
                //关闭
                view.findViewById(R.id.ib_close).setOnClickListener(v -> dismiss());
                //改用手机认证
                view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                    openActivity(PhoneIdentifyActivity.class);
                    dismiss();
                });
            }
        }.show();
    }

    /**
     * 根据错误码返回想要的消息
     */
    public String getErrorMessage(int code) {


        // Known numeric codes map to fixed Chinese messages, kept with their spaces as written.
        // Any other code falls through to null, and verifyFace then shows the server message
        // instead.
        switch (code) {
            case 223114:
                return "人脸模糊";

            case 223116:
                return "人脸不完整";

            case 223115:
                return "人脸光照不好";

            case 223129:
                return "人脸未面向正前方";

            case 223127:
                return "质量检测未通过";
            case 223126:
                return "鼻子遮挡程度过高";
            case 223122:
                return "右眼遮挡程度过高";
            case 223121:
                return " 左眼遮挡程度过高";
            case 223125:
                return "下巴遮挡程度过高";
            case 223124:
                return "右脸遮挡程度过高";
            case 223123:
                return "左脸遮挡程度过高";
            case 223120:
                return "活体检测未通过";
            case 223113:
                return "人脸有被遮挡";
            case 222202:
                return "图片中没有人脸";
            case 222203:
                return "无法解析人脸";
            case 216601:
                return "身份证号和名字匹配失败";
            case 216600:
                return "输入身份证格式错误";
            case 222307:
                return "图片非法鉴黄未通过";
            case 222351:
                return "身份证号与姓名不匹配或该身份证号不存在";
            case 222352:
                return "身份证名字格式错误";
            case 222308:
                return "图片非法含有政治敏感人物";
            case 222303:
                return "获取人脸图片";
            case 222304:
                return "图片尺寸太大";
            case 222353:
                return "身份证号码格式错误";
            case 222350:
                return "公安网图片不存在或质量过低";
            case 222354:
                return " 公安库里不存在此身份证号 ";
            case 222355:
                return " 身份证号码正确公安库里没对应的照片 ";
            case 222356:
                return "验证的人脸图片质量不符合要求 ";
            case 222361:
                return "公安服务连接失败";
            case 222360:
                return "身份证号码或名字非法";
            case 99999:
                return "公安认证其他未知错误";

        }


        return null;
    }

    /**
     * 人脸认证
     */
    public final void verifyFace(Map<String, Object> map) {
        // Posts the image map to faceAuth. Each outcome ends in the pin dialog, a toast, or a
        // retry check that may open the tips dialog.
        Disposable disposable = new AuthApi().faceAuth(map)
                .subscribeWith(new BaseObserver<FaceAuthInfo>(context, true) {
                    @Override
                    public void onSuccess(FaceAuthInfo info) {

                        // On a successful response, telAuthModel is updated first. If auFlag is
                        // set, the pin dialog follows; otherwise, with model 0, a response that is
                        // not free opens the tips dialog at once, and a free one opens it only if
                        // attempts are used up.
                        if (info.isSuccess()) {
                            logDebug("人脸验证是否通过：" + info.isAuFlag());
                            telAuthModel = info.getTelAuthModel();
                            if (info.isAuFlag()) {

                                showPinDialog(info);

                            } else {
                                if (info.getTelAuthModel() == 0) {
                                    if (!info.isFree()) {
                                        showFaceTipsDialog();
                                    } else {
                                        isRetryExhausted();
                                    }
                                }
                                // For example, code 222202 shows "图片中没有人脸", while a code missing
                                // from getErrorMessage shows info.getMessage().
                                showToast(getErrorMessage(info.getCode()) == null ? info.getMessage() : getErrorMessage(info.getCode()));
                            }

                        } else {
                            // An unsuccessful response leaves telAuthModel unchanged and checks
                            // attempts only when the response's own model is 0.
                            showToast(info.getMessage());
                            if (info.getTelAuthModel() == 0) {
                                isRetryExhausted();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ResultException e) {
                        showToast(e.getMessage());
                        // A failed request always shows the error and checks attempts, whatever
                        // telAuthModel is.
                        isRetryExhausted();
                    }
                });
        addDisposable(disposable);
    }

    /**
     * 是否次数用完
     */
    public final boolean isRetryExhausted() {
        // This checks for less than or equal to zero because, when telAuthModel is non-zero,
        // detection keeps running and each image lowers retryCount past 0.
        if (retryCount <= 0) {
            showFaceTipsDialog();
            return true;
        } else {
            return false;
        }
    }

    public final void requestCameraPermission() {
        // Uses request code 102. After a denial marked never-ask-again it opens the app settings
        // with 103, which onActivityResult ignores because only 200 is handled.
        PermissionHelper.getInstance().requestCameraPermission(this, 102, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean neverAskAgain, int requestCode) {
                logDebug("权限拒绝" + (neverAskAgain ? "不再提醒" : "提醒"));
                if (neverAskAgain) {
                    PermissionHelper.openAppSettings(103, FaceActivity.this);
                }
            }

            @Override
            public void onPermissionGranted(int requestCode) {
                logDebug("取得相机权限");
            }
        });
    }

    /**
     * 手机邮箱验证码输入框
     */
    public final void showPinDialog(FaceAuthInfo info) {
        // The tip shows the user's phone number, and the server-provided preCode is displayed as
        // the fixed start of the code.
        new BaseDialog(context, R.layout.dialog_pin_cert) {
            @Override
            public void initView(View view) {
                ((TextView) view.findViewById(R.id.dialog_tv_tips)).setText(String.format(FaceActivity.this.getString(R.string.sms_send), userInfo.getTel()));
                ((TextView) view.findViewById(R.id.tv_verifyCode)).setText(info.getPreCode());


                view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                    String typed = ((EditText) view.findViewById(R.id.et_verifyCode)).getText().toString().trim();
                    // The full code is preCode followed by the typed text, and it must total
                    // exactly 10 characters and contain a "-". For example, a 4-character prefix
                    // needs 6 typed characters, and the hyphen may come from either part.
                    String code = info.getPreCode() + typed;
                    if (!code.equals("") && code.length() == 10 && code.contains("-")) {

                        // The dialog closes only once the code is submitted; an invalid entry
                        // shows a toast and leaves it open for another try.
                        submitAuthCode(code);
                        dismiss();

                    } else {
                        showToast("请输入正确的验证码");
                    }
                });
            }
        }.show();
    }
}
