/*
 * Requests a page of dubbing video entries and hands the parsed list to a VideoConfigCallback. The
 * host comes from a stored switch value, and the query carries device details plus paging
 * arguments. The JSON "data" array is mapped element by element with Gson onto VideoDubData. No
 * state is shared between calls.
 */
package app.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qb.qtranslator.qmodel.VideoDubData;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.DeviceInfo2;
import com.qb.qtranslator.qutil.HttpUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.VersionUtil;

import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoConfigFetch {
    private static String osParam = "os=";
    private static String osVersionParam = "osVersion=";
    private static String equipmentNameParam = "equipmentName=";
    private static String guidParam = "guid=";
    private static String clientVersionParam = "clientVersion=";

    public void requestVideoDubs(String dir, int limit, int id, VideoConfigCallback callback) {
        String urlStr;
        String appUrl = "https://app.service.example/operation/dubbing?";
        String test = "https://test.service.example/operation/dubbing?";
        // A value of 2 selects the test host. A value of 1, or any other value, selects the app
        // host.
        int switchV = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_TEST");
        if (switchV == 1) {
            urlStr = appUrl;
        } else if (switchV == 2) {
            urlStr = test;
        } else {
            urlStr = appUrl;
        }

        String equipment = DeviceInfo2.getModel();
        String osVersion = DeviceInfo2.getOsVersion();
        String guid = DeviceIdUtil.getUUID();

        urlStr += osParam + "android&";
        urlStr += osVersionParam + osVersion + "&";
        urlStr += equipmentNameParam + equipment + "&";
        urlStr += clientVersionParam + VersionUtil.getVersionName() + "&";
        urlStr += guidParam + guid + "&";
        urlStr += "dir=" + dir + "&";

        // An id of -1 means no id, and the parameter is left out of the query.
        if (-1 != id) {
            urlStr += "id=" + id + "&";
        }

        // limit is appended last, so the URL does not end with "&".
        urlStr += "limit=" + limit;

        // 组装
        Request httpRequest = new Request.Builder().url(urlStr).build();
        Logger.log("request cloud config , and url is " + urlStr, "VideoConfigFetch.java", "requestConfig", 99);
        // 发起请求
        HttpUtil.sendRequest(httpRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a network-level failure reaches onFailure.
                Logger.log("request on failure " + e.toString(), "VideoConfigFetch.java", "onFailure", 105);
                if (null != callback) {
                    callback.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // In this case neither callback method is called.
                if (null == response || null == response.body()) {
                    return;
                }

                String responseStr = new String(response.body().bytes(), "utf-8");
                Logger.log("onResponse, responseStr is : " + responseStr, "VideoConfigFetch.java", "onResponse", 120);

                // 解析返回的json串
                List<VideoDubData> videoDubDatas = new ArrayList<>();

                // A parse error only stops the loop. Items mapped before the error stay in the
                // list, and onSuccess still runs with that partial list, or with an empty one.
                try {
                    JSONObject obj = new JSONObject(responseStr);

                    if (obj.has("data")) {
                        JSONArray array = obj.getJSONArray("data");
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); ++i) {
                            // Each array element is fetched as text and mapped by Gson onto
                            // VideoDubData.
                            VideoDubData dat = gson.fromJson(array.getString(i), VideoDubData.class);
                            videoDubDatas.add(dat);
                        }
                    }
                } catch (JSONException | JsonParseException e1) {
                    Logger.log("onResponse has jsonException: " + e1.toString(), "VideoConfigFetch.java", "onResponse", 142);
                } finally {
                    response.body().close();
                }

                if (null != callback) {
                    // This is called even when the reply has no "data" key, and in that case it
                    // receives an empty list.
                    callback.onSuccess(videoDubDatas);
                }
            }
        });
    }
}
