/*
 * Drives the privacy settings page under Robolectric. It seeds one translation and one search
 * history, then starts the home screen so its session list is filled. It clears each history
 * through its confirmation dialog and checks that both the store and the home list end up empty.
 * Views are found by their exact visible text, so a change of label breaks the lookups. The test
 * then stores a nickname and follows the account link to the personal-information page.
 */
package com.qb.qtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.TranslateEntity;
import db.DaoFactory;
import tabs.TabFragmentRegistry;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingTest {

    /**
     * Depth-first search that returns the first TextView whose text equals the given string,
     * checking a view before its children. contentEquals compares the displayed CharSequence,
     * styled or not, without converting it first. It returns null when nothing matches, so a
     * renamed label makes the caller's performClick throw a NullPointerException.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds a minimal entity for the store. The uuid goes into the source extra, and the two
     * language codes are fixed for every entity built here.
     */
    private static TranslateEntity entity(String uuid, String src, String tgt) {
        TranslateEntity e = new TranslateEntity();
        e.setSourceExtra(uuid);
        e.setSourceText(src);
        e.setSourceLang(1);
        e.setTargetText(tgt);
        e.setTargetLang(0);
        return e;
    }

    @Test
    public void clearingTheHistoriesEmptiesTheStoreAndTheHomeList() {
        // The agreement flag is written before MainActivity starts, so the home screen starts with
        // it already set.
        SharedPrefsUtil.getInstance().putBoolean("KEY_PRIVACY_AGREE_V2", true);
        DaoFactory.getTranslationMgr().insertEntity(entity("u-1", "hello", "你好"));
        DaoFactory.getTranslationMgr().addSearchHistory(entity("u-2", "apple", "苹果"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // The home list must hold at least one session before the clear, or the later size check
        // of 0 would pass without anything being cleared.
        assertTrue(TabFragmentRegistry.getInstance().getMainPage().getSessionList().size() > 0);

        PrivacySettingActivity privacy = Robolectric.setupActivity(PrivacySettingActivity.class);
        View root = privacy.getWindow().getDecorView();

        findText(root, "Clear search history").performClick();
        // The search-history dialog confirms through rightButton, while the translation-history
        // dialog below uses a different confirm id.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        // findSearchHistory returns null, not an empty list, once the history is gone.
        assertNull(DaoFactory.getTranslationMgr().findSearchHistory());

        findText(root, "Clear translation history").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clearhistory_confirm).performClick();
        // The main looper is idled so that work posted by the clear has run before the store and
        // the home list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DaoFactory.getTranslationMgr().findUseList());
        assertEquals(0, TabFragmentRegistry.getInstance().getMainPage().getSessionList().size());

        // The personal-information page shows the stored nickname.
        SharedPrefsUtil.getInstance().putString("QT_NICK_NAME", "Ada");
        findText(root, "Account review").performClick();
        // The account row starts an activity rather than showing it, so the page is built from the
        // intent the privacy activity started.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(privacy).getNextStartedActivity()).setup().get();
        assertEquals("Ada", ((TextView) info.findViewById(R.id.nickname_view)).getText().toString());
    }
}
