/*
 * Compares dotted version strings segment by segment, and reads the app's own version name from
 * the package manager, either through the MyApplication singleton or through a given Context. The
 * three readers differ in where they get the PackageManager, which exceptions they catch, and
 * whether they log.
 */
package com.qb.qtranslator.qutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qb.qtranslator.MyApplication;

import logging.Logger;

public class VersionUtil {

    /**
     * Only the sign of the result matters. Example: "1.10" vs "1.9" ties on "1", then "10" is
     * longer than "9", so the result is 1. "1.2" vs "1.2.0" ties on both shared segments, so the
     * result is 2 minus 3, which is -1. A null argument throws a plain Exception.
     */
    public static int compareVersion(String version1, String version2) throws Exception {
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int minSize = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        for (int i = 0; i < minSize; i++) {
            // a longer segment is the larger number
            diff = versionArr1[i].length() - versionArr2[i].length();
            if (diff != 0) {
                break;
            }
            // Equal-length segments are compared by String.compareTo, character by character,
            // which matches numeric order for digit-only segments.
            diff = versionArr1[i].compareTo(versionArr2[i]);
            if (diff != 0) {
                break;
            }
        }
        // all shared segments equal: the version with more segments is larger
        diff = diff != 0 ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }



    /**
     * The versionName is returned as PackageInfo holds it, without the empty check that
     * getAppVersionNumber applies.
     */
    public static String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = MyApplication.getInstance().getPackageManager();
        String versionName = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(MyApplication.getInstance().getPackageName(),0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getAppVersionNumber() {
        PackageManager packageManager = MyApplication.getInstance().getPackageManager();
        String version = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(MyApplication.getInstance().getPackageName(),0);
            version = packInfo.versionName;
            // A null or empty name returns "" at once and skips the log call below.
            if (TextUtils.isEmpty(version)) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.log("wordking ======= this is get app version number method =====" + version, "VersionUtil.java",
                "getAPPVersionNumber", 77);
        return version;
    }

    /**
     * Catches every Exception, so any failure of getPackageInfo returns the empty string.
     */
    public static String getVersionNameFromContext(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            versionName = packInfo.versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

}
