/*
 * Receives a loaded list of video entries together with an integer total.
 */
package video.ui;

import com.qb.qtranslator.qmodel.video.LearnVideoModel;

import java.util.ArrayList;

public interface VideoListCallback {
    void onVideosLoaded(int total, ArrayList<LearnVideoModel.ListBean> videos);
}
