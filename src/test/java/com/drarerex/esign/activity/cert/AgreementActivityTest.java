/*
 * Drives the consent screen of the certification flow. The agreement text loads from the server
 * before groupAgree becomes visible, and the OK button follows the checkbox. A confirmed agreement
 * is written back to the server, which the test reads again through login. The next screen depends
 * on the stored UserInfo: loadCardID sends the user to the face step instead of the identity-card
 * step. An agreement that is already true skips the screen, and an expired token stops the text
 * from loading and keeps the agree controls hidden.
 */
package com.drarerex.esign.activity.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.drarerex.esign.model.UserInfo;

import org.junit.Test;

public class AgreementActivityTest extends CertBase {

    @Test
    public void textLoadsThenTickedOkRecordsAgreementAndOpensIdentity() {
        login(E2);
        AgreementActivity a = start(AgreementActivity.class);
        // Waits for the text request to finish, since the checkbox and button are not shown before
        // that.
        idleUntil(() -> a.groupAgree.getVisibility() == View.VISIBLE);
        assertTrue(a.cbAgree.isShown() && a.btnOk.isShown());
        assertTrue(text(a.tvContent).contains("本人同意并授权"));
        // OK is enabled only while the box is ticked; the next lines check both directions.
        assertFalse(a.btnOk.isEnabled());
        a.cbAgree.setChecked(true);
        assertTrue(a.btnOk.isEnabled());
        a.cbAgree.setChecked(false);
        assertFalse(a.btnOk.isEnabled());
        a.cbAgree.setChecked(true);
        tap(a.btnOk);
        assertEquals(IdentityActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        // Logging in again reads the user back from the server, so this proves the agreement was
        // saved there and not only locally.
        assertTrue(login(E2).isAgreement());
    }

    @Test
    public void loadedCardLeadsToFaceEarlierAgreementSkipsAndUnloadedTextOffersNoAgree() {
        UserInfo user = login(E4);
        // loadCardID is changed locally and saved under user_info, which the screen reads when it
        // starts.
        user.loadCardID = true;
        save(user);
        AgreementActivity a = start(AgreementActivity.class);
        idleUntil(() -> a.groupAgree.getVisibility() == View.VISIBLE);
        a.cbAgree.setChecked(true);
        tap(a.btnOk);
        assertEquals(FaceActivity.class.getName(), awaitStarted(a).getComponent().getClassName());

        user.agreement = true;
        save(user);
        // With agreement already true, the screen finishes at once and forwards without showing
        // the text.
        AgreementActivity b = start(AgreementActivity.class);
        assertEquals(FaceActivity.class.getName(), awaitStarted(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
        user.loadCardID = false;
        save(user);
        AgreementActivity c = start(AgreementActivity.class);
        assertEquals(IdentityActivity.class.getName(), awaitStarted(c).getComponent().getClassName());

        user.agreement = false;
        // A token the server rejects produces the re-login toast, and the agree group stays GONE
        // because the text never loaded.
        user.token = "expired";
        save(user);
        AgreementActivity d = start(AgreementActivity.class);
        awaitToast("登录已失效，请重新登录");
        assertEquals(View.GONE, d.groupAgree.getVisibility());
    }
}
