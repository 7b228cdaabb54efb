/*
 * Builds a bottom-anchored share sheet in the constructor by inflating the share layout into a
 * full-screen wrapper and sizing the window 10dp narrower than the screen. Callers attach
 * per-platform click handlers through the four setters. Each setter wraps its handler in
 * ShareEventListener so the dialog dismisses after the handler runs. The cancel button reports
 * share platform code 6 and dismisses. The setters rely on shareView being inflated, which happens
 * in the constructor before any setter can be called.
 */
package com.qb.qtranslator.component.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.state.ShareStats;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;

public class EditShareDialog extends Dialog {

    private Context context = null;
    private View shareView;

    public EditShareDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        setupViews();
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void setupViews() {
        setContentView(R.layout.dialog_full_screen);
        LinearLayout layoutBase = (LinearLayout) findViewById(R.id.dialog_wrapper);
        shareView = getLayoutInflater().inflate(R.layout.layout_share_view, null);
        if (shareView != null) {
            layoutBase.addView(shareView);
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a window manager or window the width can't be computed, so the dialog is
        // dismissed and setup stops before the cancel handler is attached.
        if (MyApplication.getWindowManager() == null || getWindow() == null) {
            dismiss();
            return;
        }
        MyApplication.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final int width = outMetrics.widthPixels;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Uses the same rounding as dpToPx: at density 2 the width becomes the screen width minus
        // 20px.
        lp.width = width - dpToPx(context, 10);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        shareView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareStats.reportSharePlatform(6);
                dismiss();
            }
        });
    }

    public void setWeChatListener(View.OnClickListener listener) {
        shareView.findViewById(R.id.btn_wechat).setOnClickListener(new ShareEventListener(listener));
    }

    public void setWeChatMomentsListener(View.OnClickListener listener) {
        shareView.findViewById(R.id.btn_wechat_moments).setOnClickListener(new ShareEventListener(listener));
    }

    public void setQqListener(View.OnClickListener listener) {
        shareView.findViewById(R.id.btn_qq).setOnClickListener(new ShareEventListener(listener));
    }

    public void setWeiboListener(View.OnClickListener listener) {
        shareView.findViewById(R.id.btn_sina).setOnClickListener(new ShareEventListener(listener));
    }

    /**
     * Setup already ran in the constructor, so nothing more is needed here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the wrapped handler if there is one, then dismisses, so a null handler still closes the
     * dialog.
     */
    private class ShareEventListener implements View.OnClickListener {
        private View.OnClickListener listener;

        public ShareEventListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
            dismiss();
        }
    }


}
