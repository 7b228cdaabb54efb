package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The one screen the splash starts for this launch. */
    private static Intent next(Intent launch) {
        // setup runs the whole lifecycle up to visible, so any start the splash makes along the
        // way is recorded.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        // A second pop must be null: a launch that starts two screens fails here.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        return started;
    }

    @Test
    public void firstLaunchShowsTheAnimatedGuideOnceThenTheHomeScreen() {
        // Fresh preferences give a first launch. The guide starts and the flag becomes false, so
        // the second call reaches MainActivity.
        Intent first = next(new Intent(Intent.ACTION_MAIN));
        assertEquals(UserGuideCartoonActivity.class.getName(), first.getComponent().getClassName());
        assertFalse(SharedPrefsUtil.getInstance().getBoolean("is first launch"));

        Intent second = next(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void deepLinksCarryTheirIdToTheHomeScreen() {
        SharedPrefsUtil.getInstance().putBoolean("is first launch", false);
        // Each link's id query parameter is copied into an extra whose name depends on the host:
        // groupId, dubbingId or detailID.
        Intent group = next(new Intent(Intent.ACTION_VIEW, Uri.parse("qtranslator://group?id=42")));
        assertEquals("42", group.getStringExtra("groupId"));
        Intent dubbing = next(new Intent(Intent.ACTION_VIEW, Uri.parse("qtranslator://dubbing?id=7")));
        assertEquals("7", dubbing.getStringExtra("dubbingId"));
        Intent dict = next(new Intent(Intent.ACTION_VIEW, Uri.parse("qtranslator://dict?id=9")));
        // Only the dict link also has its target checked, which is MainActivity.
        assertEquals(MainActivity.class.getName(), dict.getComponent().getClassName());
        assertEquals("9", dict.getStringExtra("detailID"));
    }

    @Test
    public void aWordsChannelLinkOpensTheHomeScreen() {
        SharedPrefsUtil.getInstance().putBoolean("is first launch", false);
        // The params value is URL-encoded JSON; the test checks only that the home screen opens.
        Intent words = next(new Intent(Intent.ACTION_VIEW,
                Uri.parse("qtranslator://flutter?page=GotoWordFromDict&params=" + Uri.encode("{\"haswinner\":1}"))));
        assertEquals(MainActivity.class.getName(), words.getComponent().getClassName());
    }

    @Test
    public void aGroupLinkWithoutAnIdFallsThroughToAPlainStart() {
        SharedPrefsUtil.getInstance().putBoolean("is first launch", false);
        // A group link without an id query gets no groupId extra and ends up as a plain start of
        // MainActivity.
        Intent plain = next(new Intent(Intent.ACTION_VIEW, Uri.parse("qtranslator://group")));
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals(null, plain.getStringExtra("groupId"));
    }

    @Test
    public void aLinkWithoutAPageStartsTheHomeScreen() {
        SharedPrefsUtil.getInstance().putBoolean("is first launch", false);
        // qtranslator:home is an opaque URI with no // authority, so it has no host and no page,
        // yet it still opens MainActivity.
        Intent plain = next(new Intent(Intent.ACTION_VIEW, Uri.parse("qtranslator:home")));
        assertEquals(MainActivity.class.getName(), plain.getComponent().getClassName());
    }

    @Test
    public void aPushLinkOpensOnlyATrustedPage() {
        SharedPrefsUtil.getInstance().putBoolean("is first launch", false);
        // launchUrl is encoded so that its own :// and slashes stay inside the query. The
        // site.example link comes back as an ACTION_VIEW intent on that exact URL.
        Intent trusted = next(new Intent(Intent.ACTION_VIEW,
                Uri.parse("qtranslator://com.xg.push?launchUrl=" + Uri.encode("https://site.example/news"))));
        assertEquals(Intent.ACTION_VIEW, trusted.getAction());
        assertEquals("https://site.example/news", trusted.getDataString());
        // The same link with othersite.example yields no view intent; it falls back to
        // MainActivity.
        Intent untrusted = next(new Intent(Intent.ACTION_VIEW,
                Uri.parse("qtranslator://com.xg.push?launchUrl=" + Uri.encode("https://othersite.example/news"))));
        assertEquals(MainActivity.class.getName(), untrusted.getComponent().getClassName());
    }
}
