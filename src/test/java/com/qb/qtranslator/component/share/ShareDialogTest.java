/*
 * Opens the share dialog for a single dictionary word and checks that a platform button closes it.
 * A DictResult with only a source text goes in as the share data's extra, with type TYPE_ONE.
 */
package com.qb.qtranslator.component.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.LogicFunctionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.DictResult;
import app.state.ShareData;
import app.state.ShareStats;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void aWordsShareDialogOffersThePlatformsAndClosesOnAChoice() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DictResult word = new DictResult();
        word.setSourceText("hello");
        ShareData data = new ShareData();
        data.type = ShareStats.TYPE_ONE;
        data.extra = word;

        // showShareDialog returns true when it shows the dialog for this data.
        assertTrue(LogicFunctionUtil.showShareDialog(activity, data));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareCommonDlg);
        dialog.findViewById(R.id.btn_qq).performClick();
        // The looper is idled after the click, so a dismiss posted to the main thread has run
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
