/*
 * Drives the ID-card step. The user captures or picks the front and back of a card. Each image
 * goes to AuthApi.checkIdCard. An accepted image stores its returned hash in imgHashes (0 for the
 * front, 1 for the back) and is shown on its button; the front also fills in the name, ID number
 * and phone. The next button checks that both hashes and the text fields are present, then sends
 * the hashes through loadUpIdCard and opens FaceActivity on success. Request codes 100/101
 * (camera) and 102/103 (album) tell onActivityResult which side a result belongs to. uploadIdCard
 * serves both requests, and its code argument picks which one.
 */
package com.drarerex.esign.activity.cert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.jalnefen.buildtools.util.BitmapUtils;
import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.model.IdentityInfo;
import com.drarerex.esign.model.LoadupIDCardInfo;
import com.drarerex.esign.model.UserInfo;
import com.drarerex.esign.network.exception.ResultException;

import app.event.IntentBitmapDecoder;
import app.event.PermissionHelper;
import app.event.ThrottleClickUtils;
import app.esign.core.util.Validator;
import app.network.BaseObserver;
import app.network.api.AuthApi;
import app.base.BaseActivity;
import app.ui.dialog.BottomDialog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 身份认证界面
 */
public class IdentityActivity extends BaseActivity {

    @BindView(R.id.et_name)
    public EditText etName;
    @BindView(R.id.et_identify)
    public EditText etIdentify;
    @BindView(R.id.et_phoneNum)
    public EditText etPhoneNum;
    @BindView(R.id.btn_netx)
    public Button btnNetx;
    @BindView(R.id.ib_idcardF)
    public ImageButton ibIdcardF;
    @BindView(R.id.ib_idcardB)
    public ImageButton ibIdcardB;
    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;
    @BindView(R.id.bar_tv_title)
    public TextView barTvTitle;
    @BindView(R.id.ll_tips1)
    public LinearLayout llTips1;
    /**
     * Shown, and llTips1 hidden, only by the etName watcher in initData.
     */
    @BindView(R.id.user_group)
    public Group userGroup;


    public Context mContext;

    /**
     * A single fixed file in the external cache. Each camera capture is written there, replacing
     * the previous one, and loadCapturedBitmap reads it back.
     */
    public String photoPath;
    /**
     * An empty string means that side has not been accepted yet. Only a successful checkIdCard
     * result fills a slot, and the next button refuses to go on while either slot is still empty.
     */
    public String[] imgHashes = new String[]{"", ""};

    @Override
    public void initView() {

        requestStoragePermission();
        mContext = this;
        // Passed to the camera screen as "outputFilePath", so it must be set before takePhoto
        // runs.
        photoPath = getExternalCacheDir() + "/profilephoto.jpg";
        barIbBack.setImageDrawable(getDrawable(R.mipmap.nav_icon_back_bk));
        barTvTitle.setText(getResources().getString(R.string.identity_title));
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity;
    }

