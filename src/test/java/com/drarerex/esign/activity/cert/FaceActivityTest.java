/*
 * Covers the face-check step and the face re-authentication screen. capture taps the done button
 * and checks that the capture screen was started for a result. It then runs that screen through
 * deliver and hands back its result. What file wrote beforehand decides the outcome: a real JPEG
 * passes, and text fails with a server message. A pass leads to a PIN dialog whose code arrives by
 * SMS from the server and then to the success screen, while three failures offer phone
 * verification instead.
 */
package com.drarerex.esign.activity.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.drarerex.esign.R;
import com.drarerex.esign.activity.face.FaceDetectExpActivity;
import com.drarerex.esign.activity.face.FaceLivenessExpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class FaceActivityTest extends CertBase {

    /** Taps the button, checks that the face capture screen was started, runs it and hands its result back. */
    void capture(Activity a) throws Exception {
        // tap first moves the clock a second, so repeated captures are not swallowed by the click
        // throttle.
        tap(a.findViewById(R.id.btn_done));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(FaceDetectExpActivity.class.getName(), started.getComponent().getClassName());
        deliver(a, started);
    }

    @Test
    public void passedFaceAsksForPinThenBindsPhoneAndOpensSuccess() throws Exception {
        login(E2);
        file("face.jpg", true);
        FaceActivity a = start(FaceActivity.class);
        capture(a);
        Dialog pin = dialog(R.id.et_verifyCode);
        // The SMS text begins with the four characters the dialog prints, and the user types the
        // rest.
        String sms = server.lastSms("13800000002");
        assertEquals(sms.substring(0, 4), text(pin.findViewById(R.id.tv_verifyCode)));
        assertTrue(text(pin.findViewById(R.id.dialog_tv_tips)).contains("13800000002"));
        EditText code = pin.findViewById(R.id.et_verifyCode);
        // Worked example: substring(5) skips the fifth character of the SMS, so the entered code
        // is wrong and the dialog must stay open.
        code.setText(sms.substring(5));
        click(pin.findViewById(R.id.btn_confirm));
        awaitToast("请输入正确的验证码");
        assertTrue(pin.isShowing());
        // substring(4) is exactly the missing part, so this confirm succeeds and binds the phone.
        code.setText(sms.substring(4));
        click(pin.findViewById(R.id.btn_confirm));
        Intent next = awaitStarted(a);
        assertEquals(CertSuccessActivity.class.getName(), next.getComponent().getClassName());
        // 273 is the pageSign value the success screen reads for its face variant.
        assertEquals(273, next.getIntExtra("pageSign", 0));
        assertTrue(login(E2).isTelVerified());
    }

    @Test
    public void failedFaceShowsMappedMessageAndAfterThreeTriesOffersPhone() throws Exception {
        login(E2);
        file("face.jpg", false);
        FaceActivity a = start(FaceActivity.class);
        for (int i = 0; i < 3; i++) {
            // Resetting lets awaitToast see this round's toast rather than the previous round's.
            ShadowToast.reset();
            capture(a);
            awaitToast("图片中没有人脸");
            // The tips dialog must appear only on the third failure, when i is 2, and never after
            // the first two.
            assertEquals(i == 2, ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tv_tips) != null));
        }
        Dialog tips = dialog(R.id.tv_tips);
        assertEquals(a.getString(R.string.face_dilog_tips), text(tips.findViewById(R.id.tv_tips)));
        tips.dismiss();
        // After three failures the button no longer starts the capture screen but shows the tips
        // dialog again.
        tap(a.btnDone);
        assertNull(shadowOf(a).getNextStartedActivity());
        click(dialog(R.id.tv_tips).findViewById(R.id.btn_confirm));
        assertEquals(PhoneIdentifyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void captureScreensReturnTheFaceOrFinishWithoutIt() throws Exception {
        // Both capture screens read face.jpg from the external files folder. When it exists they
        // return its bytes as Base64 without line breaks under "img"; when it is absent they
        // finish cancelled.
        for (Class<? extends Activity> cls : java.util.Arrays.asList(FaceDetectExpActivity.class, FaceLivenessExpActivity.class)) {
            File face = file("face.jpg", true);
            Activity screen = Robolectric.buildActivity(cls).setup().get();
            idle();
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(Base64.encodeToString(Files.readAllBytes(face.toPath()), Base64.NO_WRAP), shadowOf(screen).getResultIntent().getStringExtra("img"));
            assertTrue(screen.isFinishing());
            // Deleting the file leaves the second build of each screen nothing to return.
            face.delete();
            screen = Robolectric.buildActivity(cls).setup().get();
            idle();
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        }
    }

    @Test
    public void reAuthFailureStaysAndPassReturnsOk() throws Exception {
        // A failed face keeps the re-auth screen open for another try, and a passed one finishes
        // it with RESULT_OK.
        login(E1);
        file("face.jpg", false);
        FaceAuthActivity a = start(FaceAuthActivity.class);
        capture(a);
        awaitToast("人脸识别未通过");
        assertFalse(a.isFinishing());
        file("face.jpg", true);
        capture(a);
        // The check runs asynchronously, so the test waits for the finish before reading the
        // result code.
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
