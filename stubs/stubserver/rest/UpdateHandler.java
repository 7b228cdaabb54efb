/*
 * Part of the stand-in for the app's REST API (see RestApi): the update check (GET /update with
 * clientVersion). The stand-in's newest release is RELEASE; a client older than it (dot-separated
 * numbers compared one by one) gets it as androidApp, with its download at /download/<version>.apk
 * on the same host; a current or newer client, or one sending no version, gets no androidApp.
 */
package stubserver.rest;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.RestHandler;
import stubserver.baas.CloudConfigFunction;

public class UpdateHandler implements RestHandler {
    public static final String RELEASE = "2.0.0";

    @Override
    public String handle(Request req) throws Exception {
        JSONObject rsp = new JSONObject();
        String client = req.query.get("clientVersion");
        if (client == null || client.isEmpty() || CloudConfigFunction.compare(client, RELEASE) >= 0) {
            return rsp.toString();
        }
        JSONObject app = new JSONObject();
        app.put("version", RELEASE);
        app.put("url", "http://" + req.host + "/download/" + RELEASE + ".apk");
        app.put("title", "Version " + RELEASE);
        app.put("description", "Update from " + client + " to " + RELEASE);
        JSONArray subtitles = new JSONArray();
        subtitles.put(new JSONObject().put("header", "Version " + RELEASE).put("body", "Replaces " + client));
        app.put("subtitles", subtitles);
        rsp.put("androidApp", app);
        return rsp.toString();
    }
}
