/*
 * Wraps a view's Context in a d_2 carrying the materialThemeOverlay resource read from its
 * attributes and default style, then layers any theme set in the attributes on top. When no
 * overlay is found, or the context already carries it, the original context is returned.
 */
package themeoverlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import i.d_2;

public class ThemeOverlayUtils {
    private static final int[] themeAttrs = {16842752, com.google.android.material.R.attr.theme};
    private static final int[] overlayAttrs = {com.google.android.material.R.attr.materialThemeOverlay};

    /**
     * Reads both attributes from the set alone, without default style; the first non-zero id wins,
     * and 0 means neither is set.
     */
    private static int getThemeResId(Context context, AttributeSet attributeSet) {
        int result;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        if (resourceId != 0) {
            result = resourceId;
        } else {
            result = resourceId2;
        }
        return result;
    }

    private static int getOverlayResId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    /**
     * Order matters: the overlay forms the wrapper and the theme is applied after it with force
     * true, so its values override the overlay's.
     */
    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int overlayResId = getOverlayResId(context, attributeSet, defStyleAttr, defStyleRes);
        // the overlay is already applied to this context
        if ((context instanceof d_2) && ((d_2) context).c() == overlayResId) {
            // Zeroing skips wrapping, so repeated calls do not stack the same overlay.
            overlayResId = 0;
        }
        if (overlayResId != 0) {
            Context themedContext = new d_2(context, overlayResId);
            int themeResId = getThemeResId(context, attributeSet);
            if (themeResId != 0) {
                themedContext.getTheme().applyStyle(themeResId, true);
            }
            return themedContext;
        }
        return context;
    }
}
