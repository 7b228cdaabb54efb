package app.layoutcache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qb.qtranslator.R;

public class SharedLayoutView {

    private View view;

    private static final SharedLayoutView instance = new SharedLayoutView();

    private SharedLayoutView(){}

    public static SharedLayoutView getInstance(){
        return instance;
    }

    /**
     * Inflates the layout on first use from a context and returns the same view for that context afterwards.
     */
    public View inflateView(Context context) {
        // The view is inflated once per context; later calls from the same context return that
        // same instance, and a call from another context replaces it.
        if (view == null || view.getContext() != context) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_guide, null);
            return view;
        }
        return view;
    }
}
