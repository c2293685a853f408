/*
 * Shows one contract as a PDF in a WebView, plus a consent checkbox and sign button while the
 * contract waits for a signature. initView calls initListeners, which posts a "home" event so open
 * file lists reload, sets up the WebView, reads the "cid" extra and calls loadContractInfo. That
 * request sets waitingSign from the contract's status and then calls loadPdfFile. loadPdfFile
 * reuses a stored copy in the app's documents folder or downloads one, then showPdf opens it in
 * the bundled pdf.js viewer. localFilePath enables sharing once a path is chosen, and full-screen
 * mode swaps the layout and orientation.
 */
package com.drarerex.esign.activity.sign;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnefen.buildtools.util.BitmapUtils;
import com.jalnefen.buildtools.util.StatusBarUtil;
import com.google.android.material.snackbar.Snackbar;
import com.drarerex.esign.R;
import com.drarerex.esign.constants.ContractStatus;
import com.drarerex.esign.custview.PreviewWebView;
import com.drarerex.esign.model.BaseBean;
import com.drarerex.esign.model.CspContract;
import com.drarerex.esign.model.DocPdfBean;
import com.drarerex.esign.model.UserInfo;
import com.drarerex.esign.network.exception.ResultException;

import app.base.BaseActivity;
import app.event.FileExtractor;
import app.event.FileSizeUtils;
import app.esign.core.util.ShareUtils;
import app.event.ThrottleClickUtils;
import app.network.BaseObserver;
import app.network.api.SignApi;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * 功能：合同预览
 */
public class PreviewDocActivity extends BaseActivity {

    @BindView(R.id.action_bar_layout)
    public RelativeLayout actionBarLayout;
    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;
    @BindView(R.id.bar_btn_right)
    public Button barBtnRight;
    @BindView(R.id.bar_ib_menu)
    public ImageButton barIbMenu;
    @BindView(R.id.tv_file_size)
    public TextView tvFileSize;
    @BindView(R.id.wv_pdf)
    public PreviewWebView wvPdf;
    @BindView(R.id.btn_show_full)
    public Button btnShowFull;
    @BindView(R.id.btn_sign)
    public Button btnSign;
    @BindView(R.id.layout_org)
    public LinearLayout layoutOrg;
    @BindView(R.id.layout_sign)
    public LinearLayout layoutSign;
    @BindView(R.id.btn_close_full)
    public ImageButton btnCloseFull;
    @BindView(R.id.cb_agree)
    public CheckBox cbAgree;

    /**
     * Starts as the "cid" extra and may be replaced by the server's contract id when the contract
     * is waiting to be signed.
     */
    public String contractId;
    /**
     * Set to true only after the status lookup reports one of the two waiting states.
     * updateSignVisibility also requires it before showing the sign panel.
     */
    public boolean waitingSign = false;

