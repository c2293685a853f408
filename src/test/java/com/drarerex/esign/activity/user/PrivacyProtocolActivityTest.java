/*
 * Checks the certificate-agreement page: a fixed title, then text loaded from the server, or a
 * network-failure toast when the server is down.
 */
package com.drarerex.esign.activity.user;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.drarerex.esign.AppTest;
import com.drarerex.esign.R;

import org.junit.Test;

public class PrivacyProtocolActivityTest extends AppTest {

    @Test
    public void certificateAgreementPageShowsTheServersText() {
        PrivacyProtocolActivity page = start(PrivacyProtocolActivity.class);
        assertEquals("数字证书使用协议", ((TextView) page.findViewById(R.id.bar_tv_title)).getText().toString());
        // The text arrives asynchronously, so the test waits for a known phrase instead of reading
        // the view at once.
        idleUntil(() -> page.tvPrivacy.getText().toString().contains("数字证书仅限您本人"));
    }

    @Test
    public void unreachableServerIsToldInAToast() {
        // Stopping the server before start makes the page's request fail.
        server.stop();
        start(PrivacyProtocolActivity.class);
        awaitToast("网络连接失败，请检查网络");
    }
}
