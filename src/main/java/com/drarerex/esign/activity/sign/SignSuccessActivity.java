/*
 * Shown after a contract is signed: it closes the preceding signing screens, then closes itself
 * after a three-tick countdown.
 */
package com.drarerex.esign.activity.sign;

import android.graphics.Color;

import com.jalnefen.buildtools.util.StatusBarUtil;
import com.google.android.material.snackbar.Snackbar;
import com.drarerex.esign.R;

import app.base.BaseActivity;
import app.event.CountdownTimer;

import org.greenrobot.eventbus.EventBus;

public class SignSuccessActivity extends BaseActivity {

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // These exit broadcasts to the preview, confirmation and signature screens, plus the
        // EventBus post below, clear the screens behind this one before the countdown starts.
        sendExitBroadcast(PreviewDocActivity.class);
        sendExitBroadcast(SignConfirmActivity.class);
        sendExitBroadcast(SignatureActivity.class);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, false, true);
        finishAllActivities();
        Snackbar.make(getWindow().getDecorView(), "3秒后关闭", Snackbar.LENGTH_SHORT).show();
        CountdownTimer timer = new CountdownTimer();
        timer.startCountdown(3, new CountdownTimer.TickListener() {
            @Override
            public void onTick(long cdt) {

            }

            @Override
            public void onComplete() {
                sendExitBroadcast(SignSuccessActivity.class);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_success;
    }

    private void finishAllActivities() {
        // Posts the plain string all on the default bus, so only subscribers that accept a String
        // event receive it.
        EventBus.getDefault().post("all");
    }
}
