/*
 * Asks for runtime permissions behind an explanatory top dialog, and checks grants against the
 * application context. requestPermission returns at once when the permission is already granted.
 * Otherwise it builds the dialog, with a title and message from the two description lookups, shows
 * it, and calls ActivityCompat.requestPermissions with the given request code, which the activity
 * receives in its permission result callback.
 */
package com.qb.qtranslator.qutil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qb.qtranslator.MyApplication;

import dialogs.ConfirmDialog;
import dialogs.TopConfirmDialog;

public class PermissionUtil {
    /**
     * Holds the most recently created dialog; both button listeners and dismissDialog act on
     * whatever this field holds at the moment they run.
     */
    private static TopConfirmDialog permissionDialog;

    public static void requestPermission(final String permission, final int requestCode, final Activity activity) {
        // An already granted permission shows no dialog and makes no request.
        if (hasPermission(permission)) {
            return;
        }
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setMessage(getPermissionDescription(permission));
        builder.setTitle(getPermissionShortDesc(permission));
        builder.setLeftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The left button only closes the dialog.
                        permissionDialog.dismiss();
                    }
                });
        builder.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The right button asks the system for the permission again with the same
                        // request code, then closes the dialog.
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        permissionDialog.dismiss();
                    }
                });
        permissionDialog = new TopConfirmDialog(activity, builder);
        permissionDialog.show();
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void dismissDialog() {
        // Before the first dialog is created there is nothing to dismiss; afterwards this closes
        // the latest one.
        if (null != permissionDialog) {
            permissionDialog.dismiss();
        }
    }

    public static boolean hasPermission(String permission) {      //true 有权限   false 无权限
        Context context = MyApplication.getInstance();
        // Checked against the application context, so the result does not depend on which activity
        // asks.
        int permissionState = ContextCompat.checkSelfPermission(context, permission);
        return (permissionState == PackageManager.PERMISSION_GRANTED);
    }

    private static String getPermissionShortDesc(String permission) {
        String shortDesc = "";
        // Storage read and write share one title; any other permission gets an empty title, and a
        // null permission throws NullPointerException from the string switch.
        switch (permission) {
            case Manifest.permission.CAMERA: {
                shortDesc = "允许示例应用访问相机";
                break;
            }
            case Manifest.permission.RECORD_AUDIO: {
                shortDesc = "允许示例应用访问音频";
                break;
            }
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE: {
                shortDesc = "允许示例应用访问相册";
                break;
            }
        }
        return shortDesc;
    }

    private static String getPermissionDescription(String permission) {
        // The default text names the permission itself and stays in place for any permission
        // without its own case below.
        String shortDesc = "该功能需要使用【" + permission + "】权限";
        switch (permission) {
            case Manifest.permission.CAMERA: {
                shortDesc = "使用摄像头拍摄和实时预览照片，以完成图像数据采集实现拍照翻译和AR实时翻译，关闭权限后将不能访问相机及采集图像数据";
                break;
            }
            case Manifest.permission.RECORD_AUDIO: {
                shortDesc = "使用麦克风采集音频数据，以完成语音翻译、口语跟读和同声传译功能，关闭权限后将不能访问麦克风及采集音频数据";
                break;
            }
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE: {
                shortDesc = "使用相册使您直接调取照片或图片，以完成图片翻译或制作双语海报；保存翻译结果图片到相册，以完成图片的存储，关闭权限后将不能访问相册及调取存储图片";
                break;
            }
        }
        return shortDesc;
    }
}
