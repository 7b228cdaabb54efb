/*
 * Error dialog for photo translation that sends a retry message through HandlerHolder whenever it
 * is dismissed. It sits horizontally centred near the top, and its only button dismisses it and so
 * triggers the retry.
 */
package com.qb.qtranslator.qdlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.UiUtils;

import app.camera.HandlerHolder;

public class PhotoTranslatorErrorDlg extends Dialog {
    /**
     * Distance from the top in dp, converted with UiUtils.dp2px when the window attributes are
     * set.
     */
    private int mMarginTop = 165;

	public PhotoTranslatorErrorDlg(Context context, int style) {
		super(context, style);
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
	}
	
	private void initViews() {
        // Retry hangs on dismissal rather than on the button, so every path that dismisses the
        // dialog sends it, the confirm click included.
        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface arg0) {
                HandlerHolder.getInstance().sendRetryMessage();
            }
        });
        TextView confirmButton = (TextView) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
			
		});
        Window dialogWindow = getWindow();
        UiUtils.getScreenRect();
        WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
        wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Under TOP gravity this y offset places the dialog mMarginTop dp below the top edge.
        wlp.y = UiUtils.dp2px(mMarginTop);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.window_photo_translator_error);
        initViews();
    }
}
