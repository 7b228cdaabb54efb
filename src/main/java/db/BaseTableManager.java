/*
 * Generic insert, delete and update of greenDAO entities through the one shared session from
 * DaoManager; every failure is caught and logged rather than thrown, and only insert reports
 * success back to the caller.
 */
package db;

import logging.Logger;

/**
 * 数据表的CRUD
 * C:create
 * R:retrieve
 * U:update
 * D:delete
 */
public class BaseTableManager<T> {

    public boolean insertObject(T object) {
        boolean succ = false;
        try {
            long ret = DaoManager.getInstance().getDaoSession().insert(object);
            // The session's insert returns the new row id and -1 is treated as failure; false also
            // comes back when an exception was logged.
            if (ret != -1) {
                succ = true;
            }
        } catch (Exception e) {
            Logger.log(e.toString(), "BaseTableMgr.java", "insertObject", 29);
        }
        return succ;
    }

    public void deleteObject(T object) {
        try {
            DaoManager.getInstance().getDaoSession().delete(object);
        } catch (Exception e) {
        	Logger.log(e.toString(), "BaseTableMgr.java", "deleteObject", 79);
        }
    }

    public void updateObject(T object) {
        if (object == null) {
            return;
        }
        try {
            DaoManager.getInstance().getDaoSession().update(object);
        } catch (Exception e) {
            Logger.log(e.toString(), "BaseTableMgr.java", "updateObject", 48);
        }
    }
}
