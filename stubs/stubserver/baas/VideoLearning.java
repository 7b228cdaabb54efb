/*
 * Part of the stand-in for the BaaS API: the store behind the qtvideolearning functions. It holds
 * the video catalogue (each video as the JSON item the app parses: vid, url, title, cover,
 * duration, media {name, avatar}, first_category) and what each user did: study records (the
 * videos a user has learned, latest first) and likes. Videos are put in with addVideo.
 */
package stubserver.baas;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VideoLearning {
    private static final Map<String, JSONObject> videos = new LinkedHashMap<>();
    private static final Map<String, List<String>> studied = new LinkedHashMap<>();
    private static final Map<String, List<String>> liked = new LinkedHashMap<>();

    private VideoLearning() {
    }

    public static synchronized void addVideo(JSONObject video) throws Exception {
        videos.put(video.getString("vid"), video);
    }

    public static synchronized void clear() {
        videos.clear();
        studied.clear();
        liked.clear();
    }

    static synchronized void study(String uid, String vid) throws Exception {
        checkVideo(vid);
        List<String> list = studied.computeIfAbsent(uid, k -> new ArrayList<>());
        list.remove(vid);
        list.add(0, vid);
    }

    static synchronized void like(String uid, String vid, boolean like) throws Exception {
        checkVideo(vid);
        List<String> list = liked.computeIfAbsent(uid, k -> new ArrayList<>());
        list.remove(vid);
        if (like) {
            list.add(0, vid);
        }
    }

    /** One page {"list": [...]} of the given vids for uid, each with its liked flag. */
    static synchronized String page(String uid, List<String> vids, int offset, int limit) throws Exception {
        JSONArray list = new JSONArray();
        List<String> likes = liked.getOrDefault(uid, new ArrayList<>());
        for (int i = Math.max(offset, 0); i < vids.size() && list.length() < limit; i++) {
            list.put(new JSONObject(videos.get(vids.get(i)).toString()).put("liked", likes.contains(vids.get(i)) ? 1 : 0));
        }
        return new JSONObject().put("list", list).toString();
    }

    /** Forgets what uid did: its study records and likes. */
    static synchronized void forget(String uid) {
        studied.remove(uid);
        liked.remove(uid);
    }

    static synchronized List<String> all() {
        return new ArrayList<>(videos.keySet());
    }

    static synchronized JSONObject video(String vid) {
        return videos.get(vid);
    }

    static synchronized List<String> studiedBy(String uid) {
        return new ArrayList<>(studied.getOrDefault(uid, new ArrayList<>()));
    }

    static synchronized List<String> likedBy(String uid) {
        return new ArrayList<>(liked.getOrDefault(uid, new ArrayList<>()));
    }

    private static void checkVideo(String vid) throws Exception {
        if (!videos.containsKey(vid)) {
            throw new stubserver.BaasFunction.Error(404, "no video " + vid);
        }
    }
}
