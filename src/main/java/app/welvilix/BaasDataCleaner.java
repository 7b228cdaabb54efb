/*
 * Asks the backend to unregister the stored user under two app ids, sending the uid read from the
 * QT_UID preference, and logs each reply.
 */
package app.welvilix;

import app.baas.BaasClient;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

import logging.Logger;

import java.util.HashMap;

public class BaasDataCleaner {
    private static void logTranslatorResult(int code, String obj) {
        Logger.log("YOUR_APP_ID clear bass data : " + obj, "ClearUserAccountInBaas.java", "lambda$clearBaasData$0", 20);
    }

    private static void logVideoLearningResult(int code, String obj) {
        Logger.log("YOUR_SECOND_APP_ID clear bass data : " + obj, "ClearUserAccountInBaas.java", "lambda$clearBaasData$1", 24);
    }

    public void clearBaasData() {
        HashMap<String, Object> params = new HashMap<>();
        String uid = SharedPrefsUtil.getInstance().getString2("QT_UID");
        params.put("uid", uid);
        // Each call builds its URL from appId before returning, so switching appId between the two
        // calls targets each one correctly; both calls share params, which initParams fills in
        // place.
        BaasClient.getInstance().setAppId("YOUR_APP_ID").call("unregisterAccount", params, (code, str) -> logTranslatorResult(code, str));
        BaasClient.getInstance().setAppId("YOUR_SECOND_APP_ID").call("unregisterAccount", params, (code, str) -> logVideoLearningResult(code, str));
    }
}
