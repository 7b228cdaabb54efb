/*
 * greenDAO data-access class that maps DictionaryGD entities to the DICTIONARY_GD table, whose
 * rows pair a numeric id with a word. AbstractDao calls the bind methods to fill insert and update
 * statements and the read methods to build entities from query cursors. Each column's position
 * comes from the ordinal of its Property, so the bind indexes (ordinal + 1) and the cursor offsets
 * (offset + ordinal) must all agree. A unique index on the word column means each word is stored
 * only once.
 */
package com.qb.qtranslator.qgreendo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import dao.DaoSession;
import dao.DictionaryGD;

public class DictionaryGDDao extends AbstractDao<DictionaryGD, Long> {

    public static final String TABLENAME = "DICTIONARY_GD";

    /**
     * Properties of entity DictionaryGD.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position: 0 for the id, 1 for the word. The true flag marks
         * the id as the primary key, stored in the _id column.
         */
        public final static Property MID = new Property(0, Long.class, "mID", true, "_id");
        public final static Property MWord = new Property(1, String.class, "mWord", false, "M_WORD");
    }


    public DictionaryGDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both statements become no-ops on a database that already has the
        // table and index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Plain INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so ids may be reused
        // after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"DICTIONARY_GD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: mID
                "\"M_WORD\" TEXT NOT NULL );"); // 1: mWord
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DICTIONARY_GD_M_WORD_DESC" +
                " ON \"DICTIONARY_GD\"" +
                " (\"M_WORD\" DESC);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DictionaryGD entity) {
        // The statement is reused across entities, so old bindings are cleared; a null id leaves
        // slot 1 as NULL and SQLite assigns the rowid.
        stmt.clearBindings();
 
        Long mID = entity.getId();
        if (mID != null) {
            stmt.bindLong(1, mID);
        }
        // The word is bound without a null check, so it must be non-null: the column is NOT NULL
        // and bindString rejects null.
        stmt.bindString(2, entity.getWord());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DictionaryGD entity) {
        stmt.clearBindings();
 
        Long mID = entity.getId();
        if (mID != null) {
            stmt.bindLong(1, mID);
        }
        stmt.bindString(2, entity.getWord());
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query and
        // higher when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public DictionaryGD readEntity(Cursor cursor, int offset) {
        // The id is nullable; the word is read as is because the column cannot be NULL.
        DictionaryGD entity = new DictionaryGD( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mID
            cursor.getString(offset + 1) // mWord
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(DictionaryGD entity, long rowId) {
        // Called after an insert so the entity carries the rowid SQLite assigned; for example a
        // first insert into an empty table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DictionaryGD entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, DictionaryGD entity, int offset) {
        // Refills an existing instance from the same column positions readEntity uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.getString(offset + 1));
    }

    @Override
    public boolean hasKey(DictionaryGD entity) {
        // An entity with no id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that stored entities of this type may be updated.
        return true;
    }

}
