/*
 * Copies text to the system clipboard as plain text with no label. Null input is ignored.
 */
package clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

public final class ClipboardUtils {
    private static final String TAG;

    private static ClipboardManager getClipboardManager(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyText(final CharSequence charSequence, final Context context) {
        if (charSequence==null){
            return;
        }
        // Clipboard errors of these two kinds are logged as warnings under TAG and swallowed, so
        // callers never see them.
        try {
            getClipboardManager(context).setPrimaryClip(ClipData.newPlainText(null, charSequence));
        }catch (NullPointerException | IllegalStateException e) {
            Log.w(TAG, "Clipboard bug", e);
        }
    }

    static {
        TAG = "a";
    }
}
