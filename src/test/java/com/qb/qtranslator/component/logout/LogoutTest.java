/*
 * Logs out from the profile screen. It stores a TID, uid and nickname, then taps the avatar twice.
 * Cancel keeps the stored values. Confirm clears all three to empty strings and shows the hint
 * view.
 */
package com.qb.qtranslator.component.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.profile.ProfileCenterActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void loggingOutFromTheProfileClearsTheStoredUser() {
        SharedPrefsUtil.getInstance().putString("TID", "ticket-1");
        SharedPrefsUtil.getInstance().putString("QT_UID", "user-1");
        SharedPrefsUtil.getInstance().putString("QT_NICK_NAME", "Ada");
        ProfileCenterActivity profile = Robolectric.setupActivity(ProfileCenterActivity.class);

        // Cancel keeps the user.
        profile.findViewById(R.id.id_img_avatar).performClick();
        // Tapping the avatar opens a dialog, taken here as the latest shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The TID is unchanged after cancel.
        assertEquals("ticket-1", SharedPrefsUtil.getInstance().getString2("TID"));

        profile.findViewById(R.id.id_img_avatar).performClick();
        // A fresh dialog is opened and confirmed. The looper is idled so work posted by the
        // confirm runs before the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared values read back as empty strings.
        assertEquals("", SharedPrefsUtil.getInstance().getString2("TID"));
        assertEquals("", SharedPrefsUtil.getInstance().getString2("QT_UID"));
        assertEquals("", SharedPrefsUtil.getInstance().getString2("QT_NICK_NAME"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.id_tv_hint).getVisibility());
    }
}
