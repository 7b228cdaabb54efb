/*
 * greenDAO data-access class that stores PicGD entities in the PIC_GD table, each holding a
 * picture id, a data blob, a title and a subtitle. AbstractDao calls the bind methods to fill
 * insert and update statements and the read methods to rebuild entities from query cursors. The
 * Property ordinal n of each field fixes its column position, its statement slot (n + 1) and its
 * cursor column (offset + n). Every field besides the key may be NULL.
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
import dao.PicGD;

public class PicGDDao extends AbstractDao<PicGD, Long> {

    public static final String TABLENAME = "PIC_GD";

    /**
     * Properties of entity PicGD.
     */
    public static class Properties {
        /**
         * For example MTitle has ordinal 3, so it is bound at slot 4 and read from cursor column
         * offset + 3.
         */
        public final static Property MID = new Property(0, Long.class, "mID", true, "_id");
        public final static Property MPicID = new Property(1, String.class, "mPicID", false, "M_PIC_ID");
        public final static Property MData = new Property(2, byte[].class, "mData", false, "M_DATA");
        public final static Property MTitle = new Property(3, String.class, "mTitle", false, "M_TITLE");
        public final static Property MSubtitle = new Property(4, String.class, "mSubtitle", false, "M_SUBTITLE");
    }


    public PicGDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_GD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: mID
                "\"M_PIC_ID\" TEXT," + // 1: mPicID
                "\"M_DATA\" BLOB," + // 2: mData
                "\"M_TITLE\" TEXT," + // 3: mTitle
                "\"M_SUBTITLE\" TEXT);"); // 4: mSubtitle
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicGD entity) {
        // The reused statement is cleared so that any field skipped below for being null stays
        // NULL and does not inherit a previous entity's value.
        stmt.clearBindings();
 
        // With no id, slot 1 stays NULL and SQLite assigns the next id on insert.
        Long mID = entity.getId();
        if (mID != null) {
            stmt.bindLong(1, mID);
        }
 
        String mPicID = entity.getMPicID();
        if (mPicID != null) {
            stmt.bindString(2, mPicID);
        }
 
        // The byte array is bound as a BLOB; an empty array still counts as present and is bound.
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
    protected final void bindValues(SQLiteStatement stmt, PicGD entity) {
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
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, 0 for a plain query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public PicGD readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinals 0 to 4; isNull checks turn NULL columns into null fields.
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
    protected final Long updateKeyAfterInsert(PicGD entity, long rowId) {
        // Stores the rowid from the insert back into the entity, so it can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PicGD entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, PicGD entity, int offset) {
        // Refills an existing instance using the same offsets as the constructor path, so both
        // must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMPicID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMData(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        entity.setMTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMSubtitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public boolean hasKey(PicGD entity) {
        // An entity with no id is treated as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to issue updates for stored entities of this type.
        return true;
    }

}
