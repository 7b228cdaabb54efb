/*
 * Part of the stand-in for the BaaS API: getShortVideoList, the practice tab's lists
 * (PracticeSpeakingFragment): one page (offset, limit, default 15) of the catalogue's videos whose
 * firstCategory is the category asked for (an empty category, the recommend list: every video),
 * each with the user's (uid) liked flag.
 */
package stubserver.baas;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.BaasFunction;

public class GetShortVideoListFunction implements BaasFunction {
    @Override
    public String call(String appId, JSONObject params) throws Exception {
        String category = params.optString("category");
        List<String> vids = new ArrayList<>();
        for (String vid : VideoLearning.all()) {
            if (category.isEmpty() || category.equals(VideoLearning.video(vid).optString("firstCategory"))) {
                vids.add(vid);
            }
        }
        return VideoLearning.page(params.optString("uid"), vids, params.optInt("offset"), params.optInt("limit", 15));
    }
}
