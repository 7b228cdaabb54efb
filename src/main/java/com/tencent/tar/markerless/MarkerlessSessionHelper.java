/*
 * Exposes a MarkerlessPlugin to session code as a SessionHelper, forwarding the app id, IMU-based
 * pose computation and command refresh directly to the plugin it was constructed with.
 */
package com.tencent.tar.markerless;

import com.tencent.tar.Frame;
import com.tencent.tar.Pose;
import com.tencent.tar.internal.SessionHelper;

public class MarkerlessSessionHelper extends SessionHelper {

    private MarkerlessPlugin mPlugin;

    MarkerlessSessionHelper(MarkerlessPlugin plugin) {
        super();

        mPlugin = plugin;
    }

    @Override
    public int appId() {
        return mPlugin.pluginId();
    }

    public Pose computeNewPose(Frame frame, Pose basePose) {
        return mPlugin.computeNewPose(frame, basePose);
    }

    public void refreshCommands() {
        mPlugin.refreshCommands();
    }
}
