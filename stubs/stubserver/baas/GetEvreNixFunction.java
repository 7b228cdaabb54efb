/*
 * Part of the stand-in for the BaaS API: getEvreNix, the standing of one word (see EvreNixStore).
 * A word without a winner gets code 1; a call without wid gets code 2.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class GetEvreNixFunction implements BaasFunction {
    /** Sets the standing of the word with this wid (the entry's word.wid). */
    public static void put(JSONObject standing) throws Exception {
        EvreNixStore.WINNERS.put(standing.getJSONObject("word").getString("wid"), standing);
    }

    @Override
    public String call(String appId, JSONObject params) throws Exception {
        String wid = params.optString("wid");
        if (wid.isEmpty()) {
            throw new Error(2, "wid is missing");
        }
        JSONObject standing = EvreNixStore.WINNERS.get(wid);
        if (standing == null) {
            throw new Error(1, "no winner for " + wid);
        }
        return standing.toString();
    }
}
