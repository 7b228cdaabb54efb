/*
 * Downloads a URL into a file with resume support and reports to a listener on the main thread. It
 * keeps the byte offset, the server's Last-Modified value and the total size in a
 * DownloadFileInfo, under keys built from the destination's file name. download reloads them and
 * requests the rest of the file with a Range header. It then writes the response into the file at
 * that offset through a memory map. The client's interceptor gives this instance to
 * ProgressResponseBody as its listener, and the overridden callbacks make progress absolute,
 * persist it and forward it. downloadStatus lets posted callbacks drop progress and failures after
 * pause or cancelDownload.
 */
package com.tencent.translator.module.download;

import app.download.ProgressResponseBody;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressDownloader implements ProgressDownLoadListener {
    private Context mContext;
    private String url;
    private File destination;
    private ProgressDownLoadListener downloadProgress;
    private String fileName;
    /**
     * Keys are the destination file name plus these suffixes, so "model.bin" stores its offset
     * under "model.bin_start_point". Two downloaders that share a preferences file and a file name
     * therefore share state.
     */
    private final String START_POINT_TAG = "_start_point";
    private final String LAST_MODIFY_TAG = "_last_modify";
    private final String IS_DONE_TAG = "_is_done_flag";
    private final String TOTAL_SIZE_TAG = "_total_size";
    /**
     * Byte offset the current request starts from. Every body-relative progress value is added to
     * it.
     */
    private long startsPoint = 0;
    private String lastModifyInfo;
    private long totalFileSize;
    /**
     * Absolute bytes reached so far, the offset plus the bytes read, which pause stores as the
     * next offset.
     */
    private long totalBytes = 0;
    public static final String TAG = "QTranslatorAndroid.ProgressDownloader";
    private Call call;
    private boolean isDone = false;
    private DownloadFileInfo downloadFileInfo;
    public static final int DOWNLOADING = 0x0001;
    public static final int PAUSE = 0x0002;
    public static final int FAILED = 0x0003;
    public static final int DONE = 0x0004;
    public static final int READY = 0x0005;
    /**
     * Starts at 0, which matches none of the named states, until download, pause, cancelDownload
     * or a callback sets it.
     */
    private int downloadStatus = 0;

    private Handler mainThreadHandler;
    private OkHttpClient client;

    private Thread mThread;

    public String getDownloadUrl() {
        return url;
    }

    /**
     * The client and a main-looper Handler are created once here, so every listener callback runs
     * on the main thread. fileName is set only by initCachedFileInfo, so pause and the callbacks
     * rely on download or updateUrlAndFileDestination having run first.
     */
    public ProgressDownloader(Context context,
        String fileUrl,
        File saveToFile,
        ProgressDownLoadListener progressListener) {
        mContext = context;
        url = fileUrl;
        destination = saveToFile;
        downloadProgress = progressListener;
        client = getProgressClient();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        downloadFileInfo = new DownloadFileInfo(mContext);
    }

    /**
     * fileTag names the preferences file. A null or empty tag gives a fresh timestamp-named file,
     * so nothing stored there is found by another instance.
     */
    public ProgressDownloader(Context context,
        String fileUrl,
        File saveToFile,
        ProgressDownLoadListener progressListener,
        String fileTag) {
        mContext = context;
        url = fileUrl;
        destination = saveToFile;
        downloadProgress = progressListener;
        client = getProgressClient();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        downloadFileInfo = new DownloadFileInfo(mContext, fileTag);
    }

    /**
     * Offset and done flag are reset first and reloaded only when the destination exists and has a
     * name, so a deleted file restarts from byte 0 even with an offset stored. When the stored
     * offset is 0, lastModifyInfo becomes "" and newCall sends no such header.
     */
    private void initCachedFileInfo() {

        startsPoint = 0;
        isDone = false;

        if (destination == null) {
            return;
        }
        fileName = destination.getName();
        if (!destination.exists()) {
            return;
        }

        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        startsPoint = downloadFileInfo.readLongValue(fileName + START_POINT_TAG);
        lastModifyInfo = (startsPoint == 0) ? "" : downloadFileInfo.readStringValue(fileName + LAST_MODIFY_TAG);
        isDone = downloadFileInfo.readBooleanValue(fileName + IS_DONE_TAG);
    }

    /**
     * Builds a fresh Call for each attempt, since a Call runs only once. The Range value asks for
     * everything from the offset on: offset 1000000 gives "bytes=1000000-". HTTP header names are
     * case-insensitive, so "RANGE" is read as Range.
     */
    private Call newCall(long startsPoint) {
        Request.Builder builder = new Request.Builder();

        builder.url(url).header("RANGE", "bytes=" + startsPoint + "-");
        if (!TextUtils.isEmpty(lastModifyInfo)) {
            builder.addHeader("Last-Modified", lastModifyInfo);
        }
        Request request = builder.build();
        return client.newCall(request);
    }

    public void setProgressListener(ProgressDownLoadListener downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void updateDownloadFileInfo(DownloadFileInfo downloadFileInfo) {
        this.downloadFileInfo = downloadFileInfo;
    }

    /**
     * Each posted callback checks downloadProgress again when it runs, so posts already queued are
     * dropped after this.
     */
    public void releaseProgressListener() {
        this.downloadProgress = null;
    }

    /**
     * 下载状态：
     *
     * DOWNLOADING = 0x0001;
     *
     * PAUSE = 0x0002;
     *
     * FAILED = 0x0003;
     *
     * DONE = 0x0004;
     */

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Resets totalFileSize so the next onPreExecute recomputes it, and loads the cached state of
     * the new file. A call already running is not cancelled.
     */
    public void updateUrlAndFileDestination(String url, File destination) {
        this.url = url;
        this.destination = destination;
        this.totalFileSize = 0;
        initCachedFileInfo();
    }

    /**
     * Writes the body into the file through a memory map that starts at startsPoint and spans
     * body.contentLength() bytes. An unknown length (-1) makes map throw; the failure is reported
     * to the listener.
     */
    private void save(Response response, long startsPoint) {
        ResponseBody body = response.body();
        InputStream in = null;
        FileChannel channelOut = null;
        RandomAccessFile randomAccessFile = null;
        try {
            in = body.byteStream();
            // In "rwd" mode each write to file content goes synchronously to storage. Mapping past
            // the end grows the file, so offset 1000000 with 3000000 bytes left makes it at least
            // 4000000 bytes.
            randomAccessFile = new RandomAccessFile(destination, "rwd");
            channelOut = randomAccessFile.getChannel();
            MappedByteBuffer mappedBuffer =
                channelOut.map(FileChannel.MapMode.READ_WRITE, startsPoint, body.contentLength());
            byte[] buffer = new byte[1024];
            int len;
            // A body longer than the declared length overflows the mapped buffer. The
            // BufferOverflowException is caught below and reported like any other failure.
            while ((len = in.read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
            }
        } catch (IOException e) {
            // Errors reach the listener as a failure unless the download was paused or cancelled.
            postSaveFailure();

            e.printStackTrace();
        } catch (Exception e) {
            postSaveFailure();
            e.printStackTrace();
        } finally {
            // Stream, channel and file are closed in that order whatever happened, and a failing
            // close is only printed.
            try {
                if (in != null) {
                    in.close();
                }
                if (channelOut != null) {
                    channelOut.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The status is checked when the runnable runs on the main thread. A pause or cancel made on
     * the main thread before then therefore suppresses the report.
     */
    private void postSaveFailure() {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadProgress != null && downloadStatus != PAUSE && downloadStatus != READY) {
                    downloadStatus = FAILED;
                    downloadProgress.downloadFail();
                }
            }
        });
    }

    /**
     * pause stores the current offset, and READY then marks the download as cancelled, muting
     * later progress and save failures. The stored offset stays, so the next download resumes from
     * it.
     */
    public void cancelDownload() {
        pause();
        downloadStatus = READY;
    }

    /**
     * Cancelling the call aborts the body read in save, whose failure post checks for PAUSE when
     * it runs. If pause is called on the main thread, the status is set before that post can run.
     * The offset saved is totalBytes, the absolute position reached.
     */
    public void pause() {
        if (call != null) {
            call.cancel();
        }
        downloadFileInfo.saveLongValue(fileName + START_POINT_TAG, totalBytes);
        downloadStatus = PAUSE;
    }

    /**
     * Returns with no callback when the URL is empty or the destination is null. A stored done
     * flag is reported as a completed update without any request.
     */
    public void download() {
        if (TextUtils.isEmpty(url) || destination == null) {
            return;
        }
        initCachedFileInfo();
        if (isDone) {
            downloadStatus = DONE;
            if (downloadProgress != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadProgress != null) {
                            downloadProgress.update(totalBytes, true);
                        }
                    }
                });
            }
            return;
        }
        // The call is created and enqueued on a new thread, and DOWNLOADING is set on the caller's
        // thread right after start. The response arrives on OkHttp's callback thread.
        mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Stored in the field so pause can cancel the current call.
                call = newCall(startsPoint);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        if (downloadProgress != null) {
                            mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloadProgress != null) {
                                        downloadStatus = FAILED;
                                        downloadProgress.downloadFail();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // A non-2xx status goes through downloadFail, which sets FAILED and posts
                        // the failure to the listener.
                        if (!response.isSuccessful()) {
                            response.close();
                            downloadFail();
                            return;
                        }
                        // A download from byte 0 is saved with no Last-Modified check; the server's
                        // Last-Modified, if any, is stored for later resumes.
                        if (startsPoint == 0) {
                            String firstLastModify = response.header("Last-Modified");
                            if (!TextUtils.isEmpty(firstLastModify)) {
                                downloadFileInfo.saveStringValue(fileName + LAST_MODIFY_TAG, firstLastModify);
                            }
                            save(response, startsPoint);
                            return;
                        }
                        // A resume is written only if the server sends no Last-Modified, none is
                        // stored (a pause saved before it was kept) or the same value as the stored one.
                        String responseLastModify = response.header("Last-Modified");

                        if (TextUtils.isEmpty(responseLastModify)) {
                            save(response, startsPoint);
                            return;
                        }

                        String storedLastModify = downloadFileInfo.readStringValue(fileName + LAST_MODIFY_TAG);
                        if (TextUtils.isEmpty(storedLastModify) || responseLastModify.equals(storedLastModify)) {
                            save(response, startsPoint);
                            return;
                        }

                        // On a different Last-Modified, the new value is stored, the stored offset
                        // and the total size are reset to 0 and download() runs again.
                        response.body().close();
                        startsPoint = 0;
                        totalFileSize = 0;
                        downloadFileInfo.saveLongValue(fileName + START_POINT_TAG, 0L);
                        downloadFileInfo.saveStringValue(fileName + LAST_MODIFY_TAG, responseLastModify);
                        // download rereads the stored offset, now 0. The request therefore asks
                        // for "bytes=0-", and its response takes the first-download path.
                        download();
                    }
                });
            }
        });
        mThread.start();
        downloadStatus = DOWNLOADING;
    }

    /**
     * Used both for failed responses and as a listener callback. FAILED is set at once on the
     * calling thread and again on the main thread; unlike postSaveFailure, it does not look at
     * PAUSE or READY.
     */
    @Override
    public void downloadFail() {
        if (downloadProgress != null) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downloadProgress != null) {
                        downloadStatus = FAILED;
                        downloadProgress.downloadFail();
                    }
                }
            });
        }
        downloadStatus = FAILED;
    }

    /**
     * Turns a body-relative count into an absolute one and stores it on every call, so an
     * interrupted download resumes from the last reported byte. Example: resumed at 1000000 with
     * 250000 read gives totalBytes 1250000.
     */
    @Override
    public void update(long bytesRead, boolean done) {
        totalBytes = bytesRead + startsPoint;
        downloadFileInfo.saveLongValue(fileName + START_POINT_TAG, totalBytes);
        if (downloadProgress != null) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Status and totalBytes are read when the runnable runs. Updates after pause
                    // or cancelDownload are dropped, and the value shown is the latest.
                    if (downloadProgress != null && downloadStatus != PAUSE && downloadStatus != READY) {
                        downloadProgress.update(totalBytes, done);
                    }

                }
            });
        }

        // Completion marks DONE and clears this file's stored entries.
        if (done) {
            downloadStatus = DONE;
            downloadFileInfo.saveBooleanValue(fileName + IS_DONE_TAG, true);
            downloadFileInfo.removeValue(fileName + IS_DONE_TAG);
            downloadFileInfo.removeValue(fileName + START_POINT_TAG);
            downloadFileInfo.removeValue(fileName + LAST_MODIFY_TAG);
            downloadFileInfo.removeValue(fileName + TOTAL_SIZE_TAG);
        }

    }

    @Override
    public void onPreExecute(long contentLength) {
        // Set only once per instance: the first response length plus the offset. For example,
        // 3000000 remaining from 1000000 gives 4000000. It is reset by
        // updateUrlAndFileDestination and by a restart on a changed Last-Modified.
        if (this.totalFileSize == 0) {
            this.totalFileSize = contentLength + startsPoint;
        }
        // The total is stored on every call, including later calls on the same instance where it
        // is not recomputed.
        downloadFileInfo.saveLongValue(fileName + TOTAL_SIZE_TAG, totalFileSize);
        if (downloadProgress != null) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (downloadProgress != null) {
                        downloadProgress.onPreExecute(totalFileSize);
                    }
                }
            });
        }
    }

    /**
     * Every response from this client has its body wrapped in ProgressResponseBody with this
     * instance as listener, so each request made by newCall reports back here.
     */
    public OkHttpClient getProgressClient() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(
                    new ProgressResponseBody(originalResponse.body(), ProgressDownloader.this)).build();
            }
        };

        return new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }
}
