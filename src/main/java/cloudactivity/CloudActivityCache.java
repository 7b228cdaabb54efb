/*
 * Process-wide singleton holding the latest activity bubble list; setting a list also passes it to
 * RealmUtil.addBubbleItem. The getter returns null until the first set.
 */
package cloudactivity;

import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.component.db.realm.CloudActivityModel;

import java.util.ArrayList;

public class CloudActivityCache {
    private static final CloudActivityCache instance = new CloudActivityCache();
    private ArrayList<CloudActivityModel> activities;  // 最新的活动气泡数据
    private CloudActivityCache() {
    }
    public static CloudActivityCache getInstance() {
        return instance;
    }
    public ArrayList<CloudActivityModel> getActivities() {
        return activities;
    }
    public void setActivities(ArrayList<CloudActivityModel> newActivities) {
        // The list is stored by reference, not copied.
        activities = newActivities;
        RealmUtil.addBubbleItem(newActivities);
    }
}
