/*
 * Part of the stand-in for the BaaS API: the word-king standings (getEvreNix, getEvreNixList),
 * kept by word id. Each entry is what the app reads: the word (wid, word, hold and challenge
 * counts), its current winner (uid, nickname, avatar) and the winning record (rid, score, audio).
 * The operator (or a test) fills WINNERS.
 */
package stubserver.baas;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class EvreNixStore {
    static final Map<String, JSONObject> WINNERS = new ConcurrentHashMap<>();

    private EvreNixStore() {
    }
}
