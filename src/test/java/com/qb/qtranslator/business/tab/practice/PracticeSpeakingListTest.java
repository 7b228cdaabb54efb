package com.qb.qtranslator.business.tab.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.profile.favor.FavorVideoActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qvideo.view.EnhancedPlayerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.baas.DeviceInfo2;
import stubserver.RestApi;
import stubserver.baas.AddVideoLikeFunction;
import stubserver.baas.VideoLearning;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PracticeSpeakingListTest {
    private RestApi api;

    @Before
    public void setUp() throws Exception {
        api = RestApi.start();
        SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
        DeviceInfo2.getInstance().setUid("u1");
        VideoLearning.clear();
        VideoLearning.addVideo(new JSONObject().put("vid", "p1").put("title", "Ordering coffee").put("duration", 42)
                .put("url", "http://video-storage.example/p1.mp4").put("cover", "http://video-storage.example/p1.jpg")
                .put("media", new JSONObject().put("name", "Daily English").put("avatar", "http://video-storage.example/a.jpg")));
        new AddVideoLikeFunction().call("qtvideolearning", new JSONObject().put("uid", "u1").put("vid", "p1").put("like", 1));
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Pulled down, the liked practice videos load; one opens the practice player with the extras
     * it reads, which plays that video.
     */
    @Test
    public void likedVideoOpensThePracticePlayer() throws Exception {
        FavorVideoActivity activity = Robolectric.buildActivity(FavorVideoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        Thread.sleep(1100); // the list sends at most one request a second
        View refresh = activity.findViewById(R.id.refresh_view);
        touch(refresh, MotionEvent.ACTION_DOWN, 50);
        touch(refresh, MotionEvent.ACTION_MOVE, 100);
        touch(refresh, MotionEvent.ACTION_MOVE, 400);
        touch(refresh, MotionEvent.ACTION_UP, 400);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 250 && list.getChildCount() < 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        list.getChildAt(0).findViewById(R.id.video_item).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeSpeakActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", intent.getStringExtra("vid"));
        assertEquals("Ordering coffee", intent.getStringExtra("title"));
        assertEquals("Daily English", intent.getStringExtra("name"));

        PracticeSpeakActivity player = Robolectric.buildActivity(PracticeSpeakActivity.class, intent).setup().get();
        Player exo = ((EnhancedPlayerView) player.findViewById(R.id.player_view)).getPlayer();
        assertEquals("http://video-storage.example/p1.mp4", exo.getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
