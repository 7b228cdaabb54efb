package com.qb.qtranslator.component.db.realm;

import io.realm.RealmObject;

/**
 * One favorites record, identified by key. Strings default to empty and syncTime to 0;
 * ObridexFavRequestCallback fills all four from the cloud response.
 */
public class ObridexDBRO extends RealmObject {

    public String key;
    public String content;
    public String status;
    public long syncTime;

    public ObridexDBRO(){
        super();
        realmSet$key("");
        realmSet$content("");
        realmSet$status("");
        realmSet$syncTime(0);
    }

    public String realmGet$content() {
        return content;
    }

    public String realmGet$key() {
        return key;
    }

    public String realmGet$status() {
        return status;
    }

    public long realmGet$syncTime() {
        return syncTime;
    }

    public void realmSet$content(String val) {
        this.content = val;
    }

    public void realmSet$key(String val) {
        this.key = val;
    }

    public void realmSet$status(String val) {
        this.status = val;
    }

    public void realmSet$syncTime(long val) {
        this.syncTime = val;
    }
}
