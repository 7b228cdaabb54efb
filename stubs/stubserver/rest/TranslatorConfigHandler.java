/*
 * Part of the stand-in for the obridex API (see RestApi): the launch's engine config
 * (POST /translator/config, MainActivity.fetchEngineConfig through obridex.ObridexRequest; the body
 * is obridex.RequestParams: mGuid, cVer, osVer, platform, mode). ENGINES holds the offline engines
 * (langpair, url, fileSize, version, and the "platform" they are built for), ENTRANCE the activity
 * entrance (url, title, icon) or null; both kept by the operator (or a test). The answer is
 * {"params":{"nmtEngines":[the engines of the platform asked for],"activityEntrance":…}}. A body
 * without platform or mGuid gets 400.
 */
package stubserver.rest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.RestHandler;

public class TranslatorConfigHandler implements RestHandler {
    public static final List<JSONObject> ENGINES = new CopyOnWriteArrayList<>();
    public static volatile JSONObject ENTRANCE;

    @Override
    public String handle(Request req) throws Exception {
        JSONObject sent = new JSONObject(req.body.isEmpty() ? "{}" : req.body);
        String platform = sent.optString("platform");
        if (platform.isEmpty() || sent.optString("mGuid").isEmpty()) {
            throw new Failure(400, "{\"code\":400}");
        }
        JSONArray engines = new JSONArray();
        for (JSONObject engine : ENGINES) {
            if (platform.equals(engine.optString("platform"))) {
                engines.put(engine);
            }
        }
        JSONObject params = new JSONObject().put("nmtEngines", engines);
        if (ENTRANCE != null) {
            params.put("activityEntrance", ENTRANCE);
        }
        return new JSONObject().put("params", params).toString();
    }
}
