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

public class UpdateHandler implements RestHandler {
    public static final String RELEASE = "2.0.0";

    @Override
    public String handle(Request req) throws Exception {
        JSONObject rsp = new JSONObject();
        String client = req.query.get("clientVersion");
        if (client == null || client.isEmpty() || compare(client, RELEASE) >= 0) {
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

    /** Negative, zero or positive as a is older than, the same as or newer than b. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
