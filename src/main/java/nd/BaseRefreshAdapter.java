package nd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The header or footer of {@link com.qb.qtranslator.qview.ultilviewlib.UltimateRefreshView}: makes
 * the view the container shows above (header) or below (footer) its content and follows the pull.
 */
public abstract class BaseRefreshAdapter {

    protected LayoutInflater inflater;

    public BaseRefreshAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** The view shown while pulling. */
    public abstract View createView();

    /** The refresh has finished; the view is hidden again. */
    public abstract void onReset();

    /** Released far enough: the refresh runs. */
    public abstract void onRefreshing();

    /** Pulled by distance pixels, less than the view's height. */
    public abstract void onPull(int distance);

    /** Pulled by distance pixels, at least the view's height: releasing refreshes. */
    public abstract void onPullPastHeight(int distance);
}
