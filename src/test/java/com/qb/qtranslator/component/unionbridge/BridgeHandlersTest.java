/*
 * Calls the handlers of the bridge web view activity as a page would, through PageBridge. call()
 * sends a handler name, a JSON argument and an optional callback id, and lastMessage() reads what
 * the app last sent back. Before each test, the gateway domains are saved and the activity is
 * opened on an H5 URL, keeping the page and its BridgeWebView. Replies come back in two shapes:
 * through a function id named in the argument (read by sentToPage() as callbackId and params), or
 * as responseData when call() is given a callback id. Speech tests connect the socket and read the
 * microphone's text before asking for a result.
 */
package com.qb.qtranslator.component.unionbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.PageBridge;
import com.qb.qtranslator.GatewayApplication;
import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.component.QTUnionShareDialog;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.component.login.QTLoginAlertDialog;
import com.qb.qtranslator.qactivity.AppDictionaryDetailsActivity;
import com.qb.qtranslator.qactivity.PictureDragActivity;
import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.config.RequestData;
import app.state.ShareStats;
import db.FreshDatabase;
import domain.DomainUtil;
import speechtest.Microphone;
import stubserver.WsGateway;
import stubserver.WupGateway;

/** The handlers of the bridge H5 host not covered by its subclasses' tests, as the page calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GatewayApplication.class)
public class BridgeHandlersTest {
    /**
     * Rebuilt by openPage for each test; page is the activity and web is its bridge view.
     */
    private QTBaseBridgeWebView page;
    private BridgeWebView web;

    @Before
    public void openPage() throws Exception {
        // Points the wup and ws hosts of the legacy environment at the shared gateway servers
        // before the page opens.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        // The intent the practice tab's banner builds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QTBaseBridgeWebView.class)
                .putExtra("url", "https://activity.example/h5/index.html");
        page = Robolectric.buildActivity(QTBaseBridgeWebView.class, intent).setup().get();
        web = PageBridge.loaded(page, R.id.main_web_view);
    }

    /**
     * The last message's data field is itself a JSON string holding callbackId and params. Params
     * is again a JSON string, hence the nested new JSONObject(...) calls in the tests.
     */
    private JSONObject sentToPage() throws Exception {
        return new JSONObject(PageBridge.lastMessage(web).getString("data"));
    }

    @Test
    public void pageControlsTheBarReadsTheVolumeAndCloses() throws Exception {
        PageBridge.call(web, "setNavigationBar", "{\"title\":\"Quiz\"}", null);
        assertEquals("Quiz", ((TextView) page.findViewById(R.id.act_web_view_title_tv)).getText().toString());

        // The reply goes to the function id given in callbackFunctionId, and its params carry a
        // level key.
        PageBridge.call(web, "getVolumeLevel", "{\"callbackFunctionId\":\"vol_1\"}", null);
        assertEquals("vol_1", sentToPage().getString("callbackId"));
        assertTrue(new JSONObject(sentToPage().getString("params")).has("level"));

        PageBridge.call(web, "fly", "{}", null);
        // Calling "fly" brings back a reply whose params have op set to "fly".
        assertEquals("fly", new JSONObject(sentToPage().getString("params")).getString("op"));

        PageBridge.call(web, "openExternalUrl", "{\"url\":\"https%3A%2F%2Fwww.example.com%2Fa\"}", null);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/a", browser.getDataString());

        PageBridge.call(web, "reloadPage", "{}", null);
        // Exactly one reload reaches the underlying WebView.
        assertEquals(1, shadowOf(web.getView()).getReloadInvocations());

        PageBridge.call(web, "closePage", "{}", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void settingsFavouritesAndWordLookUp() throws Exception {
        FreshDatabase.open();
        // The value is stored through one handler and read back through another. The fourth
        // argument "cb_1" makes the answer come back as responseData.
        PageBridge.call(web, "setSetting", "{\"key\":\"autoFavor\",\"value\":true}", null);
        PageBridge.call(web, "getSetting", "{\"key\":\"autoFavor\"}", "cb_1");
        assertTrue(new JSONObject(PageBridge.lastMessage(web).getString("responseData")).getBoolean("value"));

        PageBridge.call(web, "setFavorStatus", "{\"word\":\"apple\",\"favorStatus\":true}", null);
        // Waits up to 250 rounds (about 5 s) for the favourite to reach the store.
        for (int i = 0; i < 250 && !RealmUtil.isExistInFavByEnWord(RealmUtil.getCurrentFavRealm(), "apple"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getFavorStatus takes a JSON array of words and answers with a map from each word to a
        // boolean. "pear" was never added, so it maps to false.
        PageBridge.call(web, "getFavorStatus", "[\"apple\",\"pear\"]", "cb_2");
        JSONObject status = new JSONObject(PageBridge.lastMessage(web).getString("responseData"));
        assertTrue(status.getBoolean("apple"));
        assertTrue(!status.getBoolean("pear"));

        // Waits up to 500 rounds for the dictionary to answer a lookup of "a". The main looper is
        // not idled here, so the loading is expected off the main thread.
        for (int i = 0; i < 500 && ((MyApplication) page.getApplication()).getDictionaryHelper().fetchInfoByInput("a") == null; i++) {
            Thread.sleep(20);
        }
        PageBridge.call(web, "searchWord", "{\"sessionUuid\":\"s1\",\"word\":\"apple\"}", "cb_3");
        JSONObject found = new JSONObject(PageBridge.lastMessage(web).getString("responseData"));
        // The session id given by the page is echoed in the answer, next to the entry under "ocd".
        assertEquals("s1", found.getString("sessionUuid"));
        assertEquals("apple", found.getJSONObject("ocd").getString("word"));
    }

    @Test
    public void loginAsksAGuestAndAnswersAUserAndShareOpensTheSheet() throws Exception {
        // An empty TID makes login show the login dialog instead of answering the page.
        SharedPrefsUtil.getInstance().putString("TID", "");
        PageBridge.call(web, "login", "{\"complateFunctionId\":\"login_1\",\"title\":\"Log in to save\"}", null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof QTLoginAlertDialog);

        // With a TID and uid stored, login answers at once on the id given in complateFunctionId,
        // with status "logined".
        SharedPrefsUtil.getInstance().putString("TID", "tid-1");
        SharedPrefsUtil.getInstance().putString("QT_UID", "u1");
        PageBridge.call(web, "login", "{\"complateFunctionId\":\"login_2\"}", null);
        assertEquals("login_2", sentToPage().getString("callbackId"));
        assertEquals("logined", new JSONObject(sentToPage().getString("params")).getString("status"));

        PageBridge.call(web, "share", "{\"title\":\"t\",\"imageUrl\":\"https://activity.example/p.png\"}", null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof QTUnionShareDialog);
        // The first sheet is dismissed so the next check is about a sheet opened by shareWebPage.
        ShadowDialog.getLatestDialog().dismiss();
        PageBridge.call(web, "shareWebPage", "{\"url\":\"https://activity.example/h5/a.html\",\"title\":\"t\",\"desc\":\"d\"}", null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof QTUnionShareDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        // Its buttons do what they say: WeChat (not installed here) and Cancel.
        Robolectric.buildActivity(MainActivity.class).setup(); // the home screen's handler shows the app's toasts
        TextView weChat = sheet.findViewById(R.id.boardshare_service);
        assertEquals(page.getString(R.string.share_wechat_friend), weChat.getText().toString());
        weChat.performClick();
        assertFalse(sheet.isShowing());
        // The toast uses a custom view, so its text is read from common_toast_text, not from the
        // toast itself.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_text);
        assertEquals(page.getString(R.string.wechat_app_not_installed), toast.getText().toString());
        // Clicking WeChat closed the sheet, so it is opened again to reach Cancel.
        PageBridge.call(web, "shareWebPage", "{\"url\":\"https://activity.example/h5/a.html\",\"title\":\"t\",\"desc\":\"d\"}", null);
        sheet = ShadowDialog.getLatestDialog();
        TextView cancel = sheet.findViewById(R.id.boardshare_brower);
        assertEquals(page.getString(R.string.cancel), cancel.getText().toString());
        cancel.performClick();
        assertFalse(sheet.isShowing());
        // After Cancel, ShareStats.platform reads 6.
        assertEquals(6, ShareStats.platform);
    }

    @Test
    public void theLoginGoesOnlyToTheAppsOwnPages() throws Exception {
        SharedPrefsUtil.getInstance().putString("TID", "tid-1");
        // A banner that links to a partner's page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QTBaseBridgeWebView.class)
                .putExtra("url", "https://partner.example/h5/index.html");
        BridgeWebView partner = PageBridge.loaded(
                Robolectric.buildActivity(QTBaseBridgeWebView.class, intent).setup().get(), R.id.main_web_view);
        // For the partner host, no evaluated script and no cookie for that URL contains the
        // ticket. String.valueOf turns a missing cookie into "null", so contains is never called
        // on null.
        assertFalse(shadowOf(partner.getView()).getLastEvaluatedJavascript().contains("tid-1"));
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie("https://partner.example/h5/")).contains("tid-1"));

        // The same intent is reused with a host of the app's own, and that page gets a "cookie"
        // message whose data is the ticket.
        intent.putExtra("url", "https://main.service.example/h5/index.html");
        BridgeWebView own = PageBridge.loaded(
                Robolectric.buildActivity(QTBaseBridgeWebView.class, intent).setup().get(), R.id.main_web_view);
        assertEquals("cookie", PageBridge.lastMessage(own).getString("handlerName"));
        assertEquals("tid-1", PageBridge.lastMessage(own).getString("data"));
    }

    /** The page starts a recording with its text, the user reads it, the page stops it: the score comes back. */
    private void readAndScore(String startHandler) throws Exception {
        // Opens the speech socket and waits up to 500 rounds (about 10 s) for it to connect before
        // any recording starts.
        AsyncSocketUtil.getInstance().initWebSocket();
        for (int i = 0; i < 500 && !AsyncSocketUtil.getInstance().isConnected(); i++) {
            Thread.sleep(20);
        }
        // The microphone is set to say "hello" in English before the start handler is called.
        Microphone mic = Microphone.saying("hello", "en");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PageBridge.call(web, startHandler, "{\"text\":\"hello\",\"language\":\"en\",\"source\":\"s1\"}", null);
        mic.waitUntilHeard();
        PageBridge.call(web, "stopSpeech", "{\"successFunctionId\":\"ev_ok\",\"errorFunctionId\":\"ev_err\"}", null);
        // The prefix "ev_" matches either reply, so a failure ends the wait early. The assertion
        // message shows the whole reply.
        waitForPage("ev_");
        assertEquals(sentToPage().toString(), "ev_ok", sentToPage().getString("callbackId"));
        // Scored by the stand-in against the text the page gave.
        JSONObject result = new JSONObject(sentToPage().getString("params"));
        // The first scored line is the text the page gave, and the score is above zero.
        assertEquals("hello", result.getJSONArray("lines").getJSONObject(0).getString("text"));
        assertTrue(result.getInt("score") > 0);
    }

    @Test
    public void aReadingIsStreamedAndScored() throws Exception {
        // Uses the same stop handler and checks as the HTTP variant; only the start handler name
        // differs.
        readAndScore("startSpeechEvaluate");
    }

    @Test
    public void aReadingIsSentInPiecesOverHttpAndScored() throws Exception {
        readAndScore("startRecognize");
    }

    /**
     * Polls up to 1500 rounds (about 30 s) until the last evaluated script contains the id, as a
     * substring, so a prefix such as "ev_" works. It returns quietly on timeout and leaves the
     * caller's assertions to report it.
     */
    private void waitForPage(String callbackId) throws Exception {
        for (int i = 0; i < 1500 && !shadowOf(web.getView()).getLastEvaluatedJavascript().contains(callbackId); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void speechIsRecognisedWhileTheVolumeIsReported() throws Exception {
        AsyncSocketUtil.getInstance().initWebSocket();
        for (int i = 0; i < 500 && !AsyncSocketUtil.getInstance().isConnected(); i++) {
            Thread.sleep(20);
        }
        Microphone mic = Microphone.saying("good morning", "en");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Registers "vol_up" as the function that receives volume updates during recording.
        PageBridge.call(web, "setEventCallbacks", "{\"updateFunctionId\":\"vol_up\"}", null);
        PageBridge.call(web, "startRecord", "{\"language\":\"en\"}", null);
        // A volume update with a power value must arrive before the recording is stopped.
        waitForPage("vol_up");
        assertTrue(new JSONObject(sentToPage().getString("params")).has("power"));
        mic.waitUntilHeard();
        PageBridge.call(web, "stopRecord", "{\"successFunctionId\":\"rec_ok\",\"errorFunctionId\":\"rec_err\"}", null);
        waitForPage("rec_ok");
        // The recognised text is the sentence the microphone was set to say.
        assertEquals("good morning", new JSONObject(sentToPage().getString("params")).getString("text"));
    }

    @Test
    public void textAndAWordAreReadAloudAndThePageIsToldWhenDone() throws Exception {
        // The app's home screen under the page: its UI handler ends each reading.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Every media source reports a 300 ms duration and no preparation delay, so each reading
        // can end within the wait.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        PageBridge.call(web, "speak", "{\"text\":\"hello\",\"language\":\"en\",\"complate\":\"sp_1\"}", null);
        waitForPage("sp_1");
        assertEquals("sp_1", sentToPage().getString("callbackId"));
        // A single word with a voice name also ends with the page's completion callback.
        PageBridge.call(web, "speak", "{\"word\":\"apple\",\"voice\":\"ocd_AmE\",\"complate\":\"sp_2\"}", null);
        waitForPage("sp_2");
        assertEquals("sp_2", sentToPage().getString("callbackId"));
    }

    @Test
    public void aWordOrAPictureEntryOpensItsPage() throws Exception {
        PageBridge.call(web, "openUrl", "{\"word\":\"apple\",\"successFunctionId\":\"w_ok\",\"errorFunctionId\":\"w_err\"}", null);
        waitForPage("w_");
        assertEquals("w_ok", sentToPage().getString("callbackId"));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(AppDictionaryDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The started page is the dictionary details screen, and its URL is the one built from the
        // signed word.
        assertEquals(RequestData.getDictDetailUrl(RequestData.buildSign("apple")), detail.getStringExtra("url"));

        PageBridge.call(web, "openPage", "{\"name\":\"opd\",\"categoryId\":\"animal\",\"itemId\":\"animal-cat\"}", null);
        Intent picture = null;
        // The picture entry opens asynchronously, so the started activities are polled for up to
        // 250 rounds (about 5 s).
        for (int i = 0; i < 250 && picture == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            picture = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(PictureDragActivity.class.getName(), picture.getComponent().getClassName());
    }
}
