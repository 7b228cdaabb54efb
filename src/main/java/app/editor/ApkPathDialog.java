/*
 * Holds a process-wide save path and APK file name in static fields that callers set and read
 * without an instance.
 */
package app.editor;

import android.app.Dialog;
import android.os.Environment;

public class ApkPathDialog extends Dialog{
    private static String savePath = "";
    private static String apkFileName = "";

    /**
     * Appends the extension: "update" becomes "update.apk", and a null name becomes "null.apk"
     * through string concatenation.
     */
    public static void setApkFileName(String fileName){
        apkFileName = fileName + ".apk";
    }

    public static void setSavePath(String savePath){
        ApkPathDialog.savePath = savePath;
    }

    public static String getDownloadUrl() {
        return savePath;
    }

    public static String getApkFileName() {
        return apkFileName;
    }

    private static final String defaultApkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/translator/QQTranslator.apk";

    protected ApkPathDialog() {
        super(null);
    }


}
