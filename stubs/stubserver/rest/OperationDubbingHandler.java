/*
 * Part of the stand-in for the app's REST API (see RestApi): the dubbing clips
 * (GET /operation/dubbing, VideoConfigFetch and the dubbing list). ITEMS holds the clips (JSON
 * objects with an integer "_id"), kept by the operator (or a test); the newest clip has the highest
 * id and lists run newest first. dir=curr gives the clip with the given id, or without an id the
 * newest ones; dir=prev the older clips below id; dir=next the newer clips above id (the nearest
 * "limit" of them). At most "limit" clips (default 10) are answered as {"data":[...]}. A request
 * without dir, or with a non-numeric id or limit, is refused with 400.
 */
package stubserver.rest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.RestHandler;

public class OperationDubbingHandler implements RestHandler {
    public static final List<JSONObject> ITEMS = new CopyOnWriteArrayList<>();

    @Override
    public String handle(Request req) throws Exception {
        String dir = req.query.getOrDefault("dir", "");
        int id;
        int limit;
        try {
            id = Integer.parseInt(req.query.getOrDefault("id", "-1"));
            limit = Integer.parseInt(req.query.getOrDefault("limit", "10"));
        } catch (NumberFormatException e) {
            throw new Failure(400, "{\"code\":400}");
        }
        List<JSONObject> newestFirst = new ArrayList<>(ITEMS);
        newestFirst.sort((a, b) -> Integer.compare(b.optInt("_id"), a.optInt("_id")));
        List<JSONObject> chosen = new ArrayList<>();
        switch (dir) {
            case "curr":
                for (JSONObject item : newestFirst) {
                    if (id == -1 || item.optInt("_id") == id) {
                        chosen.add(item);
                    }
                }
                break;
            case "prev":
                for (JSONObject item : newestFirst) {
                    if (item.optInt("_id") < id) {
                        chosen.add(item);
                    }
                }
                break;
            case "next":
                for (JSONObject item : newestFirst) {
                    if (item.optInt("_id") > id) {
                        chosen.add(item);
                    }
                }
                // the nearest ones above id: the end of the newest-first list
                chosen = chosen.subList(Math.max(0, chosen.size() - limit), chosen.size());
                break;
            default:
                throw new Failure(400, "{\"code\":400}");
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < chosen.size() && i < limit; i++) {
            data.put(chosen.get(i));
        }
        return new JSONObject().put("data", data).toString();
    }
}
