/*
 * Runs jobs on one shared thread pool created on the first execute call. Jobs carry an action code
 * and a parameter map and are queued as Runnables. When the 32-slot queue is full and no more
 * threads can be added, the oldest queued job is dropped.
 */
package com.tencent.tar.utils;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadExecutor {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Two or fewer CPUs get twice as many core threads: 2 CPUs give 4 core and 8 maximum, 8 CPUs
     * give 8 and 16.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT <= 2 ? CPU_COUNT * 2 :CPU_COUNT;
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2;
    private static Executor THREAD_POOL_EXECUTOR   = null;

    public static abstract class ThreadExecutorJob extends Thread {
        protected Map<String, Object> mParams;
        protected int mAction;

        /**
         * Although jobs extend Thread, the pool calls this run method on its own worker threads;
         * the job's Thread is never started.
         */
        abstract public void run();

        public ThreadExecutorJob(int action, Map<String, Object> param) {
            this.mAction = action;
            this.mParams = param;
        }
    }

    public static void execute(ThreadExecutorJob job) {
        if (THREAD_POOL_EXECUTOR == null) {
            // Threads beyond the core count are added only once the queue is full, and stop after
            // 60 idle seconds.
            THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                    60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(32),
                    new ThreadFactory() {
                        private final AtomicInteger mCount = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable runnable) {
                            return new Thread(runnable, "SdkAide Executor #" + mCount.getAndIncrement());
                        }
                    }, new ThreadPoolExecutor.DiscardOldestPolicy()
            );
        }
        THREAD_POOL_EXECUTOR.execute(job);
    }
}
