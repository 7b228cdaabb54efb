/*
 * Broadcast receiver that, on each intent it gets, checks every network the ConnectivityManager
 * lists. It reports to the listener whether any wifi network and any mobile network is connected.
 * The two flags are independent, so both can be true at once. If the service or network list is
 * unavailable, the listener still gets false, false.
 */
package com.qb.qtranslator.common.netutil.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import netstate.NetStateListener;

public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * May be null; the scan still runs then, but nothing is reported.
     */
    private NetStateListener stateCallback;

    public NetWorkStateReceiver(NetStateListener callback) {
        stateCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isWifiState = false;
        boolean isMobileState = false;

        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] allNetworks;
        // Check every network for a connected wifi or mobile link
        if (connMgr != null && (allNetworks = connMgr.getAllNetworks()) != null) {
            for (Network network : allNetworks) {
                if (network != null) {
                    NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
                    if (networkInfo != null) {
                        // Networks of any other type, such as ethernet, are skipped and affect
                        // neither flag.
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (networkInfo.isConnected()) {
                                isWifiState = true;
                            }
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            if (networkInfo.isConnected()) {
                                isMobileState = true;
                            }
                        }
                    }
                }
            }
        }
        if(stateCallback!=null){
            stateCallback.onNetStateChanged(isWifiState,isMobileState);
        }
    }

}
