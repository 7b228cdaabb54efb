/*
 * One shared instance holds two lists, home and profile. selectSource stores in a static field
 * which list the next add, clear or get call acts on, and returns the instance. Any source other
 * than the profile string selects the home list, and getVideos returns the live list itself.
 */
package com.qb.qtranslator.business.tab.learn;

import com.qb.qtranslator.qmodel.video.LearnVideoModel;

import java.util.ArrayList;
import java.util.List;

public class VideoListStore {
    private static final VideoListStore instance = new VideoListStore();

    private ArrayList<LearnVideoModel.ListBean> homeVideos = new ArrayList<>();
    private ArrayList<LearnVideoModel.ListBean> profileVideos = new ArrayList<>();
    /**
     * Static and shared by every caller, so call selectSource immediately before each use; another
     * caller's select changes which list the next call touches.
     */
    private static String source;

    public static VideoListStore selectSource(String source) {
        VideoListStore.source = source;
        return instance;
    }

    public void addVideos(List<LearnVideoModel.ListBean> videos) {
        // Null or empty input leaves the selected list unchanged.
        if (videos == null || videos.size() == 0) return;
        if ("FROM_PROFILE_PAGE".equals(source)) {
            profileVideos.addAll(videos);
        } else {
            homeVideos.addAll(videos);
        }
    }

    public void clearVideos() {
        if ("FROM_PROFILE_PAGE".equals(source)) {
            profileVideos.clear();
        } else {
            homeVideos.clear();
        }
    }

    public ArrayList<LearnVideoModel.ListBean> getVideos() {
        if ("FROM_PROFILE_PAGE".equals(source)) {
            return profileVideos;
        }

        return homeVideos;
    }
}
