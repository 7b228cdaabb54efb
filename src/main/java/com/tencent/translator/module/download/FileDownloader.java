/*
 * Downloads one URL to one local file in a single pass with OkHttp, with no resume. The
 * constructor builds a client whose interceptor wraps each response body in ProgressResponseBody
 * together with the listener, and it prepares the single Call. startDownload deletes any existing
 * file and enqueues that call. On OkHttp's callback thread it then writes the whole body to the
 * path or reports downloadFail. An OkHttp Call can run only once, so startDownload works once per
 * instance; calling it again makes enqueue throw IllegalStateException.
 */
package com.tencent.translator.module.download;

import app.download.ProgressResponseBody;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    private ProgressDownLoadListener mProgressDownloader;

    private Call mCall;

    private String mUrl;
    private String mFilePath;

    public FileDownloader(ProgressDownLoadListener progressDownloader, String url, String filePath) {
        mProgressDownloader = progressDownloader;
        mUrl = url;
        mFilePath = filePath;
        initDownloadInfo();
    }

    /**
     * URL and listener are captured here, so later changes to the fields do not affect the
     * prepared call.
     */
    private void initDownloadInfo() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(
                    new ProgressResponseBody(originalResponse.body(), mProgressDownloader)).build();
            }
        };

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        // 创建一个Request
        final Request request = new Request.Builder().url(mUrl).build();
        mCall = client.newCall(request);
    }

    /**
     * Cancelling an enqueued call makes OkHttp report onFailure, and a cancel during the body read
     * throws inside the write block. Either way it reaches the listener as downloadFail.
     */
    public void cancelDownload() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public void startDownload() {
        // A missing path or URL is reported as a failure at once, before anything touches the
        // disk.
        if (TextUtils.isEmpty(mFilePath) || TextUtils.isEmpty(mUrl)) {
            if (mProgressDownloader != null) {
                mProgressDownloader.downloadFail();
            }
            return;
        }
        // 下载文件已经到达本地
        File localFile = new File(mFilePath);
        // The old file is removed first so content from an earlier download is not left under the
        // path. The delete result is ignored.
        if (localFile.exists()) {
            localFile.delete();
        }
        mCall.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (mProgressDownloader != null) {
                    mProgressDownloader.downloadFail();
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                // A null body ends the callback with no listener call.
                if (response.body() == null)
                    return;
                if (!response.isSuccessful()) {
                    response.close();
                    if (mProgressDownloader != null) {
                        mProgressDownloader.downloadFail();
                    }
                    return;
                }
                // bytes() reads the entire body into memory before one write. On any exception the
                // partial file is deleted and the failure is reported, and success has no callback
                // of its own here.
                try (FileOutputStream fos = new FileOutputStream(mFilePath)) {
                    fos.write(response.body().bytes());
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    new File(mFilePath).delete();
                    if (mProgressDownloader != null) {
                        mProgressDownloader.downloadFail();
                    }
                }

            }
        });

    }

}
