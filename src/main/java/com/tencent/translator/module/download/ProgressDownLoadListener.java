package com.tencent.translator.module.download;

import app.download.DownloadListener2;

/**
 * Progress of one download under this SDK's names; it is a DownloadListener2, so the app's
 * ProgressResponseBody reports to it.
 */
public interface ProgressDownLoadListener extends DownloadListener2 {
    void downloadFail();

    void onPreExecute(long contentLength);

    void update(long bytesRead, boolean isDone);

    @Override
    default void onFailure2() {
        downloadFail();
    }

    @Override
    default void onStart(long totalSize) {
        onPreExecute(totalSize);
    }

    @Override
    default void onProgress(long progress, boolean done) {
        update(progress, done);
    }
}
