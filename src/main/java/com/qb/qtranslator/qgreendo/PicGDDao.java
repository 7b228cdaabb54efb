package com.qb.qtranslator.qgreendo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ih.a_2;
import ih.g_2;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import entity.DaoSession;
import entity.PicGD;

/**
 * DAO for PIC_GD. All columns except _id are nullable.
 */
public class PicGDDao extends a_2<PicGD, Long> {

    public static final String TABLENAME = "PIC_GD";

    /**
     * Properties of entity PicGD.
     */
    public static class Properties {
        /**
         * Ordinal n maps to bind index n + 1 and cursor offset + n. Keep the order identical in
         * createTable, e, d and x.
         */
        public final static g_2 MID = new g_2(0, Long.class, "mID", true, "_id");
        public final static g_2 MPicID = new g_2(1, String.class, "mPicID", false, "M_PIC_ID");
        public final static g_2 MData = new g_2(2, byte[].class, "mData", false, "M_DATA");
        public final static g_2 MTitle = new g_2(3, String.class, "mTitle", false, "M_TITLE");
        public final static g_2 MSubtitle = new g_2(4, String.class, "mSubtitle", false, "M_SUBTITLE");
    }


    public PicGDDao(kh.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means the ids of deleted rows are never handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_GD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: mID
                "\"M_PIC_ID\" TEXT," + // 1: mPicID
                "\"M_DATA\" BLOB," + // 2: mData
                "\"M_TITLE\" TEXT," + // 3: mTitle
                "\"M_SUBTITLE\" TEXT);"); // 4: mSubtitle
    }

    @Override
    protected final void e(DatabaseStatement stmt, PicGD entity) {
        // Clearing first matters because null fields skip their bind; otherwise a value left over
        // from the previous entity would be written again.
        stmt.clearBindings();
 
        Long mID = entity.getId();
        // A null id leaves _id NULL, so SQLite generates it.
        if (mID != null) {
            stmt.bindLong(1, mID);
        }
 
        String mPicID = entity.getMPicID();
        if (mPicID != null) {
            stmt.bindString(2, mPicID);
        }
 
        byte[] mData = entity.getMData();
        if (mData != null) {
            stmt.bindBlob(3, mData);
        }
 
        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(4, mTitle);
        }
 
        String mSubtitle = entity.getMSubtitle();
        if (mSubtitle != null) {
            stmt.bindString(5, mSubtitle);
        }
    }

    /**
     * Same as e for SQLiteStatement; edit both together.
     */
    @Override
    protected final void d(SQLiteStatement stmt, PicGD entity) {
        stmt.clearBindings();
 
        Long mID = entity.getId();
        if (mID != null) {
            stmt.bindLong(1, mID);
        }
 
        String mPicID = entity.getMPicID();
        if (mPicID != null) {
            stmt.bindString(2, mPicID);
        }
 
        byte[] mData = entity.getMData();
        if (mData != null) {
            stmt.bindBlob(3, mData);
        }
 
        String mTitle = entity.getMTitle();
        if (mTitle != null) {
            stmt.bindString(4, mTitle);
        }
 
        String mSubtitle = entity.getMSubtitle();
        if (mSubtitle != null) {
            stmt.bindString(5, mSubtitle);
        }
    }
    
    @Override
    public Long y(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public PicGD x(Cursor cursor, int offset) {
        // Every column is checked with isNull, so SQL NULL becomes null on the entity.
        PicGD entity = new PicGD( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mPicID
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // mData
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // mSubtitle
        );
        return entity;
    }
    
    @Override
    protected final Long C(PicGD entity, long rowId) {
        // Writes the generated rowid back onto the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long l(PicGD entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
}
