/*
 * Keeps a single shared list of EasterEggItem objects that starts empty and is replaced by backend
 * data. loadEasterEggs issues the "translateEasterEgg" call through BaasClient, and the callback
 * swaps in the parsed list. getItems hands out whatever list is current at that moment, so it
 * stays empty until a good response arrives.
 */
package app.easteregg;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qb.qtranslator.qmodel.EasterEggItem;

import java.util.ArrayList;

import org.json.JSONArray;

import app.baas.BaasClient;
import app.baas.ResponseCallback;

public class EasterEggManager {
    private static final EasterEggManager instance = new EasterEggManager();
    private ArrayList<EasterEggItem> items = new ArrayList();

    private EasterEggManager() {
    }

    public static EasterEggManager getInstance() {
        return instance;
    }

    public void loadEasterEggs() {
        BaasClient.getInstance().call("translateEasterEgg", null, new ResponseCallback() {
            @Override
            public void onResponse(int code, String response) {
                // Only code 0 with a non-empty body is parsed. Any other response leaves the
                // current list unchanged.
                if (code == 0 && !TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        // Parsing into JSONArray first makes a body that is not a JSON array
                        // throw. The empty catch below swallows that error and keeps the previous
                        // items.
                        JSONArray array = new JSONArray(response);
                        EasterEggManager.this.items = gson.fromJson(array.toString(), new TypeToken<ArrayList<EasterEggItem>>() {
                        }.getType());
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    public ArrayList<EasterEggItem> getItems() {
        // A null list is replaced with an empty one, so callers never receive null.
        if (this.items == null) {
            this.items = new ArrayList();
        }
        return this.items;
    }
}
