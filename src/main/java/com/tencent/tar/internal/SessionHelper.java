package com.tencent.tar.internal;

/**
 * Mode-specific calls a session's plugin offers to the app.
 */
public abstract class SessionHelper {

    /** The id of the plugin behind this helper. */
    public abstract int appId();
}
