package storage;

import android.content.Context;

import java.io.File;

/**
 * Folders the app writes under its private files directory.
 */
public final class StoragePaths {

    public static final StoragePaths INSTANCE = new StoragePaths();

    private StoragePaths() {
    }

    /** The log folder, created when missing. */
    public File getLogDir(Context context) {
        File dir = new File(context.getFilesDir(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
