/*
 * Builds a share dialog that sits at the bottom of the screen. It inflates the shared share-board
 * layout into its own root and hides three of that board's buttons until a caller asks for them.
 * The constructor does all setup through initView, so the setter methods can be called right after
 * construction and before the dialog is shown. Each setter wraps the caller's listener in
 * ShareEventListener. The browser button is wired internally to report a statistic and close the
 * dialog.
 */
package com.qb.qtranslator.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.state.ShareStats;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;

public class QTUnionShareDialog extends Dialog {
    /**
     * Kept for the dp conversion in initView, which runs inside the constructor.
     */
    private Context context;
    /**
     * The inflated share board; every setter looks its button up here, so it must exist before any
     * setter runs.
     */
    private View shareView;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 3.0, 10 dp gives
     * 30.5, which is stored as 30.
     */
    private int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    private void initView() {
        this.setContentView(R.layout.layout_union_share);

        LinearLayout root = this.findViewById(R.id.boardview_root);

        LayoutInflater inflater = getLayoutInflater();
        this.shareView = inflater.inflate(R.layout.layout_main_share, null);
        if (this.shareView != null) {
            // These three buttons start hidden; setPrimaryShareListener and setExtraShareListener
            // make them visible again.
            this.shareView.findViewById(R.id.boardshare_fav).setVisibility(View.GONE);
            this.shareView.findViewById(R.id.boardshare_camera).setVisibility(View.GONE);
            this.shareView.findViewById(R.id.boardshare_dictation).setVisibility(View.GONE);

            root.addView(this.shareView);
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        MyApplication.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidthSize = outMetrics.widthPixels;

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Leaves a 10 dp gap across the width; on a 1080 px screen at density 3.0 the dialog
        // becomes 1080 - 30 = 1050 px wide.
        layoutParams.width = screenWidthSize - dpToPx(this.context, 10);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);

        this.shareView.findViewById(R.id.boardshare_brower).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports platform code 6 and then closes; no caller-supplied listener is involved
                // for this button.
                ShareStats.reportSharePlatform(6);
                dismiss();
            }
        });
    }

    public void setPrimaryShareListener(View.OnClickListener listener) {
        // Dictation is made visible here and in setExtraShareListener, so it appears if either one
        // is called.
        shareView.findViewById(R.id.boardshare_dictation).setVisibility(View.VISIBLE);
        shareView.findViewById(R.id.boardshare_fav).setVisibility(View.VISIBLE);
        shareView.findViewById(R.id.boardshare_fav).setOnClickListener(new ShareEventListener(listener));
    }
    public void setSecondaryShareListener(View.OnClickListener listener) {
        shareView.findViewById(R.id.id_7f0901e9).setOnClickListener(new ShareEventListener(listener));
    }

    public void setTertiaryShareListener(View.OnClickListener listener) {
        shareView.findViewById(R.id.boardshare_full_screen).setOnClickListener(new ShareEventListener(listener));
    }

    public void setExtraShareListener(View.OnClickListener listener) {
        shareView.findViewById(R.id.boardshare_dictation).setVisibility(View.VISIBLE);
        shareView.findViewById(R.id.boardshare_camera).setVisibility(View.VISIBLE);
        shareView.findViewById(R.id.boardshare_camera).setOnClickListener(new ShareEventListener(listener));
    }

    public void setQuaternaryShareListener(View.OnClickListener listener) {
        shareView.findViewById(R.id.boardshare_service).setOnClickListener(new ShareEventListener(listener));
    }

    public void setQuinaryShareListener(View.OnClickListener listener) {
        shareView.findViewById(R.id.boardshare_copy).setOnClickListener(new ShareEventListener(listener));
    }

    public QTUnionShareDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is already built in the constructor, so nothing more is needed here.
        super.onCreate(savedInstanceState);
    }

    // Forwards the click to the given listener, then closes the dialog
    private class ShareEventListener implements View.OnClickListener{
        private View.OnClickListener listener;

        public ShareEventListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // A null listener is allowed, and the dialog still closes.
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        }
    }
}
