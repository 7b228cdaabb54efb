/*
 * Tests the phrase dictionary screen against a REST stub started before and stopped after each
 * test. Phrases are seeded into the stub's classes as JSON content. Each screen is opened with a
 * props extra naming its title and class, and the tests poll until the list has children. One test
 * adds an unreadable cached row to the local Realm store under the same class and checks that the
 * cloud phrase still shows. The other checks grouping, ordering by index, switching groups by tag
 * and keeping a phrase as a favourite.
 */
package com.qb.qtranslator.business.profile.commondict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.component.db.realm.ObridexDBRO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.TranslateEntity;
import co.lujun.androidtagview.TagContainerLayout;
import stubserver.ParseClasses;
import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
public class CommonDictTest {
    private RestApi api;

    @Before
    public void start() throws Exception {
        api = RestApi.start();
    }

    @After
    public void stop() {
        api.stop();
    }

    /**
     * Seeds one phrase into the TravelPhrases class. The content is stored as a JSON string, with
     * srcLang 1 and tgtLang 0, matching the favourite the second test builds.
     */
    private static void phrase(String group, String category, int index, String src, String tgt) throws Exception {
        ParseClasses.put("TravelPhrases", new JSONObject().put("content", new JSONObject().put("group", group)
                .put("category", category).put("index", index).put("srcText", src).put("tgtText", tgt)
                .put("srcLang", 1).put("tgtLang", 0).toString()));
    }

    /**
     * Reads a text view inside the list row at the given index; getChildAt returns null for a row
     * that is not laid out.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A cached row that is not a phrase (the cloud's unreadable content is cached as it came) is skipped. */
    @Test
    public void anUnreadableCachedRowDoesNotStopTheLoad() throws Exception {
        ObridexDBRO cached = new ObridexDBRO();
        // The cached row has a key and plain-text content, so it cannot be read as phrase JSON.
        cached.realmSet$key("bad");
        cached.realmSet$content("not a phrase");
        // Stored under MenuPhrases, the class the screen is opened with, so the cached row and the
        // cloud row are loaded together.
        RealmUtil.addObridexDBRoToDB(cached, "MenuPhrases");
        ParseClasses.put("MenuPhrases", new JSONObject().put("content", new JSONObject().put("group", "Menu")
                .put("category", "Drinks").put("index", 1).put("srcText", "A tea, please.").put("tgtText", "请来一杯茶。")
                .put("srcLang", 1).put("tgtLang", 0).toString()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDictActivity.class);
        intent.putExtra("props", "{\"title\":\"Menu\",\"className\":\"MenuPhrases\"}");
        CommonDictActivity page = Robolectric.buildActivity(CommonDictActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.list_view);
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Row 0 is the category header, so the phrase sits in row 1.
        assertEquals("A tea, please.", text(list, 1, R.id.tv_src_text));
    }

    @Test
    public void aGroupsPhrasesShowAndOneIsKeptAsFavourite() throws Exception {
        // Check-in index 2 is seeded before index 1, so the expected order shows rows follow the
        // index, not the order of insertion.
        phrase("Airport", "Check-in", 2, "Where is the gate?", "登机口在哪里？");
        phrase("Airport", "Check-in", 1, "Here is my passport.", "这是我的护照。");
        phrase("Hotel", "Room", 1, "A room for two, please.", "请给我一间双人房。");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDictActivity.class);
        intent.putExtra("props", "{\"title\":\"Travel\",\"className\":\"TravelPhrases\"}");
        CommonDictActivity page = Robolectric.buildActivity(CommonDictActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.list_view);
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Travel", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Row 0 is the first group's category header, followed by its phrases: index 1 in row 1,
        // index 2 in row 2.
        assertEquals("Check-in", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Here is my passport.", text(list, 1, R.id.tv_src_text));
        assertEquals("登机口在哪里？", text(list, 2, R.id.tv_tgt_text));

        ((TagContainerLayout) page.findViewById(R.id.tag_container)).getTagView(1).performClick();
        // Idling after the click on tag 1, the Hotel group, lets the list rebind before row 1 is
        // read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A room for two, please.", text(list, 1, R.id.tv_src_text));

        // The row's more button opens a popup menu; its fourth entry (index 3) keeps the phrase as
        // a favourite.
        list.getChildAt(1).findViewById(R.id.ib_more).performClick();
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupmenulist);
        menu.getChildAt(3).performClick();
        // The lookup entity repeats the texts and languages of the Hotel phrase seeded above.
        TranslateEntity kept = new TranslateEntity();
        kept.setSourceText("A room for two, please.");
        kept.setTargetText("请给我一间双人房。");
        kept.setSourceLang(1);
        kept.setTargetLang(0);
        assertTrue(RealmUtil.isExistInFav(RealmUtil.getCurrentFavRealm(), kept));
    }
}
