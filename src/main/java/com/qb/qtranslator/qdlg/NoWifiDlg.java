/*
 * Single-button notice dialog that closes on confirm and sits horizontally centred near the top of
 * the window.
 */
package com.qb.qtranslator.qdlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.UiUtils;

public class NoWifiDlg extends Dialog {
    /**
     * Offset from the top in dp, turned into pixels by UiUtils.dp2px when the dialog is laid out.
     */
    private int mMarginTop = 229;

	public NoWifiDlg(Context context, int style) {
		super(context, style);
		// The owner activity is set only for Activity contexts; other contexts leave it unset.
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
	}
	
	private void initViews() {		
        TextView confirmButton = (TextView) findViewById(R.id.nowifi_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
			
		});

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // With TOP gravity, y counts down from the top edge, so the dialog sits mMarginTop dp
        // below it.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        params.y = UiUtils.dp2px(mMarginTop);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.window_nowifi);
        initViews();
    }
}
