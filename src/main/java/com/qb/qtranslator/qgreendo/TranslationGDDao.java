/*
 * Maps TranslationRecord objects to rows of the SQLite table TRANSLATION_GD through greenDAO,
 * keyed by a Long id that SQLite assigns on insert. A record holds text, int codes and counters,
 * and four byte array fields stored as BLOBs. createTable fixes nineteen columns. The Properties
 * ordinals 0 to 18, the bind indices 1 to 19 and the cursor offsets offset+0 to offset+18 must all
 * keep that order. Whether a column is read and bound with a null check follows its nullability.
 * On insert the entity is bound, then updateKeyAfterInsert writes the new row id back into it.
 */
package com.qb.qtranslator.qgreendo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import dao.DaoSession;
import dao.TranslationRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "TRANSLATION_GD".
 */
public class TranslationGDDao extends AbstractDao<TranslationRecord, Long> {

    /**
     * Has to equal the table name quoted in createTable.
     */
    public static final String TABLENAME = "TRANSLATION_GD";

    /**
     * Properties of entity TranslationRecord.
     */
    public static class Properties {
        /**
         * Only _id has the primary key flag; each ordinal is the column's position in the table
         * and the cursor offset relative to offset.
         */
        public final static Property MID = new Property(0, Long.class, "mID", true, "_id");
        public final static Property MSrcText = new Property(1, String.class, "mSrcText", false, "M_SRC_TEXT");
        public final static Property MTargetText = new Property(2, String.class, "mTargetText", false, "M_TARGET_TEXT");
        /**
         * The int.class properties (M_SRC_LANG, M_TARGET_LANG, M_USE_LIST, M_FAV,
         * M_SEARCH_HISTORY, M_HASH_CODE) are NOT NULL in the table and are bound and read without
         * null checks.
         */
        public final static Property MSrcLang = new Property(3, int.class, "mSrcLang", false, "M_SRC_LANG");
        public final static Property MTargetLang = new Property(4, int.class, "mTargetLang", false, "M_TARGET_LANG");
        public final static Property MUUID = new Property(5, String.class, "mUUID", false, "M_UUID");
        public final static Property MUTCTime = new Property(6, String.class, "mUTCTime", false, "M_UTCTIME");
        public final static Property MUseList = new Property(7, int.class, "mUseList", false, "M_USE_LIST");
        public final static Property MFav = new Property(8, int.class, "mFav", false, "M_FAV");
        public final static Property MSearchHistory = new Property(9, int.class, "mSearchHistory", false, "M_SEARCH_HISTORY");
        /**
         * byte[] properties become BLOB columns, are bound with bindBlob and read with getBlob; a
         * null array is stored as SQL NULL.
         */
        public final static Property MDictEntry = new Property(10, byte[].class, "mDictEntry", false, "M_DICT_ENTRY");
        /**
         * The spelling here matches the column name in createTable and the accessors
         * getCategroyIds and setCategroyIds; queries must use it as written.
         */
        public final static Property MCategroyIDs = new Property(11, byte[].class, "mCategroyIDs", false, "M_CATEGROY_IDS");
        public final static Property MChapterId = new Property(12, String.class, "mChapterId", false, "M_CHAPTER_ID");
        public final static Property MHashCode = new Property(13, int.class, "mHashCode", false, "M_HASH_CODE");
        public final static Property MDetailId = new Property(14, String.class, "mDetailId", false, "M_DETAIL_ID");
        public final static Property MMatchCategory = new Property(15, byte[].class, "mMatchCategory", false, "M_MATCH_CATEGORY");
        public final static Property MMatchItemId = new Property(16, String.class, "mMatchItemId", false, "M_MATCH_ITEM_ID");
        public final static Property MAppTextTranslateRspBytes = new Property(17, byte[].class, "mAppTextTranslateRspBytes", false, "M_APP_TEXT_TRANSLATE_RSP_BYTES");
        public final static Property MEntityType = new Property(18, String.class, "mEntityType", false, "M_ENTITY_TYPE");
    }


