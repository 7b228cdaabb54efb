package density;

import android.content.Context;

/** Converts density-independent pixels to pixels for the given context's screen. */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
