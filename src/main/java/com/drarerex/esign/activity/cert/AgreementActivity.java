/*
 * Shows the privacy authorization text and makes the user accept it before identity verification
 * continues. initView loads the current user and calls checkAgreement. A user who has already
 * agreed is sent straight on to FaceActivity or IdentityActivity, depending on isLoadCardID;
 * anyone else gets the text fetched and the agree controls revealed. initData ties the checkbox to
 * the OK button, and pressing OK posts the agreement and then opens the same next screen. Both
 * requests are handed to addDisposable, and both read userInfo, so initView must have set it
 * before OK can be pressed.
 */
package com.drarerex.esign.activity.cert;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;

import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.model.BaseBean;
import com.drarerex.esign.model.PrivateResult;
import com.drarerex.esign.model.UserInfo;
import com.drarerex.esign.network.exception.ResultException;

import app.base.BaseActivity;
import app.event.ThrottleClickUtils;
import app.network.BaseObserver;
import app.network.api.PrivateApi;

import io.reactivex.disposables.Disposable;

/**
 * 隐私授权书展示
 */
public class AgreementActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    public TextView tvContent;

    @BindView(R.id.cb_agree)
    public CheckBox cbAgree;

    @BindView(R.id.group_agree)
    public Group groupAgree;

    @BindView(R.id.btn_ok)
    public Button btnOk;

    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;
    @BindView(R.id.bar_tv_title)
    public TextView barTvTitle;


    public Context context;

    public UserInfo userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }


    @Override
    public void initView() {
        context = this;
        StatusBarUtil.setStatusBarColor(this, Color.WHITE,false,true);


        // The content is long HTML, so the TextView gets a scrolling movement method and scrolls
        // its own text.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        barIbBack.setImageDrawable(getDrawable(R.mipmap.nav_icon_back_bk));
        barTvTitle.setText(getResources().getString(R.string.agree_title));

        userInfo = getCurrentUser();
        checkAgreement();


    }

    @Override
    public void initData() {

        // The OK button is enabled only while the box is checked, and its text colour switches
        // between the two colour resources to show that state.
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            btnOk.setEnabled(isChecked);

            btnOk.setTextColor(isChecked ? getColorCompat(R.color.color_ffffff) : getColorCompat(R.color.color_c3c3c3));
        });

        ThrottleClickUtils.setThrottleClickListener(btnOk, v -> {
            // The agreement is recorded with the user's id, token and the fixed document label
            // "授权书", the same label used to fetch the text.
            Disposable disposable = new PrivateApi().agreePrivate(userInfo.getId(), userInfo.getToken(), "授权书")
                    .subscribeWith(new BaseObserver<BaseBean<Object>>(context, true) {

                        @Override
                        public void onSuccess(BaseBean<Object> objectBaseBean) {
                            // This picks the next screen the same way checkAgreement does, but
                            // this screen is left open with no exit broadcast.
                            openActivity(userInfo.isLoadCardID() ? FaceActivity.class : IdentityActivity.class);

                        }

                        @Override
                        public void onFailure(ResultException e) {
                            showToast( e.getMessage());
                        }
                    });
            addDisposable(disposable);

        });
    }


    /**
     * 检查是否已同意过授权书
     */
    public final void checkAgreement() {
        // For a user who has already agreed, this opens the next screen, sends the exit broadcast
        // naming this class and returns, so the text is never requested.
        if (userInfo.isAgreement()) {
            openActivity(userInfo.isLoadCardID() ? FaceActivity.class : IdentityActivity.class);
            sendExitBroadcast(AgreementActivity.class);
            return;
        }

        // Fetches the agreement text, passing "0" and the same label as agreePrivate.
        Disposable disposable = new PrivateApi().userPrivate(userInfo.getId(), userInfo.getToken(), "0", "授权书")
                .subscribeWith(new BaseObserver<PrivateResult>(this, true) {
                    @Override
                    public void onFailure(ResultException e) {
                        showToast( e.getMessage());
                    }

                    @Override
                    public void onSuccess(PrivateResult privateResult) {
                        // The agree group becomes visible only when the response reports success.
                        // On failure the server message is shown and the checkbox and button stay
                        // hidden.
                        if (privateResult.isSuccess()) {
                            groupAgree.setVisibility(View.VISIBLE);
                            tvContent.setText(Html.fromHtml(privateResult.getContent()));
                        } else {
                            showToast(privateResult.getMessage());
                        }

                    }
                });
        addDisposable(disposable);

    }


}
