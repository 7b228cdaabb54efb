package diagnostic;

import android.content.Context;

/**
 * Stands in for the crash-report service's guard. Crashes are recorded by qutil.CrashHandler,
 * which the application installs; this only notes that the guard was asked for.
 */
public class CrashGuard {

    private static boolean installed = false;

    public static void install(Context context) {
        installed = true;
    }

    public static boolean isInstalled() {
        return installed;
    }
}
