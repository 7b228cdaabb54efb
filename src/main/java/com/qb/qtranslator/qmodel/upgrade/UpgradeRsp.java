package com.qb.qtranslator.qmodel.upgrade;

/**
 * Answer of the update check, read by Gson: the Android app's newest version, null when there is
 * none.
 */
public class UpgradeRsp {
    private UpgradeContent androidApp;

    public UpgradeContent getAndroidApp() {
        return androidApp;
    }
}
