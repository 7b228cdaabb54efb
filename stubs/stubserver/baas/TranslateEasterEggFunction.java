/*
 * Part of the stand-in for the BaaS API: the translateEasterEgg function (EasterEggManager), the
 * list of easter eggs: each the text that triggers it (key), its tip (title, description, image)
 * and what its action opens (action, url). The list is ITEMS, kept by the operator (or a test);
 * items without a key trigger nothing and are not sent.
 */
package stubserver.baas;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.BaasFunction;

public class TranslateEasterEggFunction implements BaasFunction {
    public static final JSONArray ITEMS = new JSONArray();

    @Override
    public String call(String appId, JSONObject params) throws Exception {
        JSONArray out = new JSONArray();
        synchronized (ITEMS) {
            for (int i = 0; i < ITEMS.length(); i++) {
                JSONObject item = ITEMS.getJSONObject(i);
                if (!item.optString("key").isEmpty()) {
                    out.put(item);
                }
            }
        }
        return out.toString();
    }
}
