/*
 * Checks the library management screen with a REST stub that runs for each test between start and
 * stop. One catalog entry is seeded and the screen lists it. The test then ticks its check box and
 * presses back. The screen must return RESULT_OK and leave the checked library first in the cached
 * libraries.
 */
package com.qb.qtranslator.business.profile.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import library.LibraryStorage;
import stubserver.ParseClasses;
import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
public class LibraryManageTest {
    private RestApi api;

    @Before
    public void start() throws Exception {
        api = RestApi.start();
    }

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void theCheckedLibraryIsSavedOnLeaving() throws Exception {
        // The catalog row's content is the library's JSON as a string, here with category type 1
        // and class ExamWords.
        ParseClasses.put("LearningLibraryCatalogV2", new JSONObject().put("content",
                "{\"title\":\"Exam words\",\"desc\":\"CET-4\",\"color\":\"#333333\",\"bgcolor\":\"#FFEEDD\","
                        + "\"className\":\"ExamWords\",\"category\":{\"name\":\"Words\",\"type\":1}}"));

        LibraryManageActivity page = Robolectric.buildActivity(LibraryManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LibraryManageActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is filled only after the stub answers, hence the poll above before reading row
        // 0.
        assertEquals("Exam words", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // Ticking the box and pressing back is the whole save; nothing else is clicked before the
        // result is read.
        list.getChildAt(0).findViewById(R.id.check_box).performClick();
        page.findViewById(R.id.backButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The first cached entry is the checked library's JSON, identified by its className.
        assertEquals("ExamWords", new JSONObject(LibraryStorage.loadCachedLibraries(page).get(0)).getString("className"));
    }
}
