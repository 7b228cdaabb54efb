/*
 * Part of the stand-in for the obridex API (see RestApi): its Parse classes, the cloud tables the
 * app reads with Parse queries (cloud.CloudQuery: the learning-library catalogue and one class per
 * phrase library). Parse's REST query, GET /{appId}/classes/{name} (or POST with "_method":"GET"
 * in the body), is answered {"results":[...]} with the objects put into the class, in the order
 * put, each with its objectId and dates; "skip" and "limit" are applied. A class never put is
 * empty.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ParseClasses {
    private static final Map<String, List<JSONObject>> classes = new ConcurrentHashMap<>();

    private ParseClasses() {
    }

    /** Adds an object with these fields to the class; returns its objectId. */
    public static String put(String className, JSONObject fields) throws Exception {
        List<JSONObject> objects = classes.computeIfAbsent(className, c -> new ArrayList<>());
        synchronized (objects) {
            String id = className + "-" + (objects.size() + 1);
            JSONObject o = new JSONObject(fields.toString()).put("objectId", id)
                    .put("createdAt", "2020-01-01T00:00:00.000Z").put("updatedAt", "2020-01-01T00:00:00.000Z");
            objects.add(o);
            return id;
        }
    }

    static String query(String className, RestHandler.Request req) throws Exception {
        JSONObject params = req.body.trim().startsWith("{") ? new JSONObject(req.body) : new JSONObject(req.query);
        List<JSONObject> objects = classes.getOrDefault(className, new ArrayList<>());
        JSONArray results = new JSONArray();
        synchronized (objects) {
            int skip = params.optInt("skip", 0);
            int limit = params.optInt("limit", objects.size());
            for (int i = skip; i < objects.size() && results.length() < limit; i++) {
                results.put(objects.get(i));
            }
        }
        return new JSONObject().put("results", results).toString();
    }
}
