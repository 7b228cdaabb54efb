/*
 * Asks the BaasClient service for the timbre list under a fixed app id, parses the JSON array
 * reply into timbre groups with Gson, and hands the list to the callback given at construction.
 * The callback is not called on a non-zero code, an empty reply or a parse error.
 */
package app.voice;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qb.qtranslator.qmodel.TimbreItemGroup;

import app.baas.BaasClient;
import app.baas.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class TimbreListFetcher {

    private TimbreListCallback listener;

    public TimbreListFetcher(TimbreListCallback aC) {
        listener = aC;
    }

    public void fetchTimbreList() {
        BaasClient.getInstance().setAppId("drabevia").call("timbreList", null, new ResponseCallback() {
            @Override
            public void onResponse(int code, String result) {
                if (code == 0) {
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONArray data = new JSONArray(result);
                            Gson gs = new Gson();
                            Type type = new TypeToken<ArrayList<TimbreItemGroup>>() {}.getType();
                            // The array is turned back into a string so Gson can map it to the
                            // typed list. Any exception here is swallowed, so the callback is
                            // skipped.
                            ArrayList<TimbreItemGroup> list = gs.fromJson(data.toString(), type);
                            if (list != null) {
                                listener.onTimbreListLoaded(list);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

}
