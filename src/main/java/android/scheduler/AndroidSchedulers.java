/*
 * Builds schedulers that run work through an Android Handler. One is a single main-looper
 * HandlerScheduler passed through oe.a_2.d when the class loads and through oe.a_2.e on each
 * mainThread() call; the other is a new HandlerScheduler for any given looper.
 */
package android.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import ne.j_2;

public final class AndroidSchedulers {
    private static final j_2 mainScheduler = oe.a_2.d(new Callable<j_2>() {
        @Override
        public j_2 call() throws Exception {
            return AndroidSchedulers.MainThreadHolder.mainScheduler;
        }
    });

    /**
     * The holder idiom creates the main-looper Handler only when this nested class is first
     * touched, which here happens from the Callable above.
     */
    private static final class MainThreadHolder {
        static final j_2 mainScheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }

    public static j_2 from(Looper looper) {
        // Delegates with async false, so messages posted by the returned scheduler are not marked
        // asynchronous.
        return fromLooper(looper, false);
    }

    @SuppressLint({"NewApi"})
    public static j_2 fromLooper(Looper looper, boolean async) {
        if (looper != null) {
            return new HandlerScheduler(new Handler(looper), async);
        }
        throw new NullPointerException("looper == null");
    }

    public static j_2 mainThread() {
        return oe.a_2.e(mainScheduler);
    }
}
