package com.qb.qtranslator;

import stubserver.WupGateway;

/** The app with the local WUP gateway started first, so the app's HTTPS client trusts it when made. */
public class GatewayApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            WupGateway.shared();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
