/*
 * Creates a history database with version 4's schema by raw SQL, then opens it through
 * GreenDaoOpenHelper. From version 4 the existing row survives, and the new entity-type and
 * response-bytes columns can be written and read back. The SI_GD table also accepts audio items. A
 * database relabelled as version 3 is opened without gaining SI_GD.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.qb.qtranslator.qgreendo.TranslationGDDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dao.AudioItem;
import dao.DaoMaster;
import dao.DaoSession;
import dao.TranslationRecord;

@RunWith(RobolectricTestRunner.class)
public class HistoryDatabaseUpgradeTest {

    /** A history database as version 4 left it: no SI_GD table, no response bytes or entity type. */
    private static void createVersion4(Application app, String name) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        db.execSQL("CREATE TABLE \"TRANSLATION_GD\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"M_SRC_TEXT\" TEXT,"
                + " \"M_TARGET_TEXT\" TEXT, \"M_SRC_LANG\" INTEGER NOT NULL, \"M_TARGET_LANG\" INTEGER NOT NULL,"
                + " \"M_UUID\" TEXT, \"M_UTCTIME\" TEXT, \"M_USE_LIST\" INTEGER NOT NULL, \"M_FAV\" INTEGER NOT NULL,"
                + " \"M_SEARCH_HISTORY\" INTEGER NOT NULL, \"M_DICT_ENTRY\" BLOB, \"M_CATEGROY_IDS\" BLOB,"
                + " \"M_CHAPTER_ID\" TEXT, \"M_HASH_CODE\" INTEGER NOT NULL, \"M_DETAIL_ID\" TEXT,"
                + " \"M_MATCH_CATEGORY\" BLOB, \"M_MATCH_ITEM_ID\" TEXT)");
        // Every NOT NULL column gets a value, and M_UUID 'old' is the key the test later finds the
        // row by.
        db.execSQL("INSERT INTO TRANSLATION_GD (M_SRC_TEXT, M_SRC_LANG, M_TARGET_LANG, M_UUID, M_USE_LIST, M_FAV,"
                + " M_SEARCH_HISTORY, M_HASH_CODE) VALUES ('hello', 1, 0, 'old', 1, 0, 0, 0)");
        // The stored version is the old version the helper sees when it opens the file.
        db.setVersion(4);
        db.close();
    }

    @Test
    public void version4HistoryIsKeptAndGainsTheNewColumnsAndTable() {
        Application app = RuntimeEnvironment.getApplication();
        createVersion4(app, "gduser.db");

        GreenDaoOpenHelper helper = new GreenDaoOpenHelper(app, "gduser.db", null);
        DaoMaster master = new DaoMaster(helper.getWritableDatabase());
        DaoSession session = master.newSession();

        TranslationRecord old = session.getTranslationGDDao().queryBuilder()
                .where(TranslationGDDao.Properties.MUUID.eq("old")).unique();
        assertEquals("hello", old.getSrcText());
        old.setEntityType("dictEntityType");
        old.setAppTextTranslateRspBytes(new byte[]{1, 2});
        session.update(old);
        // A new session reads the row from the database instead of returning the first session's
        // cached object, so the check covers what was written.
        TranslationRecord read = master.newSession().getTranslationGDDao().load(old.getId());
        assertEquals("dictEntityType", read.getEntityType());
        assertEquals(2, read.getAppTextTranslateRspBytes().length);

        AudioItem audio = new AudioItem();
        audio.setAudioName("a.wav");
        session.insert(audio);
        // A count of 1 in SI_GD shows the upgrade created the table.
        assertEquals(1, session.getSiGDDao().count());
    }

    @Test
    public void otherVersionJumpsChangeNothing() {
        Application app = RuntimeEnvironment.getApplication();
        createVersion4(app, "v3.db");
        // Flags 0 is OPEN_READWRITE. The same version 4 schema is relabelled 3, so only the
        // version number differs from the first test.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("v3.db").getPath(), null, 0);
        db.setVersion(3);
        db.close();

        SQLiteDatabase upgraded = new GreenDaoOpenHelper(app, "v3.db", null).getWritableDatabase();
        android.database.Cursor c = upgraded.rawQuery("SELECT name FROM sqlite_master WHERE name = 'SI_GD'", null);
        // No SI_GD row in sqlite_master means the table was not created.
        assertFalse(c.moveToFirst());
        c.close();
    }
}
