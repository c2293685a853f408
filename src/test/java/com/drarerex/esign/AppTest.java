package com.drarerex.esign;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarerex.esign.model.UserInfo;
import com.jalnefen.buildtools.util.BitmapUtils;
import com.jalnefen.buildtools.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.aop.SingleClickAspect;
import app.event.ActivityStack;
import app.net.retrofit.RetrofitClient;
import app.network.api.BaseApi;
import app.network.api.SignApi;
import app.network.api.UserApi;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubServer;

/**
 * Shared set-up of the app's tests: a fresh stub server per test, the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** seeded employees (stubs/server/data.json): verified, unverified, not activated, no contracts */
    public static final String E1 = "11010519900307136X", E2 = "310101198805124520", E3 = "440305199201015673", E4 = "510104199512203349";
    public static final String PASSWORD = "Abc12345";

    public StubServer server;
    /** computation() runs on it: click throttles and countdowns advance only when a test moves it */
    public final TestScheduler clock = new TestScheduler();
    public Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        server = StubServer.start(0);
        BaseApi.baseUrl = server.baseUrl();
        RetrofitClient.instance = null;
        ActivityStack.getInstance().activities.clear();
        // the clock starts alike in every test: a tap remembered from another test would be dropped
        SingleClickAspect.lastTimes.clear();
        // screens of earlier tests are never destroyed: a fresh EventBus keeps them from reacting here
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast with this text. */
    public static void awaitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity starts another one and returns its intent. */
    public static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in on the server as the app does and saves the user, like LoginActivity. */
    public UserInfo login(String account) {
        Map<String, Object> map = new HashMap<>();
        map.put("Acc", account);
        map.put("Pin", PASSWORD);
        UserInfo user = BaseApi.service(UserApi.Service.class).hrAuthenticate(map).blockingFirst();
        SPUtils.putObject(context, "user_info", user);
        return user;
    }

    /** The user signs the contract elsewhere, as the signing screens do (they are tested on their own). */
    public void signMeanwhile(UserInfo user, String cid) {
        Map<String, Object> body = SignApi.user(user.getToken(), user.getId());
        body.put("Cid", cid);
        SignApi.service(SignApi.Service.class).sendMsgCode(body).blockingFirst();
        body.put("SignImg", BitmapUtils.bitmapToBase64(Bitmap.createBitmap(30, 15, Bitmap.Config.ARGB_8888)));
        body.put("AuthCode", server.lastSms(user.getTel()));
        assertTrue(SignApi.service(SignApi.Service.class).signPdf(body).blockingFirst());
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }
}
