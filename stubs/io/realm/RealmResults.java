// Stand-in for Realm's io.realm.RealmResults (Realm's native core can't load here): the rows a query found.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a plain in-memory list that never changes, while Realm's RealmResults follow later writes
 * to the store.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Ascending by the named field. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName) {
        List<E> sorted = new ArrayList<>(rows);
        if (!sorted.isEmpty()) {
            Field field = Realm.field(sorted.get(0).getClass(), fieldName);
            Collections.sort(sorted, (a, b) -> {
                Comparable x = (Comparable) Realm.read(field, a);
                Comparable y = (Comparable) Realm.read(field, b);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                return x.compareTo(y);
            });
        }
        return new RealmResults<>(sorted);
    }
}
