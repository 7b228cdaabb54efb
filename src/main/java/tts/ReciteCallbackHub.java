/*
 * Single shared registry of weakly held listeners, triggered by ReciteAnimator.stop to announce
 * that an animation stopped.
 */
package tts;

import callbacks.ReciteAnimationListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReciteCallbackHub {
    private static ReciteCallbackHub instance;
    /**
     * Weak references let listeners be collected without unregistering; cleared entries stay in
     * the list.
     */
    private List<WeakReference<ReciteAnimationListener>> listeners = new ArrayList<>();

    private ReciteCallbackHub() {
    }

    public static synchronized ReciteCallbackHub getInstance() {
        ReciteCallbackHub reciteCallbackHub;
        synchronized (ReciteCallbackHub.class) {
            if (instance == null) {
                instance = new ReciteCallbackHub();
            }
            reciteCallbackHub = instance;
        }
        return reciteCallbackHub;
    }

    /**
     * Each live listener gets onAnimationStopped in list order; null entries and collected
     * listeners are skipped, not removed.
     */
    public void notifyListeners() {
        List<WeakReference<ReciteAnimationListener>> list = this.listeners;
        if (list != null && !list.isEmpty()) {
            Iterator<WeakReference<ReciteAnimationListener>> it = this.listeners.iterator();
            while (it.hasNext()) {
                WeakReference<ReciteAnimationListener> next = it.next();
                if (next != null && next.get() != null) {
                    next.get().onAnimationStopped();
                }
            }
        }
    }
}
