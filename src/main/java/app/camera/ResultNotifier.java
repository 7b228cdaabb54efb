/*
 * Packs a source text, its translation and two language codes into a TranslateEntity and sends it
 * as message 215 to a weakly referenced UI Handler. setHandler must be called first; until then,
 * or once the Handler is collected, results are dropped without error.
 */
package app.camera;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import app.config.TranslateEntity;

/**
 * 通过Handler把翻译结果传递给界面
 */
public class ResultNotifier {

    private static ResultNotifier instance;

    private ResultNotifier() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized ResultNotifier getInstance() {
        if (null == instance) {
            instance = new ResultNotifier();
        }
        return instance;
    }

    private WeakReference<Handler> handler = null;

    public void setHandler(Handler handler) {
        this.handler = new WeakReference<Handler>(handler);
    }

    /**
     * Sent immediately. The entity is handled later on the Handler's own thread, not on the
     * caller's.
     */
    public void sendResult(String source, String result, int sourceLang, int targetLang) {
        if (handler != null && handler.get() != null) {
            Message msg = handler.get().obtainMessage();
            TranslateEntity entity = new TranslateEntity();
            entity.setSourceText(source);
            entity.setTargetText(result);
            entity.setSourceLang(sourceLang);
            entity.setTargetLang(targetLang);
            msg.obj = entity;
            msg.what = 215;
            handler.get().sendMessage(msg);
        }
    }
}
