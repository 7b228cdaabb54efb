/*
 * Rates in a RatingDialogActivity opened from home, then checks where the button clicked after
 * rating leads. Five stars start a market intent for the app's package. Two stars relabel that
 * button and open TuCaoFeedbackActivity with the feedback base URL followed by the stored
 * AISEE_DATA value. The prompt finishes in both cases.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.feedback.TuCaoFeedbackActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import feedback.FeedbackUrlLoader;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    /**
     * Each call builds a fresh prompt, sets the stars and clicks the button, so every rating is
     * tested on its own screen.
     */
    private RatingDialogActivity rate(float stars) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingDialogActivity.class)
                .putExtra("fromPage", "home");
        RatingDialogActivity prompt = Robolectric.buildActivity(RatingDialogActivity.class, intent).setup().get();
        ((RatingBar) prompt.findViewById(R.id.id_7f090583)).setRating(stars);
        prompt.findViewById(R.id.id_7f090585).performClick();
        return prompt;
    }

    @Test
    public void fiveStarsGoToTheStoreAndFewerOpenFeedback() {
        RatingDialogActivity happy = rate(5);
        Intent market = shadowOf(happy).getNextStartedActivity();
        assertEquals("market://details?id=com.qb.qtranslator", market.getDataString());
        assertTrue(happy.isFinishing());

        // Both values are stored before the second prompt is built. With "sig=abc" stored, the
        // expected URL is the base URL followed by sig=abc.
        SharedPrefsUtil.getInstance().putString("QT_UID", "user-1");
        SharedPrefsUtil.getInstance().putString("AISEE_DATA", "sig=abc");
        RatingDialogActivity unhappy = rate(2);
        assertEquals("求提提建议", ((TextView) unhappy.findViewById(R.id.id_7f090585)).getText().toString());
        Intent feedback = shadowOf(unhappy).getNextStartedActivity();
        assertEquals(TuCaoFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(FeedbackUrlLoader.getBaseUrl() + "sig=abc", feedback.getStringExtra("qturl"));
        assertTrue(unhappy.isFinishing());
    }
}
