package com.drarerex.esign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.drarerex.esign.AppTest;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.login.LoginActivity;
import com.drarerex.esign.activity.welcome.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {

    private void prefs(String account, String password, boolean auto) {
        context.getSharedPreferences("esign_config", 0).edit().putBoolean("Protocol", true)
                .putString("last_account", account).putString("password", password).putBoolean("auto", auto).apply();
    }

    @Test
    public void firstRunShowsTheServiceAgreementAndAgreeOpensLogin() {
        SplashActivity splash = start(SplashActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_tv_content)).getText().toString().contains("电子签署服务协议"));
        dialog.findViewById(R.id.btn_agree).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(context.getSharedPreferences("esign_config", 0).getBoolean("Protocol", false));
    }

    @Test
    public void laterRunWithSavedAccountLogsInToMain() {
        prefs(E1, PASSWORD, true);
        SplashActivity splash = start(SplashActivity.class);
        Intent next = awaitStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
