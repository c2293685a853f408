/*
 * Pins a BaseDialog to the bottom of the screen at full width and, unlike the base, lets a touch
 * outside close it.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * BottomDialog
 */
public abstract class BottomDialog extends BaseDialog {

    public BottomDialog(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void setContentView(View view) {
        // Runs after the base builds each new dialog, so these settings apply every time.
        super.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // 显示在底部，宽度铺满
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
