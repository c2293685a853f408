/*
 * Shows a loading dialog whose only content is a styled progress bar built in the constructor.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.jalnefen.buildtools.view.ProgressBar;

/**
 * 加载对话框
 */
public class ProgressDialog extends BaseDialog {

    public ProgressBar progressBar;

    public ProgressDialog(Context context, ProgressBar.Style style) {
        // The base first builds a dialog around a null view; setContentView below replaces it, so
        // listeners must be set afterwards.
        super(context, (View) null);
        // 构建progressBar
        progressBar = new ProgressBar(context);
        progressBar.setStyle(style);
        progressBar.build();
        setContentView(progressBar);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    @Override
    public void initView(View view) {

    }
}
