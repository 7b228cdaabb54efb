package viewbinding;

import android.view.View;

/**
 * A layout's views, bound by id, with the layout's root.
 */
public interface ViewBindingBase {

    View getRoot();
}
