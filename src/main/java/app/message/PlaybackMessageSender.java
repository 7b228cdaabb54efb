/*
 * Sends playback commands to the Handler registered on the shared instance, dropping them whenever
 * that handler is unset or collected. Play and pause requests also record the playback state on
 * ActivityStack and reach the handler only after 100 ms, while mute and path messages are enqueued
 * at once.
 */
package app.message;

import android.os.Handler;
import android.os.Message;

import stack.ActivityStack;

import java.lang.ref.WeakReference;

public class PlaybackMessageSender {
    private static PlaybackMessageSender instance = null;
    private PlaybackMessageSender() {
    }
    private WeakReference<Handler> handler = null;

    public static synchronized PlaybackMessageSender getInstance() {
        if (instance == null) {
            instance = new PlaybackMessageSender();
        }
        return instance;
    }

    public void sendPlayRequest(final boolean play) {
        if (handler == null || handler.get() == null) {
            return;
        }
        // The state is marked immediately, before the delayed message, and only when a live
        // handler exists.
        ActivityStack.getInstance().markState(ActivityStack.STATE_PLAYBACK);
        handler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Looked up again because the handler may be cleared or collected during the 100
                // ms wait.
                Handler current = handler == null ? null : handler.get();
                if (current == null) {
                    return;
                }
                Message msg = current.obtainMessage();
                // true sends 4011, false sends 401.
                msg.what = play ? 4011 : 401;
                current.sendMessage(msg);
            }
        }, 100);
    }

    public void sendMuteState(boolean mute) {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.arg1 = mute ? 1 : 0;
        msg.what = 402;
        handler.get().sendMessage(msg);
    }

    public void sendPath(String path) {
        // Null or empty paths are rejected first, so nothing is sent for them even with a handler
        // registered.
        if (path == null || path.isEmpty()) {
            return;
        }
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.obj = path;
        msg.what = 403;
        handler.get().sendMessage(msg);
    }

    public void setHandler(Handler handler) {
        this.handler = new WeakReference<>(handler);
    }

}
