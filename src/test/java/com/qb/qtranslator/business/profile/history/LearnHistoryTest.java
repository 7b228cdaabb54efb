/*
 * Checks the learn history screen against a REST stub and an in-memory video store. Each test
 * starts with three videos, only two of which get study records for uid u1, so the list must hold
 * studied videos only. The uid is set in both shared preferences and DeviceInfo2 before any screen
 * is built. The tests poll until the expected rows exist, then read the titles. For a video sent
 * without media, they check that it still shows and that a click starts a screen with its vid.
 */
package com.qb.qtranslator.business.profile.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.baas.DeviceInfo2;
import stubserver.RestApi;
import stubserver.baas.AddVideoStudyRecordFunction;
import stubserver.baas.VideoLearning;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LearnHistoryTest {
    private RestApi api;

    @Before
    public void setUp() throws Exception {
        api = RestApi.start();
        SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
        SharedPrefsUtil.getInstance().putString("QT_UID", "u1");
        DeviceInfo2.getInstance().setUid("u1");
        // VideoLearning is shared static state, so it is cleared before seeding to keep rows from
        // earlier tests out.
        VideoLearning.clear();
        // Each video carries a media object with a name and avatar, which the second test leaves
        // out for its extra video.
        for (String[] v : new String[][]{{"h1", "At the airport"}, {"h2", "Job interview"}, {"h3", "Never watched"}}) {
            VideoLearning.addVideo(new JSONObject().put("vid", v[0]).put("title", v[1]).put("duration", 61)
                    .put("url", "http://video-storage.example/" + v[0] + ".mp4").put("cover", "http://video-storage.example/" + v[0] + ".jpg")
                    .put("media", new JSONObject().put("name", "Daily English").put("avatar", "http://video-storage.example/a.jpg")));
        }
        // h1 is recorded before h2; the expected order puts h2 first, latest record on top.
        for (String vid : new String[]{"h1", "h2"}) {
            new AddVideoStudyRecordFunction().call("qtvideolearning", new JSONObject().put("uid", "u1").put("vid", vid));
        }
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** The learn history lists the videos the user studied, latest first. */
    @Test
    public void listsTheStudiedVideos() throws Exception {
        LearnHistoryActivity activity = Robolectric.buildActivity(LearnHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until at least two rows are attached, for up to 250 steps of 20 ms.
        for (int i = 0; i < 250 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Two items, not three: the video never studied, h3, is absent.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Job interview", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("At the airport", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }

    /** A studied video the back end sends without its media is listed with the others and opens. */
    @Test
    public void aVideoWithoutMediaIsListedAndOpens() throws Exception {
        // Unlike the seeded videos, h4 has no media object.
        VideoLearning.addVideo(new JSONObject().put("vid", "h4").put("title", "No channel").put("duration", 30)
                .put("url", "http://video-storage.example/h4.mp4").put("cover", "http://video-storage.example/h4.jpg"));
        // Recorded after h1 and h2, so h4 is expected at the top of the list.
        new AddVideoStudyRecordFunction().call("qtvideolearning", new JSONObject().put("uid", "u1").put("vid", "h4"));
        LearnHistoryActivity activity = Robolectric.buildActivity(LearnHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 250 && list.getChildCount() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("No channel", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The click must start another screen whose vid extra is "h4".
        list.getChildAt(0).performClick();
        assertEquals("h4", shadowOf(activity).getNextStartedActivity().getStringExtra("vid"));
    }
}
