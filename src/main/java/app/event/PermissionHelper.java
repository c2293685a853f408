/*
 * Wraps Android runtime permission checks and requests, reporting outcomes to a PermissionCallback
 * held by a shared singleton. Each request method replaces the listener. If everything is already
 * granted, it answers at once with onPermissionGranted; otherwise it asks the system. The activity
 * must forward its onRequestPermissionsResult call here so results reach that listener.
 * openAppSettings opens the app's system settings page, where the user can grant permissions by
 * hand.
 */
package app.event;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * On denial, neverAskAgain is true when the system would not show a rationale for the
     * permission. That covers "don't ask again" and is false when a rationale should be shown.
     */
    public interface PermissionCallback {
        /**
         * 权限被拒绝时回调
         *
         * @param neverAskAgain 为 true 表示权限被拒绝且不再提示申请理由
         * @param requestCode   请求码
         */
        void onPermissionResult(boolean neverAskAgain, int requestCode);

        /**
         * 权限已授予时回调
         *
         * @param requestCode 请求码
         */
        void onPermissionGranted(int requestCode);
    }

    /**
     * Shared by all requests, and each new request overwrites it. Results of an earlier pending
     * request therefore go to the latest listener.
     */
    public PermissionCallback listener;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    public static PermissionHelper instance;

    public PermissionHelper() {

    }

    private List<String> mPermissionList = new ArrayList<>();

    public static boolean openAppSettings(int requestCode, Activity activity) {
        try {
            // The settings screen needs a package: URI naming this app. startActivityForResult
            // lets the caller see the user's return under requestCode.
            final String packageName = "package:" + activity.getPackageName();
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(packageName));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    /**
     * 权限申请的回调方法
     *
     * @param grantResults
     * @param activity
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        // The callback fires once per permission in the result. A multi-permission request such as
        // the storage one can therefore reach the listener several times with the same
        // requestCode, mixing granted and denied results.
        for (int index = 0; index < grantResults.length; index++) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                // showRationale is true when a rationale should be shown, and the callback
                // receives the inverse.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index]);
                if (listener != null) {
                    if (showRationale) {
                        listener.onPermissionResult(false, requestCode);
                    } else {
                        listener.onPermissionResult(true, requestCode);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onPermissionGranted(requestCode);
                }
            }
        }
    }

    public PermissionHelper requestCameraPermission(Activity activity, int requestCode, PermissionCallback listener) {
        return requestPermission(activity, requestCode, Manifest.permission.CAMERA, listener);
    }

    public PermissionHelper requestPermission(Activity activity, int requestCode, String permission, PermissionCallback listener) {
        this.listener = listener;
        // If the permission is already granted, onPermissionGranted runs before this method
        // returns. Otherwise the answer arrives later through onRequestPermissionsResult.
        boolean granted = checkPermissionGranted(activity, permission);
        if (!granted) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } else if (listener != null) {
            listener.onPermissionGranted(requestCode);
        }
        return this;
    }

    public PermissionHelper requestStoragePermissions(Activity activity, PermissionCallback listener) {
        this.listener = listener;
        // Storage requests always use 10021, so the activity must recognise that code when
        // forwarding results.
        int requestCode = 10021;
        List<String> permissions = new ArrayList<>();
        // Only permissions not yet granted are requested. When both are granted, the listener gets
        // a single onPermissionGranted call.
        if (!checkPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!checkPermissionGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissions.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted(requestCode);
            }
        } else {
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), requestCode);
        }
        return this;
    }
    /**
     * 检测权限是否开启
     *
     * @param context    上下文
     * @param permission 权限
     * @return 是否已授权
     */
    private boolean checkPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
