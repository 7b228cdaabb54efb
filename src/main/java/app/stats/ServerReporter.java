/*
 * Collects a snapshot of launch state into a form body and posts it to the report endpoint: user
 * and device ids, app version, launch scene, language and speech settings, toggles, and granted
 * permissions. postLaunchInfo delegates to postLaunchInfoWithExtras with no extras. That method
 * reads the stored settings and permission checks in turn and appends any extras. It then builds
 * the request with buildRequest and hands it to sendRequest. The post is asynchronous and its
 * outcome is only logged.
 */
package app.stats;

import android.Manifest;
import android.content.Context;

import app.config.RequestData;
import logging.Logger;
import app.voice.TimbreTypeStore;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qutil.HttpUtil;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.VersionUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServerReporter {

    /**
     * Values for the scene form field, passed in by callers of postLaunchInfo.
     */
    public static String sceneApp = "app";
    public static String sceneCrossApp = "crossApp";
    public static String sceneNotification = "notificationChannel";

    private static Request buildRequest(RequestBody body) {
        // Every report posts to the configured base URL plus "/report".
        String urlStr = RequestData.getBaseUrl() + "/report";
        return new Request.Builder().url(urlStr).post(body).build();
    }

    public static void postLaunchInfo(String scene) {
        postLaunchInfoWithExtras(scene, null);
    }

    public static void postLaunchInfoWithExtras(String scene, HashMap<String, String> extras) {
        Logger.log("postToServiceAboutLaunchInfo", "DataReportToService.java", "postToServiceAboutLaunchInfo", 83);
        FormBody.Builder bodyBuilder = new FormBody.Builder();

        bodyBuilder.add("tid", SharedPrefsUtil.getInstance().getString("TID"));
        String qimei = RequestData.getQimei();

        // A null qimei is sent as an empty guid rather than being left out of the form.
        if (qimei == null) {
            bodyBuilder.add("guid", "");
        } else {
            bodyBuilder.add("guid", qimei);
        }
        bodyBuilder.add("platform", "Android_APP");
        bodyBuilder.add("clientVersion", VersionUtil.getVersionName());
        bodyBuilder.add("scene", scene);

        // A stored type of 1, 2 or 3 maps to zh2en, zh2jp or zh2kr; any other value, such as 0,
        // sends an empty sLang.
        int rightLangBtnType = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
        String rightLangBtnValue;
        if (1 == rightLangBtnType) {
            rightLangBtnValue = "zh2en";
        } else if (2 == rightLangBtnType) {
            rightLangBtnValue = "zh2jp";
        } else if (3 == rightLangBtnType) {
            rightLangBtnValue = "zh2kr";
        } else {
            rightLangBtnValue = "";
        }
        bodyBuilder.add("sLang", rightLangBtnValue);

        int reciteRateType = SharedPrefsUtil.getInstance().getIntOrDefault("recite rate type");
        String reciteRateValue;
        // 0 maps to normal, 1 to fast and 2 to slow; any other value sends an empty sTtsSpeed.
        if (reciteRateType == 0) {
            reciteRateValue = "normal";
        } else if (1 == reciteRateType) {
            reciteRateValue = "fast";
        } else if (2 == reciteRateType) {
            reciteRateValue = "slow";
        } else {
            reciteRateValue = "";
        }
        bodyBuilder.add("sTtsSpeed", reciteRateValue);

        // Comma-separated voice types for the four languages in the fixed order zh, en, jp, kr,
        // with no comma after the last one.
        String sVoiceName = "";
        sVoiceName += "zh=" + TimbreTypeStore.getTimbreType(0) + ",";
        sVoiceName += "en=" + TimbreTypeStore.getTimbreType(1) + ",";
        sVoiceName += "jp=" + TimbreTypeStore.getTimbreType(2) + ",";
        sVoiceName += "kr=" + TimbreTypeStore.getTimbreType(3);
        bodyBuilder.add("sVoiceName", sVoiceName);

        // Each boolean setting or permission check is sent as "1" or "0".
        boolean b = SharedPrefsUtil.getInstance().getBoolean("recite allow type");
        bodyBuilder.add("bAutoSpeak", String.valueOf(b ? 1 : 0));

        b = SharedPrefsUtil.getInstance().getBoolean("KEY_AUTO_FAV_DICTIONARY");
        bodyBuilder.add("bAutoBookmarkWord", String.valueOf(b ? 1 : 0));

        b = SharedPrefsUtil.getInstance().getBoolean("KEY_SWITCH_NOTIFICATION_LAUNCH");
        bodyBuilder.add("bNotificationChannel", String.valueOf(b ? 1 : 0));

        b = SharedPrefsUtil.getInstance().getBoolean("cross translate type");
        bodyBuilder.add("bCrossAppTranslate", String.valueOf(b ? 1 : 0));

        b = PermissionUtil.hasPermission(Manifest.permission.RECORD_AUDIO);
        bodyBuilder.add("bPermissionMIC", String.valueOf(b ? 1 : 0));

        b = PermissionUtil.hasPermission(Manifest.permission.CAMERA);
        bodyBuilder.add("bPermissionCamera", String.valueOf(b ? 1 : 0));

        // Album and storage share one check that needs both storage permissions, so they always
        // carry the same value.
        b = PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionUtil.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        bodyBuilder.add("bPermissionAlbum", String.valueOf(b ? 1 : 0));
        bodyBuilder.add("bPermissionStorage", String.valueOf(b ? 1 : 0));

        // The STT permission is always reported as "0".
        b = false;
        bodyBuilder.add("bPermissionSTT", String.valueOf(b ? 1 : 0));

        b = PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        bodyBuilder.add("bPermissionLoc", String.valueOf(b ? 1 : 0));

        bodyBuilder.add("appSessionId", EventReporter.getInstance().getSessionId());
        Context ctx = MyApplication.getInstance().getApplicationContext();
        bodyBuilder.add("sChannel", EventReporter.getInstance().getDeviceId(ctx));

        // Extras are appended after the fixed fields, and String.valueOf turns a null key or value
        // into the text "null".
        if (extras != null) {
            for (Map.Entry<String,String> entry : extras.entrySet()) {
                if (entry != null) {
                    bodyBuilder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }

        RequestBody requestBody = bodyBuilder.build();
        Request request = buildRequest(requestBody);
        sendRequest(request);
    }

    private static void sendRequest(Request request) {
        Logger.log("requestImpl", "DataReportToService.java", "requestImpl", 65);
        // HttpUtil.sendRequest is given a callback, so this returns before the server answers.
        HttpUtil.sendRequest(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("requestImpl onFailure, the e is : " + e.toString(), "DataReportToService.java", "onFailure", 70);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.log("requestImpl onResponse", "DataReportToService.java", "onResponse", 76);
                // The body is never read, but the response is closed to release its connection.
                response.close();
            }
        });
    }
}
