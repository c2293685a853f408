/*
 * Tests the document preview. Given a contract id, it downloads the PDF once into the app's
 * external Documents folder, shows the file size, and loads the file into a pdf.js viewer in a
 * WebView. Waiting contracts show a sign bar whose button is enabled only after the agree box is
 * checked. Completed contracts hide that bar and offer sharing by mail through a FileProvider URI.
 * A full-screen button turns the screen to landscape and hides the bars.
 */
package com.drarerex.esign.activity.sign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.drarerex.esign.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.event.FileSizeUtils;

public class PreviewDocActivityTest extends AppTest {

    /**
     * Builds and sets up the activity with the cid extra, then waits for the size text, which is
     * set once the file is available.
     */
    ActivityController<PreviewDocActivity> open(String cid) {
        ActivityController<PreviewDocActivity> controller = Robolectric.buildActivity(PreviewDocActivity.class,
                new Intent(context, PreviewDocActivity.class).putExtra("cid", cid)).setup();
        idleUntil(() -> controller.get().tvFileSize.getText().length() > 0);
        return controller;
    }

    /**
     * Local files are named by status prefix and cid, for example "wait_sign-C1001.pdf" and
     * "signed-C1004.pdf".
     */
    File document(String name) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name);
    }

    @Test
    public void waitingContractIsDownloadedOnceShownAndSignedAfterAgreeing() throws Exception {
        login(E1);
        PreviewDocActivity preview = open("C1001").get();
        File pdf = document("wait_sign-C1001.pdf");
        // The first four bytes must be the PDF header. ISO-8859-1 maps each byte to exactly one
        // character.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
        assertEquals("文件大小：" + FileSizeUtils.formatFileSize(pdf.length()), preview.tvFileSize.getText().toString());
        // The viewer URL carries the file path encoded by Uri.encode, with "/" left unencoded.
        assertEquals("file:///android_asset/pdfjs1.9.4/web/viewer.html?file=" + Uri.encode(pdf.getPath(), "/"),
                shadowOf(preview.wvPdf).getLastLoadedUrl());
        assertEquals(View.VISIBLE, preview.layoutSign.getVisibility());

        assertTrue(!preview.btnSign.isEnabled());
        click(preview.cbAgree);
        assertTrue(preview.btnSign.isEnabled());
        click(preview.btnSign);
        Intent signature = shadowOf(preview).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), signature.getComponent().getClassName());
        assertEquals("C1001", signature.getStringExtra("cid"));

        PreviewDocActivity again = open("C1001").get();
        assertEquals(preview.tvFileSize.getText().toString(), again.tvFileSize.getText().toString());
        // Opening the same contract again reuses the stored file: the size text matches, and the
        // server saw only one sign/getDocAtt request.
        assertEquals(1, server.requests("sign/getDocAtt"));
    }

    @Test
    public void completedContractHasNoSignBarAndIsSharedByMail() {
        login(E1);
        PreviewDocActivity preview = open("C1004").get();
        assertTrue(document("signed-C1004.pdf").isFile());
        assertEquals(View.GONE, preview.layoutSign.getVisibility());

        // The menu button wraps an ACTION_SEND in a chooser. The mail goes to the user's saved
        // address and attaches the file by content URI.
        click(preview.barIbMenu);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"zhangwei@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(Uri.parse("content://com.drarerex.esign.fileprovider/documents/Documents/signed-C1004.pdf"),
                mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void fullScreenHidesTheBarsInLandscapeAndCloseRestoresThem() {
        login(E1);
        ActivityController<PreviewDocActivity> controller = open("C1002");
        PreviewDocActivity preview = controller.get();
        click(preview.btnShowFull);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, preview.getRequestedOrientation());
        // the screen turns without restarting the activity
        Configuration landscape = new Configuration(preview.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertSame(preview, controller.get());
        // In landscape, all three bars are hidden.
        for (View bar : new View[]{preview.layoutOrg, preview.actionBarLayout, preview.layoutSign}) {
            assertEquals(View.GONE, bar.getVisibility());
        }

        click(preview.btnCloseFull);
        // Closing requests portrait and shows the bars again without any configuration change
        // back; the close button hides itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, preview.getRequestedOrientation());
        for (View bar : new View[]{preview.layoutOrg, preview.actionBarLayout, preview.layoutSign}) {
            assertEquals(View.VISIBLE, bar.getVisibility());
        }
        assertEquals(View.GONE, preview.btnCloseFull.getVisibility());
    }
}
