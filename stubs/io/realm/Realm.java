// Stand-in for Realm's io.realm.Realm (its native core can't load under Robolectric). Each Realm is an
// Android SQLite database in the app's files directory; each RealmObject class is a table whose columns are
// the class's fields. As with Realm, an instance is shared per thread and name until it is closed.
package io.realm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm implements Closeable {
    private static Context appContext;
    private static final Map<String, Realm> OPEN = new HashMap<>();

    private final RealmConfiguration configuration;
    private final String key;
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<>();
    private int refCount;
    private boolean autoRefresh;

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (appContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        String key = Thread.currentThread().getId() + "/" + appContext.getFilesDir() + "/" + configuration.getRealmFileName();
        Realm realm = OPEN.get(key);
        if (realm == null) {
            realm = new Realm(configuration, key);
            OPEN.put(key, realm);
        }
        realm.refCount++;
        return realm;
    }

    private Realm(RealmConfiguration configuration, String key) {
        this.configuration = configuration;
        this.key = key;
        File file = new File(appContext.getFilesDir(), configuration.getRealmFileName());
        this.db = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * The flag is only stored: lists read through queries here are snapshots that never refresh,
     * unlike Realm's live results.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (db.inTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        db.beginTransaction();
    }

    public void commitTransaction() {
        if (!db.inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /** Ends the write transaction without keeping its changes. */
    public void cancelTransaction() {
        if (!db.inTransaction()) {
            throw new IllegalStateException("No write transaction to cancel.");
        }
        db.endTransaction();
    }

    /** Stores the object: a new row for an unmanaged one, its own row (with the changed fields) for a managed one. */
    public <E extends RealmObject> E copyToRealm(E object) {
        if (!db.inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        String table = table(object.getClass());
        ContentValues values = new ContentValues();
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else if (value instanceof Number) {
                values.put(field.getName(), ((Number) value).longValue());
            } else {
                values.put(field.getName(), value.toString());
            }
        }
        // Objects read here are plain instances, so a changed field reaches the database only when
        // the object is passed to copyToRealm again, unlike Realm, whose managed objects write
        // setter changes in place during a transaction.
        if (object.realm == this && object.rowId >= 0) {
            db.update(table, values, "rowid = ?", new String[]{String.valueOf(object.rowId)});
        } else {
            object.rowId = db.insertOrThrow(table, null, values);
            object.realm = this;
        }
        return object;
    }

    /** True when no class has any object. */
    public boolean isEmpty() {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%'"
                + " AND name != 'android_metadata'", null)) {
            while (c.moveToNext()) {
                try (Cursor rows = db.rawQuery("SELECT 1 FROM \"" + c.getString(0) + "\" LIMIT 1", null)) {
                    if (rows.moveToFirst()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void close() {
        synchronized (Realm.class) {
            if (--refCount > 0) {
                return;
            }
            OPEN.remove(key);
        }
        if (db.inTransaction()) {
            db.endTransaction();
        }
        db.close();
    }

    <E extends RealmObject> List<E> select(Class<E> clazz, String where, String[] args, String limit) {
        String table = table(clazz);
        List<E> out = new ArrayList<>();
        try (Cursor c = db.query(table, null, where.isEmpty() ? null : where, args, null, null, "rowid", limit)) {
            while (c.moveToNext()) {
                E object = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    int i = c.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    Object value;
                    if (c.isNull(i)) {
                        value = null;
                    } else if (type == String.class) {
                        value = c.getString(i);
                    } else if (type == long.class || type == Long.class) {
                        value = c.getLong(i);
                    } else if (type == int.class || type == Integer.class) {
                        value = c.getInt(i);
                    } else if (type == boolean.class || type == Boolean.class) {
                        value = c.getInt(i) != 0;
                    } else {
                        value = c.getDouble(i);
                    }
                    if (value != null || !type.isPrimitive()) {
                        field.set(object, value);
                    }
                }
                object.realm = this;
                object.rowId = c.getLong(c.getColumnIndexOrThrow("rowid_"));
                out.add(object);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    void deleteRow(RealmObject object) {
        if (!db.inTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        db.delete(table(object.getClass()), "rowid = ?", new String[]{String.valueOf(object.rowId)});
    }

    private String table(Class<?> clazz) {
        String name = clazz.getSimpleName();
        if (tables.add(name)) {
            // CREATE TABLE IF NOT EXISTS keeps an existing table's columns as they are, so a field
            // added to a class later has no column; Realm instead reports that a migration is
            // needed when a schema changes.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (rowid_ INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(clazz)) {
                Class<?> type = field.getType();
                String sqlType = type == String.class ? "TEXT"
                        : (type == double.class || type == float.class || type == Double.class || type == Float.class) ? "REAL"
                        : "INTEGER";
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType);
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                out.add(field);
            }
        }
        return out;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
