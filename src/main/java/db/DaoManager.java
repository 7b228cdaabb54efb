/*
 * Opens the app's greenDAO database once and keeps a single session for every table manager. The
 * instance is built eagerly when the class loads, so the first touch of DaoManager opens the
 * writable database, which runs the create or upgrade steps in GreenDaoOpenHelper; the application
 * instance must already exist by then.
 */
package db;

import com.qb.qtranslator.MyApplication;

import dao.DaoMaster;
import dao.DaoSession;

public class DaoManager {

    private static final String db_name = "gduser.db";

    private static GreenDaoOpenHelper openHelper = null;
    private static DaoSession daoSession = null;
    private static DaoMaster daoMaster = null;
    private static DaoManager instance = new DaoManager();

    private DaoManager() {
        openHelper = new GreenDaoOpenHelper(MyApplication.getInstance(), db_name, null);
        daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public static synchronized DaoManager getInstance() {
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        return daoSession;
    }


}
