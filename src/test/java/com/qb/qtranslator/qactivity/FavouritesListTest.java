/*
 * Tests FavoriteActivity over a fresh Realm store holding two favourites, a sentence and a word,
 * in both its list and card modes. openWithTwoFavourites seeds the store, writes the CardMode flag
 * into the fav_card preferences before the activity starts, and polls until the list adapter holds
 * both entries. laidOut measures and lays out a view at 1080 by 1600 so its children exist and can
 * be found by id. Each test then acts through clicks, long presses, raw touch events or the popup
 * menu and checks both the views and the store. Touch steps are followed by idling the main looper
 * or RealTime so posted work finishes before the checks.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qview.qfavui.FavListItemDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.config.TranslateEntity;
import db.FreshDatabase;
import domain.DomainUtil;
import looper.RealTime;
import stubserver.WsGateway;
import stubserver.WupGateway;
import tts.TtsAudioPlayer;

@RunWith(RobolectricTestRunner.class)
public class FavouritesListTest {

    /**
     * Source language 1 and target 0 are the pair stored at seeding; isExistInFav lookups build
     * the entity again through this helper, so the values must stay the same in both places.
     */
    private static TranslateEntity entity(String src, String tgt) {
        TranslateEntity e = new TranslateEntity();
        e.setSourceText(src);
        e.setSourceLang(1);
        e.setTargetText(tgt);
        e.setTargetLang(0);
        return e;
    }

    @Test
    public void listModeSelectsAllAndDeletesFromTheStore() throws Exception {
        FavoriteActivity page = openWithTwoFavourites(false);
        ListView list = page.findViewById(R.id.list_view);
        // Laying the list out creates its rows; before that findViewById finds no item.
        list.layout(0, 0, 1080, 1920);
        // findViewById returns the first matching row, which is the word, apple.
        FavListItemDictionary word = list.findViewById(R.id.fav_item_dict);
        assertEquals("apple", ((TextView) word.findViewById(R.id.fav_item_title)).getText().toString());

        // Select all followed by delete removes both entries; the sentence's absence is checked in
        // the store and the empty view shows the list has nothing left.
        page.findViewById(R.id.select_all_container).performClick();
        page.findViewById(R.id.image_delete).performClick();
        assertFalse(RealmUtil.isExistInFav(RealmUtil.getCurrentFavRealm(), entity("good morning", "早上好")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
    }

    /** Opens the favourites page on the two saved entries, in card mode or list mode, once both are loaded. */
    private static FavoriteActivity openWithTwoFavourites(boolean cardMode) throws Exception {
        // The store is opened fresh so the list holds exactly these two entries, sentence first
        // and word second.
        FreshDatabase.open();
        RealmUtil.addEntityToFavAndNoCloud(RealmUtil.getCurrentFavRealm(), entity("good morning", "早上好"));
        RealmUtil.addEntityToFavAndNoCloud(RealmUtil.getCurrentFavRealm(),
                LogicFunctionUtil.createWordEntity("apple", "{\"ab\":[{\"ps\":\"n.\",\"ex\":[\"苹果\"]}]}"));
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the activity is built and
        // reads it.
        app.getSharedPreferences("fav_card", Context.MODE_PRIVATE).edit().putBoolean("CardMode", cardMode).commit();
        FavoriteActivity page = Robolectric.buildActivity(FavoriteActivity.class,
                new Intent(app, FavoriteActivity.class)).setup().get();
        ListView list = page.findViewById(R.id.list_view);
        // Entries load after setup returns, so this polls up to 250 times at 20 ms, about 5
        // seconds, idling the main looper so the adapter gets filled.
        for (int i = 0; i < 250 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        return page;
    }

    /**
     * EXACTLY specs force the size to 1080 by 1600 whatever the view's layout params say; layout
     * then places its children; the same view is returned so calls can be chained.
     */
    private static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
        return view;
    }

    /** In its default card mode the page shows the newest word on top; its right icon deletes it. */
    @Test
    public void cardModeShowsTheWordCardsAndDeletesTheTopOne() throws Exception {
        FavoriteActivity page = openWithTwoFavourites(true);
        RecyclerView cards = laidOut((RecyclerView) page.findViewById(R.id.cardView));
        // At 1600 pixels both cards are laid out together.
        assertEquals(2, cards.getChildCount());
        View top = cards.getLayoutManager().findViewByPosition(0);
        assertEquals("apple", ((TextView) top.findViewById(R.id.word_main)).getText().toString());
        // The indicator reads position over total: the first of two favourites.
        assertEquals("1/2", ((TextView) top.findViewById(R.id.page_indicator)).getText().toString());
        View next = cards.getLayoutManager().findViewByPosition(1);
        assertEquals("good morning", ((TextView) next.findViewById(R.id.translation_headword)).getText().toString());

        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, and the icon's delete is already expected
        // to have happened.
        top.findViewById(R.id.card_right).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The cards are laid out again so the removed card's view is dropped before counting.
        assertEquals(1, laidOut(cards).getChildCount());
        assertFalse(RealmUtil.isExistInFavByWord(RealmUtil.getCurrentFavRealm(), "apple"));
    }

    /** A long press on a favourite opens its menu; its Copy item copies the word's meaning. */
    @Test
    public void favouriteMenuCopiesTheWord() throws Exception {
        FavoriteActivity page = openWithTwoFavourites(false);
        FavListItemDictionary word = laidOut((ListView) page.findViewById(R.id.list_view)).findViewById(R.id.fav_item_dict);
        word.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestPopupWindow returns the most recent popup, which the long press just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menuItem(menu, page.getString(R.string.copy)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must include the ex entry of the JSON the word was created from.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("苹果"));
    }

    /**
     * Scans the popup's direct children for the one whose list_sub_title matches the title
     * exactly; every child must have that label, or the lookup throws, and with no match it
     * returns null, so the caller's performClick throws.
     */
    private static View menuItem(PopupWindow menu, String title) {
        ViewGroup items = (ViewGroup) menu.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView label = items.getChildAt(i).findViewById(R.id.list_sub_title);
            if (title.equals(label.getText().toString())) {
                return items.getChildAt(i);
            }
        }
        return null;
    }

    /** The Delete item of a favourite's menu turns on editing; the favourite then picked is deleted. */
    @Test
    public void menuDeleteEditsAndDeletesThePickedFavourite() throws Exception {
        FavoriteActivity page = openWithTwoFavourites(false);
        ListView list = laidOut((ListView) page.findViewById(R.id.list_view));
        list.findViewById(R.id.fav_item_dict).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        menuItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), page.getString(R.string.delete)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Delete item switches the page into editing, shown by the edit title and the bottom
        // bar.
        assertEquals(page.getString(R.string.fav_edit_title), ((TextView) page.findViewById(R.id.top_center_text)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_bar).getVisibility());

        // The list is laid out again so its rows are rebuilt for editing before the tap.
        View word = laidOut(list).findViewById(R.id.fav_item_dict);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and point form a tap; in editing it picks the row for
        // deletion.
        word.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        word.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.image_delete).performClick();
        assertFalse(RealmUtil.isExistInFavByWord(RealmUtil.getCurrentFavRealm(), "apple"));
        assertTrue(RealmUtil.isExistInFav(RealmUtil.getCurrentFavRealm(), entity("good morning", "早上好")));
        // Only the sentence is left in the adapter after the delete.
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A card dragged to the right from its middle goes to the back of the stack: the next favourite comes on top. */
    @Test
    public void cardDraggedFromItsMiddleBringsTheNextOnTop() throws Exception {
        FavoriteActivity page = openWithTwoFavourites(true);
        RecyclerView cards = laidOut((RecyclerView) page.findViewById(R.id.cardView));
        long t = SystemClock.uptimeMillis();
        // The drag starts at the centre of the 1080 by 1600 view; 25 moves of 20 px reach x 1040,
        // 500 px to the right in 250 ms, and the up follows at 260 ms.
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 800, 0));
        for (int i = 1; i <= 25; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 540 + i * 20, 800, 0));
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, 1040, 800, 0));
        // The swipe's follow-up work is given a second before the new top card is read.
        RealTime.idle(1000);
        View top = laidOut(cards).getLayoutManager().findViewByPosition(0);
        assertEquals("good morning", ((TextView) top.findViewById(R.id.translation_headword)).getText().toString());
    }

    /** A tap on Play under the cards reads the top card's word aloud, fetched from the read-aloud stand-in. */
    @Test
    public void playUnderTheCardsReadsTheTopWordAloud() throws Exception {
        // Both wup and ws domains are set here, since reading a word aloud fetches its audio.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        // Robolectric's MediaPlayer reads no audio: it gives the spoken word a minute, so that the clock the
        // background threads move on while the word is fetched can't end it before the check
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Robolectric.buildActivity(MainActivity.class).setup();
        FavoriteActivity page = openWithTwoFavourites(true);
        View play = page.findViewById(R.id.play_area);
        int[] at = new int[2];
        // The play area is hit at its on-screen centre, and the events go to the activity so they
        // are routed through the whole window.
        play.getLocationOnScreen(at);
        float x = at[0] + play.getWidth() / 2f;
        float y = at[1] + play.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 80 ms after the down at the same point makes a short tap.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        // Polls up to 500 times at 20 ms each until playback starts.
        for (int i = 0; i < 500 && !TtsAudioPlayer.getInstance().isPlaying(); i++) {
            RealTime.idle(20);
        }
        // the card's read-aloud listener has had its turn: the reading goes on
        RealTime.idle(200);
        // Playback is still running 200 ms later, which relies on the minute-long duration set
        // above.
        assertTrue("read aloud", TtsAudioPlayer.getInstance().isPlaying());
    }
}
