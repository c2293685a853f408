/*
 * Follows the signing path after the preview. SignatureActivity captures a drawn signature and
 * passes it to SignConfirmActivity as a Base64 image, together with the contract id. The confirm
 * screen checks an SMS code, signs, and opens SignSuccessActivity. That screen closes the signing
 * screens, reloads the lists and finishes itself after three seconds. seconds() moves the shared
 * clock so countdowns, toasts and delayed closes advance between steps.
 */
package com.drarerex.esign.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.drarerex.esign.AppTest;
import com.drarerex.esign.model.UserInfo;
import com.jalnefen.buildtools.util.BitmapUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;


public class SignFlowTest extends AppTest {

    /**
     * Advances the test clock, then runs whatever became due.
     */
    void seconds(int n) {
        clock.advanceTimeBy(n, TimeUnit.SECONDS);
        idle();
    }

    Intent confirmIntent(String cid) {
        // Builds the confirm intent with an empty 300×150 bitmap as the image, so the confirm
        // tests do not depend on drawing.
        String image = BitmapUtils.bitmapToBase64(Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888));
        return new Intent(context, SignConfirmActivity.class).putExtra("cid", cid).putExtra("image", image);
    }

    @Test
    public void signaturePadSendsTheDrawingScaledWithTheContractId() throws Exception {
        login(E1);
        SignatureActivity pad = start(new Intent(context, SignatureActivity.class).putExtra("cid", "C1001"));
        click(pad.btnSave);
        // Saving with nothing drawn only shows a toast.
        assertEquals("请签名后再提交。", ShadowToast.getTextOfLatestToast());

        long t = SystemClock.uptimeMillis();
        // One stroke from (20,20) through (160,120) to (300,200); all three events share the
        // timestamp t.
        int[][] stroke = {{MotionEvent.ACTION_DOWN, 20, 20}, {MotionEvent.ACTION_MOVE, 160, 120}, {MotionEvent.ACTION_UP, 300, 200}};
        for (int[] e : stroke) {
            pad.cvSignature.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], e[2], 0));
        }
        seconds(1);
        click(pad.btnSave);
        Intent confirm = shadowOf(pad).getNextStartedActivity();
        assertEquals(SignConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("C1001", confirm.getStringExtra("cid"));
        // The image extra must decode to 300×150, whatever the size of the pad it was drawn on.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(confirm.getStringExtra("image"))));
        assertEquals(300, image.getWidth());
        assertEquals(150, image.getHeight());
        int inked = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 150; y++) {
                // A pixel counts as inked when its lowest ARGB byte, the blue channel, is below
                // 128.
                if ((image.getRGB(x, y) & 0xff) < 128) inked++;
            }
        }
        assertTrue(inked > 0);

        click(pad.btnClear);
        seconds(1);
        // Resetting the toasts makes sure the next check sees a new toast, not the earlier one
        // with the same text.
        ShadowToast.reset();
        click(pad.btnSave);
        assertEquals("请签名后再提交。", ShadowToast.getTextOfLatestToast());
        click(pad.btnCancel);
        assertTrue(pad.isFinishing());
    }

    @Test
    public void confirmationChecksTheCodeCountsDownAndSigns() {
        login(E1);
        SignConfirmActivity confirm = start(confirmIntent("C1001"));
        // Refusals before any code is sent: an empty code, a well-formed code that was never
        // requested, and a five-character code.
        String[][] refused = {{"", "验证码不能为空"}, {"123456", "请获取验证码后重试！"}, {"12345", "验证码不正确，请重新输入"}};
        for (String[] c : refused) {
            confirm.etCode.setText(c[0]);
            click(confirm.btnSign);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            seconds(1);
        }

        confirm.etPhone.setText("1380000000");
        click(confirm.btnGetCode);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        seconds(1);
        confirm.etPhone.setText("13800000001");
        // On this screen the phone is also typed in. A valid number sends the code and starts the
        // 120-second countdown.
        click(confirm.btnGetCode);
        awaitToast("验证码已发送请注意查收");
        assertFalse(confirm.btnGetCode.isEnabled());
        seconds(1);
        assertEquals("119S", confirm.btnGetCode.getText().toString());

        String code = server.lastSms("13800000001");
        // A wrong four-character prefix gets past the form and is refused by the server as wrong
        // or expired.
        confirm.etCode.setText("000-" + code.substring(4));
        click(confirm.btnSign);
        awaitToast("验证码错误或已过期");
        seconds(1);
        // The tail alone is accepted, and signing opens the success screen.
        confirm.etCode.setText(code.substring(4));
        click(confirm.btnSign);
        assertEquals(SignSuccessActivity.class.getName(), awaitStarted(confirm).getComponent().getClassName());

        // C1001 waits for the other party now
        ContractActivity lists = start(ContractActivity.class);
        // Signing moved C1001 out of the waiting tab into the second tab, leaving one waiting row
        // and two in the second tab.
        assertEquals(List.of("保密协议"), ContractActivityTest.names(ContractActivityTest.tab(lists, 0, 1)));
        assertEquals(List.of("劳动合同", "竞业限制协议"), ContractActivityTest.names(ContractActivityTest.tab(lists, 1, 2)));
    }

    @Test
    public void successClosesTheSigningScreensReloadsTheListsAndClosesAfterThreeSeconds() {
        UserInfo user = login(E1);
        Activity preview = start(new Intent(context, PreviewDocActivity.class).putExtra("cid", "C1002"));
        ActivityController<ContractActivity> lists = Robolectric.buildActivity(ContractActivity.class).setup();
        ContractFragment waiting = ContractActivityTest.tab(lists.get(), 0, 2);
        // The list screen is moved to the background, so the reload has to reach it while it is
        // stopped.
        lists.pause().stop();
        Activity pad = start(new Intent(context, SignatureActivity.class).putExtra("cid", "C1002"));
        Activity confirm = start(confirmIntent("C1002"));
        // Signing directly on the server gives the reload a change to show: the two waiting rows
        // become one.
        signMeanwhile(user, "C1002");

        SignSuccessActivity success = start(SignSuccessActivity.class);
        // Opening the success screen finishes the preview, pad and confirm screens.
        for (Activity closed : new Activity[]{preview, pad, confirm}) {
            assertTrue(closed.isFinishing());
        }
        // "all" reloads the list behind
        idleUntil(() -> waiting.docList.size() == 1);
        seconds(2);
        // Two seconds in, the success screen is still open; after the third second it finishes.
        assertFalse(success.isFinishing());
        seconds(1);
        assertTrue(success.isFinishing());
    }
}
