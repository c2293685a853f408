// Stand-in for StatusBarUtil of the outside utility library com.jalnefen.buildtools (not served by
// any registry), written from its callers: status bar colour, translucency and icon colour.
package com.jalnefen.buildtools.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Sets the status bar colour; translucent lets the content draw behind the bar; darkIcons
     * sets dark icons for a light bar (otherwise clears them).
     */
    public static void setStatusBarColor(Activity activity, int color, boolean translucent, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        flags = translucent ? flags | layout : flags & ~layout;
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
