package com.qb.qtranslator.qutil;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qb.qtranslator.MyApplication;

/**
 * Reads the active network from the application's ConnectivityManager. Before the application
 * is created every check reads as "no network".
 */
public class NetworkUtil2 {

    /** Network type codes returned by getNetType. */
    public static final int NET_TYPE_NONE = 0;
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_MOBILE = 2;

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = MyApplication.getConnectivityManager();
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetConnected() {
        return isNetworkAvailable();
    }

    /**
     * NET_TYPE_WIFI, NET_TYPE_MOBILE for any other connected network, NET_TYPE_NONE without one.
     */
    public static int getNetType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_TYPE_WIFI : NET_TYPE_MOBILE;
    }

    /**
     * "WIFI", "MOBILE" or "NONE".
     */
    public static String getNetworkType() {
        switch (getNetType()) {
            case NET_TYPE_WIFI:
                return "WIFI";
            case NET_TYPE_MOBILE:
                return "MOBILE";
            default:
                return "NONE";
        }
    }

    public static String getNetTypeName() {
        return getNetworkType();
    }

    /**
     * HTTP is preferred over the socket on a mobile network.
     */
    public static boolean isHttpPreferred() {
        return getNetType() == NET_TYPE_MOBILE;
    }
}
