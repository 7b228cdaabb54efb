/*
 * Sends the same device fields to the k12Config remote call and stores the returned H5 tab URL
 * under KEY_K12_TAB_URL. Any reply that yields no URL stores an empty string instead: a missing
 * k12 block, a missing h5_url field or a parse error. Only a non-zero code or an empty body leaves
 * the stored value untouched.
 */
package app.config2;

import android.text.TextUtils;

import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.DeviceInfo2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.VersionUtil;

import java.util.HashMap;

import app.baas.BaasClient;
import app.baas.ResponseCallback;

import org.json.JSONObject;

/**
 * 请求 k12Config 云配置
 */
public class K12ConfigLoader {

    /**
     * Field inside the k12 block that holds the tab URL.
     */
    private final String h5UrlKey = "h5_url";

    /**
     * 请求 k12Config 云配置
     */
    public void fetchK12Config() {
        HashMap<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("platform", "android");
        jsonMap.put("osVersion", DeviceInfo2.getOsVersion());
        jsonMap.put("guid", DeviceIdUtil.getUUID());
        jsonMap.put("appVersion", VersionUtil.getVersionName());
        jsonMap.put("deviceType", DeviceInfo2.getModel());

        BaasClient.getInstance()
                .call("k12Config", jsonMap, new ResponseCallback() {
                    @Override
                    public void onResponse(int code, String data) {
                        try {
                            if (code == 0 && !TextUtils.isEmpty(data)) {
                                JSONObject rsp = new JSONObject(data);
                                if (rsp.has("k12")) {
                                    // k12 is read as a string and parsed again, so the server may
                                    // send the block as JSON text; a nested object also works,
                                    // because getString returns its JSON text.
                                    JSONObject k12 = new JSONObject(rsp.getString("k12"));
                                    if (k12.has(h5UrlKey)) {
                                        String k12Url = k12.getString(h5UrlKey);
                                        SharedPrefsUtil.getInstance().putString("KEY_K12_TAB_URL", k12Url);
                                    } else {
                                        // 容错，先设置为””
                                        SharedPrefsUtil.getInstance().putString("KEY_K12_TAB_URL", "");
                                    }
                                } else {
                                    SharedPrefsUtil.getInstance().putString("KEY_K12_TAB_URL", "");
                                }
                            }
                        } catch (Exception e) {
                            // 容错，先设置为””
                            SharedPrefsUtil.getInstance().putString("KEY_K12_TAB_URL", "");
                        }
                    }
                });
    }
}
