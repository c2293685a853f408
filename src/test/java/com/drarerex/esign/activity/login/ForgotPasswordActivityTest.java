/*
 * Drives ForgotPasswordActivity from its two entries: the forgot-password link on the login screen
 * and the change-password button on the main screen, which passes type "2". Each test fills the
 * form, asks the test server for an SMS code and submits. The server's last SMS for the phone
 * supplies the code to type. Timed parts run on the shared clock: the code button counts down 120
 * seconds, and server answers are awaited as toasts. A password change is checked by signing in
 * again with the new password and then the old one.
 */
package com.drarerex.esign.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drarerex.esign.R;
import com.drarerex.esign.activity.MainActivity;
import com.jalnefen.buildtools.util.SPUtils;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class ForgotPasswordActivityTest extends AcctTest {
    static final String E2_TEL = "13800000002";

    /**
     * Reaches the screen the way a user does: clicking the login link records the next started
     * intent, and that intent is then launched.
     */
    ForgotPasswordActivity fromLogin() {
        LoginActivity login = start(LoginActivity.class);
        click(login.tvForgetPassword);
        return start(shadowOf(login).getNextStartedActivity());
    }

    /** Asks for a code for the phone in the form; the full code the server sent. */
    String getCode(ForgotPasswordActivity f) {
        click(f.btnGetCode);
        awaitToast("验证码已发送请注意查收");
        // Read only after the sent toast, so the send has reached the server. The tests type
        // either the whole code or the part after its first four characters, and both forms are
        // accepted.
        return server.lastSms(f.etPhone.getText().toString());
    }

    /**
     * Fills all three fields and taps confirm. The returned text is compared with form-check
     * messages; server answers arrive later and are awaited with awaitToast instead.
     */
    String submit(ForgotPasswordActivity f, String code, String pwd, String conPwd) {
        f.etCode.setText(code);
        f.etPassword.setText(pwd);
        f.etConfirmPassword.setText(conPwd);
        return tap(f.btnConfirmUpdate);
    }

    @Test
    public void forgotPasswordResetsItWithTheSmsCode() {
        ForgotPasswordActivity f = fromLogin();
        // This entry shows the forgot-password title; the main-screen entry shows the
        // change-password title instead.
        assertEquals("忘记密码", ((TextView) f.findViewById(R.id.bar_tv_title)).getText().toString());
        f.etPhone.setText(E2_TEL);
        String code = getCode(f);
        // The hint is prefixed with the first four characters of the sent code, so the user only
        // has to type the rest.
        assertEquals(code.substring(0, 4) + "请输入验证码", f.etCode.getHint().toString());
        assertFalse(f.btnGetCode.isEnabled());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        // One second after the send, the label shows the remaining 119 of 120 seconds, and the
        // button stays disabled.
        assertEquals("119S", f.btnGetCode.getText().toString());
        clock.advanceTimeBy(119, TimeUnit.SECONDS);
        idle();
        // After 119 more seconds, 120 in all, the countdown ends: the original label returns and
        // the button is enabled again.
        assertEquals("获取验证码", f.btnGetCode.getText().toString());
        assertTrue(f.btnGetCode.isEnabled());

        submit(f, code.substring(4), "New12345", "New12345");
        awaitToast("密码修改成功，请登录！");
        assertTrue(f.isFinishing());
        // signIn's result is "E2" when the login works and the error toast text otherwise. So this
        // line and the next prove the new password works and PASSWORD no longer does.
        assertEquals("E2", signIn(E2, "New12345"));
        assertEquals("账号或密码错误", signIn(E2, PASSWORD));
    }

    @Test
    public void aLaterCodeRestartsTheCountdown() {
        ForgotPasswordActivity f = fromLogin();
        f.etPhone.setText(E2_TEL);
        getCode(f);
        // Sixty seconds into the first countdown, starting another must replace the running one
        // rather than run beside it.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        // the answer to a second send (its loading dialog was cancelled) arrives a minute later
        f.startCountdown();
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        idle();
        // 61 more seconds would have ended the first countdown (121 s in all). The second
        // countdown shows 120 − 61 = 59 s and keeps the button disabled, so only it is still
        // running.
        assertEquals("59S", f.btnGetCode.getText().toString());
        assertFalse(f.btnGetCode.isEnabled());
    }

    @Test
    public void wrongCodeIsRefusedAndTheFullCodeIsAccepted() {
        ForgotPasswordActivity f = fromLogin();
        f.etPhone.setText("13900000009");
        click(f.btnGetCode);
        awaitToast("该手机号未注册");
        // The server refuses the unregistered number, so no countdown starts and the button stays
        // usable.
        assertTrue(f.btnGetCode.isEnabled());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        f.etPhone.setText(E2_TEL);
        String code = getCode(f);
        // The wrong code is picked so it can never match the real code's last six characters:
        // "000001" if the code ends in "000000", otherwise "000000".
        submit(f, code.endsWith("000000") ? "000001" : "000000", "New12345", "New12345");
        awaitToast("验证码错误或已过期");
        // A refused code leaves the screen open for another try.
        assertFalse(f.isFinishing());
        // The full code, prefix included, is accepted as well.
        submit(f, code, "New12345", "New12345");
        awaitToast("密码修改成功，请登录！");
        assertEquals("E2", signIn(E2, "New12345"));
    }

    @Test
    public void formChecksComeBeforeTheServer() {
        ForgotPasswordActivity f = fromLogin();
        // All refusals in this test come from the form itself, checked before any request is made.
        assertEquals("请输入手机号", tap(f.btnGetCode));
        f.etPhone.setText("1380000000");
        // Ten digits fail the phone format check, both when asking for a code and when submitting.
        assertEquals("手机号格式不正确", tap(f.btnGetCode));
        assertEquals("手机号格式不正确", submit(f, "123456", "a", "a"));
        f.etPhone.setText("");
        assertEquals("请输入手机号", submit(f, "123456", "a", "a"));
        f.etPhone.setText(E2_TEL);
        // With a valid phone, the checks run in field order: code, password, confirmation, and
        // then whether the two passwords match.
        assertEquals("请输入验证码", submit(f, "", "a", "a"));
        assertEquals("请输入密码", submit(f, "123456", "", "a"));
        assertEquals("请输入确认密码", submit(f, "123456", "a", ""));
        assertEquals("密码不一致，请重新输入", submit(f, "123456", "a", "b"));
        // A five-character code fails the code format check.
        assertEquals("验证码不正确，请重新输入", submit(f, "12345", "a", "a"));
        // A well-formed code is refused because no code was requested for this screen yet.
        assertEquals("请获取验证码后重试！", submit(f, "123456", "a", "a"));
        assertEquals("验证码不正确，请重新输入", submit(f, "ABC1234567", "a", "a"));
        assertEquals("验证码不正确，请重新输入", submit(f, "ABC-12345", "a", "a"));
        // No SMS was ever sent for this phone, which proves none of the taps reached the server.
        assertNull(server.lastSms(E2_TEL));
    }

    /**
     * Opens the change-password entry while logged in. The main screen's button must start this
     * activity with type "2".
     */
    ForgotPasswordActivity changePassword() {
        login(E1);
        // Sets auto-login first, so the test can later see the password change clear it.
        context.getSharedPreferences("esign_config", 0).edit().putBoolean("auto", true).apply();
        MainActivity main = start(MainActivity.class);
        click(main.btnChangePassword);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("type"));
        return start(intent);
    }

    @Test
    public void changePasswordFromTheDrawerLogsOut() {
        ForgotPasswordActivity f = changePassword();
        assertEquals("修改密码", ((TextView) f.findViewById(R.id.bar_tv_title)).getText().toString());
        assertEquals("13800000001", f.etPhone.getText().toString());
        // In this mode the phone is the logged-in user's number, and it cannot be edited.
        assertFalse(f.etPhone.isFocusable());
        String code = getCode(f);
        // Here the second field takes the old password and the third takes the new one.
        submit(f, code.substring(4), PASSWORD, "New12345");
        awaitToast("密码修改成功，请重新登录！");
        // A successful change opens the login screen, drops the saved user and turns auto-login
        // off.
        assertEquals(LoginActivity.class.getName(), awaitStarted(f).getComponent().getClassName());
        assertNull(SPUtils.getObject(context, "user_info"));
        assertFalse(context.getSharedPreferences("esign_config", 0).getBoolean("auto", true));
        assertEquals("E1", signIn(E1, "New12345"));
        assertEquals("账号或密码错误", signIn(E1, PASSWORD));
    }

    @Test
    public void changePasswordNeedsTheRightOldPassword() {
        ForgotPasswordActivity f = changePassword();
        // In this mode the password field asks for the old password.
        assertEquals("请输入旧密码", f.etPassword.getHint().toString());
        // An empty old or new password is refused by the form before any code has been requested.
        assertEquals("请输入旧密码", submit(f, "123456", "", "New12345"));
        assertEquals("请输入新密码", submit(f, "123456", PASSWORD, ""));
        String code = getCode(f);
        // A valid code with a wrong old password is refused by the server. The saved user and the
        // old login stay unchanged.
        submit(f, code.substring(4), "Abc12346", "New12345");
        awaitToast("原密码错误");
        assertTrue(SPUtils.getObject(context, "user_info") != null);
        assertEquals("E1", signIn(E1, PASSWORD));
    }
}
