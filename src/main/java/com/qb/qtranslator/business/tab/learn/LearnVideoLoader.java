/*
 * Fetches two video lists through BaasClient with one set of request parameters and stores each in
 * its own list of the shared VideoListStore. loadVideos sends both requests. Each response handler
 * parses the JSON with Gson, drops entries without a URL, empties its list first when the offset
 * is 0, and appends the rest. Each handler then reports the response's strategy value and calls
 * the callback, even when the result code is nonzero or parsing throws.
 */
package com.qb.qtranslator.business.tab.learn;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qb.qtranslator.qmodel.video.LearnVideoModel;
import com.qb.qtranslator.qutil.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.baas.BaasClient;

class LearnVideoLoader {
    private String tag;
    private LearnVideoCallback callback;
    private Gson gson = new Gson();
    private String uid = "";

    LearnVideoLoader(LearnVideoCallback callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    private void reportStrategy(LearnVideoModel videoModel) {
        if (videoModel == null) {
            return;
        }
        // Only strategy values 1 and 2 are reported, each mapped to its own group id; any other
        // value, like a null model, sends no event.
        if (videoModel.getTopStrategyValue() == 1 || videoModel.getTopStrategyValue() == 2) {
            HashMap<String, String> params = new HashMap<>();
            params.put("exp_name", "small_video_new_user_feeds");
            params.put("group_id", videoModel.getTopStrategyValue() == 1 ? "50deault" : "50exp");
            EventReporter.getInstance().trackEventWithMap("video_recommend_strategy_ab", params);
        }
    }

    private void onHomeFeedsLoaded(int offset, int result, String data) {
        try {
            if (result == 0) {
                LearnVideoModel rsp = gson
                        .fromJson(data, LearnVideoModel.class);
                if (rsp != null && rsp.getList() != null) {
                    // Offset 0 is a fresh load, so the stored list is emptied before appending,
                    // and later pages append to it; the list is cleared only after a response
                    // parsed with a list, so a failed first page keeps the old videos.
                    if (offset == 0) {
                        VideoListStore.selectSource("FROM_HOME_PAGE").clearVideos();
                    }
                    List<LearnVideoModel.ListBean> _list = new ArrayList<>();
                    for (LearnVideoModel.ListBean item :
                            rsp.getList()) {
                        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                            _list.add(item);
                        }
                    }
                    // Keep an even number of videos.
                    if ((_list.size() % 2) == 1) {
                        // Drops the last valid item: 7 items with URLs become 6, while an empty or
                        // even-sized list is left as it is.
                        _list.remove(_list.size() - 1);
                    }
                    VideoListStore.selectSource("FROM_HOME_PAGE").addVideos(_list);
                }
                // Runs whenever the result code is 0, even if the parsed list is null, since
                // reportStrategy checks for a null model itself.
                reportStrategy(rsp);
            }
        } catch (Exception e) {
            // Parse or store failures are swallowed here so the callback below still runs for this
            // response.
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onLoadFinished(offset, result);
        }

    }

    private void onProfileFeedsLoaded(int offset, int result, String data) {
        try {
            if (result == 0) {
                LearnVideoModel rsp = gson
                        .fromJson(data, LearnVideoModel.class);

                if (rsp != null && rsp.getList() != null) {
                    if (offset == 0) {
                        VideoListStore.selectSource("FROM_PROFILE_PAGE").clearVideos();
                    }
                    List<LearnVideoModel.ListBean> _list = new ArrayList<>();
                    for (LearnVideoModel.ListBean item :
                            rsp.getList()) {
                        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                            _list.add(item);
                        }
                    }
                    // Unlike the home list, the profile list keeps an odd count.
                    VideoListStore.selectSource("FROM_PROFILE_PAGE").addVideos(_list);
                }
                reportStrategy(rsp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (callback != null) {
            callback.onLoadFinished(offset, result);
        }
    }

    void loadVideos(final int offset) {
        final String funcName = "getMiniVideoList";
        // Both requests share this map; "isMore" is true only for a positive offset, e.g. false
        // for 0 and true for 20.
        HashMap<String, Object> params = new HashMap<>();
        params.put("guid", "translator");
        params.put("uid", uid);
        params.put("type", 2);
        params.put("offset", offset);
        params.put("isMore", offset > 0);
        // Each lambda captures the requested offset, so the callback reports the page that was
        // asked for whichever response arrives first.
        BaasClient.getInstance()
                .setAppId("qtvideolearning")
                .call(funcName, params, (result, data) -> onHomeFeedsLoaded(offset, result, data));

        BaasClient.getInstance()
                .setAppId("qtvideolearning")
                .call("getLikeVideoList", params, (result, data) -> onProfileFeedsLoaded(offset, result, data));
    }
}
