/*
 * Asks the BaasClient service for the bubble activity list, sending the platform, OS version,
 * device id, app version and model. On code 0 it parses the JSON array reply, passes the list to
 * the callback, and stores it in CloudActivityCache, which also hands it to
 * RealmUtil.addBubbleItem. On any other code it falls back to RealmUtil.getBubbleDataFromDB, so
 * the callback still gets a list.
 */
package cloudactivity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.component.db.realm.CloudActivityModel;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.DeviceInfo2;
import com.qb.qtranslator.qutil.VersionUtil;

import app.baas.BaasClient;
import app.baas.ResponseCallback;
import logging.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ActivityBubbleFetcher {

    private ActivityBubbleCallback listener;

    public ActivityBubbleFetcher(ActivityBubbleCallback aC) {
        listener = aC;
    }

    public void fetchActivities() {
        HashMap<String, Object> inputObj = new HashMap<String, Object>();
        inputObj.put("platform", "android");
        inputObj.put("osVersion", DeviceInfo2.getOsVersion());
        inputObj.put("guid", DeviceIdUtil.getUUID());
        inputObj.put("appVersion", VersionUtil.getVersionName());
        inputObj.put("deviceType", DeviceInfo2.getModel());
        inputObj.put("displayType", "bubble");

        BaasClient.getInstance().setAppId("drabevia").call("getActivityList", inputObj, new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String result) {
                        if (code == 0) {
                            // Starts empty, so an empty reply or a failed parse still delivers and
                            // caches an empty list rather than null.
                            ArrayList<CloudActivityModel> value = new ArrayList<CloudActivityModel>();
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    Logger.log("BaasErrorCodeNoError", "FetchActivityBubblesManager.java", "onExecuteComplete", 53);
                                    JSONArray data = new JSONArray(result);
                                    Gson gs = new Gson();
                                    Type type = new TypeToken<ArrayList<CloudActivityModel>>() {}.getType();
                                    value = gs.fromJson(data.toString(), type);
                                } catch (Exception e) {
                                    Logger.log(e.getMessage(), "FetchActivityBubblesManager.java", "onExecuteComplete", 60);
                                }
                            }

                            if (listener != null) {
                                listener.onActivitiesLoaded(value);
                            }
                            // Caching runs even when no listener is set. After a bad reply it
                            // replaces the previous list with an empty one.
                            CloudActivityCache.getInstance().setActivities(value);
                        } else {
                            // 获取活动数据失败，拿本地的Bubble数据
                            ArrayList<CloudActivityModel> bubbles = RealmUtil.getBubbleDataFromDB();
                            // A null result from the database becomes an empty list, so the
                            // callback never receives null on this path. The cache is left
                            // untouched here.
                            if (bubbles == null) {
                                bubbles = new ArrayList<CloudActivityModel>();
                            }
                            if (listener != null) {
                                listener.onActivitiesLoaded(bubbles);
                            }
                        }
                    }
                }
        );
    }

}
