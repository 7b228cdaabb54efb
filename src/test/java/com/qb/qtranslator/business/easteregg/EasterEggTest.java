/*
 * Seeds one easter egg into the stub REST function and loads the egg list from it, waiting until
 * the manager holds items. It then builds tip views for two translations, one in another case and
 * one in the exact case. Only the exact match may put up a dialog, whose title and action text
 * come from the seeded item.
 */
package com.qb.qtranslator.business.easteregg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config.TranslateEntity;
import app.easteregg.EasterEggManager;
import stubserver.RestApi;
import stubserver.baas.TranslateEasterEggFunction;

/** Easter eggs (BaaS translateEasterEgg): a translation of an egg's exact text shows its tip. */
@RunWith(RobolectricTestRunner.class)
public class EasterEggTest {
    /**
     * The stub server is started before each test and stopped after it.
     */
    private RestApi api;

    @Before
    public void start() throws Exception {
        api = RestApi.start();
        // The switch key is set to 1 before every test, ahead of any egg loading.
        SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
    }

    @After
    public void stop() {
        api.stop();
    }

    /**
     * Only the source text is set, because the match below is made on it.
     */
    private static TranslateEntity translation(String source) {
        TranslateEntity entity = new TranslateEntity();
        entity.setSourceText(source);
        return entity;
    }

    @Test
    public void eggTextShowsItsTipAndOtherTextNone() throws Exception {
        // The item's key is the exact text that has to match, and its title and action are read
        // back from the dialog.
        TranslateEasterEggFunction.ITEMS.put(new JSONObject().put("key", "open sesame").put("title", "Treasure")
                .put("description", "A hidden page").put("action", "Go").put("url", "https://act.example/egg"));
        EasterEggManager.getInstance().loadEasterEggs();
        // Loading returns before items arrive, so this polls up to 250 times, 20 ms of real time
        // apart, which is about 5 s, idling the main looper each time.
        for (int i = 0; i < 250 && EasterEggManager.getInstance().getItems().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(EasterEggManager.getInstance().getItems().isEmpty());
        // A plain activity is set up before any tip is shown.
        Robolectric.buildActivity(Activity.class).setup();

        // the match is exact: other case, no tip
        new DisplayEasterEggTips(translation("Open Sesame"), true).show();
        assertNull(ShadowDialog.getLatestDialog());

        new DisplayEasterEggTips(translation("open sesame"), true).show();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Treasure", ((TextView) tip.findViewById(R.id.title)).getText().toString());
        assertEquals("Go", ((TextView) tip.findViewById(R.id.tv_go_activity)).getText().toString());
    }
}
