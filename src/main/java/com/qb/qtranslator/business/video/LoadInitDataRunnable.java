/*
 * Runs on the UI thread and starts loadInitTopData with the dub id kept by its
 * LoadInitDataCallback.
 */
package com.qb.qtranslator.business.video;

class LoadInitDataRunnable implements Runnable {
    final LoadInitDataCallback callback;

    LoadInitDataRunnable(LoadInitDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.loadInitTopData(this.callback.dubActivityId);
    }
}
