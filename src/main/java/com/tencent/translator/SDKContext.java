package com.tencent.translator;

import android.content.Context;

/**
 * The application context the translator SDK was initialised with (ModuleManager.init).
 */
public class SDKContext {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
