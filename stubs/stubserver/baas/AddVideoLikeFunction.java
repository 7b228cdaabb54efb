/*
 * Part of the stand-in for the BaaS API: addVideoLike, like 1 adds the video (vid) to the user's
 * (uid) liked videos, any other value takes it off.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class AddVideoLikeFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        VideoLearning.like(params.getString("uid"), params.getString("vid"), params.optInt("like") == 1);
        return "";
    }
}
