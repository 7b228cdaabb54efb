/*
 * Opens the voice picker with the RestApi running and the gateway domain saved, then waits for the
 * list to attach rows. It checks the English group heading and that the Great Britain voice starts
 * checked. Clicking the American voice must move the check there and store "en-us" under the "en"
 * key in TimbreTypeStore. The row helper finds an attached row by its title text.
 */
package com.qb.qtranslator.business.setting.timbre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.voice.TimbreTypeStore;
import domain.DomainUtil;
import stubserver.RestApi;
import stubserver.WsGateway;
import stubserver.WupGateway;

/** Voice choice: the voices the BaaS list gives are shown by language, and the one chosen is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TimbreSelectTest {

    /**
     * Searches only the children currently attached to the list, not the adapter. A title scrolled
     * off screen, or a row without a tv_timbre_title view, yields null.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child.findViewById(R.id.tv_timbre_title);
            if (text != null && title.equals(text.getText().toString())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void voicesAreListedAndTheChoiceIsKept() throws Exception {
        RestApi api = RestApi.start();
        try {
            // Set before the activity is built; the learning tests set the same value under
            // KEY_SWITCH_TEST before they use the BaaS.
            SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
            DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                    + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
            TimbreSelectActivity activity = Robolectric.buildActivity(TimbreSelectActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TimbreSelectActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_timbre);
            // Each pass both sleeps in real time and advances the paused main looper by 20 ms, so
            // replies from other threads and delayed posts can both complete; up to 500 passes.
            for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertEquals("English", ((TextView) list.getChildAt(0).findViewById(R.id.tv_timbre_group_title)).getText());
            View british = row(list, "English (Great Britain)");
            assertTrue("the first voice is the default", ((CheckBox) british.findViewById(R.id.cb_choice)).isChecked());

            View american = row(list, "English (America)");
            assertNotNull(american);
            american.findViewById(R.id.root_item).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("en-us", TimbreTypeStore.getTimbreTypeByKey("en"));
            // Rows are looked up again after the click, since the list may have rebound its views.
            assertTrue(((CheckBox) row(list, "English (America)").findViewById(R.id.cb_choice)).isChecked());
            assertTrue(!((CheckBox) row(list, "English (Great Britain)").findViewById(R.id.cb_choice)).isChecked());
        } finally {
            api.stop();
        }
    }
}
