package com.qb.qtranslator.config;

import android.content.Context;
import android.os.Build;

import com.tencent.beacon.event.UserAction;
import com.tencent.translator.SDKContext;

import java.util.HashMap;

/**
 * Fills AppConfig from the device and the app, and reports the steps of a speech translation
 * (1 started, 2 silence heard, 3 stopped by hand, 4 translated) with the language pair.
 */
public class ConfigInitializer {
    public static void init() {
        AppConfig.watchType = Build.MODEL;
        Context context = SDKContext.getContext();
        if (context != null) {
            try {
                AppConfig.watchAppVersion = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                AppConfig.watchAppVersion = "";
            }
        }
    }

    public static void reportEvent(int step, String langPair, HashMap<String, String> extra) {
        HashMap<String, String> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("step", String.valueOf(step));
        params.put("lang", langPair);
        params.put("device_id", AppConfig.deviceId);
        params.put("channel", AppConfig.channel);
        params.put("watch_type", AppConfig.watchType);
        params.put("watch_app_version", AppConfig.watchAppVersion);
        UserAction.onUserAction("watch_translate", params);
    }
}