    @Override
    public void initData() {
        ThrottleClickUtils.setThrottleClickListener(btnNetx, new ThrottleClickUtils.ThrottleClickListener() {

            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String idCard = etIdentify.getText().toString().trim();
                String phone = etPhoneNum.getText().toString().trim();
                // The checks run in order: hashes, name, ID number, phone. The first one that
                // fails shows its toast and returns, so a tap gives at most one message.
                if (imgHashes[0].equals("") || imgHashes[1].equals("")) {
                    showToast(getString(R.string.identity_tips1));
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.valid_nameEmpty));
                    return;
                }

                if (TextUtils.isEmpty(idCard) || !Validator.isIdCard(idCard)) {
                    showToast(getString(R.string.valid_idCard));
                    return;
                }

                if (TextUtils.isEmpty(phone) || !Validator.isPhone(phone)) {
                    showToast(getString(R.string.valid_phone));
                    return;
                }

                // 4370: submit both card image hashes
                uploadIdCard(null, false, 4370);
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This fires only when more than one character is inserted at position 0 and
                // nothing is replaced. Example: the front-card result sets "AB" into an empty
                // field, giving start 0, before 0, count 2, so the tips hide and the group shows.
                // Typing a single character gives count 1 and never fires it.
                if (start == 0 && before == 0 && count > 1) {
                    logDebug("start:" + start + "before:" + before + "count:" + count);
                    llTips1.setVisibility(View.GONE);
                    userGroup.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 身份证照片
     */
    public void showPopupWindow(View v) {
        // The tapped button's id decides front or back for both dialog actions. It is kept in a
        // final local so the dialog's click lambdas can use it.
        final int viewId = v.getId();
        new BottomDialog(mContext, R.layout.view_dialog_bottom) {
            @Override
            public void initView(View view) {
                view.findViewById(R.id.btn_takePhoto).setOnClickListener(v -> {

                    takePhoto(viewId);
                    dismiss();
                });
                view.findViewById(R.id.btn_openAlbum).setOnClickListener(v -> {
                    pickFromAlbum(viewId);
                    dismiss();
                });
                view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
            }
        }.show();
    }

    public final void pickFromAlbum(int viewId) {
        // Opens the picker for JPEG images. The front button gets request code 102; any other view
        // id gets 103 and is treated as the back.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        startActivityForResult(intent, viewId == R.id.ib_idcardF ? 102 : 103);
    }

    public final void takePhoto(int viewId) {
        Intent intent = new Intent(mContext, CameraActivity.class);
        intent.putExtra("outputFilePath", photoPath);
        // The front button gets code 100 and contentType "IDCardFront"; any other id gets 101 and
        // "IDCardBack". The camera screen writes to photoPath in both cases.
        int requestCode = 0;
        if (viewId == R.id.ib_idcardF) {
            intent.putExtra("contentType", "IDCardFront");
            requestCode = 100;
        } else {
            intent.putExtra("contentType", "IDCardBack");
            requestCode = 101;

        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album results (102/103) decode the image from the returned intent. Camera results
        // (100/101) reload it from photoPath. Each image is then checked on its own with code
        // 4369, with isHead true for the front. Results that are not OK, or that carry any other
        // request code, are dropped.
        if (RESULT_OK == resultCode) {
            Bitmap bitmap = null;
            switch (requestCode) {
                case 102:
                    bitmap = IntentBitmapDecoder.decodeBitmap(mContext, data);
                    uploadIdCard(bitmap, true, 4369);
                    break;
                case 103:
                    bitmap = IntentBitmapDecoder.decodeBitmap(mContext, data);
                    uploadIdCard(bitmap, false, 4369);
                    break;
                case 100:
                    bitmap = loadCapturedBitmap();
                    uploadIdCard(bitmap, true, 4369);
                    break;
                case 101:
                    bitmap = loadCapturedBitmap();
                    uploadIdCard(bitmap, false, 4369);
                    break;
            }
        }
    }

    /**
     * Decodes photoPath, reads the picture's rotation degree and rotates the bitmap by it. If any
     * step throws, the error is logged and shown. The method then returns whatever it holds at
     * that point: null if decoding failed, or the unrotated image if a later step failed.
     */
    public final Bitmap loadCapturedBitmap() {
        Bitmap bitmap = null;
        try {
            File outFile = BitmapUtils.getFile(photoPath);
            bitmap = BitmapUtils.decodeFile(photoPath);
            int degree = BitmapUtils.readPictureDegree(outFile.getAbsolutePath());
            bitmap = BitmapUtils.rotateBitmap(bitmap, degree);
        } catch (Exception e) {
            logException(e);
            showToast("转换图片出错" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * Both requests carry the current user's id and token, so a logged-in user is required. The
     * bitmap and isHead are only read on the single-image path.
     */
    public final void uploadIdCard(Bitmap bitmap, boolean isHead, int code) {
        UserInfo userInfo = getCurrentUser();
        Map<String, Object> user = new HashMap<>();
        user.put("UserID", userInfo.getId());
        user.put("Token", userInfo.getToken());
        Disposable disposable;
        // 4369 checks a single card image; any other code submits the collected hashes
        if (code != 4369) {
            // The imgHashes array itself goes into the map, in front-then-back order.
            user.put("UserImgHashs", this.imgHashes);
            disposable = new AuthApi()
                    .loadUpIdCard(user)
                    .subscribeWith(new BaseObserver<LoadupIDCardInfo>(mContext, true) {

                        @Override
                        public void onSuccess(LoadupIDCardInfo loadupIDCardInfo) {
                            // This screen is not finished, so going back from FaceActivity returns
                            // here.
                            openActivity(FaceActivity.class);
                        }

                        @Override
                        public void onFailure(ResultException e) {
                            showToast(e.getMessage());
                        }
                    });
        } else {

            // The image is sent as Base64, along with isHead and CardType 0.
            user.put("CardImg", BitmapUtils.bitmapToBase64(bitmap));//加载的身份证照片
            user.put("IsHead", isHead);
            user.put("CardType", 0);
            disposable = new AuthApi().checkIdCard(user).subscribeWith(new BaseObserver<IdentityInfo>(mContext, true) {

                @Override
                public void onSuccess(IdentityInfo info) {
                    // A front image is accepted only when the name flag, the ID flag and a
                    // non-null hash are all present; a back image needs the duration flag and a
                    // hash. When a side is rejected, its toast is shown and its earlier hash stays
                    // in place. If the call is not a success and the code is 2203, FaceActivity
                    // opens directly; any other code shows the server message.
                    if (info.isSuccess()) {
                        if (info.isHead()) {//人像面
                            if (info.isNameFlag() && info.isIdNumFlag() && info.getImgHash() != null) {

                                imgHashes[0] = info.getImgHash();
                                ibIdcardF.setScaleType(ImageView.ScaleType.FIT_XY);
                                ibIdcardF.setImageBitmap(bitmap);
                                // Setting the name into an empty field is what sets off the
                                // watcher's switch from tips to the user group.
                                etName.setText(info.getRealName());
                                etIdentify.setText(info.getIdNum());
                                // The phone number comes from the stored user, not from the card.
                                etPhoneNum.setText(userInfo.getTel());
                                return;
                            } else {
                                showToast(getString(R.string.identity_uploadF));
                            }
                        } else {
                            if (info.isDurationFlag() && info.getImgHash() != null) {
                                ibIdcardB.setScaleType(ImageView.ScaleType.FIT_XY);
                                imgHashes[1] = info.getImgHash();
                                ibIdcardB.setImageBitmap(bitmap);
                                return;
                            } else {
                                showToast(getString(R.string.identity_uploadB));
                            }
                        }
                        return;
                    } else if (info.getCode() == 2203) {
                        openActivity(FaceActivity.class);
                    } else {
                        showToast(info.getMessage());

                    }
                }

                @Override
                public void onFailure(ResultException e) {
                    showToast(e.getMessage());
                    logDebug(e.getMessage());
                }
            });
        }
        addDisposable(disposable);
    }

    public final void requestStoragePermission() {
        // Runs before photoPath is set in initView. A denial is only logged. A never-ask-again
        // denial opens the settings under request code 103, the same number the album uses for the
        // back image.
        PermissionHelper.getInstance().requestStoragePermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean neverAskAgain, int requestCode) {
                logDebug("权限拒绝" + (neverAskAgain ? "不再提醒" : "提醒"));
                if (neverAskAgain) {
                    PermissionHelper.openAppSettings(103, IdentityActivity.this);
                }
            }

            @Override
            public void onPermissionGranted(int requestCode) {
                logDebug("取得读写权限");
            }
        });
    }
}
