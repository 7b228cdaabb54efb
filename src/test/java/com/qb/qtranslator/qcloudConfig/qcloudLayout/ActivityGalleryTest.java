package com.qb.qtranslator.qcloudConfig.qcloudLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.FileHost;
import stubserver.RestApi;
import stubserver.baas.GetActivityListFunction;

/** The running activities the server lists show as picture cards in the translate tab. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGalleryTest {

    private static void cards(View v, List<CloudGalleryLayoutView> found) {
        if (v instanceof CloudGalleryLayoutView) {
            found.add((CloudGalleryLayoutView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                cards(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void listedActivitiesShowAsCardsWithTheirPictures() throws Exception {
        RestApi api = RestApi.start();
        FileHost pictures = FileHost.start();
        SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
        SharedPrefsUtil.getInstance().putBoolean("KEY_PRIVACY_AGREE_V2", true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        GetActivityListFunction.ITEMS.put(new JSONObject().put("displayType", "bubble").put("bubbleId", "b1")
                .put("title", "Summer quiz").put("tag", "Event").put("cover", pictures.put("/b1.png", png.toByteArray())));
        GetActivityListFunction.ITEMS.put(new JSONObject().put("displayType", "banner").put("bubbleId", "b2")
                .put("title", "Not a bubble"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        List<CloudGalleryLayoutView> shown = new ArrayList<>();
        for (int i = 0; i < 300 && (shown.isEmpty() || ((ImageView) shown.get(0).findViewById(R.id.cover)).getDrawable() == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            shown.clear();
            cards(main.getWindow().getDecorView(), shown);
        }
        assertEquals(1, shown.size());
        assertEquals("Summer quiz", text(shown.get(0), R.id.title_text_id));
        assertEquals("Event", text(shown.get(0), R.id.tag_text_id));
        assertNotNull(((ImageView) shown.get(0).findViewById(R.id.cover)).getDrawable());
        pictures.stop();
        api.stop();
    }
}
