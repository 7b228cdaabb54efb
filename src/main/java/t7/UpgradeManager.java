package t7;

import android.os.Environment;

/**
 * Gets the device ready for an app update download: the downloaded APK goes into the external
 * storage directory, which is made if it is missing.
 */
public class UpgradeManager {
    private static final UpgradeManager instance = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return instance;
    }

    public void prepareDownload() {
        Environment.getExternalStorageDirectory().mkdirs();
    }
}
