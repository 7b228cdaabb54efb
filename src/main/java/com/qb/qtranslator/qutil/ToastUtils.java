/*
 * Shows short messages through one shared text toast and arbitrary views through one shared custom
 * toast, using the UI handler from MainActivityUIMgr. showToast moves to that handler when called
 * off the main thread and reuses the same Toast object for every message. It schedules
 * dismissRunnable to cancel that toast 2 s after the latest call. While MainActivityUIMgr has no
 * handler, both methods drop the request.
 */
package com.qb.qtranslator.qutil;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;

import translate2.MainLogicStatusManager;

public class ToastUtils {
    private static ToastUtils instance;
    /**
     * Created by the first main-thread showToast call with that call's message and kept for the
     * life of the singleton; later calls only change its text or view.
     */
    private Toast textToast = null;
    private Toast customToast = null;
    /**
     * Cancels only textToast; toasts from showCustomToast run for their own LENGTH_SHORT duration.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (textToast != null) {
                textToast.cancel();
            }
        }
    };
    private static long dismissDelay = 2 * 1000;  // 提示展示的时间长度 ms

    private ToastUtils() {

    }

    public static synchronized ToastUtils getInstance() {
        if (null == instance) {
            instance = new ToastUtils();
        }
        return instance;
    }

    public void showToastRes(int resId) {
        this.showToast(MyApplication.getInstance().getString(resId));
    }

    public void showToast(final String message) {
        if (null == MainActivityUIMgr.getInstance().getUiHandler()){
            return;
        }
        // Off the main thread the same call is re-posted to the UI handler and this invocation
        // ends, so the toast code below runs only when the check reports the main thread.
        if (!MainLogicStatusManager.getInstance().isMainThread()) {
            MainActivityUIMgr.getInstance().getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    showToast(message);
                }
            });
            return;
        }
        if (null == textToast) {
            textToast = Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API level R on, each call inflates a fresh global_simple_toast layout, puts the
            // message in its text view and sets that as the toast's view, centered on screen.
            LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.global_simple_toast, null);
            TextView text = layout.findViewById(R.id.common_toast_text);
            text.setText(message);
            textToast.setView(layout);
            textToast.setGravity(Gravity.CENTER, 0, 0);
            textToast.show();
        } else {
            textToast.setText(message);
            // Looks up the platform's message text id so the default toast text can be centered;
            // if the toast has no view or no matching text view is found, only the toast itself is
            // centered.
            int viewId = Resources.getSystem().getIdentifier("message", "id", "android");
            if (null != textToast.getView()) {
                TextView tv = (TextView) textToast.getView().findViewById(viewId);
                if (null != tv) {
                    tv.setGravity(Gravity.CENTER);
                }
            }
            textToast.setGravity(Gravity.CENTER, 0, 0);
            textToast.show();
        }
        // Each call replaces any pending cancel of the shared toast with one 2000 ms later, so
        // only the newest message's cancel runs.
        MainActivityUIMgr.getInstance().getUiHandler().removeCallbacks(dismissRunnable);
        MainActivityUIMgr.getInstance().getUiHandler().postDelayed(dismissRunnable, dismissDelay);
    }

    /**
     * Unlike showToast, this always posts, even from the main thread, so the toast appears on a
     * later turn of the message loop; the passed view becomes the shared customToast's view each
     * time.
     */
    public void showCustomToast(final View view) {
        if (null == MainActivityUIMgr.getInstance().getUiHandler()) {
            return;
        }
        MainActivityUIMgr.getInstance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null == customToast) {
                    customToast = new Toast(MyApplication.getInstance());
                }
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.setDuration(Toast.LENGTH_SHORT);
                customToast.setView(view);
                customToast.show();
            }
        });
    }
}
