/*
 * Shows the signed-in user's phone, mail and verification status, and lets the user re-run face
 * recognition before changing the phone number. Pressing the re-auth button starts
 * FaceAuthActivity for a result. Only an OK result carrying faceAuthRequestCode goes on to
 * modifyPhoneNum, which opens PhoneIdentifyActivity with the "modify" extra. The profile text is
 * refreshed in onResume, so values changed in the screens launched from here show again when the
 * user comes back.
 */
package com.drarerex.esign.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.aop.CheckVerified;
import app.base.BaseActivity;
import app.event.ThrottleClickUtils;

import butterknife.BindView;

import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.cert.FaceAuthActivity;
import com.drarerex.esign.activity.cert.PhoneIdentifyActivity;
import com.drarerex.esign.model.UserInfo;

public class PersonalActivity extends BaseActivity {

    @BindView(R.id.iv_personal_avatar)
    public ImageView ivPersonalAvatar;
    @BindView(R.id.tv_personal_phone)
    public TextView tvPersonalPhone;
    @BindView(R.id.tv_personal_mail)
    public TextView tvPersonalMail;
    @BindView(R.id.tv_personal_auth_status)
    public TextView tvPersonalAuthStatus;
    @BindView(R.id.btn_re_auth)
    public Button btnReAuth;

    /**
     * Request code that tags the face-recognition launch; onActivityResult compares against this
     * same field, so both sides stay in step if it changes.
     */
    public int faceAuthRequestCode = 1004;
    @BindView(R.id.bar_ib_back)
    public ImageButton barIbBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void initView() {
        setTitleText("个人中心");
        barIbBack.setImageDrawable(getDrawable(R.mipmap.nav_icon_back_bk));
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
    }

    @Override
    public void initData() {
        // Starts face recognition for a result rather than with a plain start, so its outcome
        // comes back through onActivityResult.
        ThrottleClickUtils.setThrottleClickListener(btnReAuth,(v)->{
            //需要重新做人脸识别
            Intent intent = new Intent(PersonalActivity.this, FaceAuthActivity.class);
            startActivityForResult(intent,faceAuthRequestCode);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, for example the user backing out of face recognition, stop
        // here and never reach the phone change.
        if(resultCode!=Activity.RESULT_OK){
            return;
        }
        //人脸识别返回
        if(requestCode== faceAuthRequestCode){
            modifyPhoneNum();
        }
    }

    //由CheckVerified切面校验认证状态，未完成认证时改为跳转协议页
    @CheckVerified
    private void modifyPhoneNum(){
        Intent intent = new Intent(PersonalActivity.this, PhoneIdentifyActivity.class);
        intent.putExtra("modify",true);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the user here rather than once in initView means every return to this screen
        // repaints phone, mail and status.
        UserInfo currentUser = getCurrentUser();
        tvPersonalPhone.setText(currentUser.getTel());
        tvPersonalMail.setText(currentUser.getMail());
        if(currentUser.isVerified()){
            tvPersonalAuthStatus.setText(getString(R.string.is_verified));
        }else{
            tvPersonalAuthStatus.setText(getString(R.string.verified));
        }
    }
}
