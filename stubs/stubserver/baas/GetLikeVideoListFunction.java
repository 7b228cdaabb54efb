/*
 * Part of the stand-in for the BaaS API: getLikeVideoList, one page (offset, limit, default 20)
 * of the videos the user (uid) likes, latest first.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class GetLikeVideoListFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        String uid = params.optString("uid");
        return VideoLearning.page(uid, VideoLearning.likedBy(uid), params.optInt("offset"), params.optInt("limit", 20));
    }
}
