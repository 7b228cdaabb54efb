/*
 * Checks the full-screen text screen from both ends. A host activity passes an entity through
 * LogicFunctionUtil.showFullScreenText, and the intent that call starts is replayed into
 * FullScreenTextActivity. A launch with an empty intent is expected to leave the screen finishing
 * right after setup.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.LogicFunctionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.TranslateEntity;

/** A result shown full screen: the translation fills the screen, and one without extras closes. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenTextActivityTest {

    @Test
    public void showsTheTranslationOfTheChosenBubble() {
        // A bare Activity built through setup serves as the host, so its shadow records whatever
        // the helper starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TranslateEntity entity = new TranslateEntity();
        entity.setSourceExtra("u1");
        entity.setSourceText("hello");
        entity.setTargetText("你好");
        assertTrue(LogicFunctionUtil.showFullScreenText(host, entity));

        // Replaying the captured intent hands the helper's extras to the screen unchanged.
        Intent intent = shadowOf(host).getNextStartedActivity();
        FullScreenTextActivity screen = Robolectric.buildActivity(FullScreenTextActivity.class, intent).setup().get();
        assertEquals("你好", ((TextView) screen.findViewById(R.id.full_screen_text_content)).getText().toString());
    }

    @Test
    public void withoutTheTextItClosesAtOnce() {
        // An Intent with no extras is a launch that carries no text at all.
        FullScreenTextActivity screen = Robolectric.buildActivity(FullScreenTextActivity.class,
                new Intent()).setup().get();
        assertTrue(screen.isFinishing());
    }
}
