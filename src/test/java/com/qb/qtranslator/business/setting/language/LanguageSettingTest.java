/*
 * Checks that both language pickers, the full list in LanguageSettingActivity and the short list
 * in SetLangActivity, write the one "right language btn type" preference read back through
 * SharedPrefsUtil.
 */
package com.qb.qtranslator.business.setting.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.SetLangActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.RequestData;

/** The main button's language: both screens write the same preference. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingTest {

    @Test
    public void pickingALanguageStoresItAndCloses() {
        LanguageSettingActivity screen = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(0x7f0903f2);
        // The list is measured and laid out by hand, and the looper drained, so its rows are
        // attached before row 1 is clicked.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        assertEquals(RequestData.resIdToLangId(2131820904),
                SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type"));
        // Picking a language also ends the screen; isFinishing turns true once finish has been
        // called.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theShortListMarksOnlyTheChosenLanguage() {
        SetLangActivity screen = Robolectric.buildActivity(SetLangActivity.class).setup().get();
        screen.findViewById(R.id.setlang_jp_to_cn_option).performClick();
        // The JP option stores 2 and only its crossbar image becomes visible. The assertion below
        // requires the EN option's image to be INVISIBLE exactly, not GONE.
        assertEquals(2, SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type"));
        View first = screen.findViewById(R.id.setlang_en_to_cn_option).findViewById(R.id.crossbar_img_btn);
        View second = screen.findViewById(R.id.setlang_jp_to_cn_option).findViewById(R.id.crossbar_img_btn);
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
    }
}
