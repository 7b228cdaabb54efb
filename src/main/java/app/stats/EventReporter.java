/*
 * Turns each reportable app action into a map of string parameters and hands it, with an event
 * name from ReportKeys or from the caller, to the qutil EventReporter singleton. Every method
 * builds a fresh HashMap, converts numeric arguments with String.valueOf and sends at once, so the
 * reporting methods keep no state between calls. Optional parameters are added only under the
 * conditions each method checks, and reportShare and reportShareFail also read stored or static
 * values at call time.
 */
package app.stats;

import android.text.TextUtils;

import app.state.ShareStats;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {

    public static boolean enabled = false;

    public static int cachedIndex = -1;


    /**
     * Sends the count and source under the bubble clean event; for example (3, 1) gives clean_num
     * "3" and clean_from "1".
     */
    public static void reportClean(int cleanNum, int cleanFrom){
        Map<String, String> map = new HashMap<>();
        map.put(ReportKeys.cleanNum, String.valueOf(cleanNum));
        map.put(ReportKeys.cleanFrom, String.valueOf(cleanFrom));

        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(ReportKeys.bubbleCleanCommon, map);
    }

    /**
     * clickMaterial is put in as given, while the three numeric arguments become decimal strings.
     */
    public static void reportRecite(String uuid, int bubbleType, int clickType, String clickMaterial){
        Map<String, String> map = new HashMap<>();
        map.put(ReportKeys.uuid, uuid);
        map.put(ReportKeys.bubbleType, String.valueOf(bubbleType));
        map.put(ReportKeys.clickType, String.valueOf(clickType));
        map.put(ReportKeys.clickMaterial, clickMaterial);

        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(ReportKeys.bubbleDictCommon, map);
    }

    public static void reportBubbleItem(String uuid, int bubbleType, int clickType, int clickOp){
        Map<String, String> map = new HashMap<>();
        map.put(ReportKeys.uuid, uuid);
        map.put(ReportKeys.bubbleType, String.valueOf(bubbleType));
        map.put(ReportKeys.clickType, String.valueOf(clickType));
        map.put(ReportKeys.clickOp, String.valueOf(clickOp));

        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(ReportKeys.bubbleItemCommon, map);
    }

    public static void reportBubbleLongPress(String uuid, int bubbleType){
        Map<String, String> map = new HashMap<>();
        map.put(ReportKeys.uuid, uuid);
        map.put(ReportKeys.bubbleType, String.valueOf(bubbleType));

        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(ReportKeys.bubbleLongPress, map);
    }

    /**
     * Sends under the same event name as reportBubbleLongPress, adding bubble_info to the uuid and
     * type.
     */
    public static void reportBubbleDetail(String uuid, int bubbleType, String bubbleInfo) {
        Map<String, String> map = new HashMap<>();
        map.put(ReportKeys.uuid, uuid);
        map.put(ReportKeys.bubbleType, String.valueOf(bubbleType));
        map.put(ReportKeys.bubbleInfo, bubbleInfo);

        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(ReportKeys.bubbleLongPress, map);
    }
    public static void reportBubbleSee(String uuid, int bubbleType){
        Map<String, String> map = new HashMap<>();
        map.put(ReportKeys.uuid, uuid);
        map.put(ReportKeys.bubbleType, String.valueOf(bubbleType));

        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(ReportKeys.bubbleSeeCommon, map);
    }

    /**
     * bubble_info is attached only for bubbleType 0; for any other type the argument is ignored
     * and only uuid and type are sent.
     */
    public static void reportBubbleSeeCommon(String uuid, int bubbleType, String bubbleInfo) {
        Map<String, String> map = new HashMap<>();
        map.put(ReportKeys.uuid, uuid);
        map.put(ReportKeys.bubbleType, String.valueOf(bubbleType));

        if (bubbleType == 0) {
            map.put(ReportKeys.bubbleInfo, bubbleInfo);
        }

        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(ReportKeys.bubbleSeeCommon, map);
    }

    /**
     * Same parameters as reportBubbleSeeCommon but under the switch event name, and bubble_info is
     * kept for every type as long as it is not null.
     */
    public static void reportBubbleSeeSwitch(String uuid, int bubbleType, String bubbleInfo){
        Map<String, String> map = new HashMap<>();
        map.put(ReportKeys.uuid, uuid);
        map.put(ReportKeys.bubbleType, String.valueOf(bubbleType));

        if (bubbleInfo != null) {
            map.put(ReportKeys.bubbleInfo, bubbleInfo);
        }

        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(ReportKeys.bubbleSeeCommonSwitch, map);
    }


    public static void reportShare(int shareFrom, String shareInfo) {
        Map<String, String> map = new HashMap<>();
        map.put(ReportKeys.shareFrom, String.valueOf(shareFrom));
        map.put(ReportKeys.shareInfo, shareInfo);

        // TextUtils.isEmpty treats a null and an empty TID alike, so either one reports
        // login_status "0".
        if (TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString("TID"))) {
            map.put("login_status", "0");//0 not login
        } else {
            String tidType = SharedPrefsUtil.getInstance().getString("");

            // With a TID present, a second stored value of "0" or "1" maps to login_status "1" or
            // "2"; any other value leaves login_status out of the map.
            if ("0".equals(tidType)) {
                map.put("login_status", "1");
            } else if ("1".equals(tidType)) {
                map.put("login_status", "2");
            }
        }

        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(ReportKeys.shareCommon, map);
    }

    public static void reportShareFail() {
        Map<String, String> map = new HashMap<>();
        // Reports whatever ShareStats.platform holds when this runs, so that value has to be set
        // to the target platform before a failure is reported.
        map.put(ReportKeys.shareTo, String.valueOf(ShareStats.platform));

        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(ReportKeys.shareToFail, map);
    }

    public static void reportShareTo(int shareFrom, int shareTo) {
        Map<String, String> map = new HashMap<>();
        map.put(ReportKeys.shareFrom, String.valueOf(shareFrom));
        map.put(ReportKeys.shareTo, String.valueOf(shareTo));

        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(ReportKeys.shareToCommon, map);
    }

    /**
     * The event name comes from the caller rather than ReportKeys; recite_info is left out when
     * reciteInfo is null.
     */
    public static void reportUserOperation(String eventName, int userOperation, int reciteFrom, String reciteInfo){
       Map<String, String> map = new HashMap<>();
       map.put(ReportKeys.userOperation, String.valueOf(userOperation));
       map.put(ReportKeys.reciteFrom, String.valueOf(reciteFrom));
       if (reciteInfo != null) {
           map.put(ReportKeys.reciteInfo, reciteInfo);
       }

       com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(eventName, map);
    }
    //异常上报统计
    public static void reportAnomaly(String eventName, String anomalyMsg){
        // Sends the message under the fixed key anomalyMsg and a caller-chosen event name.
        Map<String,String> map = new HashMap<>();
        map.put("anomalyMsg", anomalyMsg);
        com.qb.qtranslator.qutil.EventReporter.getInstance().sendEvent(eventName,map);
    }
    public static void reportEvaluateEnd(String sessionId, float score, int resultCode, long resultDuration, long recordDuration) {
        // Goes through trackEventWithFlag with flag 1 instead of sendEvent; numbers are
        // stringified, so a score of 87.5f becomes "87.5" and a duration of 1200 becomes "1200".
        HashMap<String, String> properties = new HashMap<>();
        properties.put("evaluate_type", "fanyijun");
        properties.put("evaluate_session_id", sessionId);
        properties.put("score", String.valueOf(score));
        properties.put("result_code", String.valueOf(resultCode));
        properties.put("result_duration", String.valueOf(resultDuration));
        properties.put("record_duration", String.valueOf(recordDuration));
        com.qb.qtranslator.qutil.EventReporter.getInstance().trackEventWithFlag("end_evaluate", properties, 1);
    }
}
