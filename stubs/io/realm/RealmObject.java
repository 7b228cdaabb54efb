// Stand-in for Realm's io.realm.RealmObject (Realm's native core can't load here). An object read from or
// copied into a Realm remembers its row, so it can be written back or deleted.
package io.realm;

public abstract class RealmObject {
    transient Realm realm;
    transient long rowId = -1;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.deleteRow(this);
        realm = null;
        rowId = -1;
    }

    public final boolean isManaged() {
        return realm != null;
    }
}
