/*
 * Answers appId with the id of the face plugin passed to its constructor, so the helper reports
 * that plugin.
 */
package com.tencent.tar.face;

import com.tencent.tar.internal.SessionHelper;

/**
 * The face plugin's helper.
 */
public class FaceSessionHelper extends SessionHelper {

    private final FacePlugin mPlugin;

    FaceSessionHelper(FacePlugin plugin) {
        mPlugin = plugin;
    }

    @Override
    public int appId() {
        return mPlugin.pluginId();
    }
}
