/*
 * greenDAO data-access class that stores PicChapterGD entities in the PIC_CHAPTER_GD table. Each
 * row holds a chapter id, a serialized chapter blob, a favourite flag, source and target titles
 * and names, a logo image blob and a provider name. AbstractDao calls the bind methods to fill
 * insert and update statements and the read methods to turn query cursors into entities. One
 * ordering ties everything together: a Property's ordinal n is its column position, its statement
 * slot is n + 1, and it is read from cursor column offset + n. Except for the favourite flag,
 * every field beside the key may be NULL.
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
import dao.PicChapterGD;

public class PicChapterGDDao extends AbstractDao<PicChapterGD, Long> {

    public static final String TABLENAME = "PIC_CHAPTER_GD";

    /**
     * Properties of entity PicChapterGD.
     */
    public static class Properties {
        /**
         * For example MFav has ordinal 3, so it is bound at slot 4 and read from cursor column
         * offset + 3.
         */
        public final static Property MID = new Property(0, Long.class, "mID", true, "_id");
        /**
         * String and byte[] columns map to SQLite TEXT and BLOB; the int mFav maps to an INTEGER
         * column that cannot be NULL.
         */
        public final static Property ChapterId = new Property(1, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property MAppPicDictChapter = new Property(2, byte[].class, "mAppPicDictChapter", false, "M_APP_PIC_DICT_CHAPTER");
        public final static Property MFav = new Property(3, int.class, "mFav", false, "M_FAV");
        public final static Property MSourceTitle = new Property(4, String.class, "mSourceTitle", false, "M_SOURCE_TITLE");
        public final static Property MTargetTitle = new Property(5, String.class, "mTargetTitle", false, "M_TARGET_TITLE");
        public final static Property MSource = new Property(6, String.class, "mSource", false, "M_SOURCE");
        public final static Property MTarget = new Property(7, String.class, "mTarget", false, "M_TARGET");
        public final static Property MLogoImage = new Property(8, byte[].class, "mLogoImage", false, "M_LOGO_IMAGE");
        public final static Property MDictProvider = new Property(9, String.class, "mDictProvider", false, "M_DICT_PROVIDER");
    }


    public PicChapterGDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_CHAPTER_GD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: mID
                "\"CHAPTER_ID\" TEXT," + // 1: chapterId
                "\"M_APP_PIC_DICT_CHAPTER\" BLOB," + // 2: mAppPicDictChapter
                "\"M_FAV\" INTEGER NOT NULL ," + // 3: mFav
                "\"M_SOURCE_TITLE\" TEXT," + // 4: mSourceTitle
                "\"M_TARGET_TITLE\" TEXT," + // 5: mTargetTitle
                "\"M_SOURCE\" TEXT," + // 6: mSource
                "\"M_TARGET\" TEXT," + // 7: mTarget
                "\"M_LOGO_IMAGE\" BLOB," + // 8: mLogoImage
                "\"M_DICT_PROVIDER\" TEXT);"); // 9: mDictProvider
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicChapterGD entity) {
        // Clearing matters because statements are reused: each nullable field is bound only when
        // present, so a skipped slot must stay NULL and not keep the value from a previous entity.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, so SQLite assigns the next autoincrement value on
        // insert.
        Long mID = entity.getId();
        if (mID != null) {
            stmt.bindLong(1, mID);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
 
        byte[] mAppPicDictChapter = entity.getMAppPicDictChapter();
        if (mAppPicDictChapter != null) {
            stmt.bindBlob(3, mAppPicDictChapter);
        }
        // The favourite flag is a primitive int and is always bound, widened to long for bindLong.
        stmt.bindLong(4, entity.getMFav());
 
        String mSourceTitle = entity.getMSourceTitle();
        if (mSourceTitle != null) {
            stmt.bindString(5, mSourceTitle);
        }
 
        String mTargetTitle = entity.getMTargetTitle();
        if (mTargetTitle != null) {
            stmt.bindString(6, mTargetTitle);
        }
 
        String mSource = entity.getMSource();
        if (mSource != null) {
            stmt.bindString(7, mSource);
        }
 
        String mTarget = entity.getMTarget();
        if (mTarget != null) {
            stmt.bindString(8, mTarget);
        }
 
        byte[] mLogoImage = entity.getMLogoImage();
        if (mLogoImage != null) {
            stmt.bindBlob(9, mLogoImage);
        }
 
        String mDictProvider = entity.getMDictProvider();
        if (mDictProvider != null) {
            stmt.bindString(10, mDictProvider);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicChapterGD entity) {
        stmt.clearBindings();
 
        Long mID = entity.getId();
        if (mID != null) {
            stmt.bindLong(1, mID);
        }
 
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(2, chapterId);
        }
 
        byte[] mAppPicDictChapter = entity.getMAppPicDictChapter();
        if (mAppPicDictChapter != null) {
            stmt.bindBlob(3, mAppPicDictChapter);
        }
        // Always bound, as in the other overload, because the column is NOT NULL.
        stmt.bindLong(4, entity.getMFav());
 
        String mSourceTitle = entity.getMSourceTitle();
        if (mSourceTitle != null) {
            stmt.bindString(5, mSourceTitle);
        }
 
        String mTargetTitle = entity.getMTargetTitle();
        if (mTargetTitle != null) {
            stmt.bindString(6, mTargetTitle);
        }
 
        String mSource = entity.getMSource();
        if (mSource != null) {
            stmt.bindString(7, mSource);
        }
 
        String mTarget = entity.getMTarget();
        if (mTarget != null) {
            stmt.bindString(8, mTarget);
        }
 
        byte[] mLogoImage = entity.getMLogoImage();
        if (mLogoImage != null) {
            stmt.bindBlob(9, mLogoImage);
        }
 
        String mDictProvider = entity.getMDictProvider();
        if (mDictProvider != null) {
            stmt.bindString(10, mDictProvider);
        }
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the start of this entity's block of columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public PicChapterGD readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Property ordinals 0 to 9; each nullable column is
        // checked with isNull so NULL becomes null and not an empty string or empty array.
        PicChapterGD entity = new PicChapterGD( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chapterId
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2), // mAppPicDictChapter
            cursor.getInt(offset + 3), // mFav
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mSourceTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mTargetTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mSource
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mTarget
            cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8), // mLogoImage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // mDictProvider
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(PicChapterGD entity, long rowId) {
        // Stores the rowid from the insert back into the entity, so later updates and deletes find
        // the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PicChapterGD entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, PicChapterGD entity, int offset) {
        // Refreshes an existing instance in place using the same offsets as the constructor path,
        // so the two read methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMAppPicDictChapter(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
        // The flag is read directly, as its column is NOT NULL.
        entity.setMFav(cursor.getInt(offset + 3));
        entity.setMSourceTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMTargetTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMTarget(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMLogoImage(cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8));
        entity.setMDictProvider(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    public boolean hasKey(PicChapterGD entity) {
        // An entity with no id has not yet been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run updates for entities of this type.
        return true;
    }

}
