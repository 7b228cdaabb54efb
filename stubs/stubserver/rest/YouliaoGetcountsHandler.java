/*
 * Part of the stand-in for the app's activity server (see RestApi): the home screen's red-point
 * counts (GET /youliao/getcounts?timestamp=…, translate2.CountsRequester). POSTERS and REPEATS hold
 * the times (ms) at which new posters and new read-after clips were published, kept by the
 * operator (or a test). The answer counts those published after the timestamp the app sends back
 * (0 the first time) and gives the server's time to send next:
 * {"posterCnt":n,"repeatCnt":n,"timestamp":now}. A timestamp that is not a number gets 400.
 */
package stubserver.rest;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.RestHandler;

public class YouliaoGetcountsHandler implements RestHandler {
    public static final List<Long> POSTERS = new CopyOnWriteArrayList<>();
    public static final List<Long> REPEATS = new CopyOnWriteArrayList<>();

    @Override
    public String handle(Request req) throws Exception {
        long since;
        try {
            since = Long.parseLong(req.query.getOrDefault("timestamp", "0"));
        } catch (NumberFormatException e) {
            throw new Failure(400, "{\"code\":400}");
        }
        long now = System.currentTimeMillis();
        return new JSONObject().put("posterCnt", countAfter(POSTERS, since, now))
                .put("repeatCnt", countAfter(REPEATS, since, now)).put("timestamp", now).toString();
    }

    private static int countAfter(List<Long> times, long since, long now) {
        int n = 0;
        for (long t : times) {
            if (t > since && t <= now) {
                n++;
            }
        }
        return n;
    }
}
