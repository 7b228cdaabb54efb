/*
 * Keeps one app-wide cache of winner models keyed by word id and fills it from the BaaS service.
 * For a batch lookup, fetchWinners takes up to maxCount dictionary results from a list, sends
 * their keys as "widList" to "getEvreNixList", and merges the parsed reply into the map. For a
 * single lookup, fetchWinner asks "getEvreNix" for one key. After a successful merge, both hand
 * the whole shared map to the most recently supplied listener. A refresh clears the map when its
 * reply arrives, while an append keeps earlier entries.
 */
package app.evrenix;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qb.qtranslator.qmodel.EvreNixModel;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.baas.BaasClient;
import app.baas.ResponseCallback;
import app.config.DictResult;
import app.config.TranslateEntity;
import logging.Logger;

public class EvreNixManager {

    /**
     * Eagerly created singleton, so every caller shares one winners map and one listener slot.
     */
    private static final EvreNixManager instance = new EvreNixManager();
    private final int maxCount = 20;
    private Gson gson = new Gson();
    private final String holdCheckKey = "WordKingHoldCheck";
    /**
     * Replaced only by a non-null listener argument, so a null argument keeps the previous
     * listener and replies go to whichever listener was set last.
     */
    private WinnersListener listener;
    /**
     * Holds a null value for a key that has been requested but not answered yet, and the model
     * once a reply carries that key.
     */
    private HashMap<String, EvreNixModel> winners = new HashMap<>();

    private EvreNixManager() {

    }

    public static EvreNixManager getInstance() {
        return instance;
    }

    /**
     * Counts only DictResult entries toward the limit. For example, 30 entries whose last 25 are
     * DictResults send the 20 newest keys; other entry types are skipped without using up the
     * limit.
     */
    private void fetchWinners(List<TranslateEntity> entities, WinnersListener listener, final boolean isNewSearch) {
        if (entities == null || entities.size() == 0) {
            return;
        }
        if (listener != null) {
            this.listener = listener;
        }
        ArrayList<String> widList = new ArrayList<>();
        int max = maxCount;

        // 从最新的条目开始，最多取 maxCount 个单词
        for (int index = entities.size() - 1; index >= 0; index--) {
            if (max <= 0) {
                break;
            }
            TranslateEntity entity = entities.get(index);
            if (entity instanceof DictResult) {
                DictResult dictResult = (DictResult)entity;
                max--;

                widList.add(dictResult.getDetailKey());
                // Marks the key as pending. On a refresh this mark is wiped by the clear in the
                // reply handler.
                winners.put(dictResult.getDetailKey(), null);
            }

        }

        HashMap<String, Object> body = new HashMap<>();
        body.put("widList", widList);
        BaasClient.getInstance().call("getEvreNixList", body, new ResponseCallback() {
            @Override
            public void onResponse(int code, String respString) {
                // Clearing happens when the reply arrives, not when the request is sent, so
                // earlier results stay visible until new data comes back, even if that reply is a
                // failure.
                if (isNewSearch) {
                    winners.clear();
                }
                if (code == 0 && !TextUtils.isEmpty(respString)) {
                    List<EvreNixModel> winnerList = null;
                    // A parse error is swallowed and leaves winnerList null, so the listener is
                    // not called for that reply.
                    try {
                        winnerList = gson.fromJson(respString,
                                new TypeToken<List<EvreNixModel>>() {
                                }.getType());

                    } catch (Exception e) {

                    }

                    if (winnerList != null) {
                        for (EvreNixModel model : winnerList) {
                            // Models without a word or with an empty wid are dropped, so every
                            // stored model can be looked up by its own wid.
                            if (model != null && model.getWord() != null && !TextUtils.isEmpty(model.getWord().getWid())) {
                                winners.put(model.getWord().getWid(), model);
                            }
                        }

                        if (EvreNixManager.this.listener != null) {
                            // Passes the live map, not a copy, so later fetches change what the
                            // listener already holds.
                            EvreNixManager.this.listener.onWinnersLoaded(winners);
                        }
                    }
                }

                Logger.log("======", "WordKingHoldCheck.java", "onExecuteComplete", 123);

                // Records the fetch time after every reply, including failed or unparsable ones.
                SharedPrefsUtil.getInstance().putLong("KEY_WORD_WINNER_LAST_FETCH", System.currentTimeMillis());
            }
        });
    }

    public void refreshWinners(List<TranslateEntity> entities, WinnersListener listener) {
        fetchWinners(entities, listener, true);
    }

    public void appendWinners(List<TranslateEntity> entities, WinnersListener listener) {
        fetchWinners(entities, listener, false);
    }

    /**
     * Adds or replaces one entry without clearing the map. It stops quietly on a non-zero code, an
     * empty body, a parse error or a model with no word.
     */
    public void fetchWinner(DictResult dictResult, WinnersListener listener) {
        if (dictResult == null) {
            return;
        }
        if (listener != null) {
            this.listener = listener;
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("wid", dictResult.getDetailKey());
        BaasClient.getInstance().call("getEvreNix", body, new ResponseCallback() {
            @Override
            public void onResponse(int code, String respString) {
                if (code == 0 && !TextUtils.isEmpty(respString)) {
                    EvreNixModel model = null;
                    try {
                        model = gson.fromJson(respString, EvreNixModel.class);
                    } catch (Exception e) {

                    }
                    if (model == null || model.getWord() == null) {
                        return;
                    }
                    winners.put(model.getWord().getWid(), model);
                    if (EvreNixManager.this.listener != null) {
                        EvreNixManager.this.listener.onWinnersLoaded(winners);
                    }
                }

            }
        });
    }
}