    /**
     * Null until loadPdfFile picks a path, and the share button does nothing while it is null. It
     * is set before a download finishes.
     */
    public String localFilePath = null;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitleText("合同详情");
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
        barIbBack.setImageDrawable(getDrawable(R.mipmap.nav_icon_back_bk));
        barIbMenu.setVisibility(View.VISIBLE);
        barIbMenu.setImageDrawable(getDrawable(R.mipmap.nav_icon_share));
        // Shares the local PDF by content URI, with a title and text built from the current user's
        // name and addressed to their mail.
        barIbMenu.setOnClickListener(view -> {
            if (localFilePath == null) {
                return;
            }
            String title = getCurrentUser().getName() + "的员工合同";
            String content = getCurrentUser().getName() + "的合同";
            String mailbox = getCurrentUser().getMail();
            ShareUtils.share(this, title, content, mailbox, BitmapUtils.getUriForFile(this, localFilePath));

        });
        initListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_doc;
    }

    /**
     * The file name encodes the signing state and id. For example, id "ab12" maps to
     * wait_sign-ab12.pdf while waiting and to signed-ab12.pdf otherwise, so a contract that
     * becomes signed is fetched again under the new name. The download request sends the id in
     * upper case.
     */
    public final void loadPdfFile() {
        UserInfo userInfo = getCurrentUser();
        final String baseDir = String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS));
        final String desPath = baseDir + "/" + (waitingSign ? "wait_sign-" : "signed-") + contractId + ".pdf";

        File desFile = new File(desPath);
        // The canonical-path check rejects any id that would resolve outside the documents folder,
        // such as one containing "../", and shows the download-failure message instead.
        if (!isInsideFolder(new File(baseDir), desFile)) {
            layoutOrg.setVisibility(View.GONE);
            Snackbar.make(wvPdf, "下载合同失败，请稍后再试！", Snackbar.LENGTH_SHORT).show();
            return;
        }
        localFilePath = desPath;
        if (desFile.exists()) {
            // A stored copy is shown with its size right away, without any network request.
            tvFileSize.setText(String.format(getString(R.string.file_size), FileSizeUtils.getFileSize(desPath)));
            showPdf(desPath);
        } else {
            addDisposable(new SignApi().getDocAtt(userInfo.getToken(), userInfo.getId(), contractId.toUpperCase())
                    .subscribeWith(new BaseObserver<DocPdfBean>(this, true) {

                        @Override
                        public void onFailure(ResultException e) {
                            layoutOrg.setVisibility(View.GONE);
                            Snackbar.make(wvPdf, "下载合同失败，请稍后再试！", Snackbar.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(DocPdfBean pdfBean) {
                            // The file is written off the main thread, and the UI updates are
                            // posted back with runOnUiThread. The size and viewer are updated
                            // whichever result the extraction returns.
                            showProgress();
                            new Thread(() -> {
                                boolean success = FileExtractor.extractResource(pdfBean.getDataBuff(), desPath);

                                runOnUiThread(() -> {
                                    dismissProgress();
                                    Snackbar.make(wvPdf, success ? "下载成功" : "下载失败", Snackbar.LENGTH_SHORT).show();

                                    tvFileSize.setText(String.format(getString(R.string.file_size), FileSizeUtils.getFileSize(desPath)));
                                    showPdf(desPath);

                                });

                            }).start();
                        }
                    }));
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void enterFullScreen() {
        layoutOrg.setVisibility(View.GONE);
        updateSignVisibility(false);
        btnCloseFull.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setFullScreenFlag(true);
        actionBarLayout.setVisibility(View.GONE);

        wvPdf.loadUrl("javascript:toggle('toolbarContainer')");
    }

    public final void initListeners() {
        // Posted before anything loads, so every ContractFragment registered for events reloads
        // its list.
        postHomeEvent();

        initWebView();

        // waitingSign is still false at this point, so the sign panel starts hidden until
        // loadContractInfo completes.
        updateSignVisibility(waitingSign);

        ThrottleClickUtils.setThrottleClickListener(btnShowFull, v -> enterFullScreen());

        ThrottleClickUtils.setThrottleClickListener(btnCloseFull, v -> exitFullScreen());

        // The sign button is enabled and coloured only while the agreement box is checked.
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            btnSign.setEnabled(isChecked);
            if (isChecked) {
                btnSign.setBackground(getDrawable(R.drawable.button_red_background));
                btnSign.setTextColor(Color.WHITE);
            } else {
                btnSign.setBackground(getDrawable(R.drawable.btn_disable_gray_background));
                btnSign.setTextColor(getColorCompat(R.color.color_c3c3c3));
            }
        });

        ThrottleClickUtils.setThrottleClickListener(btnSign, v -> {

            // Opens the signature screen for the current contractId, which may already be the
            // server-supplied id from loadContractInfo.
            Intent signatureIntent = new Intent(PreviewDocActivity.this, SignatureActivity.class);
            signatureIntent.putExtra("cid", contractId);
            startActivity(signatureIntent);
        });

        Intent intent = getIntent();
        // Without an intent nothing is loaded and contractId stays null.
        if (intent != null) {
            contractId = intent.getStringExtra("cid");
            loadContractInfo();
        }

        wvPdf.setLongClickable(true);
        // Returning true consumes long presses, so the WebView shows no selection or context menu.
        wvPdf.setOnLongClickListener(v -> {
            // 长按禁用
            return true;
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        WebSettings webSettings = wvPdf.getSettings();

        // JavaScript serves both the pdf.js viewer and the toolbar toggle. File access from file
        // URLs lets viewer.html read the PDF stored in the documents folder.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        wvPdf.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wvPdf.setWebChromeClient(new WebChromeClient());

        // Shows a bundled blank page until a PDF path is ready.
        wvPdf.loadUrl("file:///android_asset/blank.html");
    }

    public final void loadContractInfo() {
        UserInfo userInfo = getCurrentUser();
        addDisposable(new SignApi().getUserCert(userInfo.getToken(), userInfo.getId(), contractId)
                .subscribeWith(new BaseObserver<BaseBean<CspContract>>(this, true) {
                    @Override
                    public void onFailure(ResultException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseBean<CspContract> baseBean) {

                        // Only the two waiting states replace contractId with the id in the
                        // response; any other status keeps the id from the intent.
                        if (ContractStatus.getContractStatus(baseBean.getData().getStatusCode()) == ContractStatus.WAITING_ME_SIGN
                                || ContractStatus.getContractStatus(baseBean.getData().getStatusCode()) == ContractStatus.WAITING_SIGN) {
                            contractId = baseBean.getData().getContractId();
                            waitingSign = true;
                        } else {
                            waitingSign = false;
                        }

                        updateSignVisibility(waitingSign);

                        // loadPdfFile builds the file name from waitingSign, so waitingSign must
                        // be set before this call.
                        loadPdfFile();
                    }
                }));
    }

    public final void showPdf(String absPath) {
        layoutOrg.setVisibility(View.VISIBLE);
        // Uri.encode leaves "/" as is and escapes other characters, so a space in the path becomes
        // %20 in the file parameter.
        wvPdf.loadUrl("file:///android_asset/pdfjs1.9.4/web/viewer.html?file=" + Uri.encode(absPath, "/"));
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // Appending the separator stops a sibling folder such as Documents2 from matching the
            // prefix Documents. If either canonical path cannot be resolved, the method returns
            // false.
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public final void postHomeEvent() {
        EventBus.getDefault().post("home");
    }

    public final void setFullScreenFlag(boolean isFullscreen) {
        // FLAG_FULLSCREEN is changed through the layout params, and FLAG_LAYOUT_NO_LIMITS through
        // addFlags or clearFlags, so the full-screen window can extend under the system bars.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (isFullscreen) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void exitFullScreen() {
        layoutOrg.setVisibility(View.VISIBLE);
        // Passing true still shows the sign panel only when waitingSign is set.
        updateSignVisibility(true);
        btnCloseFull.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        actionBarLayout.setVisibility(View.VISIBLE);
        setFullScreenFlag(false);
        wvPdf.loadUrl("javascript:toggle('toolbarContainer')");
    }

    public void updateSignVisibility(boolean isShow) {
        // The panel is visible only when both the caller's request and waitingSign are true.
        layoutSign.setVisibility(isShow && waitingSign ? View.VISIBLE : View.GONE);
    }
}
