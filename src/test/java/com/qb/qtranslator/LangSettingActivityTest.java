/*
 * Starts the language screen with the intent its caller uses and taps the second row. It checks
 * that the reversed direction is saved and that the screen closes with RESULT_OK.
 */
package com.qb.qtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LangSettingActivityTest {

    @Test
    public void tappingADirectionSavesItAndClosesWithOk() {
        // The intent AboutActivity's language row starts.
        Intent started = new Intent(RuntimeEnvironment.getApplication(), LangSettingActivity.class);
        LangSettingActivity langs = Robolectric.buildActivity(LangSettingActivity.class, started).setup().visible().get();
        RecyclerView list = langs.findViewById(R.id.recyclerView);
        // Robolectric does not lay out views on its own. Measuring and laying the list out at
        // 480×2000 creates its view holders; otherwise findViewHolderForAdapterPosition(1) returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Row 1 is the reverse of the default "zh2en".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The choice is read back through LangPrefs, the same store the row writes to.
        assertEquals("en2zh", new LangPrefs(langs).getLang());
        assertTrue(langs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(langs).getResultCode());
    }
}
