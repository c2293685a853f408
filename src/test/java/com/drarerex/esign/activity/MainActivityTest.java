/*
 * Robolectric tests of the home screen against the stub server, each starting from a login saved
 * through AppTest.login. The next helper pops the last started intent and checks its target class.
 * later advances the main looper's clock, and settle finishes the drawer's slide. The tests cover
 * the counts and recent rows with their colours, a footer row, the empty and failure states, and
 * taps that open contract, preview and drawer screens. They also cover logout, the redirect of
 * unverified users to the agreement page, tap throttling, and reloads on EventBus events.
 */
package com.drarerex.esign.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.drarerex.esign.AppTest;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.cert.AgreementActivity;
import com.drarerex.esign.activity.cert.FaceAuthActivity;
import com.drarerex.esign.activity.login.ForgotPasswordActivity;
import com.drarerex.esign.activity.login.LoginActivity;
import com.drarerex.esign.activity.sign.ContractActivity;
import com.drarerex.esign.activity.sign.PreviewDocActivity;
import com.drarerex.esign.activity.user.PersonalActivity;
import com.drarerex.esign.activity.user.PrivacyProtocolActivity;
import com.drarerex.esign.activity.welcome.SplashActivity;
import com.drarerex.esign.model.UserInfo;
import com.jalnefen.buildtools.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.event.ActivityStack;
import app.net.retrofit.RetrofitClient;
import app.network.api.BaseApi;

/**
 * The child-count checks rely on every row fitting on this fixed screen, since a RecyclerView only
 * has child views for the rows on screen.
 */
@Config(qualifiers = "w360dp-h760dp")
public class MainActivityTest extends AppTest {
    /** seeded in stubs/server/data.json: verified, no contracts */
    static final String E5 = "330106199306112429";

