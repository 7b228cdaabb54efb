/*
 * Part of the stand-in for the obridex API (see RestApi): favourites sync, POST
 * /translator/dbsync/UserGlossary. One store per session token (X-Parse-Session-Token; none: 401).
 * Each posted item ({key, content, status, syncTime}) is stored under the next version number of
 * that store and listed in "toUpdate" with it; "toAdd" lists the stored items the client has not
 * seen (version above the body's syncTime) that it did not just post; "syncTime" is the store's
 * latest version.
 */
package stubserver.rest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.RestHandler;

public class TranslatorDbsyncUserGlossaryHandler implements RestHandler {
    private static final Map<String, Map<String, JSONObject>> stores = new ConcurrentHashMap<>();

    @Override
    public String handle(Request req) throws Exception {
        String token = req.headers.get("x-parse-session-token");
        if (token == null || token.isEmpty()) {
            throw new Failure(401, "{\"code\":209,\"error\":\"invalid session token\"}");
        }
        JSONObject body = new JSONObject(req.body);
        long since = body.optLong("syncTime", 0);
        Map<String, JSONObject> store = stores.computeIfAbsent(token, t -> new LinkedHashMap<>());
        synchronized (store) {
            long version = latest(store);
            JSONArray toUpdate = new JSONArray();
            JSONArray items = body.optJSONArray("items");
            Map<String, Boolean> posted = new LinkedHashMap<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String key = item.getString("key");
                version++;
                store.put(key, new JSONObject()
                        .put("key", key)
                        .put("content", item.optString("content"))
                        .put("status", item.optString("status", "new"))
                        .put("syncTime", String.valueOf(version)));
                posted.put(key, true);
                toUpdate.put(new JSONObject().put("key", key).put("syncTime", version));
            }
            JSONArray toAdd = new JSONArray();
            for (JSONObject item : store.values()) {
                if (!posted.containsKey(item.getString("key")) && Long.parseLong(item.getString("syncTime")) > since) {
                    toAdd.put(item);
                }
            }
            return new JSONObject().put("toAdd", toAdd).put("toUpdate", toUpdate).put("syncTime", version).toString();
        }
    }

    private static long latest(Map<String, JSONObject> store) {
        long max = 0;
        for (JSONObject item : store.values()) {
            max = Math.max(max, Long.parseLong(item.optString("syncTime", "0")));
        }
        return max;
    }
}
