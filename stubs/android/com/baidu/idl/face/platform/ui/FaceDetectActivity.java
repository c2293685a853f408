// Device stand-in for the Baidu face SDK's face-detect base activity (the SDK is not served by any
// registry). No camera: the tester puts the "captured" face photo in the app's external files
// folder (context.getExternalFilesDir(null)) as face.jpg. Once started, it calls
// onDetectCompletion(OK, "success", {"bestImage0": Base64 of the file}) with mIsCompletion = true,
// or, when face.jpg is absent or unreadable, onDetectCompletion(timeout status, "timeout", empty
// map) with mIsCompletion = false.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okio.BufferedSource;
import okio.Okio;

public class FaceDetectActivity extends Activity {

    private static final String TAG = "FaceCapture";

    /** True once a face image was captured, i.e. the result may be used. */
    public boolean mIsCompletion;

    private boolean started;

    /** On the first resume, posts the capture so it runs after onCreate/onResume complete. */
    @Override
    protected void onResume() {
        super.onResume();
        if (!started) {
            started = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        capture();
                    }
                }
            });
        }
    }

    /** Reads face.jpg and reports the result through onDetectCompletion(...). */
    private void capture() {
        HashMap<String, String> images = new HashMap<String, String>();
        File file = new File(getExternalFilesDir(null), "face.jpg");
        try {
            images.put("bestImage0", Base64.encodeToString(read(file), Base64.NO_WRAP));
            mIsCompletion = true;
            onDetectCompletion(FaceStatusEnum.OK, "success", images);
        } catch (IOException e) {
            mIsCompletion = false;
            images.clear();
            onDetectCompletion(timeoutStatus(), "timeout", images);
        }
    }

    /** The status reported when no face was captured. */
    protected FaceStatusEnum timeoutStatus() {
        return FaceStatusEnum.Error_DetectTimeout;
    }

    /** Capture callback; the base only logs it. Subclasses override and call super first. */
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        Log.i(TAG, status + ": " + message);
    }

    /** Reads the whole file. */
    private static byte[] read(File file) throws IOException {
        try (BufferedSource in = Okio.buffer(Okio.source(file))) {
            return in.readByteArray();
        }
    }
}
