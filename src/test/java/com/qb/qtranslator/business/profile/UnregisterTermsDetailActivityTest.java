/*
 * Checks that the deletion terms screen shows the unregister_part2 string as its contents and that
 * its title-bar menu button finishes the activity.
 */
package com.qb.qtranslator.business.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.qb.qtranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UnregisterTermsDetailActivityTest {

    @Test
    public void showsTheDeletionTermsAndGoesBack() {
        UnregisterTermsDetailActivity activity = Robolectric.setupActivity(UnregisterTermsDetailActivity.class);
        String terms = ((TextView) activity.findViewById(R.id.id_tv_contents)).getText().toString();
        // The expected text is read from the same resource through the activity, not written out
        // in the test.
        assertEquals(activity.getString(R.string.unregister_part2), terms);

        activity.findViewById(R.id.layout_menu_title_menuButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
