/*
 * Exercises the settings screen and the pages it leads to: the new-version badge, the about and
 * privacy rows, the speed row, the recite switch, and the feedback entry for signed-out and
 * signed-in users. Each test seeds SharedPrefsUtil keys (user id, feedback data, new-version flag,
 * speed type) before building the activity. It then taps views and reads the intents the shadow
 * activity recorded. The networked tests start the RestApi stub or point the saved domain at the
 * stub gateways. They poll with real sleeps plus main-looper idling, so replies from background
 * threads can post back.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qb.qtranslator.GatewayApplication;
import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.PrivacySettingActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.feedback.TuCaoFeedbackActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.VersionUtil;
import com.qb.qtranslator.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.smtt.sdk.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import domain.DomainUtil;
import stubserver.WsGateway;
import stubserver.WupGateway;
import feedback.FeedbackUrlLoader;
import stubserver.RestApi;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsOpenAboutAndPrivacyAndFeedbackAsksForLogin() {
        // An empty QT_UID gives the signed-out state the final feedback tap depends on, and
        // KEY_HAS_NEW_VERSION set to true makes the badge start visible.
        SharedPrefsUtil.getInstance().putString("QT_UID", "");
        SharedPrefsUtil.getInstance().putBoolean("KEY_HAS_NEW_VERSION", true);
        SetActivity set = Robolectric.setupActivity(SetActivity.class);

        View badge = set.findViewById(R.id.new_version_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        set.findViewById(R.id.about_view).performClick();
        // getNextStartedActivity pops the recorded intent, so the privacy check below sees only
        // the intent its own tap starts.
        Intent about = shadowOf(set).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The badge is hidden by the click itself, since no looper time passes between the tap and
        // this check.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        set.findViewById(R.id.privacy_setting_layout).performClick();
        assertEquals(PrivacySettingActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // Feedback with no user asks to log in first.
        set.findViewById(R.id.feedback_view).performClick();
        // The login dialog is recognised by its agreement check box, cb_agree, not by its class.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cb_agree));
    }

    @Test
    public void aboutShowsTheVersionAndOpensLogUpload() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The version text must equal VersionUtil.getVersionName() exactly.
        assertEquals(VersionUtil.getVersionName(), ((TextView) about.findViewById(R.id.version_id)).getText().toString());
        about.findViewById(R.id.upload_log_button).performClick();
        assertEquals("com.qb.qtranslator.uploadlog.UploadLogActivity",
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** Feedback asks a signed-out user to log in; WeChat's code logs in and the feedback page opens. */
    @Test
    @Config(application = GatewayApplication.class)
    public void weChatLoginFromSettingsOpensFeedback() throws Exception {
        // Only the wup host is routed to the stub here; the ws host is left out of the domain
        // JSON.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        SharedPrefsUtil.getInstance().putString("QT_UID", "");
        SharedPrefsUtil.getInstance().putString("AISEE_DATA", "?data=settings"); // the feedback address, kept from before
        RestApi.start(); // the cloud (Parse) sign-in that follows the login
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        set.findViewById(R.id.feedback_view).performClick();
        // The latest dialog is the login dialog the feedback tap opened; its agreement box is
        // ticked before the WeChat button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_agree)).setChecked(true);
        dialog.findViewById(R.id.btn_wechat).performClick();

        // What WeChat hands back once the user agrees.
        SendAuth.Resp granted = new SendAuth.Resp();
        // ERR_OK together with a code mimics a granted authorisation. The code is the test's own
        // value, handed to onResp of a WXEntryActivity that is only created, not resumed.
        granted.errCode = BaseResp.ERR_OK;
        granted.code = "code-settings";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(granted);
        // Waits for up to 500 rounds (about 10 s) without consuming the intent:
        // peekNextStartedActivity leaves it in place so getNextStartedActivity below can take it.
        for (int i = 0; i < 500 && shadowOf(set).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent feedback = shadowOf(set).getNextStartedActivity();
        assertEquals(TuCaoFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // After the login, QT_UID holds a 16-character id in place of the empty string set at the
        // start.
        assertEquals(16, SharedPrefsUtil.getInstance().getString2("QT_UID").length());
    }

    /** A speed chosen on the speed screen shows on the settings row once back. */
    @Test
    public void theSpeedRowShowsTheSpeedChosen() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        // Speed type 3 is stored first, so the row starts from a known value before the fifth
        // speed is picked.
        SharedPrefsUtil.getInstance().putInt("recite rate type", 3);
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        View row = set.findViewById(R.id.recite_speed_btn);
        row.performClick();
        // The speed screen is built from the very intent that the row's click recorded, while the
        // settings activity stays alive.
        SetReciteRateActivity speed = Robolectric.buildActivity(SetReciteRateActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        speed.findViewById(R.id.crossbar_rate_type_five).performClick();
        // No lifecycle call is made on the settings activity after the speed screen closes, so the
        // row text has to change without an onResume.
        speed.findViewById(R.id.back_btn_iv).performClick();
        assertEquals(set.getString(R.string.speed_reciter5),
                ((TextView) row.findViewById(R.id.crossbar_txt_left)).getText().toString());
    }

    /** A signed-in user's help-and-feedback entry opens the feedback page with the server-signed data. */
    @Test
    public void feedbackOfASignedInUserOpensTheSignedFeedbackPage() throws Exception {
        // The stub runs for this test only and is stopped in finally, even when an assertion
        // fails.
        RestApi api = RestApi.start();
        try {
            // A non-empty QT_UID marks the user as signed in, and an empty AISEE_DATA means no
            // stored feedback data; the url checked below must carry data=u1 and a sign.
            SharedPrefsUtil.getInstance().putString("QT_UID", "u1");
            SharedPrefsUtil.getInstance().putString("AISEE_DATA", "");
            SetActivity set = Robolectric.setupActivity(SetActivity.class);
            set.findViewById(R.id.feedback_view).performClick();
            Intent page = null;
            // Polls for up to 250 rounds of 20 ms (about 5 s); the intent stays null until the
            // reply arrives and the page is started.
            for (int i = 0; i < 250 && page == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                page = shadowOf(set).getNextStartedActivity();
            }
            assertEquals(TuCaoFeedbackActivity.class.getName(), page.getComponent().getClassName());
            String url = page.getStringExtra("qturl");
            // The url must begin with the base url followed by data=u1, quoted so its dots and
            // question marks match literally. It must then have at least one more character and
            // end in &sign= followed by 32 lowercase hex digits.
            assertTrue(url, url.matches(java.util.regex.Pattern.quote(FeedbackUrlLoader.getBaseUrl() + "data=u1") + ".+&sign=[0-9a-f]{32}"));
            TuCaoFeedbackActivity feedback = Robolectric.buildActivity(TuCaoFeedbackActivity.class, page).setup().get();
            // The WebView wraps a platform view, and that view's shadow shows the feedback page
            // loaded exactly the url from the intent extra.
            assertEquals(url, shadowOf(((WebView) feedback.findViewById(R.id.wv_tucao)).getView()).getLastLoadedUrl());
        } finally {
            api.stop();
        }
    }

    /** The recite switch, tapped and then taken off the page before its thumb arrives, stops animating. */
    @Test
    public void aSwitchTakenOffMidwayStopsAnimating() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        View button = set.findViewById(R.id.recite_allow_switch).findViewById(R.id.sbtn_switch);
        // An ACTION_UP at (1,1) with down time and event time 0 counts as a tap that sets the
        // thumb moving. The view is removed straight after, before any looper time passes.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ((ViewGroup) button.getParent()).removeView(button);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Two seconds of looper time run any frames the animation posted. A next scheduled time of
        // zero means the main looper's queue is then empty, so the removed switch has posted no
        // further steps.
        main.idleFor(Duration.ofSeconds(2));
        assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
    }
}
