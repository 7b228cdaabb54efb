/*
 * Covers the simultaneous interpretation screen. `text` binds a fresh view holder at a position,
 * so a row can be read without relying on which rows are laid out. The first test points the
 * websocket URL at the gateway stub, has the Microphone helper say a Chinese sentence and taps the
 * source side. It then polls until the English list has a non-empty first row. The second test
 * calls onResult directly with result maps, and the third recreates the activity.
 */
package com.qb.qtranslator.simultaneous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.tencent.translator.entity.RequestData;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import speechtest.Microphone;
import stubserver.WsGateway;

/**
 * The other version's simultaneous interpretation: a tap on the Chinese side starts a session,
 * a sentence said comes back in both columns, quitting ends the session and the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SimultaneousActivityTest {

    private static String text(RecyclerView list, int position) {
        // A holder of view type 0 is created and bound outside the list's laid-out children, so
        // the text comes from the adapter's data at that position.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tvItemText)).getText().toString();
    }

    @Test
    public void sentenceSaidIsShownInBothLanguages() throws Exception {
        // Set before the activity is built, so the session it starts connects to the stub gateway.
        RequestData.setWebsocketUrl("wss://" + WsGateway.shared().domain() + "/");
        ActivityController<SimultaneousActivity> controller = Robolectric.buildActivity(SimultaneousActivity.class).setup();
        SimultaneousActivity activity = controller.get();
        RecyclerView zh = activity.findViewById(R.id.zhRecycleView);
        RecyclerView en = activity.findViewById(R.id.enRecycleView);

        // The microphone is set up before the tap that starts the session and waited on after it.
        Microphone mic = Microphone.saying("你好", "zh");
        activity.findViewById(R.id.asi_source_layout).performClick();
        mic.waitUntilHeard();
        // At most 200 rounds of a 50 ms sleep plus 50 ms of looper time, about 10 s; the loop
        // stops once the English list has a first row with text.
        for (int i = 0; i < 200 && (en.getAdapter().getItemCount() == 0 || text(en, 0).isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("你好", text(zh, 0));
        assertEquals("hello", text(en, 0));

        activity.findViewById(R.id.quitTextView).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Puts the JSON list string under the "list" key, the map shape that onResult receives here.
     */
    private static HashMap<String, Object> result(String listJson) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("list", listJson);
        return params;
    }

    /** A first sentence without text neither pauses the session nor stops later sentences from showing. */
    @Test
    public void sentencesWithoutTextLeaveTheSessionRunning() throws Exception {
        RequestData.setWebsocketUrl("wss://" + WsGateway.shared().domain() + "/");
        ActivityController<SimultaneousActivity> controller = Robolectric.buildActivity(SimultaneousActivity.class).setup();
        SimultaneousActivity activity = controller.get();
        RecyclerView en = activity.findViewById(R.id.enRecycleView);
        activity.findViewById(R.id.asi_source_layout).performClick();
        try {
            // Three results for the same seId "1": an empty sourceText, then no sourceText at all,
            // then a full pair; only the last one carries text.
            activity.onResult(result("[{\"seId\":\"1\",\"sourceText\":\"\"}]"));
            activity.onResult(result("[{\"seId\":\"1\"}]"));
            activity.onResult(result("[{\"seId\":\"1\",\"sourceText\":\"你好\",\"targetText\":\"hello\"}]"));
            shadowOf(Looper.getMainLooper()).idle();
            // An INVISIBLE stop tips layout shows that the empty results did not pause the
            // session.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.stopTipsLayout).getVisibility());
            assertEquals("hello", text(en, 0));
        } finally {
            // Destroyed in finally, so the session is ended even when an assertion fails.
            controller.destroy();
        }
    }

    /** Turning the device is no trip to the background: the screen is not closed. */
    @Test
    public void rotationKeepsTheScreenOpen() {
        ActivityController<SimultaneousActivity> controller = Robolectric.buildActivity(SimultaneousActivity.class).setup();
        SimultaneousActivity before = controller.get();
        // recreate tears down the old instance and builds a new one, as a rotation does; the old
        // instance must not be marked as finishing.
        controller.recreate();
        assertFalse(before.isFinishing());
        controller.destroy();
    }
}
