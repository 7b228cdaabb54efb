/*
 * Checks the world tab of the liked-videos screen against the BaaS functions served by RestApi.
 * setUp clears VideoLearning, adds three 75-second videos and likes v1 then v2 for uid u1, leaving
 * v3 unliked. The first test expects the two liked videos, with the later like first. The second
 * undoes both likes before opening and waits for the opening load, then likes v1 again. With the
 * network removed it turns to the tab, expecting a no-network toast and then v1 in the grid.
 */
package com.qb.qtranslator.business.tab.learn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.profile.favor.FavorVideoActivity;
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
import org.robolectric.shadows.ShadowToast;

import app.baas.DeviceInfo2;
import stubserver.RestApi;
import stubserver.baas.AddVideoLikeFunction;
import stubserver.baas.VideoLearning;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LearnGridTest {
    private RestApi api;

    @Before
    public void setUp() throws Exception {
        api = RestApi.start();
        SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
        DeviceInfo2.getInstance().setUid("u1"); // as a login does
        VideoLearning.clear();
        // Each video lasts 75 seconds, which the grid is expected to show as " 01:15 ".
        for (String[] v : new String[][]{{"v1", "Harbour at dawn"}, {"v2", "Night market"}, {"v3", "Not liked"}}) {
            VideoLearning.addVideo(new JSONObject().put("vid", v[0]).put("title", v[1]).put("duration", 75)
                    .put("url", "http://video-storage.example/" + v[0] + ".mp4").put("cover", "http://video-storage.example/" + v[0] + ".jpg")
                    .put("media", new JSONObject().put("name", "Channel " + v[0]).put("avatar", "http://video-storage.example/a.jpg")));
        }
        for (String vid : new String[]{"v1", "v2"}) {
            // v2 is liked after v1, which is why v2 is expected in the first grid cell.
            new AddVideoLikeFunction().call("qtvideolearning", new JSONObject().put("uid", "u1").put("vid", vid).put("like", 1));
        }
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** The liked-videos screen's world tab shows the user's liked short videos, latest first, from the BaaS. */
    @Test
    public void likedShortVideosFillTheGrid() throws Exception {
        FavorVideoActivity activity = Robolectric.buildActivity(FavorVideoActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView grid = activity.findViewById(2131297679);
        // Polls up to 250 × 20 ms, draining the main looper each time, until two cells are
        // attached.
        for (int i = 0; i < 250 && grid.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("Night market", ((TextView) first.findViewById(2131296788)).getText().toString());
        assertEquals("Channel v2", ((TextView) first.findViewById(2131296787)).getText().toString());
        // 75 seconds formatted as two-digit minutes and seconds, 01:15, with a space on either
        // side.
        assertEquals(" 01:15 ", ((TextView) first.findViewById(2131297016)).getText().toString());
        // The second cell is identified by its tag, which is expected to hold the video id.
        assertEquals("v1", grid.getChildAt(1).getTag());
    }

    /** Nothing liked at opening; turned to later with no network, the short-video tab says so and loads its first page. */
    @Test
    public void theShortVideoTabLoadsWhenTurnedToAndSaysWhenOffline() throws Exception {
        for (String vid : new String[]{"v1", "v2"}) {
            // Setting like to 0 undoes both likes from setUp, so the screen opens with nothing
            // liked.
            new AddVideoLikeFunction().call("qtvideolearning", new JSONObject().put("uid", "u1").put("vid", vid).put("like", 0));
        }
        FavorVideoActivity activity = Robolectric.buildActivity(FavorVideoActivity.class).setup().get();
        // Waits in real time so the opening load has returned before v1 is liked again; otherwise
        // that load could already include v1.
        Thread.sleep(1000); // the load at opening has come back, and the page takes a new one a second later
        ShadowLooper.idleMainLooper();
        new AddVideoLikeFunction().call("qtvideolearning", new JSONObject().put("uid", "u1").put("vid", "v1").put("like", 1));
        // The active network is removed before turning to the tab, so the toast is checked at once
        // with no idling. The load that follows must still bring v1 into the grid.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The whole toast text is compared, including the trailing ideographic space.
        assertEquals("加载失败，没有网络 (￣﹏￣)\u3000", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = activity.findViewById(2131297679);
        for (int i = 0; i < 250 && grid.getChildCount() < 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("v1", grid.getChildAt(0).getTag());
    }
}
