/*
 * Modal dialog shown when a session is interrupted, giving two choices sent through
 * TaskMessageSender. Confirm sends resume, cancel sends pause, and each choice dismisses the
 * dialog and logs its own event. The back press and outside touches are blocked, so only the
 * buttons close it, and opening it logs an interrupt event.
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

public class SiDisconnectDlg extends Dialog {

    /**
     * Filled by initViews from the layout; null until onCreate has run.
     */
    private Button mConfirmButton = null;
    private Button mCancelButton = null;

    public SiDisconnectDlg(Context context, int style) {
        super(context, style);
	}

    private void initViews() {
        mConfirmButton = (Button)findViewById(R.id.si_confirm_button);
        mCancelButton = (Button)findViewById(R.id.si_cancel_button);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });

        // Consumes the first back press, so back cannot close the dialog; repeated back events and
        // other keys are returned as unhandled.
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

        // Logged in initViews, so the interrupt event is counted each time the dialog is created.
        EventReporter.getInstance().trackSimpleEvent(EventReporter.siInterrupt);
    }

    /**
     * Leaving pauses the task.
     */
    private void onCancelClicked() {
        dismiss();
        TaskMessageSender.getInstance().sendPause();
        EventReporter.getInstance().trackSimpleEvent(EventReporter.siInterruptLeave);
    }

    /**
     * Confirming resumes the task.
     */
    private void onConfirmClicked() {
        dismiss();
        TaskMessageSender.getInstance().sendResume();
        EventReporter.getInstance().trackSimpleEvent(EventReporter.siInterruptRecovery);
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.window_si_disconnect);
        // Together with the key listener, this leaves the buttons as the only way to close the
        // dialog.
        setCanceledOnTouchOutside(false);
        initViews();
    }
}
