/*
 * Checks that the page in BridgeTestActivity can add a word to the Realm favourites and remove it
 * through the bridge handler setFavorStatus. The test saves a domain configuration whose legacy
 * environment names WupGateway's domain as its wup domain, opens a fresh database, loads the page,
 * then calls the handler twice and reads each outcome back from the favourites store.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.PageBridge;
import com.qb.qtranslator.GatewayApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.component.db.RealmUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import db.FreshDatabase;
import domain.DomainUtil;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = GatewayApplication.class)
public class BridgeTestActivityTest {

    @Test
    public void thePageKeepsAWordAsFavouriteAndDropsIt() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        // The store is opened fresh so that apple is absent before the first call.
        FreshDatabase.open();
        BridgeTestActivity page = Robolectric.setupActivity(BridgeTestActivity.class);
        BridgeWebView web = PageBridge.loaded(page, R.id.bridge_web_view);
        assertEquals("https://cdn.example/translator/index.html", shadowOf(web.getView()).getLastLoadedUrl());

        PageBridge.call(web, "setFavorStatus", "{\"word\":\"apple\",\"favorStatus\":true}", null);
        // Adding does not finish within the call, so this polls up to 250 times with a 20 ms
        // sleep, about 5 seconds, idling the main looper each round so posted work runs; the
        // assertion after it fails if the word never appears.
        for (int i = 0; i < 250 && !RealmUtil.isExistInFavByEnWord(RealmUtil.getCurrentFavRealm(), "apple"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(RealmUtil.isExistInFavByEnWord(RealmUtil.getCurrentFavRealm(), "apple"));

        PageBridge.call(web, "setFavorStatus", "{\"word\":\"apple\",\"favorStatus\":false}", null);
        // Removal is checked at once, with no polling, so it has to finish during the call.
        assertFalse(RealmUtil.isExistInFavByEnWord(RealmUtil.getCurrentFavRealm(), "apple"));
    }
}
