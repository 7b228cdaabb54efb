/*
 * Checks the phrase library list against a REST stub. Two catalog entries are seeded, one with
 * category type 0 and one with type 1, and only the type 0 entry is expected on the list. Clicking
 * that entry must start CommonDictActivity with a props extra whose className is the entry's
 * class. That is the same extra CommonDictTest opens the screen with.
 */
package com.qb.qtranslator.business.profile.lib.phrase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.profile.commondict.CommonDictActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ParseClasses;
import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
public class PhraseLibraryTest {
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
     * Builds a catalog row whose content is the library's JSON as a string; the type goes into
     * category.type and also into the category name.
     */
    static JSONObject library(String title, String className, int type) throws Exception {
        return new JSONObject().put("content", new JSONObject().put("title", title).put("desc", title)
                .put("color", "#333333").put("bgcolor", "#FFEEDD").put("className", className)
                .put("category", new JSONObject().put("name", "Library " + type).put("type", type)).toString());
    }

    @Test
    public void phraseLibrariesAreListedAndOneOpensItsPhrases() throws Exception {
        ParseClasses.put("LearningLibraryCatalogV2", library("Travel", "TravelPhrases", 0));
        // Both rows go to the same catalog class, so the screen loads them together.
        ParseClasses.put("LearningLibraryCatalogV2", library("Exam words", "ExamWords", 1));

        PhraseLibraryActivity page = Robolectric.buildActivity(PhraseLibraryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhraseLibraryActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One item, not two: the type 1 "Exam words" entry is left out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Travel", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // The started intent is read back through the activity's shadow to check its target and
        // props.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonDictActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TravelPhrases", new JSONObject(next.getStringExtra("props")).getString("className"));
    }
}
