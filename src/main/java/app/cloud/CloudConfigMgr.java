/*
 * Builds a GET query for the config endpoint from device details, stored preferences and a
 * first-launch flag, then sends it through HttpUtil without waiting. When a reply arrives, the
 * handler clears the bubble id cache, hands the raw text to the caller's callback, then parses the
 * JSON and writes selected values into SharedPrefsUtil. The activityUploadCount saved from one
 * reply is read back on the next request to limit how many activity ids are sent. The static
 * firstLaunchRequested field is shared by all calls in the process and stops the first-launch
 * request from being sent twice.
 */
package app.cloud;

import android.text.TextUtils;

import app.config.RequestData;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.DeviceInfo2;
import com.qb.qtranslator.qutil.HttpUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.VersionUtil;

import db.DaoFactory;
import logging.Logger;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigMgr {

    private static String osParam = "os=";
    private static String osVersionParam = "osVersion=";
    private static String equipmentNameParam = "equipmentName=";
    private static String guidParam = "guid=";
    private static String clientVersionParam = "clientVersion=";
    private static String pushTokenParam = "pushToken=";
    private static String activityIdsParam = "activityIds=";

    private static String isFirstLaunchParam = "isFirstLaunch=";
    private static String dictKey = "dict";
    private static String activityUploadCountKey = "activityUploadCount";
    private static String trustedHostsKey = "trustedHosts";

    /**
     * Becomes 1 once a request carrying isFirstLaunch=1 has been built. It is static and never
     * written to preferences, so it lasts only for the running process.
     */
    public static int firstLaunchRequested = 0;

    /**
     * The callback may be null. If this process has already sent the first-launch request, the
     * method returns before any request is made, and the callback is never called.
     */
    public static void requestConfig(String pushToken, IntroTextCallback callback) {
        String urlStr = RequestData.getBaseUrl() + "/config?";

        String equipment = DeviceInfo2.getModel();
        String osVersion = DeviceInfo2.getOsVersion();
        String guid = DeviceIdUtil.getUUID();
        String activityIdStr = SharedPrefsUtil.getInstance().getString2("KEY_BUSINESS_BUBBLE_SERVICE_GIVE_IDS");

        urlStr += osParam + "android&";
        urlStr += osVersionParam + osVersion + "&";
        urlStr += equipmentNameParam + equipment + "&";
        urlStr += clientVersionParam + VersionUtil.getVersionName() + "&";
        urlStr += pushTokenParam + pushToken + "&";
        // A null id string leaves out the activityIds parameter entirely. An empty string is
        // replaced by the ids from the translation DAO, which are sent unchanged.
        if (activityIdStr != null) {
            if (activityIdStr.isEmpty()) {
                activityIdStr = DaoFactory.getTranslationMgr().getActivityIds();
            } else {
                int reportNum = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_BUSINESS_BUBBLE_REPORT_NUM");
                String[] sp = activityIdStr.split(",");
                // Only the last reportNum ids are kept, in reverse order, each followed by a
                // comma. For example, "a,b,c,d" with reportNum 2 visits i=3 then i=2 and gives
                // "d,c,". A reportNum of 0 sends an empty value. A reportNum larger than the id
                // count leaves the stored string as it is.
                if (sp != null && sp.length > 0 && reportNum <= sp.length) {
                    activityIdStr = "";
                    for (int i = sp.length - 1; i >= sp.length - reportNum; i--) {
                        activityIdStr += sp[i] + ",";
                    }
                }
            }
            urlStr += activityIdsParam + activityIdStr + "&";
        }

        int isFirstLaunchValue = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_CLOUD_FIRST_LAUNCH");

        // There are three cases. If the flag is 1 and this process has already sent it, nothing is
        // sent. If the flag is 1 and it has not been sent yet, the request sends 1 and marks it as
        // sent before the request has run, so a failed first request is not repeated with 1. In
        // every other case the request sends 0.
        if (1 == isFirstLaunchValue && 1 == firstLaunchRequested) {
            Logger.log("isFirstLaunch is 1, already request, so return", "CloudConfigMgr.java", "requestConfig", 129);
            return;
        } else if (1 == isFirstLaunchValue && 0 == firstLaunchRequested) {
            urlStr += isFirstLaunchParam + "1&";
            firstLaunchRequested = 1;
            Logger.log("isFirstLaunch is 1, to request", "CloudConfigMgr.java", "requestConfig", 137);
        } else {
            urlStr += isFirstLaunchParam + "0&";
            Logger.log("isFirstLaunch is 0, to request", "CloudConfigMgr.java", "requestConfig", 144);
        }

        // guid is appended last, so every earlier parameter already ends with "&". The uid below
        // therefore supplies its own leading "&".
        urlStr += guidParam + guid;

        String uid = SharedPrefsUtil.getInstance().getString2("QT_UID");
        if (!TextUtils.isEmpty(uid)) {
            // Only the uid is URL-encoded; the other values are appended as they are. If encoding
            // throws, the uid parameter is left out and the request is still sent.
            try {
                String urlEncodeUid = URLEncoder.encode(uid, "utf-8");
                urlStr += "&uid="+urlEncodeUid;
            } catch (Exception e) {

            }
        }

        // 组装
        Request httpRequest = new Request.Builder().url(urlStr).build();
        Logger.log("request cloud config , and url is " + urlStr, "CloudConfigMgr.java", "requestConfig", 163);
        // 发起请求
        HttpUtil.sendRequest(httpRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("request on failure " + e.toString(), "CloudConfigMgr.java", "onFailure", 169);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // If the response or its body is null, the handler returns without clearing the
                // cache and without calling the callback.
                if (null == response || null == response.body()) {
                    return;
                }
                // 清除之前的云泡信息缓存
                CloudBubbleIdMgr.getInstance().clearInfos();

                // The body is read once as UTF-8 text. The same string goes raw to the callback
                // first, so the callback receives it even when the JSON parse below fails.
                String responseStr = new String(response.body().bytes(), "utf-8");
                Logger.log("onResponse, responseStr is : " + responseStr, "CloudConfigMgr.java", "onResponse", 182);

                if (null != callback) {
                    callback.onIntroText(responseStr);
                }

                // 解析返回的json串
                try {
                    // Keys are handled in the order written. Any JSONException, such as a
                    // non-numeric activityUploadCount, jumps to the catch, so later keys are
                    // skipped while values already written stay saved.
                    JSONObject obj = new JSONObject(responseStr);
                    Logger.log("get jason string is " + responseStr, "CloudConfigMgr.java", "onResponse", 191);

                    // Tags are handled only in debug mode. temp1 becomes the tags that are already
                    // pending. If it is smaller than the full tag set, at least one tag is new,
                    // and pendingNames is replaced by all the tags. For example, tags {a,b} with
                    // pending {a} gives sizes 1 and 2, so the pending set becomes {a,b}. If every
                    // tag is already pending, nothing changes.
                    if (obj.has("tags") && MyApplication.isDebugMode) {
                        JSONArray tags = obj.getJSONArray("tags");
                        tags = null == tags ? new JSONArray() : tags;

                        Set<String> temp1 = new HashSet<>();
                        Set<String> temp2 = new HashSet<>();

                        for (int i = 0; i < tags.length(); i++) {
                            temp1.add(tags.getString(i));
                            temp2.add(tags.getString(i));
                        }

                        temp1.retainAll(MyApplication.pendingNames);

                        if (temp1.size() != temp2.size()) {
                            MyApplication.pendingNames = temp2;

                            for (String str : MyApplication.pendingNames) {
                                Logger.log("xg tag === " + str, "CloudConfigMgr.java", "onResponse", 210);
                            }
                        }
                    }

                    // This value becomes reportNum in the next requestConfig call, and it caps how
                    // many activity ids are sent.
                    if (obj.has(activityUploadCountKey)) {
                        int activityUploadCount = obj.getInt(activityUploadCountKey);
                        SharedPrefsUtil.getInstance().putInt("KEY_BUSINESS_BUBBLE_REPORT_NUM", activityUploadCount);
                    }

                    // Each dict entry is optional. Only the entries present overwrite their
                    // preference, and absent ones keep whatever was stored before.
                    if (obj.has(dictKey)) {
                        JSONObject dictObj = obj.getJSONObject(dictKey);
                        if (dictObj.has("version")) {
                            int ver = dictObj.getInt("version");
                            SharedPrefsUtil.getInstance().putInt("KEY_CLOUD_DICT_VERSION", ver);
                        }
                        if (dictObj.has("detailUrlTemplate")) {
                            String detailUrl = dictObj.getString("detailUrlTemplate");
                            SharedPrefsUtil.getInstance().putString("KEY_CLOUD_DICT_DETAIL_URL", detailUrl);
                        }
                        if (dictObj.has("shareUrlTemplate")) {
                            String shareUrl = dictObj.getString("shareUrlTemplate");
                            SharedPrefsUtil.getInstance().putString("KEY_CLOUD_DICT_SHARE_URL", shareUrl);
                        }
                        if (dictObj.has("detailIdTemplate")) {
                            String detailIdTemplate = dictObj.getString("detailIdTemplate");
                            SharedPrefsUtil.getInstance().putString("KEY_CLOUD_DICT_DETAIL_ID_TEMPLATE", detailIdTemplate);
                        }
                        if (dictObj.has("detailUrlIdsTemplate")) {
                            String detailUrlIdsTemplate = dictObj.getString("detailUrlIdsTemplate");
                            SharedPrefsUtil.getInstance().putString("KEY_CLOUD_SENTENCE_DICT_DETAIL_URL", detailUrlIdsTemplate);
                        }
                        if (dictObj.has("detailIdsTemplate")) {
                            String detailIdsTemplate = dictObj.getString("detailIdsTemplate");
                            SharedPrefsUtil.getInstance().putString("KEY_CLOUD_SENTENCE_DICT_DETAIL_URL_TEMPLATE", detailIdsTemplate);
                        }
                    }

                    if (obj.has(trustedHostsKey)) {

                        // 接收信任的host列表
                        String tempTrustedHostsStr = obj.getJSONArray(trustedHostsKey).toString();
                        Logger.log("trustedHostsStr: " + tempTrustedHostsStr, "CloudConfigMgr.java", "onResponse", 258);
                        SharedPrefsUtil.getInstance().putString("KEY_TRUSTED_HOSTS", tempTrustedHostsStr);
                    }

                } catch (JSONException e1) {
                    Logger.log("onResponse has jsonException: " + e1.toString(), "CloudConfigMgr.java", "onResponse", 262);
                } finally {
                    // Runs whether or not parsing failed. The body was already fully read by
                    // bytes() above.
                    response.body().close();
                }
            }
        });

    }

}
