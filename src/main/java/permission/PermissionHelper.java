package permission;

import android.app.Activity;

import com.qb.qtranslator.R;
import com.qb.qtranslator.component.permission.DlgSinglePerBanTip;

/**
 * Tells the user a permission was refused and how to grant it in the system settings.
 */
public class PermissionHelper {

    public static void showPermissionTip(Activity activity, String permission) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DlgSinglePerBanTip tip = new DlgSinglePerBanTip(activity, R.style.dialog);
        tip.setPermission(permission);
        tip.show();
    }
}
