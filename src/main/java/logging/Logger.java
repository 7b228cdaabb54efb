package logging;

import android.util.Log;

/**
 * App-wide log: every call names the message, the source file, the method and the line it comes
 * from; they go to logcat under one tag, at the level the method names.
 */
public class Logger {
    private static final String TAG = "QTranslator";

    private static String format(String msg, String file, String method, int line) {
        return file + ":" + line + " " + method + ": " + msg;
    }

    public static void log(String msg, String file, String method, int line) {
        Log.d(TAG, format(msg, file, method, line));
    }

    /** The services' short form: a tag of their own and the message. */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg, String file, String method, int line) {
        Log.d(TAG, format(msg, file, method, line));
    }

    public static void trace(String msg, String file, String method, int line) {
        Log.v(TAG, format(msg, file, method, line));
    }

    public static void info(String msg, String file, String method, int line) {
        Log.i(TAG, format(msg, file, method, line));
    }

    public static void warn(String msg, String file, String method, int line) {
        Log.w(TAG, format(msg, file, method, line));
    }

    public static void error(String msg, String file, String method, int line) {
        Log.e(TAG, format(msg, file, method, line));
    }

    public static void reportException(String msg, String file, String method, int line) {
        Log.e(TAG, format(msg, file, method, line));
    }
}
