/*
 * Realm-persisted phrase type record holding a class name, a title and a status. The constructor
 * sets each to an empty string, so all three are non-null on a fresh object until a realmSet$ call
 * replaces them. The realmGet$ and realmSet$ accessors read and write the public fields directly.
 */
package com.qb.qtranslator.component.db.realm;

import io.realm.RealmObject;

/**
 * realm object used to save phrase type information.
 */

public class PhraseTypeRO extends RealmObject {

    public String obridexClassName;
    public String title;
    public String status;

    public PhraseTypeRO() {
        super();
        realmSet$obridexClassName("");
        realmSet$title("");
        realmSet$status("");
    }

    public String realmGet$status() {
        return status;
    }

    public String realmGet$title() {
        return title;
    }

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
