package com.qb.qtranslator.qgreendo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ih.a_2;
import ih.g_2;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import entity.DaoSession;
import entity.DictionaryGD;

/**
 * DAO for DICTIONARY_GD, which holds one word per row, unique by word.
 */
public class DictionaryGDDao extends a_2<DictionaryGD, Long> {

    public static final String TABLENAME = "DICTIONARY_GD";

    /**
     * Properties of entity DictionaryGD.
     */
    public static class Properties {
        /**
         * These ordinals match the column order in createTable and the cursor offsets read in x.
         */
        public final static g_2 MID = new g_2(0, Long.class, "mID", true, "_id");
        public final static g_2 MWord = new g_2(1, String.class, "mWord", false, "M_WORD");
    }


    public DictionaryGDDao(kh.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is a plain INTEGER PRIMARY KEY, so SQLite may reuse the ids of deleted rows. The
        // unique index rejects a second row with the same word.
        db.execSQL("CREATE TABLE " + constraint + "\"DICTIONARY_GD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: mID
                "\"M_WORD\" TEXT NOT NULL );"); // 1: mWord
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DICTIONARY_GD_M_WORD_DESC" +
                " ON \"DICTIONARY_GD\"" +
                " (\"M_WORD\" DESC);");
    }

    @Override
    protected final void e(DatabaseStatement stmt, DictionaryGD entity) {
        stmt.clearBindings();
 
        Long mID = entity.getId();
        // A null id stays unbound after clearBindings, so SQLite assigns the rowid.
        if (mID != null) {
            stmt.bindLong(1, mID);
        }
        // Bound unconditionally: the column is NOT NULL, and bindString rejects a null word.
        stmt.bindString(2, entity.getWord());
    }

    /**
     * Same bindings as e for the other statement type; keep the two in step.
     */
    @Override
    protected final void d(SQLiteStatement stmt, DictionaryGD entity) {
        stmt.clearBindings();
 
        Long mID = entity.getId();
        if (mID != null) {
            stmt.bindLong(1, mID);
        }
        stmt.bindString(2, entity.getWord());
    }
    
    @Override
    public Long y(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public DictionaryGD x(Cursor cursor, int offset) {
        DictionaryGD entity = new DictionaryGD( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mID
            cursor.getString(offset + 1) // mWord
        );
        return entity;
    }
    
    @Override
    protected final Long C(DictionaryGD entity, long rowId) {
        // Copies the generated rowid back onto the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long l(DictionaryGD entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
}
