/*
 * Shows an alert naming the refused permission. Its positive button opens the app's details page
 * in system settings, and its negative button only closes the alert.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells the user a permission was refused and offers the app's system settings page, where it can
 * be granted.
 */
public class PermissionDeniedHelper {

    public static void showDeniedDialog(final Activity activity, String permission) {
        // A null or finishing activity gets no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only RECORD_AUDIO is named as the microphone; every other permission is reported as
        // storage.
        String what = Manifest.permission.RECORD_AUDIO.equals(permission) ? "麦克风" : "存储";
        new AlertDialog.Builder(activity)
                .setMessage("未获得" + what + "权限，请在系统设置中开启")
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton("取消", null)
                .show();
    }
}
