/*
 * Fetches single winner models from the "getEvreNix" BaaS call and reports each one to the
 * listener given at construction. Each instance keeps its own map, which grows with every
 * successful load and is passed whole to the listener every time.
 */
package app.evrenix;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qb.qtranslator.qmodel.EvreNixModel;

import java.util.HashMap;

import app.baas.BaasClient;
import app.baas.ResponseCallback;

/**
 * Loads single winners for its own listener, with a map kept apart from the shared
 * EvreNixManager cache.
 */
public class SingleWinnerLoader {
    private WinnersListener listener;
    private Gson gson = new Gson();
    private HashMap<String, EvreNixModel> winners = new HashMap<>();

    public SingleWinnerLoader(WinnersListener listener) {
        this.listener = listener;
    }

    /**
     * An empty or null wid sends no request. Keys in the map come from the reply's word, not from
     * this argument.
     */
    public void loadWinner(String wid) {
        if (TextUtils.isEmpty(wid)) {
            return;
        }

        HashMap<String, Object> body = new HashMap<>();
        body.put("wid", wid);
        BaasClient.getInstance().call("getEvreNix", body, new ResponseCallback() {
            @Override
            public void onResponse(int code, String respString) {
                if (code == 0 && !TextUtils.isEmpty(respString)) {
                    EvreNixModel model = null;
                    // Unlike EvreNixManager.fetchWinner, an exception from fromJson is not caught
                    // here and propagates out of onResponse.
                    model = gson.fromJson(respString, EvreNixModel.class);
                    if (model == null || model.getWord() == null) {
                        return;
                    }
                    winners.put(model.getWord().getWid(), model);
                    if (listener != null) {
                        listener.onWinnersLoaded(winners);
                    }
                }

            }
        });
    }
}
