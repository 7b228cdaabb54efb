/*
 * Part of the stand-in for the app's REST API (see RestApi): the short-URL service
 * (GET /api/shorten.json?url=..., UrlShortener). Each long URL gets one short URL on the host it
 * was asked at, http://{host}/{code}, code a base-36 count; LINKS keeps short -> long. The answer is
 * {"url_short":"..."}; without a url parameter {"error":"no url"} (no url_short, which the app
 * reads as no short link).
 */
package stubserver.rest;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.RestHandler;

public class ApiShortenjsonHandler implements RestHandler {
    public static final Map<String, String> LINKS = new ConcurrentHashMap<>();

    @Override
    public synchronized String handle(Request req) throws Exception {
        String url = req.query.get("url");
        if (url == null || url.isEmpty()) {
            return new JSONObject().put("error", "no url").toString();
        }
        for (Map.Entry<String, String> e : LINKS.entrySet()) {
            if (e.getValue().equals(url) && e.getKey().startsWith("http://" + req.host + "/")) {
                return new JSONObject().put("url_short", e.getKey()).toString();
            }
        }
        String shortUrl = "http://" + req.host + "/" + Integer.toString(LINKS.size() + 1, 36);
        LINKS.put(shortUrl, url);
        return new JSONObject().put("url_short", shortUrl).toString();
    }
}
