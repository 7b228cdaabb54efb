/*
 * Opens the database and migrates its schema when the stored version differs from the generated
 * one. onUpgrade matches exact pairs of old and new versions, so each supported jump has its own
 * branch, and onCreate only logs before handing table creation to the parent helper.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.qb.qtranslator.qgreendo.SiGDDao;

import org.greenrobot.greendao.database.Database;

import dao.DaoMaster;
import logging.Logger;

public class GreenDaoOpenHelper extends DaoMaster.OpenHelper {
    public GreenDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.log("Upgrading schema from version " + oldVersion + " to " + newVersion, "GreenDOpenHelper.java",
                "onUpgrade", 33);
        // Only the exact pairs 4 to 5, 5 to 6 and 4 to 6 change the schema; any other pair is only
        // logged. A jump from 4 to 6 takes the last branch, which does both earlier steps
        // together.
        if (oldVersion == 4 && newVersion == 5) {
            // The true flag creates the table only if it is missing.
            SiGDDao.createTable(db, true);
            Logger.log("update greendao from 4 to 5", "GreenDOpenHelper.java", "onUpgrade", 45);
        } else if (oldVersion == 5 && newVersion == 6) {
            //新增两个字段 M_APP_TEXT_TRANSLATE_RSP_BYTES M_ENTITY_TYPE
            db.execSQL("ALTER TABLE 'TRANSLATION_GD' ADD 'M_APP_TEXT_TRANSLATE_RSP_BYTES' BLOB;");
            db.execSQL("ALTER TABLE 'TRANSLATION_GD' ADD 'M_ENTITY_TYPE' STRING;");
            Logger.log("update greendao from 5 to 6", "GreenDOpenHelper.java", "onUpgrade", 52);
        } else if (oldVersion == 4 && newVersion == 6) {
            SiGDDao.createTable(db, true);
            db.execSQL("ALTER TABLE 'TRANSLATION_GD' ADD 'M_APP_TEXT_TRANSLATE_RSP_BYTES' BLOB;");
            db.execSQL("ALTER TABLE 'TRANSLATION_GD' ADD 'M_ENTITY_TYPE' STRING;");
            Logger.log("update greendao from 4 to 6", "GreenDOpenHelper.java", "onUpgrade", 61);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("onCreate", "GreenDOpenHelper.java", "onCreate", 25);
        super.onCreate(db);
    }
}
