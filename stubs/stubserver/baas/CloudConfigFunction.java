/*
 * Part of the stand-in for the BaaS API: the cloudConfig function (CloudConfigLoader), the
 * switches and entrances the server hands the app. The stand-in keeps one config, BLOCKS, that the
 * operator (or a test) fills; a block may carry "minAppVersion", and is then sent only to an app of
 * that version or newer (dot-separated numbers compared one by one), without that field. A call
 * that does not come from an android app with a version is refused.
 */
package stubserver.baas;

import org.json.JSONObject;

import java.util.Iterator;

import stubserver.BaasFunction;

public class CloudConfigFunction implements BaasFunction {
    public static final JSONObject BLOCKS = new JSONObject();

    @Override
    public String call(String appId, JSONObject params) throws Exception {
        return select(BLOCKS, params).toString();
    }

    /** The blocks of config that apply to the platform and version in params. */
    public static JSONObject select(JSONObject blocks, JSONObject params) throws Exception {
        String version = params.optString("appVersion");
        if (!"android".equals(params.optString("platform")) || version.isEmpty()) {
            throw new Error(1, "platform and appVersion required");
        }
        JSONObject rsp = new JSONObject();
        synchronized (blocks) {
            for (Iterator<String> it = blocks.keys(); it.hasNext(); ) {
                String key = it.next();
                Object block = blocks.get(key);
                if (block instanceof JSONObject) {
                    JSONObject b = new JSONObject(block.toString());
                    String min = (String) b.remove("minAppVersion");
                    if (min != null && compare(version, min) < 0) {
                        continue;
                    }
                    block = b;
                }
                rsp.put(key, block);
            }
        }
        return rsp;
    }

    /** Negative, zero or positive as a is older than, the same as or newer than b (dot-separated numbers). */
    public static int compare(String a, String b) {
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
