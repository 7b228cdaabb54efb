/*
 * Realm-persisted record of a favorites command string, its parameter string and an identifier.
 * The constructor sets only the identifier, to an empty string, so the command and parameters stay
 * null until they are written through the realmSet$ accessors.
 */
package com.qb.qtranslator.component.db.realm;

import io.realm.RealmObject;

/**
 * realm object holding a favorites operation command and its parameters.
 */

public class FavOperRO extends RealmObject {

    public String identify;
    public String mCmd;
    public String mParams;

    public FavOperRO(){
        super();
        realmSet$identify("");
    }

    public String realmGet$identify() {
        return identify;
    }

    public String realmGet$mCmd() {
        return mCmd;
    }

    public String realmGet$mParams() {
        return mParams;
    }

    public void realmSet$identify(String val) {
        this.identify = val;
    }

    public void realmSet$mCmd(String val) {
        this.mCmd = val;
    }

    public void realmSet$mParams(String val) {
        this.mParams = val;
    }
}
