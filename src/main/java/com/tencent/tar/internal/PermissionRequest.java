/*
 * Checks whether the runtime permissions the current Config needs have been granted, and asks an
 * Activity for a fixed set of them. checkPermission returns false at the first missing permission
 * among phone state (when option 268 is on), camera (unless option 263 is on and option 519 equals
 * 1), and network state plus internet (when option 258 or 268 is on).
 */
package com.tencent.tar.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.tar.Config;

public class PermissionRequest {

    /**
     * checkPermission reads this array by index, so reordering it changes which permission each
     * check tests.
     */
    private static String[] permissionsNeeded =
            {   Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.CAMERA
            };

    public static boolean checkPermission(Context context, Config config){

        // phone state permission
        if (config.isEnabled(268)) {
            if (ContextCompat.checkSelfPermission(context, permissionsNeeded[1]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        // camera permission is skipped for this configuration
        if (!(config.isEnabled(263) && config.getIntegerValue(519) == 1)) {
            if (ContextCompat.checkSelfPermission(context, permissionsNeeded[3]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        // network permissions
        if (config.isEnabled(258) || config.isEnabled(268)) {
            if (ContextCompat.checkSelfPermission(context, permissionsNeeded[0]) != PackageManager.PERMISSION_GRANTED)
                return false;
            if (ContextCompat.checkSelfPermission(context, permissionsNeeded[2]) != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    public static void requestAllPermissions(Context context, Config config){

        // This local list leaves out phone state and hides the static array. The context must be
        // an Activity for the cast below to succeed, and 10000 is the request code passed to
        // requestPermissions.
        String[] permissionsNeeded = {
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.CAMERA };
        ActivityCompat.requestPermissions((Activity)context, permissionsNeeded, 10000);
    }

}
