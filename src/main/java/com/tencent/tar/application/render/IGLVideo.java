package com.tencent.tar.application.render;

import com.tencent.tar.Frame;

/**
 * A video played on a tracked marker.
 */
public interface IGLVideo {

    void setVideoSourceUrl(String url);

    void setVideoSourceAssetFile(String asset);

    void pauseVideo();

    void resumeVideo();

    void releaseVideo();

    /** Follows the marker of the given type in frame. */
    void update(int type, Frame frame);
}
