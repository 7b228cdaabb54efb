/*
 * Modal dialog for lost network during a session, with a single retry button. Pressing it
 * dismisses the dialog, sends a pause through TaskMessageSender and logs the leave event. The back
 * press and outside touches are blocked, and opening the dialog logs an interrupt event.
 */
package com.qb.qtranslator.qdlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;

import app.message.TaskMessageSender;

public class SiNoNetDlg extends Dialog {

    private Button mRetryButton = null;

	public SiNoNetDlg(Context context, int style) {
		super(context, style);
	}
	
	private void initViews() {

        mRetryButton = (Button)findViewById(R.id.si_retry_button);

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked();
            }
        });

        // Only the first back press is consumed; repeated back events and other keys pass on
        // unhandled.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;

        // Logs the interrupt each time the dialog is built in onCreate.
        EventReporter.getInstance().trackSimpleEvent(EventReporter.siInterrupt);
    }

    /**
     * Despite its name, the retry handler sends a pause and logs the same leave event as the
     * cancel choice in SiDisconnectDlg.
     */
    private void onRetryClicked() {
        dismiss();
        TaskMessageSender.getInstance().sendPause();
        EventReporter.getInstance().trackSimpleEvent(EventReporter.siInterruptLeave);
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.window_si_no_net);
        // Outside touches cannot dismiss the dialog, so retry is the only exit.
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
