/*
 * Walks the real start path. It resolves the launcher activity from the package manager's launch
 * intent, follows each started intent through an optional first-launch guide to MainActivity,
 * accepts the privacy consent dialog and finds the translate tab fragment. Every screen along the
 * way is printed as the list of visible, non-empty texts that show and collect gather, so the
 * console output records what each screen displays.
 */
package com.qb.qtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qb.qtranslator.business.tab.trans.TranslateTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README start command (mvn -B test -Dtest=StartTest): the application and the launcher
 * activity from the manifest, on to the home screen, its privacy consent and its translate tab,
 * printing the texts each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsFromTheLauncherToTheTranslateTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Robolectric application must be MyApplication, so the app's own startup code runs
        // before any activity.
        assertTrue(app instanceof MyApplication);

        // The launcher is taken from the manifest's launch intent rather than named in the test,
        // so the test follows whatever activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        show("launcher " + launcher.getSimpleName(), splash.getWindow().getDecorView());

        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the launcher forwarded anywhere but MainActivity, the target is taken to be the guide
        // and is driven until it starts the next screen.
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            // A first launch shows the animated guide; a touch on its finger goes on to the home screen.
            Activity guide = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            show("first-launch guide", guide.getWindow().getDecorView());
            // 30 s of looper time lets the guide's timed animation run out before its finger view
            // is touched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            // An ACTION_UP event at 0,0 is dispatched straight to the finger view. The test counts
            // on this lift alone, with no ACTION_DOWN first, being enough to go on.
            guide.findViewById(R.id.userguide_finger).dispatchTouchEvent(
                    MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            next = shadowOf(guide).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling runs the posted work that puts up the consent dialog, which the next step reads
        // as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        show("home", main.getWindow().getDecorView());

        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        List<String> consentTexts = show("privacy consent", consent.getWindow().getDecorView());
        // The consent dialog must show the Chinese agree label among its texts.
        assertTrue(consentTexts.contains("同意"));
        consent.findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Every fragment is checked and the last TranslateTabFragment found wins, so a second
        // instance would not fail the test.
        TranslateTabFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TranslateTabFragment) {
                tab = (TranslateTabFragment) f;
            }
        }
        assertNotNull(tab);
        show("translate tab", tab.getView());
    }

    /**
     * Prints the texts under root as "== screen: [...]" and returns them, so a caller can assert
     * on what a screen showed.
     */
    private static List<String> show(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + screen + ": " + texts);
        return texts;
    }

    private static void collect(View v, List<String> out) {
        // A null root or any view that is not VISIBLE is skipped along with its whole subtree, so
        // hidden text never reaches the list.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
