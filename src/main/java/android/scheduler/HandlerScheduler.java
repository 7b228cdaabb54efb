/*
 * Runs Runnables on the thread of a given Android Handler. Each task is wrapped in a
 * ScheduledRunnable and posted as a delayed Message, marked asynchronous when the scheduler was
 * built with async true. Direct scheduling through c returns the wrapper as the cancel handle.
 * Workers from a() tag each message with themselves, so disposing a worker removes all of its
 * pending messages at once, while each wrapper cancels only itself through removeCallbacks.
 */
package android.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import ne.j_2;

import qe.c_2;

final class HandlerScheduler extends j_2 {
    private final boolean async;
    private final Handler handler;

    private static final class HandlerWorker extends j_2.b_2 {
        private final boolean async;
        /**
         * Volatile so a dispose from any thread is seen by later d calls and by the recheck after
         * posting.
         */
        private volatile boolean disposed;
        private final Handler handler;

        HandlerWorker(Handler handler2, boolean async2) {
            this.handler = handler2;
            this.async = async2;
        }

        @Override
        @SuppressLint({"NewApi"})
        public qe.b_2 d(Runnable run, long delay, TimeUnit unit) {
            if (run == null) {
                throw new NullPointerException("run == null");
            } else if (unit == null) {
                throw new NullPointerException("unit == null");
            } else if (this.disposed) {
                // Once disposed, nothing is posted and c_2.a() supplies the returned handle.
                return c_2.a();
            } else {
                ScheduledRunnable scheduled = new ScheduledRunnable(this.handler, cf.a_2.m(run));
                Message message = Message.obtain(this.handler, scheduled);
                // Tagging the message with this worker lets a() remove it through
                // removeCallbacksAndMessages(this).
                message.obj = this;
                if (this.async) {
                    message.setAsynchronous(true);
                }
                // The delay is converted to whole milliseconds, so 1500 microseconds posts after 1
                // ms.
                this.handler.sendMessageDelayed(message, unit.toMillis(delay));
                // Rechecked after posting: if a() ran between the first check and
                // sendMessageDelayed, its removal may have missed this message, so it is removed
                // here and the worker returns the handle from c_2.a() instead.
                if (!this.disposed) {
                    return scheduled;
                }
                this.handler.removeCallbacks(scheduled);
                return c_2.a();
            }
        }

        @Override
        public void a() {
            this.disposed = true;
            this.handler.removeCallbacksAndMessages(this);
        }
    }

    private static final class ScheduledRunnable implements Runnable, qe.b_2 {
        private final Runnable runnable;
        private volatile boolean disposed;
        private final Handler handler;

        ScheduledRunnable(Handler handler2, Runnable decoratedRun) {
            this.handler = handler2;
            this.runnable = decoratedRun;
        }

        @Override
        public void run() {
            try {
                this.runnable.run();
            } catch (Throwable t) {
                // Anything thrown by the task is handed to cf.a_2.k instead of propagating into
                // the Looper.
                cf.a_2.k(t);
            }
        }

        @Override
        public void a() {
            // Removes only this runnable's pending post; a task that is already running is not
            // interrupted.
            this.handler.removeCallbacks(this);
            this.disposed = true;
        }
    }

    HandlerScheduler(Handler handler2, boolean async2) {
        this.handler = handler2;
        this.async = async2;
    }

    @Override
    public j_2.b_2 a() {
        return new HandlerWorker(this.handler, this.async);
    }

    @Override
    @SuppressLint({"NewApi"})
    public qe.b_2 c(Runnable run, long delay, TimeUnit unit) {
        if (run == null) {
            throw new NullPointerException("run == null");
        } else if (unit == null) {
            throw new NullPointerException("unit == null");
        } else {
            ScheduledRunnable scheduled = new ScheduledRunnable(this.handler, cf.a_2.m(run));
            // These messages carry no obj tag, so they can be cancelled only one at a time through
            // the returned wrapper.
            Message message = Message.obtain(this.handler, scheduled);
            if (this.async) {
                message.setAsynchronous(true);
            }
            this.handler.sendMessageDelayed(message, unit.toMillis(delay));
            return scheduled;
        }
    }
}
