/*
 * Checks the personal center screen. It shows the saved user's phone, mail and certification
 * status, and its re-auth button starts FaceAuthActivity for a result. Only a RESULT_OK answer
 * moves on to PhoneIdentifyActivity with modify set to true; a cancelled check starts nothing.
 */
package com.drarerex.esign.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarerex.esign.AppTest;
import com.drarerex.esign.R;
import com.drarerex.esign.activity.cert.FaceAuthActivity;
import com.drarerex.esign.activity.cert.PhoneIdentifyActivity;

import org.junit.Test;

public class PersonalActivityTest extends AppTest {

    @Test
    public void showsTheSavedUserAndAPassedFaceReAuthOpensTheChangeOfPhone() {
        login(E1);
        PersonalActivity personal = start(PersonalActivity.class);
        assertEquals("个人中心", ((TextView) personal.findViewById(R.id.bar_tv_title)).getText().toString());
        assertEquals("13800000001", personal.tvPersonalPhone.getText().toString());
        assertEquals("zhangwei@example.com", personal.tvPersonalMail.getText().toString());
        // The logged-in user is shown as already certified.
        assertEquals("已认证", personal.tvPersonalAuthStatus.getText().toString());

        click(personal.btnReAuth);
        Intent face = shadowOf(personal).getNextStartedActivity();
        assertEquals(FaceAuthActivity.class.getName(), face.getComponent().getClassName());
        // receiveResult finds the request by the intent: it holds only for an activity started for a result
        shadowOf(personal).receiveResult(face, Activity.RESULT_CANCELED, null);
        // A cancelled face check starts no next screen.
        assertNull(shadowOf(personal).getNextStartedActivity());
        // An OK result with an empty data intent is enough to go on.
        shadowOf(personal).receiveResult(face, Activity.RESULT_OK, new Intent());
        Intent next = shadowOf(personal).getNextStartedActivity();
        assertEquals(PhoneIdentifyActivity.class.getName(), next.getComponent().getClassName());
        // modify marks this as changing the phone rather than a first identification.
        assertTrue(next.getBooleanExtra("modify", false));
    }
}
