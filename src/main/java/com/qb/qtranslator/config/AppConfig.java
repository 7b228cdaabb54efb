package com.qb.qtranslator.config;

/**
 * What the reports of this version say about the device: its id, the distribution channel, the
 * device model (watchType) and the app's version (watchAppVersion), filled by ConfigInitializer.
 */
public class AppConfig {
    public static String deviceId = "";
    public static String channel = "";
    public static String watchType = "";
    public static String watchAppVersion = "";
}
