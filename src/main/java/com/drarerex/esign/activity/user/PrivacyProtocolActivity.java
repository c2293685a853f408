/*
 * Displays the digital certificate usage agreement, fetched as HTML from the server. initData
 * calls loadPrivacyProtocol, which subscribes to PrivateApi.getServiceCommonFile and registers the
 * subscription through addDisposable. A successful result is rendered into tvPrivacy. A result
 * flagged unsuccessful, or a request failure, only shows its message as a toast and leaves
 * tvPrivacy unchanged.
 */
package com.drarerex.esign.activity.user;

import android.graphics.Color;
import android.text.Html;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base.BaseActivity;
import app.network.BaseObserver;
import app.network.api.PrivateApi;

import butterknife.BindView;

import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.model.PrivateResult;
import com.drarerex.esign.network.exception.ResultException;

public class PrivacyProtocolActivity extends BaseActivity {
    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;
    @BindView(R.id.tv_privacy)
    public TextView tvPrivacy;

    @Override
    public void initData() {
        loadPrivacyProtocol();
    }

    @Override
    public void initView() {
        setTitleText("数字证书使用协议");
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
        barIbBack.setImageDrawable(getDrawable(R.mipmap.nav_icon_back_bk));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_protocol;
    }

    public final void loadPrivacyProtocol() {
        PrivateApi privateApi = new PrivateApi();
        addDisposable(privateApi.getServiceCommonFile()
                .subscribeWith(new BaseObserver<PrivateResult>(PrivacyProtocolActivity.this, false) {
                    @Override
                    public void onSuccess(PrivateResult result) {
                        // Html.fromHtml turns the returned markup into styled text; without it the
                        // tags would appear literally.
                        if (result.isSuccess())
                            tvPrivacy.setText(Html.fromHtml(result.getContent()));
                        else
                            showToast(result.getMessage());
                    }

                    @Override
                    public void onFailure(ResultException e) {
                        showToast(e.getMessage());
                    }
                }));
    }
}
