/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), written from its callers in this source tree.
 * There is no X5 core: the work is handed on to the system android.webkit web view.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;

/** Start-up of the web core. There is no X5 core to load: pages run in the system web view. */
public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** success: the X5 core was loaded (never here: the system web view is used). */
        void onViewInitFinished(boolean success);
    }

    /** The attributes go to the X5 core's own reports; the system web view takes none. */
    public static void setUserID(Context context, Bundle attributes) {
    }

    /** The system web view reads no device, subscriber or Android id: nothing to allow or forbid. */
    public static void canGetDeviceId(boolean allowed) {
    }

    public static void canGetSubscriberId(boolean allowed) {
    }

    public static void canGetAndroidId(boolean allowed) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
