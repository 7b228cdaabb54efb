/*
 * Relays task events to the Handler registered on the shared instance: most methods send a bare
 * pooled Message that the receiver tells apart only by its what code, while sendSegment and
 * sendClip put their object in obj and sendProgress puts its value in arg1. applyEffect sends no
 * message; it posts a runnable so GalsaLorManager.onTtsInfo receives the blob on the handler's
 * thread. Each method returns early when the handler is unset or collected, and the three taking
 * an object also skip a null one.
 */
package app.message;

import android.os.Handler;
import android.os.Message;

import app.config.ResultBlob;
import app.config.TranslateEntity;
import app.galsalor.SegmentInfo;
import app.galsalor.GalsaLorManager;

import java.lang.ref.WeakReference;

public class TaskMessageSender {
    private static TaskMessageSender instance = null;
    private TaskMessageSender() {}
    /**
     * Weak so the registered handler stays collectable; null until setHandler is called.
     */
    private WeakReference<Handler> handler = null;

    public static synchronized TaskMessageSender getInstance() {
        if (instance == null) {
            instance = new TaskMessageSender();
        }
        return instance;
    }

    public void sendReady() {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.what = 308;
        handler.get().sendMessage(msg);
    }

    public void sendStop() {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.what = 303;
        handler.get().sendMessage(msg);
    }

    public void sendPause() {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.what = 305;
        handler.get().sendMessage(msg);
    }

    public void sendResume() {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.what = 304;
        handler.get().sendMessage(msg);
    }

    public void sendSegment(SegmentInfo si) {
        if (handler == null || handler.get() == null) {
            return;
        }
        // A null segment is dropped silently, so the receiver never sees null in obj for code 301.
        if (si != null) {
            Message msg = handler.get().obtainMessage();
            msg.obj = si;
            msg.what = 301;
            handler.get().sendMessage(msg);
        }
    }

    public void sendClip(TranslateEntity clip) {
        if (handler == null || handler.get() == null) {
            return;
        }
        // Same rule as sendSegment: null clips are never sent under code 302.
        if (clip != null) {
            Message msg = handler.get().obtainMessage();
            msg.obj = clip;
            msg.what = 302;
            handler.get().sendMessage(msg);
        }
    }

    public void applyEffect(final ResultBlob blob) {
        if (handler == null || handler.get() == null) {
            return;
        }
        if (blob != null) {
            // Posting rather than calling directly means onTtsInfo runs on the handler's looper
            // thread, after anything already queued there.
            handler.get().post(new Runnable() {
                @Override
                public void run() {
                    GalsaLorManager.getInstance().onTtsInfo(blob);
                }
            });
        }
    }

    public void sendCancel() {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.what = 312;
        handler.get().sendMessage(msg);
    }

    public void sendSave() {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.what = 311;
        handler.get().sendMessage(msg);
    }

    public void sendExport() {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.what = 306;
        handler.get().sendMessage(msg);
    }

    public void sendRetry() {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.what = 309;
        handler.get().sendMessage(msg);
    }

    public void sendDone() {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.what = 310;
        handler.get().sendMessage(msg);
    }

    public void sendProgress(int progress) {
        if (handler == null || handler.get() == null) {
            return;
        }
        Message msg = handler.get().obtainMessage();
        msg.what = 307;
        // The value goes through unchanged, with no clamping or scaling; for example 75 arrives as
        // arg1 = 75.
        msg.arg1 = progress;
        handler.get().sendMessage(msg);
    }

    /**
     * A later call replaces the target for every event; null silences them all.
     */
    public void setHandler(Handler handler) {
        this.handler = new WeakReference<>(handler);
    }
}
