/*
 * Builds a Dialog whose content is a vertical column of a progress bar, a label and a detail line,
 * on a transparent window background. create makes one, the chained setters configure it, and show
 * and dismiss control it.
 */
package loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner shown over the page while a request runs, with an optional label and a detail line
 * under it; it cannot be cancelled by the user.
 */
public class LoadingDialog {
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final ProgressBar progressBar;
    private final TextView label;
    private final TextView details;

    private LoadingDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        label = new TextView(context);
        details = new TextView(context);
        label.setTextColor(Color.WHITE);
        details.setTextColor(Color.WHITE);
        // The label and the detail line stay hidden until their setter gives them text, so a
        // dialog given neither shows the spinner alone.
        label.setVisibility(View.GONE);
        details.setVisibility(View.GONE);
        content.addView(progressBar);
        content.addView(label);
        content.addView(details);
        dialog.setContentView(content);
        // Neither the back key nor a touch outside closes it; only dismiss does.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog setStyle(Style style) {
        // SPIN_INDETERMINATE is the enum's only value, so it makes the bar indeterminate, and null
        // gives a determinate bar.
        progressBar.setIndeterminate(style == Style.SPIN_INDETERMINATE);
        return this;
    }

    public LoadingDialog setLabel(String text) {
        label.setText(text);
        label.setVisibility(View.VISIBLE);
        return this;
    }

    public LoadingDialog setDetailsLabel(String text) {
        details.setText(text);
        details.setVisibility(View.VISIBLE);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Because isShowing is checked first, calling this before show or a second time does
        // nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
