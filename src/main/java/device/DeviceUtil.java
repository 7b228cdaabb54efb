package device;

import android.os.Build;

/**
 * Device checks of the clipboard card's overlay window.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * From Android 7.1 on a toast window no longer stays up on its own, so the card needs a phone
     * window (with the overlay permission); before that the toast window does without it.
     */
    public static boolean canUsePhoneWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
