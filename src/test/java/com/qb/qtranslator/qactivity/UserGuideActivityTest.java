/*
 * Drives the user guide activity under Robolectric and checks its three-page pager. The helper
 * `shown` reports which drawable resource an indicator dot was created from. The test checks the
 * dots before and after paging to the last page. It then finds the one page whose title is the
 * go-multi string and checks that only that page's button is visible. Clicking the button must
 * start MainActivity and finish the guide.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three-page user guide: its indicator follows the page, the last page's button opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {

    private static int shown(UserGuideActivity guide, int indicator) {
        // The drawable's shadow gives back the resource id it was created from, so the checks
        // compare resource ids and not pixels.
        return shadowOf(((ImageView) guide.findViewById(indicator)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theGuidesLastPageOpensTheHomeScreen() {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.general_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.user_guide_round_bg_selected, shown(guide, R.id.guide_indi_0));
        assertEquals(R.drawable.user_guide_round_bg_unselected, shown(guide, R.id.guide_indi_2));

        // The jump is made without animation (false), and idling the main looper lets the page
        // change reach the indicators before they are read again.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.user_guide_round_bg_selected, shown(guide, R.id.guide_indi_2));
        assertEquals(R.drawable.user_guide_round_bg_unselected, shown(guide, R.id.guide_indi_0));
        View button = null;
        // Only the pages the pager holds as children at this moment are scanned; if the last page
        // is not among them, `button` stays null and the next assertion fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView title = page.findViewById(R.id.user_guide_single_page_title);
            if (guide.getString(R.string.user_guide_go_multi_title).equals(title.getText().toString())) {
                button = page.findViewById(R.id.user_guide_single_page_btn);
            } else {
                assertEquals(View.GONE, page.findViewById(R.id.user_guide_single_page_btn).getVisibility());
            }
        }
        assertNotNull(button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so it is read
        // once, right after the click.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
