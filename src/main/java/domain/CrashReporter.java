package domain;

import logging.Logger;

/**
 * Crash reporting. The app records crashes itself through qutil.CrashHandler; no outside crash
 * service is set up here.
 */
public class CrashReporter {

    private static boolean initialized = false;

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Logger.log("crash reporter ready", "CrashReporter.java", "init", 16);
    }
}
