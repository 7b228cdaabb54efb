/*
 * Exercises the cloud cards on the home screen's translate tab against stub servers. Each test
 * seeds one source of cards: either items for the activity-list function to return, or a layout
 * entity stored through DaoFactory. `cardsShown` then builds MainActivity and polls the view tree
 * with `find` until the first card of the wanted class passes the test's readiness check. `start`
 * launches the REST stub and sets two preference flags before every test, and `stop` shuts the
 * stub down afterwards. The picture host and the stored entities are handled inside the tests
 * themselves.
 */
package com.qb.qtranslator.qcloudConfig.qcloudLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.CloudBubbleWebViewActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import app.config.TranslateEntity;
import db.DaoFactory;
import stubserver.FileHost;
import stubserver.RestApi;
import stubserver.baas.GetActivityListFunction;

/** The cloud cards of the translate tab: the server's activities and the stored guide layout. */
@RunWith(RobolectricTestRunner.class)
public class CloudCardsTest {
    /**
     * Started in start and stopped in stop, so each test gets its own REST stub.
     */
    private RestApi api;

    @Before
    public void start() throws Exception {
        api = RestApi.start();
        // Both flags are written before any activity is built, so the home screen starts with them
        // already in place.
        SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
        SharedPrefsUtil.getInstance().putBoolean("KEY_PRIVACY_AGREE_V2", true);
    }

    @After
    public void stop() {
        api.stop();
    }

    /**
     * Encodes a blank w by h ARGB bitmap as PNG at quality 100, giving valid image bytes of a
     * known size to serve as card pictures.
     */
    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Depth-first search in child order: a view that matches is collected and its children are not
     * searched, so matches nested inside a found card are skipped; only groups that do not match
     * are descended into.
     */
    private static <T extends View> void find(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
    }

    /** Opens the home screen and waits for the translate tab's cards of the type to be ready. */
    private static <T extends View> List<T> cardsShown(Class<T> type, Predicate<T> ready) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs 1300 ms of main-looper time before polling, so delayed startup work gets its turn.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        List<T> shown = new ArrayList<>();
        // At most 300 rounds of a 20 ms real sleep plus 50 ms of looper time, about 6 s of wall
        // time; the list is rebuilt each round. If the first card never passes `ready`, the last
        // list, which may be empty or not ready, is returned and the caller's assertions fail.
        for (int i = 0; i < 300 && (shown.isEmpty() || !ready.test(shown.get(0))); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            shown.clear();
            find(main.getWindow().getDecorView(), type, shown);
        }
        return shown;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static ImageView image(View card, int id) {
        return card.findViewById(id);
    }

    @Test
    public void listedActivitiesShowAsCardsWithTheirPictures() throws Exception {
        FileHost pictures = FileHost.start();
        // The cover is the URL that pictures.put returns for the PNG it now serves; only this
        // bubble item should become a card, as the later size check of 1 shows for the banner item
        // below.
        GetActivityListFunction.ITEMS.put(new JSONObject().put("displayType", "bubble").put("bubbleId", "b1")
                .put("title", "Summer quiz").put("tag", "Event").put("cover", pictures.put("/b1.png", png(64, 32)))
                .put("associatedActivityType", "video").put("actionUrl", "https://act.example/quiz").put("h5Title", "Quiz"));
        GetActivityListFunction.ITEMS.put(new JSONObject().put("displayType", "banner").put("bubbleId", "b2")
                .put("title", "Not a bubble"));

        // Waits for the cover drawable, because the card can appear before its picture has arrived
        // from the host.
        List<CloudGalleryLayoutView> shown = cardsShown(CloudGalleryLayoutView.class, c -> image(c, R.id.cover).getDrawable() != null);
        assertEquals(1, shown.size());
        assertEquals("Summer quiz", text(shown.get(0), R.id.title_text_id));
        assertEquals("Event", text(shown.get(0), R.id.tag_text_id));
        assertNotNull(image(shown.get(0), R.id.cover).getDrawable());

        // a tap opens the activity's page
        shown.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shown.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CloudBubbleWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The item's actionUrl and h5Title come back as the url and title extras of the started
        // page.
        assertEquals("https://act.example/quiz", page.getStringExtra("url"));
        assertEquals("Quiz", page.getStringExtra("title"));
        pictures.stop();
    }

    @Test
    public void anOldUserGuideIsDrawnAsTheVideoGuideLayoutWithItsPictures() throws Exception {
        // The stored entity's layout array is empty, so the text, both pictures and the preference
        // checked below all come from how the card handles a user_guide operation; these two files
        // are registered on the REST stub for its pictures.
        RestApi.FILES.put("cdn.app.example/img/img_video.png", png(300, 150));
        RestApi.FILES.put("cdn.app.example/img/img_btnplay.png", png(40, 40));
        TranslateEntity guide = new TranslateEntity();
        guide.setSourceExtra("user_guide_1");
        guide.setCacheKey("clEntityType");
        guide.setSourceText("{\"operationName\":\"user_guide\",\"operationID\":\"999\",\"layout\":[]}");
        // Stored before the home screen is built, so the tab finds it when it loads its cards.
        DaoFactory.getTranslationMgr().insertEntity(guide);

        // The numeric ids are the viewID values the card gives its views, written out in the third
        // test's layout JSON.
        List<MainListItemCloudView> shown = cardsShown(MainListItemCloudView.class, c -> c.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shown.get(0).getVisibility());
        assertEquals("笑看大神玩转翻译君，解锁被你错过的使用秘籍", text(shown.get(0), 1000238));
        assertEquals("video", text(shown.get(0), 1000237));
        assertNotNull(image(shown.get(0), 1000235).getDrawable());
        assertNotNull(image(shown.get(0), 1000236).getDrawable());
        // Besides drawing the card, handling the guide stores a page address under
        // KEY_CLOUD_BUBBLE_USER_GUIDE_URL.
        assertEquals("http://activity.app.example/appvideo/list",
                SharedPrefsUtil.getInstance().getString("KEY_CLOUD_BUBBLE_USER_GUIDE_URL"));
    }

    @Test
    public void aCardWhosePictureCannotBeLoadedStillShows() throws Exception {
        // Removes entities left in the same database by other tests, so the first
        // MainListItemCloudView found is this card.
        DaoFactory.getTranslationMgr().deleteAll(); // the other cases' cards
        TranslateEntity card = new TranslateEntity();
        card.setSourceExtra("tips_1");
        card.setCacheKey("clEntityType");
        // The image URL points at port 1 on loopback, where loading it is expected to fail; the
        // text view placed below the image must still show its text.
        card.setSourceText("{\"operationName\":\"tips\",\"operationID\":\"999\",\"layout\":["
                + "{\"viewID\":\"1000235\",\"viewStyle\":\"imageView\",\"imageUrl\":\"http://127.0.0.1:1/p.png\","
                + "\"width\":\"wrap_content\",\"height\":\"wrap_content\"},"
                + "{\"viewID\":\"1000238\",\"viewStyle\":\"textView\",\"text\":\"Guide\",\"fontSize\":14,"
                + "\"width\":\"wrap_content\",\"height\":\"wrap_content\",\"cl_relative_below_id\":\"1000235\"}]}");
        DaoFactory.getTranslationMgr().insertEntity(card);

        List<MainListItemCloudView> shown = cardsShown(MainListItemCloudView.class, c -> c.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shown.get(0).getVisibility());
        assertEquals("Guide", text(shown.get(0), 1000238));
        // Clears the table again so later tests do not find this card.
        DaoFactory.getTranslationMgr().deleteAll();
    }
}
