/*
 * Exercises the home screen's translate tab end to end under Robolectric against local stub
 * servers. Most tests first call pointAtGateway or pointAtUnreachableGateway. They then get a
 * bubble either from type, which opens SearchActivity from the tab's input line and submits text,
 * or from an ACTION_SEND intent. waitForBubble polls the tab's session list by source text.
 * laidOut, find and newestBubble measure the list at a fixed 1080x1920 and search its views so
 * that taps and sizes can be checked on real rows.
 */
package com.qb.qtranslator.business.tab.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;
import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.bubble.BubbleCellLeftLayout;
import com.qb.qtranslator.business.setting.language.LanguageSettingActivity;
import com.qb.qtranslator.common.widget.FuriganaTextView;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.qactivity.FullScreenTextActivity;
import com.qb.qtranslator.qactivity.SearchActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;
import com.qb.qtranslator.qview.qmainui.ListItemDictionary;
import com.qb.qtranslator.qview.qmainui.ListItemView;
import com.qb.qtranslator.qview.qmainui.ListItemWeakNet;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.config.DictResult;
import app.config.TranslateEntity;
import app.dictionary.DictCipherDbHelper;
import app.ui2.LoginActivity;
import db.DaoFactory;
import db.FreshDatabase;
import domain.DomainUtil;
import drabevia.QB.AppTextTranslateRsp;
import stubserver.ParseClasses;
import stubserver.RestApi;
import stubserver.WupGateway;
import tabs.TabFragmentRegistry;
import tts.ReciteItem;

