/*
 * Callback that receives the grouped timbre list once a fetch has parsed it.
 */
package app.voice;

import com.qb.qtranslator.qmodel.TimbreItemGroup;

import java.util.ArrayList;

public interface TimbreListCallback {
    void onTimbreListLoaded(ArrayList<TimbreItemGroup> itemGroups);
}
