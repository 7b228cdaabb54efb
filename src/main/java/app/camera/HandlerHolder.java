/*
 * Keeps one process-wide weak reference to a UI Handler and posts numbered messages to it, some at
 * once and some after a delay. The sensor listeners and the OCR request class reach it through
 * getInstance, so setHandler must run before any send has an effect. Until then, or once the
 * Handler has been garbage collected, every send method drops its message without error. The weak
 * reference lets the screen that owns the Handler be collected even though this singleton lives
 * on.
 */
package app.camera;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 持有Handler弱引用的单例，用于向界面发送消息
 */
public class HandlerHolder {

    private static HandlerHolder instance;

    private HandlerHolder() {
    }

    /**
     * Synchronized so that two threads calling it first at the same moment still create only one
     * instance.
     */
    public static synchronized HandlerHolder getInstance() {
        if (null == instance) {
            instance = new HandlerHolder();
        }
        return instance;
    }

    /**
     * Null until setHandler runs, so each send method checks both this field and the object it
     * refers to.
     */
    private WeakReference<Handler> handler = null;

    /**
     * Replaces any earlier Handler, so all later messages go to the new one.
     */
    public void setHandler(Handler handler) {
        this.handler = new WeakReference<Handler>(handler);
    }

    /**
     * After 10000 ms, sends a message with what 213 and the session id as obj, so the receiver can
     * tell which session the delayed message belongs to. A null or empty id sends nothing.
     */
    public void sendDelayedMessage(final String sessionUuid) {
        if (handler != null && handler.get() != null) {

            if (sessionUuid == null || sessionUuid.isEmpty()) {
                return;
            }

            // The Runnable reads the weak reference again when it runs, so it uses whichever
            // Handler is registered 10 seconds later.
            handler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = handler.get().obtainMessage();
                    msg.what = 213;
                    msg.obj = sessionUuid;
                    handler.get().sendMessage(msg);
                }
            }, 10000);
        }
    }


    public Handler getHandler(){
        if(handler != null && handler.get() != null){
            return handler.get();
        }
        return null;
    }


    /**
     * Posts message 234 after a 100 ms delay instead of sending it at once.
     */
    public void sendDelayedDismiss() {
        if (handler != null && handler.get() != null) {
            handler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = handler.get().obtainMessage(234);
                    msg.sendToTarget();
                }
            }, 100);
        }
    }

    /**
     * Sends message 203 immediately, with no payload.
     */
    public void sendPauseMessage() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage(203);
            msg.sendToTarget();
        }
    }

    public void sendRetryMessage() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage(220);
            msg.sendToTarget();
        }
    }

    public void sendShakeMessage() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage(232);
            msg.sendToTarget();
        }
    }

    public void sendPrepareMessage() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage(230);
            msg.sendToTarget();
        }
    }
}
