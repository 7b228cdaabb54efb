/*
 * Part of the stand-in for the obridex API (see RestApi): translator/dbsync/UserGlossary, the sync
 * of a signed-in user's saved words. The user is the X-Parse-Session-Token; none is refused with
 * 401 {"code": 209}. The body's items (key, content, status, syncTime) are stored under a new sync
 * time, or dropped when their status is "del"; the answer holds "toAdd" (the user's stored items
 * newer than the body's syncTime that the body did not send), "toUpdate" (key and new sync time of
 * each item sent) and "syncTime" (the newest sync time).
 */
package stubserver.rest;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.RestHandler;

public class TranslatorDbsyncUserGlossaryHandler implements RestHandler {
    private final Map<String, Map<String, JSONObject>> users = new ConcurrentHashMap<>();
    private final AtomicLong clock = new AtomicLong();

    @Override
    public String handle(Request req) throws Exception {
        String token = req.headers.get("x-parse-session-token");
        if (token == null || token.isEmpty()) {
            throw new Failure(401, "{\"code\":209,\"error\":\"invalid session token\"}");
        }
        JSONObject body = new JSONObject(req.body);
        Map<String, JSONObject> store = users.computeIfAbsent(token, k -> new LinkedHashMap<>());
        JSONArray toUpdate = new JSONArray();
        JSONArray toAdd = new JSONArray();
        synchronized (store) {
            Set<String> sent = new HashSet<>();
            JSONArray items = body.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String key = item.getString("key");
                long time = next();
                sent.add(key);
                if ("del".equals(item.optString("status"))) {
                    store.remove(key);
                } else {
                    store.put(key, new JSONObject().put("key", key).put("content", item.optString("content"))
                            .put("status", item.optString("status")).put("syncTime", String.valueOf(time)));
                }
                toUpdate.put(new JSONObject().put("key", key).put("syncTime", time));
            }
            long since = body.optLong("syncTime", 0);
            for (JSONObject item : store.values()) {
                if (!sent.contains(item.getString("key")) && Long.parseLong(item.getString("syncTime")) > since) {
                    toAdd.put(item);
                }
            }
        }
        return new JSONObject().put("toAdd", toAdd).put("toUpdate", toUpdate).put("syncTime", clock.get()).toString();
    }

    private long next() {
        return clock.updateAndGet(t -> Math.max(t + 1, System.currentTimeMillis()));
    }
}
