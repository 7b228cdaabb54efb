/*
 * Forwards favourites-screen events from anywhere in the process to the Handler registered on the
 * single shared instance, each as a pooled Message with its own what code and at most one payload,
 * in arg1 or obj. Each send method returns early when no handler is set or it has been collected.
 */
package app.message;

import android.os.Handler;
import android.os.Message;

import app.favorite.HitRegion;
import logging.Logger;

import java.lang.ref.WeakReference;

public class FavActivitySender {
    private static FavActivitySender instance = null;
    private FavActivitySender() {}
    /**
     * Weak reference so the registered handler can still be collected; null until setHandler runs.
     */
    private WeakReference<Handler> handler = null;

    public static synchronized FavActivitySender getInstance() {
        if (instance == null) {
            instance = new FavActivitySender();
        }
        return instance;
    }

    public void sendIndex(int index) {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        // Ints such as index, dy and mode travel unchanged in arg1; for example sendScroll(-40)
        // delivers arg1 = -40 under code 206.
        msg.arg1 = index;
        msg.what = 203;
        handler.get().sendMessage(msg);
    }

    public void sendScroll(int dy) {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.arg1 = dy;
        msg.what = 206;
        handler.get().sendMessage(msg);
    }

    public void sendDismiss(int mode) {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.arg1 = mode;
        msg.what = 204;
        handler.get().sendMessage(msg);
    }

    public void notifyRefreshData() {
        // Logged before the handler check, so the log line appears even when the refresh request
        // is dropped.
        Logger.log("notifyRefreshData","FavActivityMsgSender.java","notifyRefreshData",117);
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.what = 205;
        handler.get().sendMessage(msg);
    }

    public void sendTitle(String title) {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.obj = title;
        msg.what = 202;
        handler.get().sendMessage(msg);
    }

    public void sendItem(HitRegion item) {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.obj = item;
        msg.what = 201;
        handler.get().sendMessage(msg);
    }

    /**
     * Replacing the handler redirects all later events; null makes them no-ops.
     */
    public void setHandler(Handler handler) {
        this.handler = new WeakReference<>(handler);
    }

}
