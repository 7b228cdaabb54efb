/*
 * Lazily builds one process-wide ExoPlayer SimpleCache under the app's external cache directory,
 * evicting least recently used entries beyond 128 × 1024 × 1024 = 134,217,728 bytes.
 */
package app.cache;

import com.qb.qtranslator.MyApplication;

import java.io.File;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public class VideoCache {

    private static SimpleCache cache;

    public static SimpleCache getCache(String path) {
        // Later calls return the first cache whatever path they pass; the result is null while no
        // external cache directory exists.
        if (cache == null) {
            File external = MyApplication.getInstance().getExternalCacheDir();
            if (external != null) {
                cache = new SimpleCache(
                        new File(external.getAbsolutePath(), "exoVideoCache/" + path),
                        new LeastRecentlyUsedCacheEvictor(128 * 1024 * 1024L));
            }
        }
        return cache;
    }

}
