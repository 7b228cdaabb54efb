/*
 * Part of the stand-in for the app's REST API (see RestApi): the cloud config (GET /config,
 * CloudConfigMgr): dictionary page templates, trusted hosts, activity bubbles and the like. The
 * config is BLOCKS, kept by the operator (or a test); blocks are chosen by the query's os and
 * clientVersion as for the BaaS cloudConfig (see CloudConfigFunction). A request with no query at
 * all (the offline dictionary check) gets every block; one with a query but without os,
 * clientVersion or guid is refused with 400.
 */
package stubserver.rest;

import org.json.JSONObject;

import stubserver.BaasFunction;
import stubserver.RestHandler;
import stubserver.baas.CloudConfigFunction;

public class ConfigHandler implements RestHandler {
    public static final JSONObject BLOCKS = new JSONObject();

    @Override
    public String handle(Request req) throws Exception {
        if (req.query.isEmpty()) {
            synchronized (BLOCKS) {
                return BLOCKS.toString();
            }
        }
        if (req.query.getOrDefault("guid", "").isEmpty()) {
            throw new Failure(400, "{\"code\":400}");
        }
        JSONObject params = new JSONObject().put("platform", req.query.getOrDefault("os", ""))
                .put("appVersion", req.query.getOrDefault("clientVersion", ""));
        try {
            return CloudConfigFunction.select(BLOCKS, params).toString();
        } catch (BaasFunction.Error e) {
            throw new Failure(400, "{\"code\":400}");
        }
    }
}
