package com.drarerex.esign.activity.cert;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.drarerex.esign.AppTest;
import com.drarerex.esign.model.UserInfo;
import com.jalnefen.buildtools.util.SPUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;


/** Helpers of the certification tests: granted camera and storage, device files, dialogs. */
abstract class CertBase extends AppTest {
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A click after the throttle window. */
    void tap(View v) {
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        click(v);
    }

    UserInfo saved() {
        return (UserInfo) SPUtils.getObject(context, "user_info");
    }

    void save(UserInfo user) {
        SPUtils.putObject(context, "user_info", user);
    }

    /** Puts a file in the app's external files folder, where the device stand-ins read it: a JPEG, or text. */
    File file(String name, boolean image) throws Exception {
        File f = new File(context.getExternalFilesDir(null), name);
        if (image) ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        else Files.write(f.toPath(), "not an image".getBytes());
        return f;
    }

    /** Runs the screen the activity started for a result and hands its result back. */
    static Activity deliver(Activity from, Intent started) throws Exception {
        Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        idle();
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Waits for the showing dialog that holds the view. */
    static Dialog dialog(int id) {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }
}
