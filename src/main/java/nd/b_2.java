package nd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The header or footer of {@link com.qb.qtranslator.qview.ultilviewlib.UltimateRefreshView}: makes
 * the view the container shows above (header) or below (footer) its content and follows the pull.
 */
public abstract class b_2 {

    protected LayoutInflater a;

    public b_2(Context context) {
        a = LayoutInflater.from(context);
    }

    /** The view shown while pulling. */
    public abstract View a();

    /** The refresh has finished; the view is hidden again. */
    public abstract void b();

    /** Released far enough: the refresh runs. */
    public abstract void c();

    /** Pulled by distance pixels, less than the view's height. */
    public abstract void d(int distance);

    /** Pulled by distance pixels, at least the view's height: releasing refreshes. */
    public abstract void e(int distance);
}
