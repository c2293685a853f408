/*
 * Wraps an AlertDialog around a content view with a transparent window background, and gives
 * subclasses initView to set up that view's controls. Both constructors go through setContentView,
 * which can be called again to replace the dialog entirely. show and dismiss work on whichever
 * dialog was built last.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 对话框基类
 */
public abstract class BaseDialog {

    public Dialog dialog;
    public View contentView;
    public Context context;

    public BaseDialog(Context context, int layout) {
        this.context = context;
        // setContentView, and so initView, runs inside this constructor, before a subclass's own
        // constructor body or field initializers.
        this.setContentView(LayoutInflater.from(context).inflate(layout, null));
    }

    /**
     * 通过布局view来创建对话框
     */
    public BaseDialog(Context context, View layout) {
        this.context = context;
        this.setContentView(layout);
    }

    // dismiss
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public abstract void initView(View view);

    /**
     * 自定义设置对话框内容
     * @param view view
     */
    public void setContentView(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        dialog = builder.create();
        contentView = view;
        // 初始化控件
        initView(contentView);
        // 点击界面，对话框是否消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 设置窗口以外可点击自动关闭对话框
     */
    public void setCanceledOnTouchOutside(boolean isAllow) {
        // Overrides the false set in setContentView, but only for the current dialog; a later
        // setContentView builds a new dialog and resets it.
        dialog.setCanceledOnTouchOutside(isAllow);
    }

    // 显示
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    // 查找View
    public View findViewById(int viewId) {
        return contentView.findViewById(viewId);
    }

}
