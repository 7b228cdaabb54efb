/*
 * Part of the stand-in for the BaaS API: getSubtitles, the subtitle lines of a video (vid) as a
 * JSON array in playing order (see VideoSubtitles); a video without lines gets []. A call without
 * vid gets code 2.
 */
package stubserver.baas;

import org.json.JSONObject;

import stubserver.BaasFunction;

public class GetSubtitlesFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        String vid = params.optString("vid");
        if (vid.isEmpty()) {
            throw new Error(2, "vid is missing");
        }
        return VideoSubtitles.linesOf(vid).toString();
    }
}
