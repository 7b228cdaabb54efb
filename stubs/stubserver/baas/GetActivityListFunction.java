/*
 * Part of the stand-in for the BaaS API: getActivityList (ActivityBubbleFetcher), the running
 * activities shown as cards in the translate tab: each the JSON item the app parses (bubbleId,
 * title, subTitle, tag, cover, icon, actionUrl, share fields) with the display it is meant for
 * (displayType). ITEMS is kept by the operator (or a test); only the items of the display type
 * asked for are sent.
 */
package stubserver.baas;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.BaasFunction;

public class GetActivityListFunction implements BaasFunction {
    public static final JSONArray ITEMS = new JSONArray();

    @Override
    public String call(String appId, JSONObject params) throws Exception {
        JSONArray out = new JSONArray();
        synchronized (ITEMS) {
            for (int i = 0; i < ITEMS.length(); i++) {
                JSONObject item = ITEMS.getJSONObject(i);
                if (item.optString("displayType").equals(params.optString("displayType"))) {
                    out.put(item);
                }
            }
        }
        return out.toString();
    }
}
