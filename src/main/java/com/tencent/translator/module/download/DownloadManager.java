/*
 * Holds a log tag, two model file name constants and an inner Thread subclass that keeps the
 * OkHttp Request passed to its constructor.
 */
package com.tencent.translator.module.download;

import okhttp3.Request;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    public static final String ZH_MODEL_FILE = "";
    public static final String EN_MODEL_FILE = "";

    class DownloadThread extends Thread {
        Request mRequest;

        public DownloadThread(Request request) {
            super();
            mRequest = null;
            mRequest = request;

        }

        @Override
        public void run() {

        }
    }

}
