/*
 * Part of the stand-in for the obridex API (see RestApi): its Parse server. The classes are the
 * cloud tables the app reads with Parse queries (cloud.CloudQuery: the learning-library catalogue
 * and one class per phrase library) and writes with ParseObject saves (app.statistics
 * TranslateStatistics: TranslateCountStatistics). Parse's REST calls as the Parse SDK sends them:
 * - query, GET /{appId}/classes/{name} (or POST with "_method":"GET" in the body): answered
 *   {"results":[...]} with the objects of the class whose fields equal every field of "where", in
 *   the order kept, each with its objectId and dates; "skip" and "limit" are applied. A class
 *   never filled is empty.
 * - create, POST /{appId}/classes/{name} (no "_method"): keeps the object, answers its objectId
 *   and createdAt (201 in Parse; 200 here, which the SDK reads the same).
 * - update, PUT /{appId}/classes/{name}/{objectId}: applies the fields ({"__op":"Increment",
 *   "amount"} adds, {"__op":"Delete"} removes, any other value is set), answers updatedAt; an
 *   unknown objectId gets Parse's code 101 with 404. GET of the same path gives the object.
 * - log in, GET /{appId}/login (or POST with "_method":"GET"): a user logs in with the app's
 *   account: username the user id, password a ticket the gateway issued to it (see
 *   stubserver.handlers.Accounts); the first log-in creates the _User. Answers the user with its
 *   objectId and a new sessionToken; a wrong ticket gets code 101 with 404.
 * - log out, POST /{appId}/logout with the session token (X-Parse-Session-Token): ends that
 *   session and answers {}; a token not in use gets code 209 with 400.
 * Objects are also put in directly with put (the operator, or a test).
 */
package stubserver;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.handlers.Accounts;

public final class ParseClasses {
    private static final Map<String, List<JSONObject>> classes = new ConcurrentHashMap<>();
    /** Session token to the _User's objectId, from log-in to log-out. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    private ParseClasses() {
    }

    /** Parse's date format, to the millisecond in UTC. */
    private static String now() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now());
    }

    /** Adds an object with these fields to the class; returns its objectId. */
    public static String put(String className, JSONObject fields) throws Exception {
        List<JSONObject> objects = classes.computeIfAbsent(className, c -> new ArrayList<>());
        synchronized (objects) {
            String id = className + "-" + (objects.size() + 1);
            String now = now();
            JSONObject o = new JSONObject(fields.toString()).put("objectId", id)
                    .put("createdAt", now).put("updatedAt", now);
            objects.add(o);
            return id;
        }
    }

    /** The objects kept in the class whose fields equal those of where (copies). */
    public static List<JSONObject> find(String className, JSONObject where) throws Exception {
        List<JSONObject> objects = classes.getOrDefault(className, new ArrayList<>());
        List<JSONObject> found = new ArrayList<>();
        synchronized (objects) {
            for (JSONObject o : objects) {
                boolean match = true;
                for (Iterator<String> keys = where.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    match &= String.valueOf(where.get(key)).equals(String.valueOf(o.opt(key)));
                }
                if (match) {
                    found.add(new JSONObject(o.toString()));
                }
            }
        }
        return found;
    }

    /** The call's fields: its JSON body, or else its query. */
    private static JSONObject params(RestHandler.Request req) throws Exception {
        return req.body.trim().startsWith("{") ? new JSONObject(req.body) : new JSONObject(req.query);
    }

    static String classes(String className, String objectId, RestHandler.Request req) throws Exception {
        JSONObject params = params(req);
        String method = params.optString("_method", req.method);
        params.remove("_method");
        if (objectId != null) {
            JSONObject o = object(className, objectId);
            if (method.equals("GET")) {
                return o.toString();
            }
            synchronized (classes.get(className)) {
                apply(o, params);
                o.put("updatedAt", now());
                return new JSONObject().put("updatedAt", o.get("updatedAt")).toString();
            }
        }
        if (method.equals("POST")) {
            JSONObject o = new JSONObject();
            apply(o, params);
            String id = put(className, o);
            return new JSONObject().put("objectId", id).put("createdAt", object(className, id).get("createdAt")).toString();
        }
        String where = params.optString("where", "{}");
        List<JSONObject> objects = find(className, new JSONObject(where.isEmpty() ? "{}" : where));
        JSONArray results = new JSONArray();
        int skip = params.optInt("skip", 0);
        int limit = params.optInt("limit", objects.size());
        for (int i = skip; i < objects.size() && results.length() < limit; i++) {
            results.put(objects.get(i));
        }
        return new JSONObject().put("results", results).toString();
    }

    static String logIn(RestHandler.Request req) throws Exception {
        JSONObject params = params(req);
        String username = params.optString("username");
        if (username.isEmpty() || !username.equals(Accounts.uidOfTicket(params.optString("password")))) {
            throw new RestHandler.Failure(404, "{\"code\":101,\"error\":\"Invalid username/password.\"}");
        }
        JSONObject where = new JSONObject().put("username", username);
        if (find("_User", where).isEmpty()) {
            put("_User", where);
        }
        JSONObject user = find("_User", where).get(0);
        String token = "r:" + UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(token, user.getString("objectId"));
        return user.put("sessionToken", token).toString();
    }

    static String logOut(RestHandler.Request req) throws Exception {
        if (SESSIONS.remove(req.headers.getOrDefault("x-parse-session-token", "")) == null) {
            throw new RestHandler.Failure(400, "{\"code\":209,\"error\":\"Invalid session token\"}");
        }
        return "{}";
    }

    private static JSONObject object(String className, String objectId) throws Exception {
        List<JSONObject> objects = classes.getOrDefault(className, new ArrayList<>());
        synchronized (objects) {
            for (JSONObject o : objects) {
                if (objectId.equals(o.optString("objectId"))) {
                    return o;
                }
            }
        }
        throw new RestHandler.Failure(404, "{\"code\":101,\"error\":\"Object not found.\"}");
    }

    private static void apply(JSONObject o, JSONObject fields) throws Exception {
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = fields.get(key);
            JSONObject op = value instanceof JSONObject ? (JSONObject) value : null;
            if (op != null && op.optString("__op").equals("Increment")) {
                o.put(key, o.optLong(key) + op.optLong("amount", 1));
            } else if (op != null && op.optString("__op").equals("Delete")) {
                o.remove(key);
            } else {
                o.put(key, value);
            }
        }
    }
}
