/*
 * Downloads one URL into one file over OkHttp, resuming from a stored byte offset and reporting
 * start, progress and failure to a listener on the main thread. An interceptor wraps each response
 * body in a ProgressResponseBody that calls back into this object, so onStart and onProgress here
 * run on the network thread, save resume state in DownloadPrefs and then post to the listener.
 * download() loads the saved offset, sends a ranged request and writes the body into a
 * memory-mapped region of the file; pause() cancels the call and saves the offset reached.
 * Preference keys are the file name plus a fixed suffix.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.EventReporter;

import logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloader
 */
public class ProgressDownloader implements DownloadListener2 {
    private Thread thread;
    private Context context;
    /**
     * The call in flight; pause() cancels it and writeResponse checks it to tell a cancellation
     * from a failure.
     */
    private Call call;
    private OkHttpClient client;
    private String url;
    private File file;
    /**
     * Main-looper handler, so every listener callback posted through it runs on the UI thread.
     */
    private Handler handler;
    private DownloadListener2 listener;
    /**
     * Suffixes appended to the file name, e.g. a file named a.zip stores its offset under
     * a.zip_start_point.
     */
    private final String startPointKey = "_start_point";
    private final String lastModifyKey = "_last_modify";
    private final String doneFlagKey = "_is_done_flag";
    private final String totalSizeKey = "_total_size";
    private long resumeOffset = 0L;       // resume offset in bytes
    /**
     * Set per response from the body length plus the resume offset, and left alone while it is
     * non-zero.
     */
    private long totalBytes;              // file size in bytes
    private long progressBytes = 0L;      // progress to update
    private boolean done = false;         // flag to indicate whether the file is downloaded
    private int state = 0;                // 1 loading, 2 paused, 3 failed, 4 done
    private String fileName;              // download file name
    private DownloadPrefs prefs;          // SharedPreference to save resume status
    /**
     * Read from prefs only when a non-zero offset is loaded; empty means no Last-Modified header
     * is sent.
     */
    private String lastModified;          // last modification time of file on server


    /**
     * Builds the client at once, so every response of this downloader passes through the progress
     * interceptor.
     */
    public ProgressDownloader(Context context, String url, File file,
                              DownloadListener2 listener) {
        this.context = context;
        this.url = url;
        this.file = file;
        this.listener = listener;
        client = buildClient();
        handler = new Handler((Looper.getMainLooper()));
        prefs = new DownloadPrefs(this.context);
    }

    // set resume download status, when download start again
    private void loadResumeState() {
        // Reset first so a null or missing file, or an empty name, leaves a fresh download from
        // byte 0.
        resumeOffset = 0L;
        done = false;
        if (file == null) {
            return;
        }
        fileName = file.getName();
        if (!file.exists()) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        resumeOffset = prefs.getLong(fileName + startPointKey);
        // With no offset stored, any old Last-Modified is ignored so the request carries no date.
        if (resumeOffset == 0L) {
            lastModified = "";
        } else {
            lastModified = prefs.getString(fileName + lastModifyKey);
        }
        done = prefs.getBoolean(fileName + doneFlagKey);
    }

    private Call buildRequest(long startPoint) {
        Request.Builder builder = new Request.Builder();
        // The range is open-ended: startPoint 5024 sends bytes=5024-, asking for the rest of the
        // file.
        builder.url(url).header("RANGE", "bytes=" + startPoint + "-");
        if (!TextUtils.isEmpty(lastModified)) {
            builder.addHeader("Last-Modified", lastModified);
        }
        Request request = builder.build();
        return client.newCall(request);
    }

