/*
 * Tests the cross-app clipboard card. Each test points translation requests at a shared local
 * gateway, marks the app's process as backgrounded, and either flips the settings switch or sets
 * the preference directly before creating ClipboardMonitorService. Copying plain text then has to
 * show a ClipboardCustomLl card in the window manager, which waitForCard and cardShown find by
 * polling. The tests check the card's texts and buttons, that destroying the service removes the
 * card, and that turning the switch off stops the service so that copies show nothing.
 */
package com.qb.qtranslator.business.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.setting.ClipboardSettingActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

import domain.DomainUtil;
import stubserver.WupGateway;

/**
 * Cross-app translation: the switch on the clipboard settings page starts the clipboard service;
 * text copied in another app is translated (local gateway) and shown in a card over other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardCardTest {

    /** The user is in another app: this app's process is in the background. */
    private static void inAnotherApp(Application app) {
        // The fake process uses this process's own pid and package name, and it is the only
        // running process reported.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED marks the process as not in the foreground, which is the case the card
        // is tested in.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** Flips the cross-translate switch of the settings page, then leaves the page. */
    private static void flipCrossTranslate() {
        ActivityController<ClipboardSettingActivity> page = Robolectric.buildActivity(ClipboardSettingActivity.class).setup();
        // The switch is the sbtn_switch inside the id_7f090178 container. It is toggled by an
        // ACTION_UP event, not performClick.
        page.get().findViewById(R.id.id_7f090178).findViewById(R.id.sbtn_switch)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Taking the page through pause, stop and destroy runs its teardown, so anything the
        // switch change does on leaving the page has happened before the caller checks.
        page.pause().stop().destroy();
    }

    /**
     * Polls up to 100 times, 50 ms of real time apart, which is about 5 s, and returns null if no
     * card appears. Every try idles the main looper through cardShown.
     */
    private static View waitForCard(Context context) throws Exception {
        for (int i = 0; i < 100; i++) {
            View card = cardShown(context);
            if (card != null) {
                return card;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Returns the first ClipboardCustomLl attached to the window manager, or null. The main looper
     * is idled first so that posted add and remove calls are reflected in the list of views.
     */
    private static View cardShown(Context context) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof ClipboardCustomLl) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void copiedTextIsTranslatedIntoACard() throws Exception {
        // Saves a domain config whose legacy wup entry is the shared gateway's domain, so the
        // service's translation requests reach the stub.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        Application app = RuntimeEnvironment.getApplication();
        inAnotherApp(app);
        flipCrossTranslate();
        // The flip must have turned the stored switch on, and it must also have started the
        // service, as checked next.
        assertTrue(SharedPrefsUtil.getInstance().getBoolean("cross translate type"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ClipboardMonitorService.class.getName(), started.getComponent().getClassName());
        // The service is built from the intent the page started and given one start command, with
        // flags 0 and startId 1.
        Robolectric.buildService(ClipboardMonitorService.class, started).create().startCommand(0, 1);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set only after the service is running, so the service sees it as a new copy.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "good morning"));
        View card = waitForCard(app);
        assertEquals("good morning", ((TextView) card.findViewById(R.id.clipboard_card_source_text)).getText().toString());
        String translation = ((TextView) card.findViewById(R.id.clipboard_card_goal_text)).getText().toString();
        // Only a non-empty translation is required, because the text comes from the gateway.
        assertTrue(translation.length() > 0);

        // the copy button puts the translation on the clipboard
        card.findViewById(R.id.clipboard_card_copy).performClick();
        assertEquals(translation, clipboard.getText().toString());
    }

    /** The service with the switch on, and the card that copying text in another app brings up. */
    private static ServiceController<ClipboardMonitorService> cardFor(Application app, String text) throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        inAnotherApp(app);
        SharedPrefsUtil.getInstance().putBoolean("cross translate type", true);
        ServiceController<ClipboardMonitorService> service = Robolectric.buildService(ClipboardMonitorService.class).create();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
        return service;
    }

    @Test
    public void theAppButtonOpensTheAppWithTheCopiedText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cardFor(app, "good morning");
        waitForCard(app).findViewById(R.id.clipboard_card_app).performClick();
        // The app button hands the copied source text on as EXTRA_TEXT and closes the card.
        assertEquals("good morning", shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertNull(cardShown(app));
    }

    @Test
    public void aDestroyedServiceTakesItsCardAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ClipboardMonitorService> service = cardFor(app, "good morning");
        assertNotNull(waitForCard(app));
        // Destroying the service alone removes the card, with no click.
        service.destroy();
        assertNull(cardShown(app));
    }

    @Test
    public void switchedOffTheServiceStopsAndCopiesShowNoCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        inAnotherApp(app);
        SharedPrefsUtil.getInstance().putBoolean("cross translate type", true);
        Robolectric.buildService(ClipboardMonitorService.class).create();
        flipCrossTranslate();
        // The preference is true before the flip, so the flip must have turned it off.
        assertFalse(SharedPrefsUtil.getInstance().getBoolean("cross translate type"));
        assertEquals(ClipboardMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "hello"));
        // 300 ms of real time is given to any copy handling before the check. cardShown then idles
        // the looper once, so posted work also runs.
        Thread.sleep(300);
        assertNull(cardShown(app));
    }
}
