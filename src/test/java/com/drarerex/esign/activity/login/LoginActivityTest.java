/*
 * Checks the login screen. A successful sign-in starts MainActivity, finishes the login screen,
 * and stores the account, password, auto flag and user object. Empty fields are refused by the
 * form, and a wrong password is refused by the server. The eye button toggles how the password is
 * shown.
 */
package com.drarerex.esign.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.drarerex.esign.R;
import com.drarerex.esign.activity.MainActivity;
import com.drarerex.esign.model.UserInfo;
import com.jalnefen.buildtools.util.SPUtils;

import org.junit.Test;

public class LoginActivityTest extends AcctTest {

    /**
     * Starts a fresh login screen and fills both fields; tapping is left to the caller.
     */
    LoginActivity fill(String account, String password) {
        LoginActivity login = start(LoginActivity.class);
        login.etAccount.setText(account);
        login.etPassword.setText(password);
        return login;
    }

    @Test
    public void loginSavesTheAccountOpensMainAndFillsItInNextTime() {
        LoginActivity login = fill(E1, PASSWORD);
        tap(login.btnLogin);
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPreferences prefs = context.getSharedPreferences("esign_config", 0);
        assertEquals(E1, prefs.getString("last_account", null));
        assertEquals(PASSWORD, prefs.getString("password", null));
        assertTrue(prefs.getBoolean("auto", false));
        assertEquals("E1", ((UserInfo) SPUtils.getObject(context, "user_info")).getId());

        LoginActivity again = start(LoginActivity.class);
        // A new login screen fills in the stored last account.
        assertEquals(E1, again.etAccount.getText().toString());
        // The password field stays empty even though a password was stored.
        assertEquals("", again.etPassword.getText().toString());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = fill("", PASSWORD);
        // The account check comes before the password check: both are wrong here, but only the
        // account message appears.
        assertEquals("账号不能为空", tap(login.btnLogin));
        login.etAccount.setText(E1);
        login.etPassword.setText("");
        assertEquals("密码不能为空", tap(login.btnLogin));
        login.etPassword.setText("Abc12346");
        // A wrong password passes the form checks and is refused by the server, so nothing is
        // started and no user is saved.
        tap(login.btnLogin);
        awaitToast("账号或密码错误");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertEquals(null, SPUtils.getObject(context, "user_info"));
    }

    @Test
    public void eyeButtonShowsAndHidesThePassword() {
        LoginActivity login = fill(E1, PASSWORD);
        // The password is hidden by default. Each click flips both the transformation and the eye
        // icon.
        assertTrue(login.etPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login.ibHidePwd);
        assertTrue(login.etPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.mipmap.login_icon_eye_highlight, shadowOf(login.ibHidePwd.getDrawable()).getCreatedFromResId());
        click(login.ibHidePwd);
        assertTrue(login.etPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.mipmap.login_icon_eye_default, shadowOf(login.ibHidePwd.getDrawable()).getCreatedFromResId());
    }
}
