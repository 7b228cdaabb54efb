// Stand-in for Realm's io.realm.RealmQuery (Realm's native core can't load here): conditions become SQL
// with the values as parameters.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String fieldName, String condition, Object value) {
        Realm.field(clazz, fieldName);
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(condition);
        args.add(String.valueOf(value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, "\"" + fieldName + "\" = ?", value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, "\"" + fieldName + "\" = CAST(? AS INTEGER)", value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, "(\"" + fieldName + "\" IS NULL OR \"" + fieldName + "\" != ?)", value);
    }

    public RealmResults<E> findAll() {
        // The results are a fixed list taken at this call, unlike Realm's RealmResults, which
        // update live as later writes change the store.
        return new RealmResults<>(realm.select(clazz, where.toString(), args.toArray(new String[0]), null));
    }

    public E findFirst() {
        List<E> rows = realm.select(clazz, where.toString(), args.toArray(new String[0]), "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
