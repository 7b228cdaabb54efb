package app.diagnostic;

import android.app.Activity;
import android.content.Context;

import com.qb.qtranslator.MyApplication;
import com.tencent.tddiag.TDDiag;
import com.tencent.tddiag.TDDiagConfig;
import com.tencent.tddiag.protocol.LoggerAdapter;
import com.tencent.tddiag.protocol.UploadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import storage.StoragePaths;

/**
 * Stands in for the diagnostics service's manager: it keeps whether diagnostics are on and which
 * screen registered last, and uploads the app's log files of a time range through the TDDiag SDK.
 * The SDK is set up at the first upload: app id the package name, key and service address from the
 * settings qtranslator.diagAppKey and qtranslator.diagEnvironment; without a key the upload fails.
 */
public class DiagManager {

    public static final Companion Companion = new Companion();

    private static final DiagManager instance = new DiagManager();

    private boolean enabled = false;
    private String registered = "";
    private boolean sdkReady = false;

    public static DiagManager getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        registered = activity.getClass().getName();
    }

    public void enable(Context context, boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Uploads the log files last written between the two times (seconds) under a new log id:
     * onStart when the upload starts, onFailure with the SDK's reason code, onSuccess with the log
     * id the service files it under.
     */
    public void uploadWithTimestamp(String userId, String description, int startSeconds, int endSeconds,
                                    boolean saveSync, Function0<Unit> onStart,
                                    Function1<Integer, Unit> onFailure, Function1<String, Unit> onSuccess) {
        String appKey = System.getProperty("qtranslator.diagAppKey", "");
        if (appKey.isEmpty()) {
            onFailure.invoke(0);
            return;
        }
        Context context = MyApplication.getInstance();
        synchronized (this) {
            if (!sdkReady) {
                TDDiagConfig.Builder builder = new TDDiagConfig.Builder()
                        .setAppId(context.getPackageName())
                        .setAppKey(appKey)
                        .setLoggerAdapter(new LogFiles(StoragePaths.INSTANCE.getLogDir(context)));
                String environment = System.getProperty("qtranslator.diagEnvironment");
                if (environment != null) {
                    builder.setEnvironment(environment);
                }
                TDDiag.initialize(context, builder.build(), true);
                sdkReady = true;
            }
        }
        TDDiag.setUserId(userId);
        final String logId = UUID.randomUUID().toString();
        try {
            TDDiag.uploadLogs(logId, startSeconds * 1000L, endSeconds * 1000L, null, description, null,
                    new UploadListener() {
                        @Override
                        public void onStart() {
                            onStart.invoke();
                        }
    
                        @Override
                        public void onProgress(int percent) {
                        }
    
                        @Override
                        public void onSuccess() {
                            onSuccess.invoke(logId);
                        }
    
                        @Override
                        public void onFailure() {
                            onFailure(0);
                        }
    
                        @Override
                        public void onFailure(int code) {
                            onFailure.invoke(code);
                        }
                    }, saveSync, Long.MAX_VALUE);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            onFailure.invoke(0);
        }
    }

    /** The app's log folder: the files last written within the asked range. */
    private static final class LogFiles implements LoggerAdapter {
        private final File dir;

        LogFiles(File dir) {
            this.dir = dir;
        }

        @Override
        public void log(int level, String tag, String msg, Throwable t) {
        }

        @Override
        public void setColorLevel(int level) {
        }

        @Override
        public void flushLog() {
        }

        @Override
        public List<File> getLogFiles(long startTimestamp, long endTimestamp, boolean includeCache) {
            List<File> files = new ArrayList<>();
            File[] all = dir.listFiles();
            if (all != null) {
                for (File f : all) {
                    if (f.isFile() && f.lastModified() >= startTimestamp && f.lastModified() <= endTimestamp) {
                        files.add(f);
                    }
                }
            }
            return files;
        }

        @Override
        public String getPubKey() {
            return null;
        }
    }

    public static final class Companion {
        public DiagManager getInstance() {
            return instance;
        }
    }
}
