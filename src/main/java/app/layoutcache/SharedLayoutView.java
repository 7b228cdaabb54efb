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
     * Inflates the layout on first use and returns the same view afterwards.
     */
    public View inflateView(Context context) {
        // The view is inflated once, from the first caller's context; later calls ignore their
        // context and return that same instance.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_guide, null);
            return view;
        }
        return view;
    }
}
