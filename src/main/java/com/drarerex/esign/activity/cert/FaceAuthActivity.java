/*
 * Runs the face-verification step for the signed-in user. initView asks for camera permission and
 * loads the current user into userInfo. Each tap on the done button opens FaceDetectExpActivity
 * for a result under requestCode. When that screen returns OK, onActivityResult puts its "img"
 * extra together with the user's id and token and passes them to submitFaceAuth. A passing check
 * returns RESULT_OK to the caller and closes this screen; a failed check keeps it open so the user
 * can try again.
 */
package com.drarerex.esign.activity.cert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.face.FaceDetectExpActivity;
import com.drarerex.esign.model.FaceAuthInfo;
import com.drarerex.esign.model.UserInfo;
import com.drarerex.esign.network.exception.ResultException;

import app.event.PermissionHelper;
import app.event.ThrottleClickUtils;
import app.network.BaseObserver;
import app.network.api.AuthApi;
import app.base.BaseActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FaceAuthActivity extends BaseActivity {
    @BindView(R.id.btn_done)
    public Button btnDone;
    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;
    @BindView(R.id.bar_tv_title)
    public TextView barTvTitle;
    /**
     * onActivityResult only handles results that come back under this code (200); results under
     * any other code are ignored.
     */
    public int requestCode = 200;
    public UserInfo userInfo;
    /**
     * Set to this in initView. The click listener and the observer both read it, so they assume
     * initView has already run.
     */
    public Context context;
    /**
     * Starts at 3 and goes down by one for each OK capture that onActivityResult handles, before
     * the request is sent.
     */
    public int remainingTries =3;

    @Override
    public void initView() {

        context = this;
        // The permission callback only logs a denial or a grant. After a never-ask-again denial it
        // opens the app settings under request code 103. The screen goes on being set up whatever
        // the outcome.
        requestCameraPermission();
        barIbBack.setImageDrawable(getDrawable(R.mipmap.nav_icon_back_bk));
        barTvTitle.setText(getResources().getString(R.string.face_title));
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);

        userInfo = getCurrentUser();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face;
    }

    @Override
    public void initData() {

        // The listener is set through ThrottleClickUtils rather than setOnClickListener. Each tap
        // it passes on opens the face-detection screen and waits for its result under requestCode.
        ThrottleClickUtils.setThrottleClickListener(btnDone, new ThrottleClickUtils.ThrottleClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FaceDetectExpActivity.class);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * Sends the map to AuthApi.faceAuth. If auFlag is true, the caller gets RESULT_OK with an
     * empty intent and the activity finishes. If auFlag is false, the server message is shown and
     * the screen stays open, so the user can tap done and capture again. A request failure only
     * shows the exception message.
     */
    public final void submitFaceAuth(Map<String, Object> user) {
        Disposable disposable = new AuthApi()
                .faceAuth(user)
                .subscribeWith(new BaseObserver<FaceAuthInfo>(context, true) {

                    @Override
                    public void onSuccess(FaceAuthInfo faceAuthInfo) {
                        logDebug("人脸验证是否通过：" + faceAuthInfo.isAuFlag());
                        Intent intent = new Intent();
                        if (faceAuthInfo.isAuFlag()) {
                            setResult(RESULT_OK, intent);
                            FaceAuthActivity.this.finish();
                        } else {
                            showToast(faceAuthInfo.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(ResultException e) {
                        showToast(e.getMessage());
                    }
                });
        addDisposable(disposable);
    }

    public final void requestCameraPermission() {
        // 102 is the request code for the camera permission itself; 103 is used only when the
        // settings page is opened.
        PermissionHelper.getInstance().requestCameraPermission(this, 102, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean neverAskAgain, int requestCode) {
                logDebug("权限拒绝" + (neverAskAgain ? "不再提醒" : "提醒"));
                if (neverAskAgain) {
                    PermissionHelper.openAppSettings(103, FaceAuthActivity.this);
                }
            }

            @Override
            public void onPermissionGranted(int requestCode) {
                logDebug("取得相机权限");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both tests must pass. A cancelled capture, or a result for another request, leaves the
        // screen unchanged and sends nothing.
        if (RESULT_OK == resultCode && requestCode == this.requestCode) {
            // On RESULT_OK, data is expected to be non-null. The "img" string is sent unchanged as
            // "Imgbase".
            String img = data.getStringExtra("img");
            logDebug(img);
            remainingTries--;
            Map<String, Object> user = new HashMap<>();
            // userInfo was read in initView, so this expects a logged-in user.
            user.put("UserID", userInfo.getId());
            user.put("Token", userInfo.getToken());
            user.put("Imgbase", img);
            // "Loc" is always sent as true on this path.
            user.put("Loc", true);
            submitFaceAuth(user);
        }
    }
}
