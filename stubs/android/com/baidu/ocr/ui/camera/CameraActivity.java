// Device stand-in for the Baidu OCR SDK's ID-card camera screen (com.baidu.ocr.ui.camera
// .CameraActivity; the SDK is not served by any registry). No camera: the tester puts the
// "captured" photo in the app's external files folder (context.getExternalFilesDir(null)) as
// idcard_front.jpg (contentType "IDCardFront") or idcard_back.jpg (contentType "IDCardBack").
// It is copied to the "outputFilePath" extra with RESULT_OK; if absent or the copy fails the
// result is RESULT_CANCELED.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class CameraActivity extends Activity {

    /** "Takes" the photo by copying the tester's file to outputFilePath, then finishes. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String output = getIntent().getStringExtra("outputFilePath");
        String name = "IDCardBack".equals(getIntent().getStringExtra("contentType"))
                ? "idcard_back.jpg" : "idcard_front.jpg";
        File source = new File(getExternalFilesDir(null), name);
        boolean ok = false;
        if (output != null && source.isFile()) {
            try {
                copy(source, new File(output));
                ok = true;
            } catch (IOException e) {
                ok = false;
            }
        }
        setResult(ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    /** Copies the file from to the file to, creating its folder if needed. */
    private static void copy(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (Source in = Okio.source(from); BufferedSink out = Okio.buffer(Okio.sink(to))) {
            out.writeAll(in);
        }
    }
}
