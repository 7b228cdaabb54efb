/*
 * Checks that the two buttons of the animation test screen move the first row of its list forward
 * and back by one, never below the first row.
 */
package com.qb.qtranslator.business.profile.anim;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AnimationTestActivityTest {

    /**
     * Forces a measure and layout at 1080 by 1920 so the RecyclerView attaches holders; with no
     * drawing pass, findViewHolderForAdapterPosition would find none.
     */
    private static String firstRow(AnimationTestActivity activity) {
        RecyclerView list = activity.findViewById(2131297679);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return ((TextView) holder.itemView.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void buttonsStepTheRowsForwardAndBackWithinTheirBounds() {
        AnimationTestActivity activity = Robolectric.setupActivity(AnimationTestActivity.class);
        assertEquals("0 = Acknowledging", firstRow(activity));

        // test_start steps forward one row: "0 = Acknowledging" becomes "1 = Belief".
        activity.findViewById(R.id.test_start).performClick();
        assertEquals("1 = Belief", firstRow(activity));

        // test_stop steps back one row to where the list began.
        activity.findViewById(R.id.test_stop).performClick();
        assertEquals("0 = Acknowledging", firstRow(activity));
        // The first row of the list is the lower bound: back does nothing there.
        activity.findViewById(R.id.test_stop).performClick();
        assertEquals("0 = Acknowledging", firstRow(activity));
    }
}
