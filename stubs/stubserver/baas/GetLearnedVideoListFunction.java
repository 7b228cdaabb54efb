/*
 * Part of the stand-in for the BaaS API: getLearnedVideoList, one page (offset, limit) of the
 * videos the user (uid) has study records for, latest first.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class GetLearnedVideoListFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        String uid = params.getString("uid");
        return VideoLearning.page(uid, VideoLearning.studiedBy(uid), params.optInt("offset"), params.optInt("limit", 20));
    }
}