    private MainActivity home(String account) {
        // The user is saved before the activity is created, an order every test here keeps.
        login(account);
        return start(MainActivity.class);
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // This pops the intent, so each call checks a new start. When nothing was started it
        // returns null, and the getComponent call then throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void later(Duration time) {
        // Runs every main-looper task that falls due within the given span of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Lets the drawer's slide finish, as the frames drawn after a second would. */
    private static void settle(MainActivity main) {
        later(Duration.ofSeconds(1));
        // DrawerLayout moves its settling drawer from computeScroll, which drawing would normally
        // call. One call after a second has passed brings the drawer to its end position.
        main.drawerLayout.computeScroll();
        idle();
    }

    private static boolean darkStatusIcons(MainActivity main) {
        // True when the light-status-bar flag is set, the flag Android uses to draw dark status
        // icons.
        return (main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Test
    public void homeShowsTheUsersCountsAndRecentDocumentsInTheirStatusColours() {
        MainActivity main = home(E1);
        // The request answers on another thread, so the test waits for all four rows before
        // reading anything.
        idleUntil(() -> main.rvDataList.getChildCount() == 4);
        assertEquals("2", text(main.tvMeCount));
        assertEquals("1", text(main.tvOtherCount));
        String[][] rows = {{"劳动合同", "待我签署"}, {"保密协议", "待我签署"}, {"竞业限制协议", "待他人签署"}, {"培训服务协议", "已完成"}};
        // One text colour per status: rows with the same status share it.
        int[] colours = {0xFFFA5C58, 0xFFFA5C58, 0xFF4EA7EB, 0xFFFFB22B};
        for (int i = 0; i < 4; i++) {
            View row = main.rvDataList.getChildAt(i);
            TextView label = row.findViewById(R.id.tv_title);
            assertEquals(rows[i][0], text(row.findViewById(R.id.tv_doc_title)));
            assertEquals(rows[i][1], text(label));
            assertEquals(colours[i], label.getCurrentTextColor());
            // The badge background is the text colour with its alpha masked to 0x1A. For example,
            // 0xFFFA5C58 becomes 0x1AFA5C58, about 10% opacity.
            assertEquals(colours[i] & 0x1AFFFFFF, ((GradientDrawable) label.getBackground()).getColor().getDefaultColor());
        }
        assertEquals(View.GONE, main.layoutNoData.getVisibility());
        assertEquals("已实名认证", text(main.tvUserAuth));
        assertEquals(0xFFFFB22B, main.tvUserAuth.getCurrentTextColor());
        assertEquals("张伟", text(main.tvUserName));
        assertEquals("当前版本：1.0.0", text(main.tvVersion));
    }

    @Test
    public void aFooterRowFollowsTheRecentDocuments() {
        MainActivity main = home(E1);
        idleUntil(() -> main.rvDataList.getChildCount() == 4);
        // Any existing layout can serve as the footer; title_bar's bar_tv_title id makes the fifth
        // row easy to identify.
        main.adapter.footerLayoutId = R.layout.title_bar;
        main.adapter.notifyDataSetChanged();
        idleUntil(() -> main.rvDataList.getChildCount() == 5);
        assertEquals("劳动合同", text(main.rvDataList.getChildAt(0).findViewById(R.id.tv_doc_title)));
        // The footer row exists as a child but is GONE.
        assertEquals(View.GONE, main.rvDataList.getChildAt(4).getVisibility());
        assertNotNull(main.rvDataList.getChildAt(4).findViewById(R.id.bar_tv_title));
    }

    @Test
    public void aRecreatedHomeLeavesTheActivityStack() {
        login(E1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = controller.get();
        // recreate destroys the first instance and builds a new one. The stack must drop the old
        // activity and hold the new one.
        controller.recreate();
        assertFalse(ActivityStack.getInstance().activities.contains(old));
        assertTrue(ActivityStack.getInstance().activities.contains(controller.get()));
    }

    @Test
    public void countsOpenTheirContractTabsAndARecentDocumentItsPreview() {
        MainActivity main = home(E1);
        idleUntil(() -> main.rvDataList.getChildCount() == 4);
        click(main.tvMeCount);
        // Each count passes its tab through the page extra, 0 or 1; the -1 default would reveal an
        // absent extra.
        assertEquals(0, next(main, ContractActivity.class).getIntExtra("page", -1));
        click(main.tvOtherCount);
        assertEquals(1, next(main, ContractActivity.class).getIntExtra("page", -1));
        // The third row is C1003. Its status "2" equals ContractStatus code 2, WAITING_OTHER_SIGN.
        click(main.rvDataList.getChildAt(2));
        Intent preview = next(main, PreviewDocActivity.class);
        assertEquals("C1003", preview.getStringExtra("cid"));
        assertEquals("2", preview.getStringExtra("status"));
        assertEquals("1", preview.getStringExtra("type"));
    }

    @Test
    public void userWithoutDocumentsSeesTheEmptyState() {
        MainActivity main = home(E5);
        // E5 has no contracts, so the empty view appears instead of the list.
        idleUntil(() -> main.layoutNoData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.rvDataList.getVisibility());
        assertEquals("0", text(main.tvMeCount));
    }

    @Test
    public void serverFailureShowsTheEmptyStateAndAToastAndTappingItAsksAgain() {
        login(E1);
        String address = BaseApi.baseUrl;
        // A loopback port expected to refuse connections. Clearing RetrofitClient.instance keeps a
        // client built for the old address from being reused.
        BaseApi.baseUrl = "http://127.0.0.1:1/";
        RetrofitClient.instance = null;
        MainActivity main = start(MainActivity.class);
        awaitToast("网络连接失败，请检查网络");
        assertEquals(View.VISIBLE, main.layoutNoData.getVisibility());
        assertEquals(View.GONE, main.rvDataList.getVisibility());

        // The stub address is restored before the retry; tapping the empty view requests again,
        // and the rows and counts return.
        BaseApi.baseUrl = address;
        RetrofitClient.instance = null;
        click(main.layoutNoData);
        idleUntil(() -> main.rvDataList.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.layoutNoData.getVisibility());
        assertEquals("2", text(main.tvMeCount));
    }

    @Test
    public void avatarOpensTheDrawerWhoseButtonsLeadOn() {
        MainActivity main = home(E1);
        // Status icons start light, turn dark only while the drawer is open, and go back to light
        // once it closes.
        assertFalse(darkStatusIcons(main));
        click(main.barIbBack);
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(darkStatusIcons(main));

        click(main.btnPersonal);
        next(main, PersonalActivity.class);
        click(main.btnChangePassword);
        // The change-password button reuses ForgotPasswordActivity and marks this use with the
        // type extra "2".
        assertEquals("2", next(main, ForgotPasswordActivity.class).getStringExtra("type"));
        click(main.btnPrivacy);
        next(main, PrivacyProtocolActivity.class);

        main.drawerLayout.closeDrawer(GravityCompat.START);
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(darkStatusIcons(main));
    }

    @Test
    public void exitLogsOutToLoginAndSplashNoLongerLogsInByItself() {
        // These preferences would let the splash screen log in by itself. After exit, it must send
        // the user to LoginActivity instead.
        context.getSharedPreferences("esign_config", 0).edit().putBoolean("Protocol", true)
                .putString("last_account", E1).putString("password", PASSWORD).putBoolean("auto", true).apply();
        MainActivity main = home(E1);
        click(main.btnExit);
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // Exit removes the saved user as well as finishing the screen.
        assertNull(SPUtils.getObject(context, "user_info"));

        SplashActivity splash = start(SplashActivity.class);
        // Five virtual seconds give the splash screen time to navigate.
        later(Duration.ofSeconds(5));
        next(splash, LoginActivity.class);
    }

    @Test
    public void unverifiedUserGetsTheAgreementPageInsteadOfHomeDataContractsPasswordAndPhoneChange() {
        MainActivity main = home(E2);
        // E2 is unverified: home redirects to AgreementActivity at once, and each guarded button
        // does the same.
        next(main, AgreementActivity.class);
        assertEquals("未认证", text(main.tvUserAuth));
        assertEquals(0xFFFA5C58, main.tvUserAuth.getCurrentTextColor());
        click(main.tvShowAll);
        next(main, AgreementActivity.class);
        click(main.btnChangePassword);
        next(main, AgreementActivity.class);

        PersonalActivity personal = start(PersonalActivity.class);
        click(personal.btnReAuth);
        // An OK result returned from face auth makes PersonalActivity go on to the agreement page.
        shadowOf(personal).receiveResult(next(personal, FaceAuthActivity.class), Activity.RESULT_OK, new Intent());
        next(personal, AgreementActivity.class);
    }

    @Test
    public void twoTapsOnShowAllWithinTwoSecondsOpenOneScreen() {
        MainActivity main = home(E1);
        click(main.tvShowAll);
        next(main, ContractActivity.class);
        // Throttle trace: tap at 0 ms opens; a tap at 1900 ms is dropped; after 100 ms more, 2000
        // ms have passed and a tap opens again.
        later(Duration.ofMillis(1900));
        click(main.tvShowAll);
        assertNull(shadowOf(main).getNextStartedActivity());
        later(Duration.ofMillis(100));
        click(main.tvShowAll);
        next(main, ContractActivity.class);

        // Waits out the throttle so that the next user's first tap counts.
        later(Duration.ofSeconds(2));
        MainActivity unverified = home(E2);
        next(unverified, AgreementActivity.class);
        click(unverified.tvShowAll);
        next(unverified, AgreementActivity.class);
        click(unverified.tvShowAll);
        // The throttle also applies to the redirect, so a second immediate tap starts nothing.
        assertNull(shadowOf(unverified).getNextStartedActivity());
    }

    @Test
    public void homeAndAllEventsReloadTheData() {
        UserInfo user = login(E1);
        MainActivity main = start(MainActivity.class);
        idleUntil(() -> "2".equals(text(main.tvMeCount)));
        // C1002 is signed on the server directly, so the count can only change through a reload;
        // the "home" event must trigger it, taking 2 to 1.
        signMeanwhile(user, "C1002");
        EventBus.getDefault().post("home");
        idleUntil(() -> "1".equals(text(main.tvMeCount)));
        signMeanwhile(user, "C1001");
        // After C1001 is signed too, the "all" event reloads both counts, and the check expects 0
        // and 2.
        EventBus.getDefault().post("all");
        idleUntil(() -> "0".equals(text(main.tvMeCount)) && "2".equals(text(main.tvOtherCount)));
    }
}
