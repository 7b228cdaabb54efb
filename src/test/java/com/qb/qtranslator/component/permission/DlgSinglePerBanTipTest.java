/*
 * Shows the refused-permission tip for the camera on a plain activity. It checks that the dialog's
 * text, picture and button label come from the camera-specific resources, and that the close
 * button dismisses it.
 */
package com.qb.qtranslator.component.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import permission.PermissionHelper;

/** The tip shown when a permission was refused: its text and picture name the permission, the close button hides it. */
@RunWith(RobolectricTestRunner.class)
public class DlgSinglePerBanTipTest {

    @Test
    public void aRefusedCameraShowsItsTipAndCloseHidesIt() {
        // A plain Activity is enough to host the dialog; no app screen is needed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.showPermissionTip(activity, Manifest.permission.CAMERA);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof DlgSinglePerBanTip && tip.isShowing());
        assertEquals(activity.getString(R.string.ban_dialog_camera_permission_content_text),
                ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        // The picture is compared by the resource id the drawable was made from, read through the
        // drawable's shadow.
        assertEquals(R.drawable.graphic_camera_permissions,
                shadowOf(((ImageView) tip.findViewById(R.id.img_tip)).getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.ban_dialog_ok), ((TextView) tip.findViewById(R.id.tv_setting)).getText().toString());

        // Only the close icon is clicked; the setting button is not exercised.
        tip.findViewById(R.id.img_close).performClick();
        assertFalse(tip.isShowing());
    }
}
