// Stand-in for AppUtil of the outside utility library com.jalnefen.buildtools (not served by any
// registry), written from its callers.
package com.jalnefen.buildtools.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtil {

    private AppUtil() {
    }

    /** The app's version name from PackageManager; "" if not found. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