/**
 * The translate tab: typed or shared text goes to the (local) gateway and its translation comes
 * back as a bubble in the tab's list; the bubbles' menu and speaker, the history's clearing and
 * the language button.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateTabTest {

    /** Points the app at the run's gateway (DomainUtil keeps the first domain it is given). */
    private static void pointAtGateway() throws Exception {
        // Only the wup domain is set here, unlike the network test's JSON, which also sets ws.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
    }

    /**
     * Polls up to 100 rounds, each advancing the main looper 50 ms and then sleeping 50 ms. It
     * returns the first session entry whose getSourceText2 equals source, or null on timeout.
     * Callers either assert on the result or dereference it, so a timeout surfaces as an assertion
     * failure or a NullPointerException.
     */
    private static TranslateEntity waitForBubble(TranslateTabFragment tab, String source) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            for (TranslateEntity e : tab.getSessionList()) {
                if (source.equals(e.getSourceText2())) {
                    return e;
                }
            }
            // The real sleep gives the request threads time to deliver before the next looper
            // pass.
            Thread.sleep(50);
        }
        return null;
    }

    @Before
    public void freshHistory() throws Exception {
        // Runs before every test method, ahead of any activity the test builds.
        FreshDatabase.open();
    }

    /** Types the text on the home screen's translate tab (its input line opens the text input screen). */
    private static TranslateTabFragment type(String text) {
        // Each call builds a new MainActivity. The tab is taken from the registry after setup
        // rather than from this activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TranslateTabFragment tab = TabFragmentRegistry.getInstance().getMainPage();
        tab.getView().findViewById(R.id.input_text_view).performClick();
        // Under Robolectric the click only records the started intent, so SearchActivity is built
        // by hand from it, after checking that it really targets SearchActivity.
        Intent input = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), input.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, input).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText(text);
        // The DONE editor action submits the text the way the keyboard's button would.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Its suggestion list lays itself out again every frame: frames run only when a test advances the clock.
        ShadowChoreographer.setPaused(true);
        // The returned tab is the one to pass to waitForBubble. Choreographer stays paused after
        // this returns.
        return tab;
    }

    @Test
    public void typedTextComesBackTranslatedAsABubble() throws Exception {
        pointAtGateway();
        // type returns right after submitting, so waitForBubble does the waiting. A null result
        // fails the instanceof check below.
        TranslateEntity bubble = waitForBubble(type("hello"), "hello");
        // One word comes back as a dictionary result.
        assertTrue(bubble instanceof DictResult && ((DictResult) bubble).getShortText().contains("你好"));
    }

    /** Logged in, the app's cloud user is signed in too, and a word looked up counts in its counters. */
    @Test
    public void aLoggedInUsersLookedUpWordIsCountedInTheCloud() throws Exception {
        pointAtGateway();
        // RestApi is stopped and the Parse user is logged out in finally, so a failed assertion
        // still leaves no session or server behind.
        RestApi api = RestApi.start();
        try {
            // What the QQ client would hand back (see LoginActivityTest), then the app's own login.
            Robolectric.setupActivity(LoginActivity.class).onComplete(new JSONObject().put("openid", "open-7").put("access_token", "token-7"));
            // Waits up to 250 rounds of 20 ms until a Parse current user exists whose username
            // equals the stored QT_UID. The loop simply ends on timeout.
            for (int i = 0; i < 250 && (ParseUser.getCurrentUser() == null || !ParseUser.getCurrentUser().getUsername()
                    .equals(SharedPrefsUtil.getInstance().getString2("QT_UID"))); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The counter row this test expects: userid is the stored QT_UID, and word is 1 after
            // one looked-up word.
            JSONObject mine = new JSONObject().put("userid", SharedPrefsUtil.getInstance().getString2("QT_UID")).put("word", 1);
            assertNotNull(waitForBubble(type("hello"), "hello"));
            // Polls the stored TranslateCountStatistics objects matching both fields. The
            // assertion then wants exactly one, so a second matching row would also fail.
            for (int i = 0; i < 250 && ParseClasses.find("TranslateCountStatistics", mine).isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
            assertEquals(1, ParseClasses.find("TranslateCountStatistics", mine).size());
        } finally {
            ParseUser.logOut();
            api.stop();
        }
    }

    @Test
    public void aTypedChineseWordShowsItsDictionaryBubble() throws Exception {
        pointAtGateway();
        TranslateTabFragment tab = type("老师");
        assertTrue(waitForBubble(tab, "老师") instanceof DictResult);
        // laidOut gives the list real bounds so its rows exist as children. find then returns the
        // first ListItemDictionary in the view tree.
        ListItemDictionary row = find(laidOut(tab.getListView()), ListItemDictionary.class);
        assertEquals(R.id.main_list_chinese_item_view, row.getId());
        assertEquals("老师", ((TextView) row.findViewById(R.id.list_item_dict_title_tv)).getText().toString());
    }

    @Test
    public void withoutANetworkATypedWordComesFromTheOfflineDictionary() throws Exception {
        // Waits up to 500 rounds of 20 ms until the offline dictionary returns non-null for "a",
        // before the network is removed.
        DictCipherDbHelper dictionary = ((MyApplication) RuntimeEnvironment.getApplication()).getDictionaryHelper();
        for (int i = 0; i < 500 && dictionary.fetchInfoByInput("a") == null; i++) {
            Thread.sleep(20);
        }
        pointAtGateway();
        // The active network is cleared without any broadcast, so the test passes only if
        // connectivity is read when the text is submitted.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // "apply" is in the shipped dictionary, not in the gateway's word list.
        TranslateEntity bubble = waitForBubble(type("apply"), "apply");
        assertTrue(bubble instanceof DictResult && ((DictResult) bubble).getShortText().contains("申请"));
    }

    /** The production environment's gateway: a port nothing listens on. */
    private static void pointAtUnreachableGateway() {
        // The key selects which environment of the saved domain JSON is used; here it names the
        // one given as productionEnv below. Loopback port 9 gives both wup and ws an address that
        // answers no requests.
        SharedPrefsUtil.getInstance().putString("KEY_CUR_ENV", "正式环境");
        DomainUtil.Companion.saveDomain("{\"data\":{\"productionEnv\":{\"name\":\"production\","
                + "\"appDomain\":{\"wup\":\"127.0.0.1:9\",\"ws\":\"127.0.0.1:9\"}}}}");
    }

    @Test
    public void aSentenceTheGatewayCannotBeReachedForShowsTheWeakNetworkBubble() throws Exception {
        pointAtUnreachableGateway();
        TranslateTabFragment tab = type("good morning");
        // A sentence that could not reach the gateway still gets a session entry, marked by this
        // cache key.
        assertEquals("weakNetTextEntityType", waitForBubble(tab, "good morning").getCacheKey());
        ListItemWeakNet row = find(laidOut(tab.getListView()), ListItemWeakNet.class);
        TextView text = row.findViewById(R.id.list_item_weaknet_text);
        assertEquals("good morning", text.getText().toString());
        // The text must be laid out with a positive width that still leaves room inside its row.
        assertTrue(text.getWidth() > 0 && row.getWidth() > text.getWidth());
    }

    @Test
    public void aWeakNetworkBubblesRetryWithTheGatewayBackShowsTheTranslation() throws Exception {
        pointAtUnreachableGateway();
        TranslateTabFragment tab = type("good morning");
        assertEquals("weakNetTextEntityType", waitForBubble(tab, "good morning").getCacheKey());

        // The gateway back: the legacy environment's.
        SharedPrefsUtil.getInstance().putString("KEY_CUR_ENV", "");
        // The current environment key is cleared and the legacy domain is saved again, so the
        // retry's request goes to the running gateway.
        pointAtGateway();
        // The list is laid out first so that the retry image exists to be found and clicked.
        laidOut(tab.getListView()).findViewById(R.id.main_list_item_weak_net_image).performClick();
        // Polls up to 100 rounds until newestBubble finds a ListItemView row.
        for (int i = 0; i < 100 && newestBubble(tab) == null; i++) {
            looper.RealTime.idle(100);
        }
        assertTrue(((TextView) newestBubble(tab).findViewById(R.id.text_bottom)).getText().toString().contains("早上"));
    }

    @Test
    public void aJapaneseResultInTheHistoryShowsItsReadingBubble() throws Exception {
        // A zh-to-Japanese answer as the history keeps it (the gateway stand-in answers zh and en only).
        AppTextTranslateRsp rsp = new AppTextTranslateRsp();
        // A hand-built response is turned into an entity with applyTranslateRsp, and the session
        // id goes in as source extra.
        rsp.sessionUuid = "jp-1";
        rsp.source = "zh";
        rsp.target = "jp";
        rsp.sourceText = "老师";
        rsp.targetText = "先生";
        // Ruby markup: the base text with its reading inside rt, the form the reading view is
        // expected to render.
        rsp.extendResult = "<ruby>先生<rp>(</rp><rt>せんせい</rt><rp>)</rp></ruby>";
        TranslateEntity kept = new TranslateEntity();
        kept.applyTranslateRsp(rsp);
        kept.setSourceExtra(rsp.sessionUuid);
        // Stored before MainActivity is built, so the entry can only reach the list through the
        // tab's history load.
        DaoFactory.getTranslationMgr().insertEntity(kept);

        Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = laidOut(TabFragmentRegistry.getInstance().getMainPage().getListView());
        BubbleCellLeftLayout bubble = find(list, BubbleCellLeftLayout.class);
        assertEquals("老师", ((TextView) bubble.findViewById(R.id.src_text)).getText().toString());
        FuriganaTextView reading = bubble.findViewById(R.id.src_dst_text);
        assertEquals("先生", reading.getText().toString());
        // A positive top padding is expected, leaving space above the text for the reading.
        assertTrue(reading.getWidth() > 0 && reading.getPaddingTop() > 0);
    }

    @Test
    public void aLanguageChosenFromTheTabShowsOnItsReturn() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = TabFragmentRegistry.getInstance().getMainPage().getView();
        TextView label = tab.findViewById(R.id.input_text_view);
        assertEquals(home.get().getString(R.string.lang_more), label.getText().toString());

        // Row 1 of the language list must change the label from lang_more to the roamer string
        // once home resumes.
        chooseLanguage(home, tab, 1);
        assertEquals(home.get().getString(R.string.roamer), label.getText().toString());
    }

    @Test
    public void chineseTypedAfterChoosingJapaneseComesBackInJapanese() throws Exception {
        pointAtGateway();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TranslateTabFragment tab = TabFragmentRegistry.getInstance().getMainPage();
        // The typing below is done inline rather than with type(), which would build a second
        // MainActivity.
        chooseLanguage(home, tab.getView(), 1);

        tab.getView().findViewById(R.id.input_text_view).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("你好世界");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Paused for the same reason as in type().
        ShadowChoreographer.setPaused(true);
        TranslateEntity bubble = waitForBubble(tab, "你好世界");
        assertEquals("こんにちは世界", bubble.getTargetText2());
    }

    /** Picks a row of the language list (1 Japanese, 2 Korean) from the tab's language button and returns home. */
    private static void chooseLanguage(ActivityController<MainActivity> home, View tab, int row) {
        tab.findViewById(R.id.image_view_language).performClick();
        LanguageSettingActivity languages = Robolectric.buildActivity(LanguageSettingActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // The list is looked up by a raw resource id. It is measured and laid out by hand so that
        // its children exist before a row is clicked.
        RecyclerView list = languages.findViewById(0x7f0903f2);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // getChildAt counts laid-out children from the top, so row is a child index and not an
        // adapter position.
        list.getChildAt(row).performClick();
        // Pausing and then resuming home runs onResume as it would on returning from the language
        // screen.
        home.pause().resume();
    }

    @Test
    public void textSharedFromAnotherAppIsTranslatedOnTheHomeScreen() throws Exception {
        pointAtGateway();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "good morning");
        // Here the share intent is the launch intent, so the text is handled during setup.
        // homeWithBubble covers an activity that is already running, through newIntent.
        Robolectric.buildActivity(MainActivity.class, share).setup();
        TranslateEntity bubble = waitForBubble(TabFragmentRegistry.getInstance().getMainPage(), "good morning");
        assertNotNull(bubble);
        assertTrue(bubble.getTargetText2().contains("早上"));
    }

    @Test
    public void aBubblesMenuCopiesFavouritesAndShowsItFullScreen() throws Exception {
        TranslateTabFragment tab = homeWithBubble("good morning");
        // The last session entry is taken as the bubble whose menu is opened below.
        TranslateEntity bubble = tab.getSessionList().get(tab.getSessionList().size() - 1);
        View menu = newestBubbleMenu(tab);
        menu.findViewById(R.id.flmCollectBtn).performClick();
        // Favouriting is checked directly against the current favourites Realm.
        assertTrue(RealmUtil.isExistInFav(RealmUtil.getCurrentFavRealm(), bubble));
        menu.findViewById(R.id.flmCopyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(bubble.getTargetText2(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Besides the clipboard match, this checks that the copied text is a real translation and
        // not an empty one.
        assertTrue(bubble.getTargetText2().contains("早上"));

        // A fresh menu is taken for the full-screen action. Its click only records the started
        // intent, which is checked by class name.
        newestBubbleMenu(tab).findViewById(R.id.flmFullScreenBtn).performClick();
        Intent full = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(FullScreenTextActivity.class.getName(), full.getComponent().getClassName());
    }

    @Test
    public void aBubblesSpeakerFetchesItsSpeech() throws Exception {
        // tapSpeaker returns the file even if it never appeared. File.length() is 0 for a missing
        // file, so this size check also fails on a timeout.
        assertTrue(tapSpeaker(newestBubble(homeWithBubble("good morning"))).length() > 44);
    }

    @Test
    public void aKoreanResultsSpeakerFetchesItsSpeech() throws Exception {
        pointAtGateway();
        // chooseLanguage needs a home activity of its own before type() builds another. Row 2
        // picks the second language in the list.
        chooseLanguage(Robolectric.buildActivity(MainActivity.class).setup(),
                TabFragmentRegistry.getInstance().getMainPage().getView(), 2);
        TranslateTabFragment tab = type("我们喝水");
        assertEquals("우리 마시다 물", waitForBubble(tab, "我们喝水").getTargetText2());
        assertTrue(tapSpeaker(newestBubble(tab)).length() > 44);
    }

    /** Taps a bubble's speaker and gives the speech file it waited for. */
    private static File tapSpeaker(ListItemView row) throws Exception {
        // The speech item is read before the tap, so the path of the file to wait for is known up
        // front.
        ReciteItem speech = find(row, ReciteButton.class).getReciteTtsItem();
        View speaker = row.findViewById(R.id.recite_touch_mask);
        long t = SystemClock.uptimeMillis();
        // A down and an up event 100 ms apart at (1,1) make a tap, dispatched as raw touches
        // rather than through performClick.
        speaker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        speaker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        File audio = new File(speech.getFilePath());
        // Waits up to 200 rounds, each an idle of the main looper plus 50 ms of sleep, about 10 s
        // in all, for the file to exist.
        for (int i = 0; i < 200 && !audio.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return audio;
    }

    @Test
    public void aBubbleDeletedFromItsMenuLeavesTheListAndTheStore() throws Exception {
        TranslateTabFragment tab = homeWithBubble("good night");
        newestBubbleMenu(tab).findViewById(R.id.flmDeleteBtn).performClick();
        // Deleting from the menu must remove the entry from the in-memory session list and from
        // the stored list alike. holds treats a null stored list as not holding it.
        assertFalse(holds(tab.getSessionList(), "good night"));
        assertFalse(holds(DaoFactory.getTranslationMgr().getEntityList(), "good night"));
    }

    @Test
    public void pullingTheListUpAndConfirmingClearsTheHistory() throws Exception {
        TranslateTabFragment tab = homeWithBubble("good morning");
        ListView list = laidOut(tab.getListView());
        long t = SystemClock.uptimeMillis();
        // A drag on the laid-out list from y=1500 up to y=300 within 100 ms makes the pull-up.
        // Idling afterwards lets the confirm dialog show.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_menu_ok).performClick();
        assertTrue(tab.getSessionList().isEmpty());
        // After clearing, the store's list is expected to be null, not empty.
        assertEquals(null, DaoFactory.getTranslationMgr().getEntityList());
    }

    /** A bubble given shorter words that keeps its size lays the words out anew. */
    @Test
    public void aBubbleGivenNewTextOfTheSameSizeLaysItOut() throws Exception {
        TranslateTabFragment tab = homeWithBubble("good morning");
        ListItemView row = newestBubble(tab);
        View top = row.findViewById(R.id.topflowLayout);
        int before = top.getWidth();
        TranslateEntity shown = waitForBubble(tab, "good morning");
        // The new entity copies the shown one's source extra, languages and target, and changes
        // only the source to a shorter word.
        TranslateEntity shorter = new TranslateEntity();
        shorter.setSourceExtra(shown.getSourceExtra());
        shorter.setSourceText("good");
        shorter.setSourceLang(shown.getSourceLang());
        shorter.setTargetText(shown.getTargetText2());
        shorter.setTargetLang(shown.getTargetLang());
        // setData is applied to the existing row, which is then measured and laid out at exactly
        // its current bounds. Only a new layout of its content can make the top flow layout
        // narrower.
        row.setData(shorter, 0);
        row.measure(View.MeasureSpec.makeMeasureSpec(row.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row.getHeight(), View.MeasureSpec.EXACTLY));
        row.layout(row.getLeft(), row.getTop(), row.getRight(), row.getBottom());
        // The message shows both widths if the check fails.
        assertTrue(top.getWidth() + " of " + before, top.getWidth() < before);
    }

    /** The home screen, already shown, gets a text shared from another app and shows its bubble. */
    private static TranslateTabFragment homeWithBubble(String text) throws Exception {
        pointAtGateway();
        // setup shows home first, then newIntent delivers the shared text to the running activity.
        Robolectric.buildActivity(MainActivity.class).setup()
                .newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
        TranslateTabFragment tab = TabFragmentRegistry.getInstance().getMainPage();
        assertNotNull(waitForBubble(tab, text));
        return tab;
    }

    /**
     * Scans every child of the laid-out list and keeps the last one that holds a ListItemView, so
     * the lowest such row wins. Returns null when no child holds one.
     */
    private static ListItemView newestBubble(TranslateTabFragment tab) {
        ListItemView row = null;
        ListView list = laidOut(tab.getListView());
        for (int i = 0; i < list.getChildCount(); i++) {
            ListItemView found = find(list.getChildAt(i), ListItemView.class);
            row = found != null ? found : row;
        }
        return row;
    }

    /** Taps the newest sentence bubble and gives its menu. */
    private static View newestBubbleMenu(TranslateTabFragment tab) {
        // The click opens a popup. Idling lets it show, and the latest popup's content view is
        // taken as the menu.
        newestBubble(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * An exact 1080x1920 measure and layout gives the list bounds, so it creates rows for its
     * entries. Callers repeat it to pick up entries added since the last call.
     */
    private static ListView laidOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Linear search by getSourceText2. A null list counts as empty.
     */
    private static boolean holds(java.util.List<TranslateEntity> list, String source) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (source.equals(list.get(i).getSourceText2())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search: returns v itself if it matches, else the first match among its children
     * in index order, else null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
