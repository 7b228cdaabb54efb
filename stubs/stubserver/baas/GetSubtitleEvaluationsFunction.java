/*
 * Part of the stand-in for the BaaS API: getSubtitleEvaluations, the user's (uid) latest
 * evaluation of each subtitle line of a video (vid) as a JSON array of {sid, audio, score, stars,
 * detail} (see VideoSubtitles). A call without vid or uid gets code 2.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class GetSubtitleEvaluationsFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        String vid = params.optString("vid");
        String uid = params.optString("uid");
        if (vid.isEmpty() || uid.isEmpty()) {
            throw new Error(2, "vid or uid is missing");
        }
        return VideoSubtitles.evaluationsOf(uid, vid).toString();
    }
}
