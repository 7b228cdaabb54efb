package com.qb.qtranslator;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// MyApplication is not in the build yet: the plain Application stands in until it is.
public class ResourcesTest {

    @Test
    public void stringIdsKeepTheValuesTheCodeWasBuiltWith() {
        Context context = RuntimeEnvironment.getApplication();
        // 0x7f110026 is app_name in the hand-written R$string.java.
        assertEquals("app_name", context.getResources().getResourceEntryName(0x7f110026));
        assertEquals(context.getString(R.string.app_name), context.getString(0x7f110026));
    }
}
