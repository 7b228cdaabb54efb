package viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks up the views a binding needs.
 */
public class ViewBindingUtils {

    /** The view with this id among the root's direct children and, failing that, below them. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == id) {
                return (T) child;
            }
        }
        return (T) rootView.findViewById(id);
    }
}
