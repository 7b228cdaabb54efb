/*
 * Part of the stand-in for the BaaS API: getMiniVideoList, the short-video feed: one page of the
 * catalogue from offset (10 a page), each with the user's (uid) liked flag.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class GetMiniVideoListFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        return VideoLearning.page(params.optString("uid"), VideoLearning.all(), params.optInt("offset"), params.optInt("limit", 10));
    }
}
