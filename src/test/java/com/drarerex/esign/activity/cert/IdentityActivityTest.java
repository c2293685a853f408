/*
 * Tests the identity-card upload step. choose taps a card image and a popup button and returns the
 * request that started. deliver answers the camera path by running the camera screen against a
 * file written beforehand, and pick answers the album path by serving a JPEG through a registered
 * content Uri. A recognised front fills the name, identity and phone fields, and failures show the
 * server's message. The next button runs its checks in a fixed order before the server judges the
 * uploaded images, and on success it opens the face step.
 */
package com.drarerex.esign.activity.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.drarerex.esign.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.FileInputStream;

/**
 * Native graphics mode lets real JPEG bytes decode into bitmaps, so the image views can end up
 * with drawables.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityActivityTest extends CertBase {

    /** Taps the card button and the popup's button; returns what that started. */
    IntentForResult choose(IdentityActivity a, View card, int button) {
        click(card);
        click(dialog(button).findViewById(button));
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** The album's answer: a content Uri whose stream is the picture. */
    void pick(IdentityActivity a, Intent started) throws Exception {
        // The Uri path is arbitrary; only the stream registered behind it is read.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(a.getContentResolver()).registerInputStream(uri, new FileInputStream(file("album.jpg", true)));
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void frontByCameraBackByAlbumThenNextOpensFace() throws Exception {
        login(E2);
        file("idcard_front.jpg", true);
        IdentityActivity a = start(IdentityActivity.class);
        IntentForResult camera = choose(a, a.ibIdcardF, R.id.btn_takePhoto);
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The camera screen is told to write to the activity's photoPath, the path the activity
        // reads back afterwards.
        assertEquals(a.photoPath, camera.intent.getStringExtra("outputFilePath"));
        assertEquals("IDCardFront", camera.intent.getStringExtra("contentType"));
        deliver(a, camera.intent);
        // Recognition of the front is asynchronous, so the test waits until it fills the name
        // field.
        idleUntil(() -> text(a.etName).equals("李娜"));
        assertEquals(E2, text(a.etIdentify));
        assertEquals("13800000002", text(a.etPhoneNum));
        assertEquals(View.VISIBLE, a.userGroup.getVisibility());
        assertNotNull(a.ibIdcardF.getDrawable());

        IntentForResult album = choose(a, a.ibIdcardB, R.id.btn_openAlbum);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The back image has no drawable until the album result arrives.
        assertNull(a.ibIdcardB.getDrawable());
        pick(a, album.intent);
        idleUntil(() -> a.ibIdcardB.getDrawable() != null);

        tap(a.btnNetx);
        assertEquals(FaceActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        // the card is now on file: another upload goes straight to the face check
        pick(a, choose(a, a.ibIdcardF, R.id.btn_openAlbum).intent);
        assertEquals(FaceActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
    }

    @Test
    public void nonImageFailsWithServerMessageAndNextChecksInOrder() throws Exception {
        login(E4);
        // A text file under the back-image name makes recognition fail.
        file("idcard_back.jpg", false);
        IdentityActivity a = start(IdentityActivity.class);
        IntentForResult camera = choose(a, a.ibIdcardB, R.id.btn_takePhoto);
        assertEquals("IDCardBack", camera.intent.getStringExtra("contentType"));
        deliver(a, camera.intent);
        awaitToast("身份证识别失败，请重新拍摄");
        // A failed recognition leaves the image view empty.
        assertNull(a.ibIdcardB.getDrawable());

        tap(a.btnNetx);
        // With no image uploaded, the image check is the first to fail.
        awaitToast(a.getString(R.string.identity_tips1));
        // Setting imgHashes directly passes the image check, so the field checks can be reached.
        a.imgHashes = new String[]{"front", "back"};
        // Worked order: an empty name fails first; with a name, "123" fails the identity check;
        // with a valid identity, "1" fails the phone check. Each row therefore gets one rule
        // further than the last.
        String[][] steps = {{"", "123", "1"}, {"刘洋", "123", "1"}, {"刘洋", E4, "1"}};
        int[] toasts = {R.string.valid_nameEmpty, R.string.valid_idCard, R.string.valid_phone};
        for (int i = 0; i < 3; i++) {
            a.etName.setText(steps[i][0]);
            a.etIdentify.setText(steps[i][1]);
            a.etPhoneNum.setText(steps[i][2]);
            tap(a.btnNetx);
            awaitToast(a.getString(toasts[i]));
        }
        a.etPhoneNum.setText("13800000004");
        tap(a.btnNetx);
        // All local checks pass here, and the server then rejects the made-up hashes with its own
        // message.
        awaitToast("身份证图片无效，请重新上传");
    }
}
