package display;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for a context's screen.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
