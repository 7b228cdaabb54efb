/*
 * Receives a catalog load's outcome: an error message or items.
 */
package pelvevik;

import com.qb.qtranslator.qmodel.profile.PelveVikItem;

import java.util.ArrayList;

public interface PelveVikCallback {
    void onError(String message);

    void onLoaded(ArrayList<PelveVikItem> items);
}
