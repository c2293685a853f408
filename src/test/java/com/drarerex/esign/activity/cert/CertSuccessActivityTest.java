/*
 * Checks the certification result screen, which takes its variant from the pageSign extra. Value
 * 273 gives the face-recognition message, and 274 gives the phone message and picture. Opening the
 * face variant posts the String event "all" on the default EventBus and saves the user with every
 * verification flag set. Confirming returns to the main screen and empties ActivityStack.
 */
package com.drarerex.esign.activity.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarerex.esign.R;
import com.drarerex.esign.activity.MainActivity;
import com.drarerex.esign.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.event.ActivityStack;

public class CertSuccessActivityTest extends CertBase {
    /**
     * Collects the String events this test object receives while it is registered with EventBus.
     */
    final List<String> events = new ArrayList<>();

    @Subscribe
    public void on(String event) {
        events.add(event);
    }

    CertSuccessActivity open(int pageSign) {
        return start(new Intent(context, CertSuccessActivity.class).putExtra("pageSign", pageSign));
    }

    @Test
    public void successMarksUserVerifiedPostsAllAndConfirmReturnsToMain() {
        login(E2);
        // Registration covers only the start of the face screen, so the list holds exactly the
        // events posted during that start.
        EventBus.getDefault().register(this);
        CertSuccessActivity face = open(273);
        EventBus.getDefault().unregister(this);
        assertEquals("恭喜您，人脸识别认证成功", text(face.tvTips));
        assertEquals("[all]", events.toString());
        UserInfo user = saved();
        assertTrue(user.isVerified() && user.isTelVerified() && user.isLoadCardID() && user.isAgreement());

        CertSuccessActivity phone = open(274);
        assertEquals("恭喜您，手机号认证成功", text(phone.tvTips));
        // getCreatedFromResId tells which mipmap the image background was loaded from.
        assertEquals(R.mipmap.certification_succeed_phone, shadowOf(phone.ivImg.getBackground()).getCreatedFromResId());
        click(phone.btnConfirm);
        assertEquals(MainActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        assertTrue(face.isFinishing() && phone.isFinishing());
        // Confirm must clear the whole stack, so both open result screens finish and the stack
        // ends empty.
        assertTrue(ActivityStack.getInstance().activities.isEmpty());
    }
}
