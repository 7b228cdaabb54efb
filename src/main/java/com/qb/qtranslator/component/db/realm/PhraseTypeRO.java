package com.qb.qtranslator.component.db.realm;

import io.realm.RealmObject;
import io.realm.z0_2;

/**
 * realm object used to save phrase type information.
 */

public class PhraseTypeRO extends RealmObject implements z0_2 {

    public String obridexClassName;
    public String title;
    public String status;

    /**
     * All three fields start as empty strings, so a fresh object never returns null from its
     * getters.
     */
    public PhraseTypeRO() {
        super();
        realmSet$obridexClassName("");
        realmSet$title("");
        realmSet$status("");
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$obridexClassName() {
        return obridexClassName;
    }

    public void realmSet$status(String val) {
        this.status = val;
    }

    public void realmSet$title(String val) {
        this.title = val;
    }

    public void realmSet$obridexClassName(String val) {
        this.obridexClassName = val;
    }
}
