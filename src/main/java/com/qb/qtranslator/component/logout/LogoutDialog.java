/*
 * Shows a bottom-anchored logout prompt whose content is inflated into a shared full-screen
 * wrapper layout during construction, so both buttons exist as soon as the dialog is created.
 * Cancel and confirm each report the same exit-prompt event, with exit_choose "0" or "1"
 * respectively, and then dismiss. Confirm also runs the caller's listener first; that listener is
 * supplied through setConfirmListener.
 */
package com.qb.qtranslator.component.logout;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;

import java.util.HashMap;

public class LogoutDialog extends Dialog {

    private Context context = null;
    /**
     * Inflated logout content. It is set in the constructor and read by setConfirmListener to find
     * the confirm button.
     */
    private View layout;

    public LogoutDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        setupViews();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75 gives 27.5
     * + 0.5 = 28.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void setupViews() {
        setContentView(R.layout.dialog_full_screen);
        LinearLayout layoutBase = (LinearLayout) findViewById(R.id.dialog_wrapper);
        layout = getLayoutInflater().inflate(R.layout.layout_logout_dialog, null);
        layoutBase.addView(layout);

        DisplayMetrics outMetrics = new DisplayMetrics();
        MyApplication.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final int width = outMetrics.widthPixels;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Leaves a 10dp gap across the screen width. For example, a 1080px-wide screen at density
        // 3 gives 1080 - 30 = 1050.
        lp.width = width - dpToPx(context, 10);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> params = new HashMap<>();
                params.put("exit_choose","0");
                EventReporter.getInstance().sendEvent("trans_h_home_user_exit_prompt_choose_ck", params);
                dismiss();
            }
        });

    }

    /**
     * Each call replaces the confirm handler. The caller's listener runs before the event is sent
     * and the dialog is dismissed, and a null listener still reports and dismisses.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("exit_choose","1");
                EventReporter.getInstance().sendEvent("trans_h_home_user_exit_prompt_choose_ck", params);
                dismiss();
            }
        });
    }


}
