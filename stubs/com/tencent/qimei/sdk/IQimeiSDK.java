package com.tencent.qimei.sdk;

import android.content.Context;

/**
 * Stand-in for the device-id service SDK's set-up interface: the settings return the SDK for
 * chaining; init hands out the id at once.
 */
public interface IQimeiSDK {
    Strategy getStrategy();

    IQimeiSDK setChannelID(String channel);

    IQimeiSDK addUserId(String key, String value);

    IQimeiSDK setLogAble(boolean logAble);

    boolean init(Context context);

    /** The privacy settings of the SDK; each returns itself for chaining. */
    class Strategy {
        public Strategy setUserAgreePrivacy(boolean agree) {
            return this;
        }

        public Strategy enableAudit(boolean enable) {
            return this;
        }

        public Strategy enableOAID(boolean enable) {
            return this;
        }
    }
}
