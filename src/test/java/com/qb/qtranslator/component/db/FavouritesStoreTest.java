/*
 * Exercises the local favourites store on a fresh database for each test: add, look up, list and
 * remove one entry; the time stamp written when an entry is added without an account; and the move
 * of old records marked as favourites into the store.
 */
package com.qb.qtranslator.component.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

import app.config.TranslateEntity;
import dao.TranslationRecord;
import db.DaoFactory;
import db.FreshDatabase;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class FavouritesStoreTest {

    @Before
    public void openFreshDatabase() throws Exception {
        // Each test starts from an empty database, so counts such as "one entry" are not affected
        // by earlier tests.
        FreshDatabase.open();
    }

    /**
     * Builds an entry with source language 1 and target language 0, the codes the tests use
     * throughout.
     */
    private static TranslateEntity entity(String src, String tgt) {
        TranslateEntity e = new TranslateEntity();
        e.setSourceText(src);
        e.setSourceLang(1);
        e.setTargetText(tgt);
        e.setTargetLang(0);
        return e;
    }

    @Test
    public void favouriteIsKeptReadBackAndRemoved() {
        Realm realm = RealmUtil.getCurrentFavRealm();
        TranslateEntity e = entity("good morning", "早上好");
        assertTrue(RealmUtil.addEntityToFavAndCloud(realm, e));
        assertTrue(RealmUtil.isExistInFav(realm, e));

        List<TranslateEntity> all = RealmUtil.findAllEntityInFav(realm);
        assertEquals(1, all.size());
        assertEquals("早上好", all.get(0).getTargetText2());

        assertTrue(RealmUtil.removeEntityFromFavByIdentify(realm, e));
        assertFalse(RealmUtil.isExistInFav(realm, e));
        // A second remove of the same entry returns false, because it is no longer there.
        assertFalse(RealmUtil.removeEntityFromFavByIdentify(realm, e));
    }

    @Test
    public void aFavouriteAddedWithoutLoginStampsTheCurrentTime() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is set to Asia/Shanghai for this test and restored in finally, so other
        // tests keep the JVM's own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            long before = System.currentTimeMillis();
            assertTrue(RealmUtil.addEntityToFavAndCloud(RealmUtil.getCurrentFavRealm(), entity("good night", "晚安")));
            // The stored modify time must fall between the moments just before and just after the
            // add.
            long stamped = SharedPrefsUtil.getInstance().getLong2("KEY_LOCAL_FAV_DATA_MODIFY_TIME");
            assertTrue(stamped >= before && stamped <= System.currentTimeMillis());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void oldFavouritesMoveIntoTheEmptyStoreOnce() {
        TranslationRecord old = new TranslationRecord();
        old.setUuid("old-1");
        old.setSrcText("thank you");
        old.setTargetText("谢谢");
        old.setSrcLang(1);
        old.setFav(1);
        DaoFactory.getTranslationMgr().insertObject(old);

        // Run twice on purpose: one entry at the end shows the second run added no duplicate.
        FavDBUtil.syncFavDBFromGDToRealm();
        FavDBUtil.syncFavDBFromGDToRealm();

        // The moved entries are read from the no-account store.
        Realm realm = RealmUtil.getRealmInstanceByName(RealmUtil.NO_ACCOUNT_FAV_REALM_DB);
        List<TranslateEntity> all = RealmUtil.findAllEntityInFav(realm);
        assertEquals(1, all.size());
        assertEquals("thank you", all.get(0).getSourceText2());
    }
}
