/*
 * Part of the stand-in for the BaaS API: the store behind the practice player's subtitle functions
 * (getSubtitles, getSubtitleEvaluations, addSubtitleEvaluation). It holds each video's subtitle
 * lines (the JSON the app parses: sid, beginTime, endTime, sourceLang, targetLang, sourceText,
 * targetText, keyWords, flag), put in with addLine in playing order, and each user's latest
 * evaluation of a line (sid, audio, score, stars, detail).
 */
package stubserver.baas;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VideoSubtitles {
    private static final Map<String, List<JSONObject>> lines = new LinkedHashMap<>();
    private static final Map<String, Map<String, JSONObject>> evaluations = new LinkedHashMap<>();

    private VideoSubtitles() {
    }

    public static synchronized void addLine(String vid, JSONObject line) throws Exception {
        lines.computeIfAbsent(vid, k -> new ArrayList<>()).add(new JSONObject(line.toString()).put("vid", vid));
    }

    public static synchronized void clear() {
        lines.clear();
        evaluations.clear();
    }

    static synchronized JSONArray linesOf(String vid) {
        return new JSONArray(lines.getOrDefault(vid, new ArrayList<>()));
    }

    static synchronized void evaluate(String uid, String vid, JSONObject evaluation) throws Exception {
        boolean known = false;
        for (JSONObject line : lines.getOrDefault(vid, new ArrayList<>())) {
            known |= line.optString("sid").equals(evaluation.optString("sid"));
        }
        if (!known) {
            throw new stubserver.BaasFunction.Error(404, "no subtitle " + evaluation.optString("sid") + " in " + vid);
        }
        evaluations.computeIfAbsent(uid + "/" + vid, k -> new LinkedHashMap<>()).put(evaluation.getString("sid"), evaluation);
    }

    static synchronized JSONArray evaluationsOf(String uid, String vid) {
        return new JSONArray(evaluations.getOrDefault(uid + "/" + vid, new LinkedHashMap<>()).values());
    }
}
