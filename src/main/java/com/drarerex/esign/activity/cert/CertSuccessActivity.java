/*
 * Final screen once certification succeeds. initView picks the icon and tip from the pageSign
 * extra. It then marks the current user as verified, phone-verified, ID-card loaded and agreed,
 * stores that object under "user_info", and posts the string "all" on the default EventBus. The
 * confirm button finishes every activity on the ActivityStack, opens MainActivity and finishes
 * this screen.
 */
package com.drarerex.esign.activity.cert;

import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnefen.buildtools.util.SPUtils;
import com.jalnefen.buildtools.util.StatusBarUtil;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.MainActivity;
import com.drarerex.esign.model.UserInfo;

import app.event.ActivityStack;

import app.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class CertSuccessActivity extends BaseActivity {

    @BindView(R.id.iv_img)
    public ImageView ivImg;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;

     @Override
     public int getLayoutId() {
         return R.layout.activity_cert_success;
     }
     
     @Override
     public void initView() {
         StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);

         // A missing extra defaults to 273, which gives the same result as FaceActivity passing
         // 273. Any other value switches the image to the phone icon and fills cert_succes_tip
         // with user_phone instead of face_title_tip.
         int pageSign = getIntent().getIntExtra("pageSign", 273);

         if(pageSign == 273){
             tvTips.setText(String.format(getString(R.string.cert_succes_tip),getString(R.string.face_title_tip)));
         }else {
             ivImg.setBackgroundResource(R.mipmap.certification_succeed_phone);
             tvTips.setText(String.format(getString(R.string.cert_succes_tip),getString(R.string.user_phone)));
         }

         // All four flags are set to true whichever branch ran above, and the changed object is
         // passed to SPUtils.putObject under "user_info".
         UserInfo userInfo = getCurrentUser();
         userInfo.setVerified(true);
         userInfo.setTelVerified(true);
         userInfo.setLoadCardID(true);
         userInfo.setAgreement(true);

         SPUtils.putObject(this, "user_info", userInfo);

         postAllEvent();
     }
     
     @Override
     public void initData() {
         btnConfirm.setOnClickListener(v -> {
             // The stack is cleared first, so earlier certification screens do not remain behind
             // MainActivity; this screen then finishes itself as well.
             ActivityStack.getInstance().finishAll();
             openActivity(MainActivity.class);
             this.finish();
         });
     }




    /**
     * Posts a plain String event, so only EventBus subscribers that accept String receive the
     * "all" value.
     */
    public final void postAllEvent() {
        EventBus.getDefault().post("all");
    }
}
