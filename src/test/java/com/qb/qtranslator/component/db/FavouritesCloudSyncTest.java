/*
 * Sends favourites stored without cloud sync to a local REST server and checks how the store is
 * marked afterwards. Before each test, the main-looper handler is given to EditorMessageSender and
 * OBRIDEX uid and token values are stored. sync() starts the upload and runs the main looper until
 * a callback fires. With a QT_UID set, no entries remain at syncTime LONG_MAX_NUM and the
 * account's sync time becomes 1. Without it, the one entry keeps that mark.
 */
package com.qb.qtranslator.component.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.component.db.realm.ObridexDBRO;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.TranslateEntity;
import app.message.EditorMessageSender;
import io.realm.Realm;
import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FavouritesCloudSyncTest {
    private RestApi api;
    /** The UI handler the translate tab gives EditorMessageSender; cloud answers are applied on it. */
    private final Handler ui = new Handler(Looper.getMainLooper());

    @Before
    public void start() throws Exception {
        api = RestApi.start();
        // Set before every test, so replies that are posted to this handler run when the main
        // looper is idled.
        EditorMessageSender.getInstance().setHandler(ui);
        SharedPrefsUtil.getInstance().putString("OBRIDEX_UID", "obx-1");
        SharedPrefsUtil.getInstance().putString("OBRIDEX_TOKEN", "session-fav");
    }

    @After
    public void stop() {
        api.stop();
    }

    /**
     * Returns "ok", the failure's toString, or null if neither callback came within 200 rounds of
     * 50 ms (about 10 s). The looper is idled each round so answers posted to the UI handler are
     * delivered.
     */
    private static String sync() throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        FavDBUtil.syncFavDataToCloud(new CloudFavResultCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailure(Exception exception) {
                result.set(exception.toString());
            }
        });
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void loggedInUsersFavouritesAreAcknowledgedByTheCloud() throws Exception {
        SharedPrefsUtil.getInstance().putString("QT_UID", "u1");
        Realm realm = RealmUtil.getCurrentFavRealm();
        TranslateEntity e = new TranslateEntity();
        e.setSourceText("good night");
        e.setTargetText("晚安");
        e.setSourceLang(1);
        RealmUtil.addEntityToFavAndNoCloud(realm, e);

        assertEquals("ok", sync());
        // After a successful sync, no favourite is left with syncTime equal to LONG_MAX_NUM.
        assertTrue(realm.where(ObridexDBRO.class).equalTo("syncTime", RealmUtil.LONG_MAX_NUM).findAll().isEmpty());
        assertEquals(1, FavDBUtil.getAccountFavSycTime("u1"));
    }

    @Test
    public void withoutLoginNothingIsSent() throws Exception {
        Realm realm = RealmUtil.getCurrentFavRealm();
        TranslateEntity e = new TranslateEntity();
        e.setSourceText("good night");
        RealmUtil.addEntityToFavAndNoCloud(realm, e);

        // With no callback to wait for, a fixed 500 ms pause plus one idle is all the time given
        // before checking that the entry keeps its mark.
        FavDBUtil.syncFavDataToCloud(null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, realm.where(ObridexDBRO.class).equalTo("syncTime", RealmUtil.LONG_MAX_NUM).findAll().size());
    }
}
