package com.drarerex.esign.activity.login;

import android.view.View;

import com.drarerex.esign.AppTest;

import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.network.BaseObserver;
import app.network.api.BaseApi;
import app.network.api.UserApi;

/** Helpers of the account screens' tests. */
public abstract class AcctTest extends AppTest {
    /** Clicks, then lets time pass the 500 ms click throttle; the toast the click showed, or null. */
    public String tap(View v) {
        ShadowToast.reset();
        click(v);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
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
