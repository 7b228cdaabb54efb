/*
 * On each broadcast, reconnects the shared websocket through AsyncSocketUtil.initWebSocket when
 * NetworkUtil2 reports a connection and the socket is not already connected; otherwise it does
 * nothing.
 */
package com.qb.qtranslator.qutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isNetConnected = NetworkUtil2.isNetConnected();
        if (isNetConnected && !AsyncSocketUtil.getInstance().isConnected()) {
            AsyncSocketUtil.getInstance().initWebSocket();
            Logger.info("AsyncSocketUtil.initWebSocket()", "NetWorkChangeBroadcastReceiver.java", "onReceive", 28);
        }
    }

}
