/*
 * Lets any code in the process push editor events to whichever Handler was last registered on the
 * one shared instance. Each send method takes a pooled Message from that handler, tags it with its
 * own what code, packs the arguments into arg1, obj or a Bundle, and enqueues it so the handler
 * processes it on its own looper thread. When no handler is registered, or it has been
 * garbage-collected, each send and post method returns without doing anything. The postTask
 * methods run arbitrary code on that same thread instead of sending a code.
 */
package app.message;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import dao.AudioItem;
import app.config.TranslateEntity;

import java.lang.ref.WeakReference;

public class EditorMessageSender {
    private static EditorMessageSender instance = null;
    private EditorMessageSender() {}
    /**
     * Weak so that registering a handler does not keep it, or whatever owns it, from being
     * collected; null until setHandler is first called.
     */
    private WeakReference<Handler> handler = null;

    public static synchronized EditorMessageSender getInstance() {
        if (instance == null) {
            instance = new EditorMessageSender();
        }
        return instance;
    }

    public void sendEntityText(String entityUUID, String filepath, String targetText) {
        if (handler != null && handler.get() != null) {
            // Unlike the other senders, the message is only built and sent 500 ms later on the
            // handler's thread, so messages sent directly within that window arrive first; the
            // handler is looked up again when the delay ends.
            handler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = handler.get().obtainMessage();
                    msg.what = 110;
                    Bundle bundle = new Bundle();
                    // The entity UUID uses the same bundle key as sendEntityArg and sendItemRect,
                    // so a receiver can read it the same way for codes 110, 103 and 102.
                    bundle.putString("bundle_entity_uuid", entityUUID);
                    bundle.putString("bundle_file_path", filepath);
                    bundle.putString("bundle_target_text", targetText);
                    msg.setData(bundle);
                    handler.get().sendMessage(msg);
                }
            }, 500);

        }
    }


    public void sendImportantWord(int x, int y, int width, int height, int itemLeft, int itemWidth, TranslateEntity entity, int index, String itemUUID) {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 115;
            Bundle bundle = new Bundle();
            bundle.putInt("bundle_important_word_size_width", width);
            bundle.putInt("bundle_important_word_size_height", height);
            bundle.putInt("bundle_important_word_x", x);
            bundle.putInt("bundle_important_word_y", y);
            bundle.putInt("bundle_item_left", itemLeft);
            bundle.putInt("bundle_item_width", itemWidth);
            bundle.putString("bundle_item_uuid", itemUUID);
            msg.setData(bundle);
            // The entity travels by reference in obj and the index in arg1, next to the geometry
            // in the bundle; the receiver has to read all three places.
            msg.obj = entity;
            msg.arg1 = index;
            handler.get().sendMessage(msg);
        }
    }

    public void sendItemName(String name) {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 111;
            msg.obj = name;
            handler.get().sendMessage(msg);
        }
    }

    public void sendReset() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 104;
            handler.get().sendMessage(msg);
        }
    }

    public void sendEntityArg(int type, String uuid) {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 103;
            msg.arg1 = type;
            Bundle bundle = new Bundle();
            bundle.putString("bundle_entity_uuid", uuid);
            msg.setData(bundle);
            handler.get().sendMessage(msg);
        }
    }

    public void sendFlag(boolean flag) {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 114;
            // Booleans travel as arg1: true becomes 1, false becomes 0.
            msg.arg1 = flag ? 1 : 0;
            handler.get().sendMessage(msg);
        }
    }

    public void sendPayload(AudioItem item) {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 105;
            msg.obj = item;
            handler.get().sendMessage(msg);
        }
    }

    public void sendTarget(TranslateEntity entity) {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 112;
            msg.obj = entity;
            handler.get().sendMessage(msg);
        }
    }

    // Same as sendItemRect.
    public void send(int index, Rect rect, String itemUUID) {
        sendItemRect(index, rect, itemUUID);
    }

    public void sendItemRect(int index, Rect rect, String itemUUID) {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.arg1 = index;
            msg.obj = rect;
            Bundle bundle = new Bundle();
            bundle.putString("bundle_entity_uuid",itemUUID);
            msg.setData(bundle);
            msg.what = 102;
            handler.get().sendMessage(msg);
        }
    }

    /**
     * Returns true once the runnable is handed to a live handler, and false when there is none, in
     * which case the runnable is never run.
     */
    public final boolean postTask(Runnable runnable) {
        if (handler != null && handler.get() != null) {
            handler.get().post(runnable);
            return true;
        }
        return false;
    }

    /**
     * The delay is in milliseconds, as for Handler.postDelayed; for example 500 matches the wait
     * sendEntityText uses.
     */
    public final boolean postTaskDelayed(Runnable runnable, long delay) {
        if (handler != null && handler.get() != null) {
            handler.get().postDelayed(runnable, delay);
            return true;
        }
        return false;
    }

    public void sendCompleted() {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            msg.what = 116;
            handler.get().sendMessage(msg);
        }
    }

    /**
     * Replaces any earlier registration; passing null wraps a null reference, so later sends and
     * posts do nothing until a real handler is set.
     */
    public void setHandler(Handler handler) {
        this.handler = new WeakReference<>(handler);
    }
}
