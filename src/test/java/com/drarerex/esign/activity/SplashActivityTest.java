/*
 * Runs the launch screen under Robolectric in two situations, chosen by what prefs writes into the
 * esign_config preferences before start. With no Protocol flag, the screen fetches an agreement
 * and shows it in a dialog. Its buttons either record consent and open login, or close the app.
 * With the server stopped, only a network toast appears. With Protocol already set, the screen
 * either waits and opens login, or signs in with the saved account and password. That sign-in
 * opens the main screen and stores the user under user_info only when the server accepts the
 * password.
 */
package com.drarerex.esign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarerex.esign.AppTest;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.login.LoginActivity;
import com.drarerex.esign.activity.welcome.SplashActivity;
import com.drarerex.esign.model.UserInfo;
import com.jalnefen.buildtools.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SplashActivityTest extends AppTest {

    /**
     * Writes the state a returning user leaves behind: consent already given, plus the account,
     * password and auto-login flag that the launch screen reads on start.
     */
    private void prefs(String account, String password, boolean auto) {
        context.getSharedPreferences("esign_config", 0).edit().putBoolean("Protocol", true)
                .putString("last_account", account).putString("password", password).putBoolean("auto", auto).apply();
    }

    /**
     * The agreement text arrives after a network call, so this pumps the main looper until some
     * dialog has been shown and then returns it.
     */
    private Dialog agreement() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstRunShowsTheServiceAgreementAndAgreeOpensLogin() {
        SplashActivity splash = start(SplashActivity.class);
        Dialog dialog = agreement();
        // The dialog body must contain the fetched agreement text, which shows the content request
        // finished before the dialog opened.
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_tv_content)).getText().toString().contains("电子签署服务协议"));
        dialog.findViewById(R.id.btn_agree).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Agreeing must persist the Protocol flag, because that flag sends the next launch down
        // the later-run branch.
        assertTrue(context.getSharedPreferences("esign_config", 0).getBoolean("Protocol", false));
    }

    @Test
    public void firstRunCancelClosesTheApp() {
        SplashActivity splash = start(SplashActivity.class);
        agreement().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Cancel starts nothing and leaves Protocol false, so the agreement is asked for again on
        // the next launch.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(context.getSharedPreferences("esign_config", 0).getBoolean("Protocol", false));
    }

    @Test
    public void firstRunWithTheServerDownShowsAToast() {
        // Stopping the shared server before start makes the agreement fetch fail; the screen must
        // then stay open and show no dialog.
        server.stop();
        SplashActivity splash = start(SplashActivity.class);
        awaitToast("网络连接失败，请检查网络");
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void laterRunWithoutAutoLoginOpensLoginAfterTheDelay() {
        prefs("", "", false);
        SplashActivity splash = start(SplashActivity.class);
        // Worked timing: after 1400 ms of main-looper time nothing has started, and 100 ms more
        // opens login, so the delay is above 1400 ms and at most 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunWithSavedAccountLogsInToMain() {
        // With auto set, the saved credentials go to the server, and awaitStarted waits for that
        // asynchronous login to finish.
        prefs(E1, PASSWORD, true);
        SplashActivity splash = start(SplashActivity.class);
        Intent next = awaitStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("E1", ((UserInfo) SPUtils.getObject(context, "user_info")).getId());
    }

    @Test
    public void laterRunWithARefusedPasswordOpensLogin() {
        // A password the server refuses must send the user to login and leave nothing stored under
        // user_info.
        prefs(E1, "Old12345", true);
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(SPUtils.getObject(context, "user_info"));
    }
}
