/*
 * Tests first-time account activation. submit fills all five fields and presses the button through
 * tap, which returns the toast that press produced, so the local checks can be read one at a time.
 * A valid form with the initial password logs in and saves auto-login credentials and the user's
 * phone and mail. It also makes the new password the one the server accepts. Otherwise the fields
 * are checked in turn, and then the server refuses accounts that are unknown or already activated.
 */
package com.drarerex.esign.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.drarerex.esign.R;
import com.drarerex.esign.activity.MainActivity;
import com.drarerex.esign.model.UserInfo;
import com.jalnefen.buildtools.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FirstLoginActivityTest extends AcctTest {
    /**
     * The screen under test; each test assigns it before calling submit.
     */
    FirstLoginActivity first;

    /** Fills the form and presses the button (throttled clicks: the clock moves on after each). */
    String submit(String id, String pwd, String conPwd, String phone, String mail) {
        first.etAccount.setText(id);
        first.etPassword.setText(pwd);
        first.etConfirmPassword.setText(conPwd);
        first.etPhone.setText(phone);
        first.etEmail.setText(mail);
        return tap(first.btnLogin);
    }

    @Test
    public void activationWithTheInitialPasswordLogsInToMain() {
        LoginActivity login = start(LoginActivity.class);
        click(login.tvFirstLogin);
        // Starting the intent the login screen produced checks that the first-login link leads to
        // this screen.
        first = start(shadowOf(login).getNextStartedActivity());
        submit(E3, "New12345", "New12345", "13900000003", "wf@example.com");
        assertEquals(MainActivity.class.getName(), awaitStarted(first).getComponent().getClassName());
        SharedPreferences prefs = context.getSharedPreferences("esign_config", 0);
        assertTrue(prefs.getBoolean("auto", false));
        assertEquals(E3, prefs.getString("last_account", null));
        assertEquals("New12345", prefs.getString("password", null));
        UserInfo user = (UserInfo) SPUtils.getObject(context, "user_info");
        assertEquals("13900000003", user.getTel());
        assertEquals("wf@example.com", user.getMail());
        // signIn goes straight to the server, proving the password was changed there.
        assertEquals("E3", signIn(E3, "New12345"));
    }

    @Test
    public void eachCheckInTurnThenTheServersRefusals() {
        first = start(FirstLoginActivity.class);
        // Worked order: a 17-character account fails the identity check first, even though every
        // other field is valid.
        assertEquals("身份证号码有误,请重新输入", submit("44030519920101567", "a", "a", "13800000003", "a@b.cn"));
        // With a valid account, an empty password is reported before the bad phone and mail in the
        // same form.
        assertEquals("密码不能为空,请重新输入", submit(E3, "", "", "1380000000", "bad"));
        // Mismatched passwords are reported before the phone and mail checks.
        assertEquals("两次输入的密码不一致,请重新输入", submit(E3, "a", "b", "1380000000", "bad"));
        // A ten-digit phone fails before the mail is checked.
        assertEquals("手机号码有误,请重新输入", submit(E3, "a", "a", "1380000000", "bad"));
        assertEquals("邮箱有误,请重新输入", submit(E3, "a", "a", "13800000003", "bad"));
        // None of the local failures opened a dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // An 18-character account passes the local check, so the refusal now comes from the
        // server.
        submit("440305199201015674", "a", "a", "13800000003", "a@b.cn");
        awaitToast("账号不存在");
        submit(E1, "a", "a", "13800000001", "a@b.cn");
        Dialog[] d = new Dialog[1];
        // Polls until the latest dialog is the one holding the tips view; the array lets the
        // lambda hand the dialog out.
        idleUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].findViewById(R.id.dialog_tv_tips) != null);
        Dialog dialog = d[0];
        assertEquals("该账号已激活，请直接登录", ((TextView) dialog.findViewById(R.id.dialog_tv_tips)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_confirm).performClick();
        // Confirm dismisses the already-activated dialog.
        assertTrue(!dialog.isShowing());
    }
}
