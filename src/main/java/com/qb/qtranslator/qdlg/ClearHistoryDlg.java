/*
 * Dialog that asks whether to clear the history, anchored to the bottom-left with equal margins.
 * Confirming dismisses it, clears the history held by MainActivityUIMgr, shows a toast and reports
 * how many entries there were; cancelling only dismisses.
 */
package com.qb.qtranslator.qdlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.stats.EventReporter;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;

public class ClearHistoryDlg extends Dialog {

    public ClearHistoryDlg(Context context, int style) {
        super(context, style);
    }

	/**
	 * Needs the layout set by onCreate, since every view is looked up here.
	 */
	private void initViews() {
        TextView clearButton = (TextView) findViewById(R.id.clearhistory_confirm);
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				// The count is read before clearHistory so the report gives the number of entries
				// removed, not zero.
				int eventCount = MainActivityUIMgr.getInstance().getEntityCount();
				MainActivityUIMgr.getInstance().clearHistory();
				ToastUtils.getInstance().showToastRes(R.string.clear_history_succeed);
				EventReporter.reportClean(eventCount, 2);
			}
			
		});
		
        TextView cancelButton = (TextView) findViewById(R.id.clearhistory_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
			
		});


        // 居左下对齐
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        // The same margin offsets the dialog from the left and bottom edges and is taken off the
        // width twice; for example a 1080-pixel screen with a 30-pixel margin gives a width of
        // 1020.
        int margin = UiUtils.dp2px(10);
        params.x = margin;
        params.y = margin;
        params.width = UiUtils.getScreenRect().width() - margin * 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before initViews, or its findViewById calls return null.
        setContentView(R.layout.window_clearhistory);
        initViews();
    }
}
