/*
 * Part of the stand-in for the BaaS API: addSubtitleEvaluation, keeps the user's (uid) evaluation
 * of one subtitle line (vid, sid) with its audio, score, stars and detail, replacing an earlier one
 * (see VideoSubtitles). A line the video does not have gets code 404.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class AddSubtitleEvaluationFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        VideoSubtitles.evaluate(params.getString("uid"), params.getString("vid"), new JSONObject()
                .put("sid", params.getString("sid")).put("audio", params.optString("audio"))
                .put("score", params.optDouble("score", 0)).put("stars", params.optInt("stars"))
                .put("detail", params.optString("detail")));
        return "";
    }
}