    // write response body to file
    private void writeResponse(final Response response, long startPoint) {
        InputStream inputStream = null;
        RandomAccessFile outputStream = null;
        FileChannel nio = null;
        try {
            ResponseBody body = response.body();
            inputStream = body.byteStream();
            // Mode rwd writes each change to the file's content to storage synchronously.
            outputStream = new RandomAccessFile(file, "rwd");
            nio = outputStream.getChannel();
            // Maps the region from startPoint to startPoint plus body length, growing the file if
            // shorter, so a resumed body lands after the bytes already saved; e.g. offset 4000 and
            // length 6000 map bytes 4000 to 9999.
            ByteBuffer mappedByteBuffer = nio.map(FileChannel.MapMode.READ_WRITE,
                    startPoint, body.contentLength());

            byte[] buffer = new byte[1024];
            int len;
            // Each read goes through the wrapped counting source, so onProgress fires once per
            // chunk of up to 1024 bytes.
            while ((len = inputStream.read(buffer)) != -1) {
                mappedByteBuffer.put(buffer, 0, len);
            }
        } catch (IOException io) {
            // A read or write error fails the download, unless pause() cancelled the call.
            if (!call.isCanceled()) {
                onFailure2();
            }
            io.printStackTrace();
        } catch (Exception e) {
            // An unknown length (-1) makes map throw; it fails the download the same way.
            if (!call.isCanceled()) {
                onFailure2();
            }
            e.printStackTrace();
        } finally {
            // Closes the stream, then the channel, then the file, each only if it was opened.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (nio != null) {
                    nio.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
    }

    /**
     * Runs on the network thread: posts the failure to the listener, marks state 3 right away and
     * reports the bytes reached so far with the URL to EventReporter.
     */
    @Override
    public void onFailure2() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        state = 3;
                        listener.onFailure2();
                    }
                }
            });
        }
        state = 3;
        // report failure download url
        HashMap<String, String> params = new HashMap<>();
        params.put("guid", DeviceIdUtil.getUUID());
        params.put("type", "3");
        params.put("count", String.valueOf(progressBytes));
        params.put("url", url);
        EventReporter.getInstance().sendEvent("trans_h_home_request_network_common_ck", params);
    }

    /**
     * Called from the ProgressResponseBody constructor for each response. totalBytes is only set
     * while zero: resuming at 4000 with a 6000-byte body gives 10000, and the total is persisted
     * before the listener hears it.
     */
    @Override
    public void onStart(long totalSize) {
        if (totalBytes == 0L) {
            totalBytes = totalSize + resumeOffset;
        }
        Logger.log("update, the totalBytes is=== " + totalBytes, "ProgressDownloader.java", "onPreExecute", 294);
        prefs.putLong(fileName + totalSizeKey, totalBytes);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStart(totalBytes);
                    }
                }
            });
        }
    }

    /**
     * Turns bytes read in this response into an absolute position, e.g. offset 4000 plus 1024 read
     * gives 5024, and commits it as the resume point on every read.
     */
    @Override
    public void onProgress(final long progress, final boolean done) {
        progressBytes = progress + resumeOffset;
        // save resume status
        prefs.putLong(fileName + startPointKey, progressBytes);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The check runs on the main thread when the post executes, so progress posted
                    // before a pause is dropped once state is 2.
                    if (listener != null
                            && state != 2
                            && state != 5) {
                        listener.onProgress(progressBytes, done);
                    }
                }
            });
        }
        // On completion the success is reported with the final byte count and the stored keys for
        // this file are removed, so the next download() finds offset 0 and done false and fetches
        // the file again.
        if (done) {
            // report download success
            HashMap<String, String> params = new HashMap<>();
            params.put("guid", DeviceIdUtil.getUUID());
            params.put("type", "3");
            params.put("count", String.valueOf(progressBytes));
            params.put("url", url);
            EventReporter.getInstance().sendEvent("trans_h_home_request_network_common_ck", params);

            // remove done flag, start point, last modify and total size
            state = 4;
            prefs.putBoolean(fileName + doneFlagKey, true);
            prefs.remove(fileName + doneFlagKey);
            prefs.remove(fileName + startPointKey);
            prefs.remove(fileName + lastModifyKey);
            prefs.remove(fileName + totalSizeKey);
        }
    }

    /**
     * Create and execute the http download task in thread
     */
    public void download() {
        Logger.log("download", "ProgressDownloader.java", "download", 182);
        // Nothing starts without a URL and a file; the state stays as it was.
        if (TextUtils.isEmpty(url) || file == null) {
            return;
        }
        loadResumeState();
        // progressBytes starts at the stored offset, so a pause before any read saves the same
        // offset again.
        progressBytes = resumeOffset;
        // check whether the file is downloaded and return if so
        if (done) {
            // A stored done flag reports completion at once, with no request.
            state = 4;
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(progressBytes, true);
                        }
                    }
                });
            }
            return;
        }
        // The thread only builds and enqueues the call; OkHttp's dispatcher runs the request and
        // calls back on its own thread.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.log("open download thread", "ProgressDownloader.java", "run", 204);
                call = buildRequest(resumeOffset);
                call.enqueue(new Callback() {
                    // Transport errors reach the listener with state 3, but unlike onFailure2 send
                    // no report.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.log(" download thread : onFailure", "ProgressDownloader.java", "onFailure", 211);
                        if (listener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        state = 3;
                                        listener.onFailure2();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Logger.log(" download thread : onResponse", "ProgressDownloader.java", "onResponse", 228);
                        // A fresh download writes from byte 0. When resuming, the server's
                        // Last-Modified must be absent, equal the stored one or have none stored;
                        // otherwise the file counts as changed, the offset is reset and the
                        // download starts again.
                        if (!response.isSuccessful()) {
                            // An error status closes the body and goes through onFailure2, which
                            // sets state 3 and reports the failure.
                            response.close();
                            onFailure2();
                            return;
                        }
                        if (resumeOffset != 0 && response.code() != 206) {
                            // The range was not honoured, so the whole body is written from byte 0.
                            resumeOffset = 0;
                            totalBytes = 0L;
                            onStart(response.body().contentLength());
                        }
                        if (resumeOffset == 0) {
                            // A fresh download stores the server's date so a later resume can
                            // compare against it.
                            String lastModify = response.header("Last-Modified");
                            if (!TextUtils.isEmpty(lastModify)) {
                                prefs.putString(fileName + lastModifyKey, lastModify);
                            }
                            writeResponse(response, resumeOffset);
                        } else {
                            String headerValue = response.header("Last-Modified");
                            if (TextUtils.isEmpty(headerValue)) {
                                writeResponse(response, resumeOffset);
                            } else {
                                String lastModifyStored = prefs.getString(fileName + lastModifyKey);
                                if (TextUtils.isEmpty(lastModifyStored) || headerValue.equals(lastModifyStored)) {
                                    writeResponse(response, resumeOffset);
                                } else {
                                    // The offset and new date are saved before calling download()
                                    // again, which reloads offset 0 from prefs and so sends no
                                    // Last-Modified header.
                                    resumeOffset = 0;
                                    totalBytes = 0L;
                                    response.close();
                                    prefs.putLong(fileName + startPointKey, 0L);
                                    prefs.putString(fileName + lastModifyKey, headerValue);
                                    download();
                                }
                            }
                        }
                    }
                });
            }
        });
        thread.start();
        state = 1;
    }

    /**
     * Returns 0 before any download, then the codes listed at the field.
     */
    public int getState() {
        return state;
    }

    /**
     * Build ok_http client with an interceptor to get download progress
     *
     * @return OK_HTTP Client
     */
    public OkHttpClient buildClient() {
        // Every response, including error statuses, is wrapped, so onStart runs for it before
        // onResponse sees it.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder().body(
                        new ProgressResponseBody(originalResponse.body(),
                                ProgressDownloader.this)).build();
            }
        };
        return new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    /**
     * Cancelling the call stops the write loop without a failure report; the offset reached is
     * saved so the next download() resumes there, and state 2 hides progress posts still queued.
     */
    public void pause() {
        if (call != null) {
            call.cancel();
        }
        resumeOffset = progressBytes;
        prefs.putLong(fileName + startPointKey, resumeOffset);
        state = 2;
    }
}
