/*
 * Ties the five greenDAO DAOs to one database at schema version 6. The constructor registers each
 * DAO class, createAllTables creates their tables, and newSession builds a DaoSession from the
 * registered configs. OpenHelper passes the same version to the open helper and creates every
 * table when the database is first made. Adding an entity means adding it to createAllTables, to
 * the constructor and to DaoSession alike.
 */
package dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.qb.qtranslator.qgreendo.DictionaryGDDao;
import com.qb.qtranslator.qgreendo.PicChapterGDDao;
import com.qb.qtranslator.qgreendo.PicGDDao;
import com.qb.qtranslator.qgreendo.SiGDDao;
import com.qb.qtranslator.qgreendo.TranslationGDDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given both to the open helper and to AbstractDaoMaster; raising it is what makes the helper
     * see an upgrade of an existing database.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database tables of all DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TranslationGDDao.createTable(db, ifNotExists);
        SiGDDao.createTable(db, ifNotExists);
        PicChapterGDDao.createTable(db, ifNotExists);
        PicGDDao.createTable(db, ifNotExists);
        DictionaryGDDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TranslationGDDao.class);
        registerDaoClass(SiGDDao.class);
        registerDaoClass(PicChapterGDDao.class);
        registerDaoClass(PicGDDao.class);
        registerDaoClass(DictionaryGDDao.class);
    }

    /**
     * Uses the Session identity scope, so loading the same row twice within one session gives back
     * the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only when the database is first created,
            // before any table exists.
            createAllTables(db, false);
        }
    }
}
