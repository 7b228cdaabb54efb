/*
 * Part of the stand-in for the BaaS API: getVideoStatistics, the profile centre's counters of the
 * user (uid): {"likeCount": videos liked, "learnedCount": videos studied} (see VideoLearning).
 * A call without uid gets code 2.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class GetVideoStatisticsFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        String uid = params.optString("uid");
        if (uid.isEmpty()) {
            throw new Error(2, "uid is missing");
        }
        return new JSONObject().put("likeCount", VideoLearning.likedBy(uid).size())
                .put("learnedCount", VideoLearning.studiedBy(uid).size()).toString();
    }
}
