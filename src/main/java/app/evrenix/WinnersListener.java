/*
 * Receives the whole map of winner models, keyed by word id, after each successful load.
 */
package app.evrenix;

import com.qb.qtranslator.qmodel.EvreNixModel;

import java.util.HashMap;

public interface WinnersListener {

    void onWinnersLoaded(HashMap<String, EvreNixModel> winners);
}
