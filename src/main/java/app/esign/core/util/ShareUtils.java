/*
 * Sends a PDF through the system share chooser, with an optional recipient, a subject, a text and
 * the file's Uri.
 */
package app.esign.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 分享工具：通过邮件等应用发送合同 PDF。
 */
public class ShareUtils {

    public static void share(Context context, String title, String content, String mailbox, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        // With a null mailbox no recipient is filled in, and the user picks one in the receiving
        // app.
        if (mailbox != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailbox});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // 允许接收方读取 FileProvider 的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an Activity from a non-Activity Context requires NEW_TASK; an Activity launches
        // the chooser in its own task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
