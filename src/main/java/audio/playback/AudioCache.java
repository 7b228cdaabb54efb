/*
 * Loads an audio clip's bytes for a URL and hands them to one AudioLoadListener, trying three
 * sources in order: a DiskLruCache entry keyed by the encoded URL, then a local file whose path
 * equals the URL, then an HTTP download. A download is streamed into the disk cache first and then
 * read back from it, so a later load of the same URL finds it there. Each instance keeps the tag
 * of its latest request, so a new load or cancelRequest can cancel the previous HTTP call. release
 * cancels any download and closes the disk cache.
 */
package audio.playback;

import android.text.TextUtils;

import com.qb.qtranslator.qutil.BaseDataUtil;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import translate2.MainLogicStatusManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import com.jakewharton.disklrucache.DiskLruCache;

public class AudioCache {
    /**
     * Tag of the most recent HTTP request; it stays empty until the first download, so
     * cancelRequest does nothing before then.
     */
    private String requestId = "";

    /**
     * Set by each load and read again inside the download callback to choose which cache entry to
     * write.
     */
    private String cacheKey;
    private String url;

    /**
     * Computed once, when the class loads.
     */
    private final static String defaultCacheDir = MainLogicStatusManager.getInstance().getCacheDirPath() + "/QTAudio/Cache";

    /**
     * Receives every result; it is replaced by each loadWithListener call, and while it is null
     * results are dropped.
     */
    private AudioLoadListener listener = null;
    private DiskLruCache diskCache = null;
    private String cacheDir = defaultCacheDir;

    /**
     * Creates the cache folder if needed and opens a DiskLruCache there with app version 1, one
     * value per entry and a limit of 10 * 1024 * 1024 = 10,485,760 bytes. If opening fails, the
     * error is only printed and diskCache stays null, so every load then reports failure.
     */
    public AudioCache() {
        File cache = new File(cacheDir);
        if (!cache.exists()) {
            cache.mkdirs();
        }

        try {
            diskCache = DiskLruCache.open(cache, 1, 1, 10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeDiskCache() {
        if (diskCache != null && !diskCache.isClosed()) {
            try {
                diskCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyFailure() {
        if (listener != null) {
            listener.onError();
        }
    }

    private void notifyLoaded(byte[] data) {
        if (listener != null) {
            listener.onLoaded(data);
        }
    }

    /**
     * Cancels, through HttpUtil, the HTTP calls tagged with the current requestId.
     */
    public void cancelRequest() {
        if (!TextUtils.isEmpty(requestId)) {
            HttpUtil.cancelCallsByTag(requestId);
        }
    }

    /**
     * Results arrive through notifyLoaded or notifyFailure: for cache and file hits before load
     * returns, for downloads from the HTTP callback.
     */
    public void load(String audioUrl) {
        // An empty URL, or a cache that failed to open, ends here with a single failure callback.
        if (TextUtils.isEmpty(audioUrl) || diskCache == null) {
            notifyFailure();
            return;
        }

        url = audioUrl;
        // The key comes from BaseDataUtil.legacyEncode of the URL, so the same URL maps to the
        // same entry on every load.
        cacheKey = BaseDataUtil.legacyEncode(this.url);

        DiskLruCache.Snapshot original;
        try {
            original = diskCache.get(cacheKey);
            if (original != null) {
                InputStream is = original.getInputStream(0);
                byte[] buffer;

                // The whole entry is read into one buffer sized by available().
                int size = is.available();
                buffer = new byte[size];
                is.read(buffer);
                original.close();

                notifyLoaded(buffer);
                return;
            }
        } catch (IOException e) {
            // A cache read error falls through to the file and network sources instead of failing.
            e.printStackTrace();
        }

        // A URL that names an existing local path is read directly and is not copied into the disk
        // cache.
        if (FileUtil.isPathExist(url)) {
            byte[] data = FileUtil.readBytesFromFile(url);
            notifyLoaded(data);
            return;
        }

        // Cancelling before the new tag is made means the call cancelled is the previous one, not
        // the one about to start.
        cancelRequest();
        requestId = UUID.randomUUID().toString();

        Request requestLoad = new Request.Builder()
                .tag(requestId)
                .url(url)
                .build();

        HttpUtil.sendRequest(requestLoad, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body and an unsuccessful status both report failure; the body is
                // closed when present.
                if (response.body() == null || !response.isSuccessful()) {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    notifyFailure();
                } else {
                    InputStream is = null;
                    byte[] buf = new byte[1024];
                    int len = 0;
                    DiskLruCache.Editor editor = null;
                    OutputStream os = null;
                    try {
                        is = response.body().byteStream();
                        if (is == null) {
                            notifyFailure();
                            return;
                        }

                        // edit returns null while the entry is already being edited; the write is
                        // then skipped and the read-back below decides the outcome.
                        editor = diskCache.edit(cacheKey);
                        if (editor != null) {
                            os = editor.newOutputStream(0);
                            while ((len = is.read(buf)) != -1) {
                                os.write(buf, 0, len);
                            }
                            os.close();
                            editor.commit();
                            // Cleared after commit so the catch block does not abort an entry that
                            // is already committed.
                            editor = null;
                        }
                        diskCache.flush();

                        // The data is delivered from the entry just written, because the network
                        // stream went straight to disk in 1024-byte chunks.
                        DiskLruCache.Snapshot cached = diskCache.get(cacheKey);
                        if (cached != null) {
                            InputStream inputStream = cached.getInputStream(0);
                            int size = inputStream.available();

                            byte[] buffer = new byte[size];
                            inputStream.read(buffer);
                            cached.close();

                            notifyLoaded(buffer);
                        } else {
                            notifyFailure();
                        }
                    } catch (IOException e) {
                        // An IO error aborts an uncommitted edit so no partial entry is kept, then
                        // reports failure.
                        e.printStackTrace();
                        if (editor != null) {
                            try {
                                editor.abort();
                            } catch (IOException abortError) {
                                abortError.printStackTrace();
                            }
                        }
                        notifyFailure();
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The listener is stored before load because load may report its result before it returns.
     */
    public void loadWithListener(String url, AudioLoadListener listener) {
        this.listener = listener;
        load(url);
    }

    /**
     * The disk cache is not reopened afterwards by anything in this class.
     */
    public void release() {
        cancelRequest();
        closeDiskCache();
    }
}
