/*
 * Holds the URL and parameter map for one cloud-function call. initParams fills the map with a
 * timestamp and the DeviceInfo2 fields, and BaasHttp.post later reads both back.
 */
package app.baas;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.HashMap;

public class BaasRequest {
    private HashMap<String, Object> params;
    private String url;

    public HashMap<String, Object> getParams() {
        return this.params;
    }

    public String getUrl() {
        return this.url;
    }

    public void initParams(HashMap<String, Object> hashMap) {
        // The caller's map is used directly, not copied, so the added keys appear in it; null
        // starts an empty map.
        this.params = hashMap;
        if (hashMap == null) {
            this.params = new HashMap<>();
        }
        long timeOffset = SharedPrefsUtil.getInstance().getLong2("KEY_BAAS_TIME_INTERVAL");
        HashMap<String, Object> hashMap2 = this.params;
        // The timestamp is the current time plus a stored offset, sent as a string: 1000000 ms
        // with offset 500 gives "1000500".
        hashMap2.put("_t", String.valueOf(System.currentTimeMillis() + timeOffset));
        DeviceInfo2 deviceInfo2 = DeviceInfo2.getInstance();
        this.params.put("platform", deviceInfo2.getPlatform());
        this.params.put("deviceType", deviceInfo2.getDeviceType());
        this.params.put("osVersion", deviceInfo2.getOsVersion());
        this.params.put("netType", deviceInfo2.getNetType());
        this.params.put("appVersion", deviceInfo2.getAppVersion());
        this.params.put("guid", deviceInfo2.getGuid());
        this.params.put("uid", deviceInfo2.getUid());
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
