/*
 * Tests phone verification and phone change. getCode requests a code and reads the SMS the server
 * recorded for the number. It checks that the first four characters were prefilled and appends the
 * rest, so the code field ends with the full code. The fields are prefilled from the logged-in
 * user, and a code for the user's stored phone verifies and opens the success screen. Another
 * person's phone fails with a dialog that leads back to main, and the modify extra switches the
 * screen to binding a new number.
 */
package com.drarerex.esign.activity.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.drarerex.esign.R;
import com.drarerex.esign.activity.MainActivity;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class PhoneIdentifyActivityTest extends CertBase {

    /** Asks for the code for the phone in the field and types what the SMS brought. */
    void getCode(PhoneIdentifyActivity a, String tel) {
        click(a.tvGetCode);
        awaitToast("验证码已发送请注意查收");
        String sms = server.lastSms(tel);
        // The field already holds the first four characters of the SMS, and appending the rest
        // completes the code.
        assertEquals(sms.substring(0, 4), text(a.etVerifyCode));
        a.etVerifyCode.append(sms.substring(4));
    }

    @Test
    public void codeToTheStoredPhoneVerifiesAndOpensSuccess() {
        login(E2);
        PhoneIdentifyActivity a = start(PhoneIdentifyActivity.class);
        assertEquals("手机号认证", text(a.barTvTitle));
        assertEquals("李娜", text(a.etName));
        assertEquals(E2, text(a.etIdentify));
        assertEquals("13800000002", text(a.etPhoneNum));
        getCode(a, "13800000002");
        // Worked countdown: the link is disabled on send and shows 119S after one second, so the
        // count starts at 120. After 119 more seconds it is enabled again with its original label.
        assertFalse(a.tvGetCode.isEnabled());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals("119S", text(a.tvGetCode));
        clock.advanceTimeBy(119, TimeUnit.SECONDS);
        idle();
        assertTrue(a.tvGetCode.isEnabled());
        assertEquals("获取验证码", text(a.tvGetCode));
        tap(a.btnDone);
        Intent next = awaitStarted(a);
        assertEquals(CertSuccessActivity.class.getName(), next.getComponent().getClassName());
        // 274 is the pageSign value of the phone variant of the success screen.
        assertEquals(274, next.getIntExtra("pageSign", 0));
        assertEquals("13800000002", saved().getTel());
        assertTrue(login(E2).isVerified());
    }

    @Test
    public void checksRunInOrderAndAnotherPersonsPhoneFailsBackToMain() {
        login(E2);
        PhoneIdentifyActivity a = start(PhoneIdentifyActivity.class);
        // Same order as the identity step, name, then identity, then phone; each row fixes one
        // more field than the last.
        String[][] steps = {{"", "123", "1"}, {"李娜", "123", "1"}, {"李娜", E2, "1"}};
        int[] toasts = {R.string.valid_nameEmpty, R.string.valid_idCard, R.string.valid_phone};
        for (int i = 0; i < 3; i++) {
            a.etName.setText(steps[i][0]);
            a.etIdentify.setText(steps[i][1]);
            a.etPhoneNum.setText(steps[i][2]);
            // Here the checks run on the get-code link, before any SMS is sent.
            click(a.tvGetCode);
            awaitToast(a.getString(toasts[i]));
        }
        a.etPhoneNum.setText("13900000009");
        // A code of the wrong form is refused locally, so no SMS has gone to this number yet.
        a.etVerifyCode.setText("ABC-12");
        tap(a.btnDone);
        awaitToast("请输入正确的验证码");
        assertNull(server.lastSms("13900000009"));

        getCode(a, "13900000009");
        tap(a.btnDone);
        Dialog failed = dialog(R.id.tv_tips);
        assertEquals(a.getString(R.string.phone_dilog_tips), text(failed.findViewById(R.id.tv_tips)));
        // The close icon is hidden, so confirm is the only way out of the failure dialog.
        assertEquals(View.INVISIBLE, failed.findViewById(R.id.ib_close).getVisibility());
        click(failed.findViewById(R.id.btn_confirm));
        assertEquals(MainActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Logging in again shows the server did not mark the user verified.
        assertFalse(login(E2).isVerified());
    }

    @Test
    public void changePhoneSendsCodeToNewNumberAndBindsIt() {
        login(E1);
        // The modify extra changes the title and leaves the phone field empty for a new number.
        PhoneIdentifyActivity a = start(new Intent(context, PhoneIdentifyActivity.class).putExtra("modify", true));
        assertEquals("修改手机号", text(a.barTvTitle));
        assertEquals("", text(a.etPhoneNum));
        a.etPhoneNum.setText("13900000001");
        getCode(a, "13900000001");
        tap(a.btnDone);
        awaitToast("手机号修改成功,下次登录请使用新手机号");
        assertTrue(a.isFinishing());
        assertEquals("13900000001", saved().getTel());
        // The new number becomes a login account for the same user id.
        assertEquals("E1", login("13900000001").getId());
    }
}
