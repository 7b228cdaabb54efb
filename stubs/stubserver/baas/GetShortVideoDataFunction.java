/*
 * Part of the stand-in for the BaaS API: getShortVideoData, the practice tab's home data
 * (PracticeSpeakingFragment). BANNERS holds the banners (bid, type, title, image, action, rank,
 * and a video's vid), kept by the operator (or a test). The answer:
 * {"bannerResults":{"data":[banners, each with its video]},"categoryResults":{"data":[{"title"}
 * for each distinct firstCategory of the catalogue]},"videoResults":{"data":{"list":[the first 20
 * videos of the catalogue, with the user's (uid) liked flag]}}} (see VideoLearning).
 */
package stubserver.baas;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.BaasFunction;

public class GetShortVideoDataFunction implements BaasFunction {
    public static final List<JSONObject> BANNERS = new CopyOnWriteArrayList<>();

    @Override
    public String call(String appId, JSONObject params) throws Exception {
        String uid = params.optString("uid");
        JSONArray banners = new JSONArray();
        for (JSONObject banner : BANNERS) {
            JSONObject b = new JSONObject(banner.toString());
            JSONObject video = VideoLearning.video(banner.optString("vid"));
            if (video != null) {
                b.put("video", video);
            }
            banners.put(b);
        }
        List<String> vids = VideoLearning.all();
        Set<String> titles = new LinkedHashSet<>();
        for (String vid : vids) {
            String category = VideoLearning.video(vid).optString("firstCategory");
            if (!category.isEmpty()) {
                titles.add(category);
            }
        }
        JSONArray categories = new JSONArray();
        for (String title : titles) {
            categories.put(new JSONObject().put("title", title));
        }
        return new JSONObject().put("bannerResults", new JSONObject().put("data", banners))
                .put("categoryResults", new JSONObject().put("data", categories))
                .put("videoResults", new JSONObject().put("data", new JSONObject(VideoLearning.page(uid, vids, 0, 20))))
                .toString();
    }
}