    public TranslationGDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "TRANSLATION_GD", so an
        // existing table is left alone; with false the statement fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here is the contract for Properties, both bindValues overloads and both
        // readEntity overloads; reordering one without the others makes values land in the wrong
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATION_GD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: mID
                "\"M_SRC_TEXT\" TEXT," + // 1: mSrcText
                "\"M_TARGET_TEXT\" TEXT," + // 2: mTargetText
                "\"M_SRC_LANG\" INTEGER NOT NULL ," + // 3: mSrcLang
                "\"M_TARGET_LANG\" INTEGER NOT NULL ," + // 4: mTargetLang
                "\"M_UUID\" TEXT," + // 5: mUUID
                "\"M_UTCTIME\" TEXT," + // 6: mUTCTime
                "\"M_USE_LIST\" INTEGER NOT NULL ," + // 7: mUseList
                "\"M_FAV\" INTEGER NOT NULL ," + // 8: mFav
                "\"M_SEARCH_HISTORY\" INTEGER NOT NULL ," + // 9: mSearchHistory
                "\"M_DICT_ENTRY\" BLOB," + // 10: mDictEntry
                "\"M_CATEGROY_IDS\" BLOB," + // 11: mCategroyIDs
                "\"M_CHAPTER_ID\" TEXT," + // 12: mChapterId
                "\"M_HASH_CODE\" INTEGER NOT NULL ," + // 13: mHashCode
                "\"M_DETAIL_ID\" TEXT," + // 14: mDetailId
                "\"M_MATCH_CATEGORY\" BLOB," + // 15: mMatchCategory
                "\"M_MATCH_ITEM_ID\" TEXT," + // 16: mMatchItemId
                "\"M_APP_TEXT_TRANSLATE_RSP_BYTES\" BLOB," + // 17: mAppTextTranslateRspBytes
                "\"M_ENTITY_TYPE\" TEXT);"); // 18: mEntityType
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TranslationRecord entity) {
        // Null fields are skipped below, so this clear is what turns them into NULL; on a reused
        // statement they would otherwise keep the previous record's values.
        stmt.clearBindings();

        // An unbound id inserts NULL into _id, letting SQLite choose the AUTOINCREMENT value.
        Long mID = entity.getId();
        if (mID != null) {
            stmt.bindLong(1, mID);
        }

        String mSrcText = entity.getSrcText();
        if (mSrcText != null) {
            stmt.bindString(2, mSrcText);
        }

        String mTargetText = entity.getTargetText();
        if (mTargetText != null) {
            stmt.bindString(3, mTargetText);
        }
        // The int codes are widened to long for binding and read back with getInt, so a stored 3
        // returns as 3.
        stmt.bindLong(4, entity.getSrcLang());
        stmt.bindLong(5, entity.getTargetLang());

        String mUUID = entity.getUuid();
        if (mUUID != null) {
            stmt.bindString(6, mUUID);
        }

        String mUTCTime = entity.getUtcTime();
        if (mUTCTime != null) {
            stmt.bindString(7, mUTCTime);
        }
        // These three ints are always bound because their columns are NOT NULL.
        stmt.bindLong(8, entity.getUseList());
        stmt.bindLong(9, entity.getFav());
        stmt.bindLong(10, entity.getSearchHistory());

        // Binding only non-null arrays keeps a missing array as NULL and any non-null array as a
        // BLOB.
        byte[] mDictEntry = entity.getDictEntry();
        if (mDictEntry != null) {
            stmt.bindBlob(11, mDictEntry);
        }

        byte[] mCategroyIDs = entity.getCategroyIds();
        if (mCategroyIDs != null) {
            stmt.bindBlob(12, mCategroyIDs);
        }

        String mChapterId = entity.getChapterId();
        if (mChapterId != null) {
            stmt.bindString(13, mChapterId);
        }
        // The hash code is bound with its sign intact, since widening an int to long keeps
        // negative values.
        stmt.bindLong(14, entity.getHashCode());

        String mDetailId = entity.getDetailId();
        if (mDetailId != null) {
            stmt.bindString(15, mDetailId);
        }

        byte[] mMatchCategory = entity.getMatchCategory();
        if (mMatchCategory != null) {
            stmt.bindBlob(16, mMatchCategory);
        }

        String mMatchItemId = entity.getMatchItemId();
        if (mMatchItemId != null) {
            stmt.bindString(17, mMatchItemId);
        }

        byte[] mAppTextTranslateRspBytes = entity.getAppTextTranslateRspBytes();
        if (mAppTextTranslateRspBytes != null) {
            stmt.bindBlob(18, mAppTextTranslateRspBytes);
        }

        // Index 19 is the last placeholder and matches M_ENTITY_TYPE, column 18 in the 0-based
        // reads.
        String mEntityType = entity.getEntityType();
        if (mEntityType != null) {
            stmt.bindString(19, mEntityType);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TranslationRecord entity) {
        // clear previous bindings
        stmt.clearBindings();

        // Binds the same nineteen values as the SQLiteStatement overload through greenDAO's
        // Database abstraction; any change to one overload must be copied to the other.
        Long mID = entity.getId();
        if (mID != null) {
            stmt.bindLong(1, mID);
        }

        String mSrcText = entity.getSrcText();
        if (mSrcText != null) {
            stmt.bindString(2, mSrcText);
        }

        String mTargetText = entity.getTargetText();
        if (mTargetText != null) {
            stmt.bindString(3, mTargetText);
        }
        stmt.bindLong(4, entity.getSrcLang());
        stmt.bindLong(5, entity.getTargetLang());

        String mUUID = entity.getUuid();
        if (mUUID != null) {
            stmt.bindString(6, mUUID);
        }

        String mUTCTime = entity.getUtcTime();
        if (mUTCTime != null) {
            stmt.bindString(7, mUTCTime);
        }
        stmt.bindLong(8, entity.getUseList());
        stmt.bindLong(9, entity.getFav());
        stmt.bindLong(10, entity.getSearchHistory());

        byte[] mDictEntry = entity.getDictEntry();
        if (mDictEntry != null) {
            stmt.bindBlob(11, mDictEntry);
        }

        byte[] mCategroyIDs = entity.getCategroyIds();
        if (mCategroyIDs != null) {
            stmt.bindBlob(12, mCategroyIDs);
        }

        String mChapterId = entity.getChapterId();
        if (mChapterId != null) {
            stmt.bindString(13, mChapterId);
        }
        stmt.bindLong(14, entity.getHashCode());

        String mDetailId = entity.getDetailId();
        if (mDetailId != null) {
            stmt.bindString(15, mDetailId);
        }

        byte[] mMatchCategory = entity.getMatchCategory();
        if (mMatchCategory != null) {
            stmt.bindBlob(16, mMatchCategory);
        }

        String mMatchItemId = entity.getMatchItemId();
        if (mMatchItemId != null) {
            stmt.bindString(17, mMatchItemId);
        }

        byte[] mAppTextTranslateRspBytes = entity.getAppTextTranslateRspBytes();
        if (mAppTextTranslateRspBytes != null) {
            stmt.bindBlob(18, mAppTextTranslateRspBytes);
        }

        String mEntityType = entity.getEntityType();
        if (mEntityType != null) {
            stmt.bindString(19, mEntityType);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TranslationRecord entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public TranslationRecord readEntity(Cursor cursor, int offset) {
        // Reads nineteen consecutive columns from offset; with offset 0 M_ENTITY_TYPE is column
        // 18, with offset 5 it is column 23. Nullable columns go through isNull so SQL NULL
        // becomes Java null, and the NOT NULL int columns use getInt directly.
        TranslationRecord entity = new TranslationRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mSrcText
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mTargetText
                cursor.getInt(offset + 3), // mSrcLang
                cursor.getInt(offset + 4), // mTargetLang
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mUUID
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mUTCTime
                cursor.getInt(offset + 7), // mUseList
                cursor.getInt(offset + 8), // mFav
                cursor.getInt(offset + 9), // mSearchHistory
                cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10), // mDictEntry
                cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11), // mCategroyIDs
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // mChapterId
                cursor.getInt(offset + 13), // mHashCode
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // mDetailId
                cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15), // mMatchCategory
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mMatchItemId
                cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17), // mAppTextTranslateRspBytes
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // mEntityType
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first of the entity's columns, at offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(TranslationRecord entity, long rowId) {
        // Writing the row id into the record lets later updates and deletes address the inserted
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, TranslationRecord entity, int offset) {
        // Refreshes an existing record in place from the same nineteen columns, in the
        // constructor's order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSrcText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTargetText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSrcLang(cursor.getInt(offset + 3));
        entity.setTargetLang(cursor.getInt(offset + 4));
        entity.setUuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUtcTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUseList(cursor.getInt(offset + 7));
        entity.setFav(cursor.getInt(offset + 8));
        entity.setSearchHistory(cursor.getInt(offset + 9));
        entity.setDictEntry(cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10));
        entity.setCategroyIds(cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11));
        entity.setChapterId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHashCode(cursor.getInt(offset + 13));
        entity.setDetailId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMatchCategory(cursor.isNull(offset + 15) ? null : cursor.getBlob(offset + 15));
        entity.setMatchItemId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAppTextTranslateRspBytes(cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17));
        entity.setEntityType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    public boolean hasKey(TranslationRecord entity) {
        // False for a record never inserted; a null record throws NullPointerException here,
        // unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that TranslationRecord can be changed in place.
        return true;
    }

}
