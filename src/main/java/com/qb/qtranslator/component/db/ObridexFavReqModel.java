/*
 * Request body for the favourite sync POST built by RealmUtil. The caller sets a sync version and
 * then adds rows. Each row becomes an ObridexDBROTemp snapshot of key, content, status and sync
 * time, plus an ACL entry. ObridexRequest then posts it to translator/dbsync/UserGlossary.
 */
package com.qb.qtranslator.component.db;

import com.qb.qtranslator.component.db.realm.ObridexDBRO;
import com.qb.qtranslator.component.db.realm.ObridexDBROTemp;
import com.qb.qtranslator.component.db.realm.ObridexPermission;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import obridex.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ObridexFavReqModel extends RequestParams {
    /**
     * Snapshots kept in insertion order; duplicates are not filtered out.
     */
    public List<ObridexDBROTemp> items;
    public long syncTime;//本地最新的同步时间

    public ObridexFavReqModel(){
        syncTime = 0;
        items = new ArrayList<>();
    }

    /**
     * Copies the fields instead of keeping the row, so the request stays readable after the row is
     * deleted. Each item grants an ObridexPermission to the uid in the OBRIDEX_UID preference.
     */
    public void addItem(ObridexDBRO ro){
        if(ro == null){
            return;
        }
        // The list is public and may have been set to null from outside, so it is recreated here
        // and adding never fails on it.
        if(items == null){
            items = new ArrayList<>();
        }

        ObridexDBROTemp tempRo = new ObridexDBROTemp();
        tempRo.key = ro.realmGet$key();
        tempRo.content = ro.realmGet$content();
        tempRo.status = ro.realmGet$status();
        tempRo.syncTime = ro.realmGet$syncTime();
        String uid = SharedPrefsUtil.getInstance().getString2("OBRIDEX_UID");
        ObridexPermission permission = new ObridexPermission();
        tempRo.ACL.put(uid, permission);

        items.add(tempRo);
    }

    /**
     * Appends rather than replaces: a null or empty list leaves items unchanged, and addItem drops
     * null entries.
     */
    public void setItems(List<ObridexDBRO> data){
        if(data == null || data.size() == 0){
            return;
        }
        for(int i = 0 ;i < data.size(); i++){
            addItem(data.get(i));
        }
    }

    public void setSyncTime(long maxSyncDate){
        syncTime = maxSyncDate;
    }

    public long getSyncTime(){
        return syncTime;
    }
}
