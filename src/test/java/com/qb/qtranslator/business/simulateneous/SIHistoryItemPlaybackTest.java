/*
 * Exercises a saved simultaneous-interpretation session from the home list. keepSession resets
 * GalsaLorManager, feeds one recognised sentence and writes a WAV file named after the session's
 * audio name. It then saves and idles so the home list can add the item tagged with that name. One
 * test long-presses the item and deletes it through the popup, then checks the session list and
 * the WAV file. The other taps it and opens the playback activity from the started intent. It then
 * checks the sentence, playback progress, pausing and the toast from the share dialog.
 */
package com.qb.qtranslator.business.simulateneous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static looper.RealTime.idle;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.config.TranslateEntity;
import app.galsalor.GalsaLorManager;
import app.galsalor.SegmentInfo;
import audio.RecordAudio;
import tabs.TabFragmentRegistry;

/** A kept interpretation session opened from the history: its sentences are listed, it plays and pauses, and it is shared as an image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SIHistoryItemPlaybackTest {

    /** Keeps a session of one sentence as the interpretation page does; gives its name once the home list shows it. */
    private static String keepSession() throws Exception {
        // reset is called before the name is read. The sentence, the WAV file and startSave below
        // all belong to the session with that name.
        GalsaLorManager si = GalsaLorManager.getInstance();
        si.reset();
        String name = si.getAudioName();
        SegmentInfo sentence = new SegmentInfo();
        sentence.sessionUUID = "s";
        sentence.srcText = "你好";
        sentence.targetText = "hello";
        si.onRecognizeInfo(sentence);
        try (FileOutputStream out = new FileOutputStream(new File(RecordAudio.getSiRecordDir(), name + ".wav"))) {
            // 44 header-sized bytes plus 64,000 data bytes, all zero. The delete test checks that
            // this file is removed along with the session.
            out.write(new byte[44 + 64000]);
        }
        si.startSave();
        idle(500);
        return name;
    }

    @Test
    public void aKeptSessionsLongPressMenuDeletesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String name = keepSession();
        View kept = main.getWindow().getDecorView().findViewWithTag("mainListItemTagEx" + name);
        // Down, then 700 ms of real-time idling, then up with event time 700. The hold is long
        // enough to count as a long press, so the popup menu appears instead of the item opening.
        kept.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(700);
        kept.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 1, 1, 0));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());

        menu.getContentView().findViewById(R.id.sUpButton).performClick();
        assertFalse(menu.isShowing());
        for (TranslateEntity e : TabFragmentRegistry.getInstance().getMainPage().getSessionList()) {
            assertNotEquals(name, e.getSourceExtra());
        }
        assertFalse(new File(RecordAudio.getSiRecordDir(), name + ".wav").exists());
    }

    @Test
    public void keptSessionPlaysAndIsShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        // Every media source the player opens reports a 4000 ms duration, which gives the progress
        // bar a length to advance through.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        String name = keepSession();
        View kept = main.getWindow().getDecorView().findViewWithTag("mainListItemTagEx" + name);
        kept.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Down and up at the same time make a plain tap, which asks to start the playback
        // activity. The intent is taken from the shadow and launched by hand below.
        kept.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        home.pause().stop(); // its window stops laying out once covered, as the window manager does
        // setWindowStopped is not public framework API, so it is called on the ViewRootImpl
        // through ReflectionHelpers.
        ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView().getViewRootImpl(), "setWindowStopped",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        SIHistoryItemPlaybackActivity activity =
                Robolectric.buildActivity(SIHistoryItemPlaybackActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            idle(20);
        }
        TextView target = list.getAdapter().getView(0, null, list).findViewById(R.id.listitem_trans_target);
        assertEquals("hello", target.getText().toString());

        SeekBar progress = activity.findViewById(R.id.record_progress_bar);
        idle(1000);
        // The current progress goes into the message, so a failure shows how far playback got.
        assertTrue("playing: " + progress.getProgress(), progress.getProgress() > 500);
        activity.findViewById(R.id.speak_recording_play).performClick(); // pause
        int paused = progress.getProgress();
        idle(500);
        // A delta of 150 allows for progress reported just after the pause click; the extra 500 ms
        // of idling must not move the bar further.
        assertEquals(paused, progress.getProgress(), 150);

        activity.findViewById(R.id.more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_share_button).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wechat_friend).performClick();
        idle(100);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_text);
        // Sharing to WeChat is expected to fail as not installed. The screen answers with a custom
        // toast, whose text is read from a view inside the toast.
        assertEquals(app.getString(R.string.wechat_app_not_installed), toast.getText().toString());
    }
}
