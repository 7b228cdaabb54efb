package com.tencent.translator.module.network;

import android.content.Context;

import com.tencent.translator.SDKContext;
import com.tencent.translator.utils.LogUtil;

/**
 * Sets up the SDK's shared state for a context; every service calls init before its first request.
 */
public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    private ModuleManager() {
    }

    /** Whether the SDK writes its log lines. */
    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public void init(Context context) {
        SDKContext.setContext(context);
    }
}
