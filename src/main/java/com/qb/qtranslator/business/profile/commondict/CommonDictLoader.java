/*
 * Loads expression groups for a key from two sources: JSON rows cached locally through RealmUtil,
 * and a cloud query through CloudQuery. loadExpressions first parses the cached rows into
 * UsefulExpressionsItem objects, groups and sorts them, and hands them to the listener if any
 * group exists. It then queries the cloud for the same key. On success the cloud rows are parsed
 * the same way, written back to the cache on a background thread and delivered again; on failure
 * onError is called. A single load can therefore reach onLoaded twice, cached data first and cloud
 * data second.
 */
package com.qb.qtranslator.business.profile.commondict;

import android.text.TextUtils;

import app.expression.ExpressionGroups;
import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.component.db.realm.ObridexDBRO;
import com.qb.qtranslator.qmodel.UsefulExpressionsItem;
import cloud.CloudQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonDictLoader {

    /**
     * One Gson instance, created per loader and shared by the cache and cloud parsing passes.
     */
    private Gson gson;

    private CloudQuery cloudQuery;

    /**
     * May be null; every callback path checks it before use.
     */
    private LoadListener listener;

    public CommonDictLoader(LoadListener listener) {
        this.listener = listener;
        cloudQuery = new CloudQuery();
        gson = new Gson();
    }

    /**
     * onLoaded can fire up to twice per loadExpressions call; onError fires only when the cloud
     * query reports an exception.
     */
    public interface LoadListener {
        void onLoaded(ExpressionGroups groups);
        void onError();
    }

    /**
     * Returns true as soon as any non-null cached row for the key has non-empty content. An empty
     * key returns false without touching the database.
     */
    public static boolean hasCachedContent(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        List<ObridexDBRO> dbros = RealmUtil.getObridexDBRos(key);
        if (dbros != null) {
            Iterator<ObridexDBRO> iter = dbros.iterator();
            while (iter.hasNext()) {
                ObridexDBRO dbro = iter.next();
                if (dbro == null) {
                    continue;
                }
                if (!dbro.realmGet$content().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * An empty key returns without any listener callback.
     */
    public void loadExpressions(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Deliver cached expressions first, then refresh from the cloud
        List<ObridexDBRO> dbros = RealmUtil.getObridexDBRos(key);
        if (dbros != null) {
            ExpressionGroups groups = new ExpressionGroups();

            Iterator<ObridexDBRO> iter = dbros.iterator();
            while (iter.hasNext()) {
                ObridexDBRO dbro = iter.next();
                if (dbro == null) {
                    continue;
                }

                String json = dbro.realmGet$content();
                UsefulExpressionsItem item = null;
                // Malformed JSON is swallowed, so one bad row is skipped instead of aborting the
                // rest; Gson also returns null for empty input, which the next check skips.
                try {
                    item = gson.fromJson(json,
                            UsefulExpressionsItem.class);
                } catch (Exception e) {
                }
                if (item == null) {
                    continue;
                }

                groups.addItem(item);
            }

            groups.sortItems();

            // The cached result goes out only when it has at least one group, so an empty cache
            // stays silent until the cloud answers.
            if (listener != null && groups.getGroupNames() != null && groups.getGroupNames().size() != 0) {
                listener.onLoaded(groups);
            }
        }

        // Runs even when cached data was already delivered; the cloud result is delivered
        // afterwards as a second onLoaded.
        cloudQuery.findByKey(key, new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e != null) {
                    if (listener != null) {
                        listener.onError();
                    }
                } else {
                    // Rows are collected before their JSON is parsed, so content that fails to
                    // parse is still written to the cache.
                    final ArrayList<ObridexDBRO> dbros = new ArrayList<>();
                    ExpressionGroups groups = new ExpressionGroups();

                    Iterator<ParseObject> iter = list.iterator();
                    while (iter.hasNext()) {
                        ParseObject obj = iter.next();
                        if (obj == null) {
                            continue;
                        }

                        String json = obj.getString("content");
                        if (json == null) {
                            continue;
                        }

                        String id = obj.getObjectId();

                        ObridexDBRO dbro = new ObridexDBRO();
                        // The cloud object id becomes the row's own key; the lookup key is passed
                        // separately when the row is stored.
                        dbro.realmSet$key(id);
                        dbro.realmSet$content(json);
                        dbros.add(dbro);

                        UsefulExpressionsItem item = null;
                        try {
                            item = gson.fromJson(json,
                                    UsefulExpressionsItem.class);
                        } catch (Exception e2) {
                        }
                        if (item == null) {
                            continue;
                        }

                        groups.addItem(item);
                    }


                    // Realm writes run on a separate thread, so delivery below does not wait for
                    // them, and hasCachedContent may still return false right after onLoaded.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (ObridexDBRO dbro : dbros) {
                                RealmUtil.addObridexDBRoToDB(dbro, key);
                            }
                        }
                    }).start();

                    groups.sortItems();
                    // Unlike the cached path, the cloud result is delivered even when it holds no
                    // groups.
                    if (listener != null) {
                        listener.onLoaded(groups);
                    }
                }
            }
        });
    }


}
