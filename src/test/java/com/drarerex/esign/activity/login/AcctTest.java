package com.drarerex.esign.activity.login;

import android.view.View;

import com.drarerex.esign.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.network.BaseObserver;
import app.network.api.BaseApi;
import app.network.api.UserApi;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The account screens' tests: computation() (click throttling, countdown) runs on a test clock. */
public abstract class AcctTest extends AppTest {
    public TestScheduler rx = new TestScheduler();

    @Before
    public void clock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }

    /** Clicks, then lets time pass the 500 ms click throttle; the toast the click showed, or null. */
    public String tap(View v) {
        ShadowToast.reset();
        click(v);
        rx.advanceTimeBy(1, TimeUnit.SECONDS);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the server: the user's id, or the server's refusal message. */
    public static String signIn(String account, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("Acc", account);
        map.put("Pin", password);
        try {
            return BaseApi.service(UserApi.Service.class).hrAuthenticate(map).blockingFirst().getId();
        } catch (RuntimeException e) {
            return BaseObserver.toResultException(e).getMessage();
        }
    }
}
