/*
 * Maps AudioItem objects to rows of the SQLite table SI_GD for greenDAO, so the framework can
 * insert, update, load and delete them by a Long id. createTable fixes six columns in one order.
 * The Properties ordinals, the 1-based bind indices in both bindValues methods and the 0-based
 * cursor offsets in both readEntity methods all follow that order, so adding or moving a column
 * means changing all of them together. After an insert, updateKeyAfterInsert copies the row id
 * SQLite assigned back into the entity.
 */
package com.qb.qtranslator.qgreendo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import dao.AudioItem;
import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "SI_GD".
*/
public class SiGDDao extends AbstractDao<AudioItem, Long> {

    /**
     * Has to match the table name quoted in createTable.
     */
    public static final String TABLENAME = "SI_GD";

    /**
     * Properties of entity AudioItem.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key flag tie mID to the _id column; ordinals 0 to 5 give each
         * column's position in createTable and in the cursor reads.
         */
        public final static Property MID = new Property(0, Long.class, "mID", true, "_id");
        public final static Property MAudioName = new Property(1, String.class, "mAudioName", false, "M_AUDIO_NAME");
        public final static Property MAudioTime = new Property(2, String.class, "mAudioTime", false, "M_AUDIO_TIME");
        /**
         * mSize has a primitive type, so it can't hold null; this matches NOT NULL on M_SIZE and
         * the bind and read below, which have no null check.
         */
        public final static Property MSize = new Property(3, long.class, "mSize", false, "M_SIZE");
        public final static Property MSrcText = new Property(4, String.class, "mSrcText", false, "M_SRC_TEXT");
        public final static Property MTargetText = new Property(5, String.class, "mTargetText", false, "M_TARGET_TEXT");
    }


    public SiGDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "SI_GD", so running it
        // against an existing table does nothing; with false the statement fails if the table
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SI_GD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: mID
                "\"M_AUDIO_NAME\" TEXT," + // 1: mAudioName
                "\"M_AUDIO_TIME\" TEXT," + // 2: mAudioTime
                "\"M_SIZE\" INTEGER NOT NULL ," + // 3: mSize
                "\"M_SRC_TEXT\" TEXT," + // 4: mSrcText
                "\"M_TARGET_TEXT\" TEXT);"); // 5: mTargetText
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioItem entity) {
        // A field that is null is skipped below, so clearing first is what makes it NULL; on a
        // reused statement it would otherwise keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so _id is inserted as NULL and SQLite assigns the next
        // AUTOINCREMENT value; a set id is written as given.
        Long mID = entity.getId();
        if (mID != null) {
            stmt.bindLong(1, mID);
        }
 
        String mAudioName = entity.getAudioName();
        if (mAudioName != null) {
            stmt.bindString(2, mAudioName);
        }
 
        String mAudioTime = entity.getAudioTime();
        if (mAudioTime != null) {
            stmt.bindString(3, mAudioTime);
        }
        // Bound at index 4 with no null check, because getSize yields a primitive and the column
        // is NOT NULL.
        stmt.bindLong(4, entity.getSize());
 
        String mSrcText = entity.getSrcText();
        if (mSrcText != null) {
            stmt.bindString(5, mSrcText);
        }
 
        String mTargetText = entity.getTargetText();
        if (mTargetText != null) {
            stmt.bindString(6, mTargetText);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioItem entity) {
        // clear previous bindings
        stmt.clearBindings();
 
        // Binds the same six values as the SQLiteStatement overload, through greenDAO's Database
        // abstraction; both overloads must stay in step.
        Long mID = entity.getId();
        if (mID != null) {
            stmt.bindLong(1, mID);
        }
 
        String mAudioName = entity.getAudioName();
        if (mAudioName != null) {
            stmt.bindString(2, mAudioName);
        }
 
        String mAudioTime = entity.getAudioTime();
        if (mAudioTime != null) {
            stmt.bindString(3, mAudioTime);
        }
        stmt.bindLong(4, entity.getSize());
 
        String mSrcText = entity.getSrcText();
        if (mSrcText != null) {
            stmt.bindString(5, mSrcText);
        }
 
        String mTargetText = entity.getTargetText();
        if (mTargetText != null) {
            stmt.bindString(6, mTargetText);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(AudioItem entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public AudioItem readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns from offset; with offset 0 that is columns 0 to 5, with
        // offset 4 _id is column 4 and M_SIZE column 7. Each nullable column is tested with isNull
        // so SQL NULL becomes Java null.
        AudioItem entity = new AudioItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mAudioName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mAudioTime
            cursor.getLong(offset + 3), // mSize
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mSrcText
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // mTargetText
        );
        return entity;
    }

     /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first of the entity's columns, at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AudioItem entity, long rowId) {
        // Storing the new row id in the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, AudioItem entity, int offset) {
        // Refreshes an existing entity in place, reading the same columns in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudioName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAudioTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.getLong(offset + 3));
        entity.setSrcText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public boolean hasKey(AudioItem entity) {
        // False for an entity never inserted; unlike getKey, a null entity throws
        // NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that AudioItem can be changed in place.
        return true;
    }

}
