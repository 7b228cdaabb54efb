/*
 * Checks that the dubbing list screen fills its RecyclerView from the items served through
 * OperationDubbingHandler, and that tapping a row starts VideoDubActivity with that row's id.
 * setUp starts the RestApi before each test. tearDown empties the shared static ITEMS list before
 * stopping the server, so items added by one test do not carry over into the next.
 */
package com.qb.qtranslator.business.profile.nineseconds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.video.VideoDubActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.RestApi;
import stubserver.rest.OperationDubbingHandler;

/** The dubbing list: the clips come from the server, oldest first; a tap opens that clip's dubbing. */
@RunWith(RobolectricTestRunner.class)
public class NineSecondsListTest {
    private RestApi api;

    @Before
    public void setUp() throws Exception {
        api = RestApi.start();
    }

    @After
    public void tearDown() {
        OperationDubbingHandler.ITEMS.clear();
        api.stop();
    }

    @Test
    public void tappedClipOpensItsDubbing() throws Exception {
        // Items are added newest first, yet the assertions below expect the row with id 3 at
        // position 0, so the screen must reorder them.
        OperationDubbingHandler.ITEMS.add(new JSONObject().put("_id", 5).put("id", 5).put("title", "newer"));
        OperationDubbingHandler.ITEMS.add(new JSONObject().put("_id", 3).put("id", 3).put("title", "older"));
        NineSecondsListActivity activity = Robolectric.buildActivity(NineSecondsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Loading is asynchronous. Each pass sleeps, drains the main looper, and forces a measure
        // and layout so that rows get attached. After 500 passes (about ten seconds of sleeping)
        // it gives up, and the assertions report the failure.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("older", ((TextView) list.getChildAt(0).findViewById(R.id.tv_dubbing_title)).getText().toString());

        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDubActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra(VideoDubActivity.DUB_ACTIVITY_ID, -1));
    }
}
