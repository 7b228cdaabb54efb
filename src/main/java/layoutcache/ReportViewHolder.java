package layoutcache;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Holds the one floating report window of the debug switches, so that the view shown is the one removed later.
 */
public class ReportViewHolder {
    private static final ReportViewHolder instance = new ReportViewHolder();
    private View view;

    public static ReportViewHolder getInstance() {
        return instance;
    }

    public synchronized View getView(Context context) {
        if (view == null) {
            TextView text = new TextView(context.getApplicationContext());
            text.setText("report");
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0x99000000);
            view = text;
        }
        return view;
    }
}
