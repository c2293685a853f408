/*
 * Lets the user draw a signature on a full-screen landscape canvas and passes it on for
 * confirmation. Saving requires at least one stroke. It scales the drawing to 300 by 150, encodes
 * it as Base64 and starts SignConfirmActivity with it and the contract id this screen was launched
 * with. This screen stays open underneath.
 */
package com.drarerex.esign.activity.sign;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.jalnefen.buildtools.util.BitmapUtils;
import com.drarerex.esign.R;
import com.drarerex.esign.custview.CanvasView;

import app.base.BaseActivity;
import app.event.ThrottleClickUtils;

public class SignatureActivity extends BaseActivity {

    @BindView(R.id.cv_signature)
    public CanvasView cvSignature; // 画布
    @BindView(R.id.signature_container)
    public FrameLayout signatureContainer; // 签名容器
    @BindView(R.id.btn_clear)
    public Button btnClear;
    @BindView(R.id.btn_cancel)
    public Button btnCancel;
    @BindView(R.id.btn_save)
    public Button btnSave;

    @Override
    public void initData() {

    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void initView() {
        WindowManager.LayoutParams params =  getWindow().getAttributes();
        // Fullscreen hides the status bar, and the no-limits flag lets the window extend past the
        // screen decorations, giving the canvas the whole display.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        ThrottleClickUtils.setThrottleClickListener(btnClear, v -> {
            cvSignature.clear();
        });
        ThrottleClickUtils.setThrottleClickListener(btnSave, v -> {
            saveSignature();
        });
        ThrottleClickUtils.setThrottleClickListener(btnCancel, v -> {
            onBackPressed();
        });

    }

    /**
     * Returns false so the base class does not treat this screen as portrait only, which matches
     * the landscape request in initView.
     */
    @Override
    public boolean isPortraitOnly() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signature;
    }

    /**
     * 保存签名
     */
    private void saveSignature() {
        // An untouched canvas is refused before any bitmap is built or encoded.
        if (!cvSignature.isMove()) {
            showToast("请签名后再提交。");
            return;
        }
        Bitmap bmp = scaleBitmap(cvSignature.createBitmap(cvSignature),300,150);
        Intent intent = new Intent(this, SignConfirmActivity.class);
        intent.putExtra("image", BitmapUtils.bitmapToBase64(bmp));
        // Forwards the contract id unchanged from this screen's own launch intent.
        intent.putExtra("cid", getIntent().getStringExtra("cid"));
        startActivity(intent);
    }

    /**
     * Scales each axis on its own to the requested size, so the aspect ratio is not kept. A 1200
     * by 600 drawing scales by 0.25 on both axes to 300 by 150, while 1600 by 600 uses 0.1875 and
     * 0.25. The true flag filters the scaled pixels.
     */
    public Bitmap scaleBitmap(Bitmap originalImage, double width, double height) {
        int w = originalImage.getWidth();
        int h = originalImage.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = (float) width / w;
        float scaleHeight = (float) height / h;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(originalImage, 0, 0, w, h, matrix, true);
    }
}
