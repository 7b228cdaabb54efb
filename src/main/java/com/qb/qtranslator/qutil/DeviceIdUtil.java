/*
 * Returns two forms of device identifier obtained from the Qimei SDK, caching each in a static
 * field once the SDK callback has delivered it.
 */
package com.qb.qtranslator.qutil;

import com.tencent.qimei.sdk.Qimei;
import com.tencent.qimei.sdk.QimeiSDK;
import com.tencent.wemeet.sdk.util.log.LoggerWrapperKt;

import logging.Logger;

public class DeviceIdUtil {
    public static String qimeiAppKey = "YOUR_QIMEI_APP_KEY";
    private static String qimei16;
    private static String qimei36;

    /**
     * On a cache miss, requests the id and returns whatever qimei36 holds when getQimei returns;
     * that is null unless the callback has already run, and a later call returns the cached value.
     */
    public static String getUUID() {
        if (qimei36 != null && !qimei36.isEmpty()) {
            Logger.log("already has uuid, use cache", "DeviceIdUtil.java", "getUUID", 20);
            LoggerWrapperKt.logDebug("getUUID" + qimei36);
            return qimei36;
        }
        QimeiSDK.getInstance(qimeiAppKey).getQimei(qimei -> cacheQimei36(qimei));
        Logger.log("getUUID: " + qimei36, "DeviceIdUtil.java", "getUUID", 27);
        return qimei36;
    }

    /**
     * Works like getUUID for the qimei16 form, with its own cache.
     */
    public static String getUUID16() {
        if (qimei16 != null && !qimei16.isEmpty()) {
            Logger.log("already has uuid, use cache", "DeviceIdUtil.java", "getUUID16", 33);
            LoggerWrapperKt.logDebug("getUUID16" + qimei16);
            return qimei16;
        }
        QimeiSDK.getInstance(qimeiAppKey).getQimei(qimei -> cacheQimei16(qimei));
        Logger.log("getUUID16: " + qimei16, "DeviceIdUtil.java", "getUUID16", 40);
        return qimei16;
    }

    /**
     * Runs from the SDK callback and overwrites the cached value each time.
     */
    private static void cacheQimei36(Qimei qimei) {
        qimei36 = qimei.getQimei36();
    }

    private static void cacheQimei16(Qimei qimei) {
        qimei16 = qimei.getQimei16();
    }
}
