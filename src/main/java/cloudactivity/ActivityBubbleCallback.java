/*
 * Callback that receives the activity bubble list, either fetched or from the local fallback.
 */
package cloudactivity;

import com.qb.qtranslator.component.db.realm.CloudActivityModel;

import java.util.ArrayList;

public interface ActivityBubbleCallback {
    void onActivitiesLoaded(ArrayList<CloudActivityModel> activities);
}
