/*
 * Part of the stand-in for the BaaS API: getEvreNixList, the standings of the words in widList
 * (see EvreNixStore), in the list's order; words without a winner are left out.
 */
package stubserver.baas;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.BaasFunction;

public class GetEvreNixListFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        JSONArray wids = params.optJSONArray("widList");
        JSONArray out = new JSONArray();
        for (int i = 0; wids != null && i < wids.length(); i++) {
            JSONObject standing = EvreNixStore.WINNERS.get(wids.optString(i));
            if (standing != null) {
                out.put(standing);
            }
        }
        return out.toString();
    }
}
