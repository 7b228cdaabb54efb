/*
 * Fetches one page of the user's learned videos by calling the getLearnedVideoList function
 * through BaasClient with uid, limit and offset parameters. It parses the JSON reply into
 * LearnVideoModel, fills in a default avatar and media name where they are empty, and passes the
 * items to the VideoListCallback. Nothing is requested when the uid is empty.
 */
package com.qb.qtranslator.business.profile.history;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qb.qtranslator.qmodel.video.LearnVideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.baas.BaasClient;
import app.baas.ResponseCallback;
import video.ui.VideoListCallback;

public class LearnedVideoLoader {

    private VideoListCallback listener;
    private String uid;
    /**
     * Fixed page size sent as limit; offsets count items, so the page after the first 20 items
     * uses offset 20.
     */
    private int pageSize = 20;
    private Gson gson;

    public LearnedVideoLoader(VideoListCallback listener, String uid) {
        this.listener = listener;
        this.uid = uid;
        gson = new Gson();
    }

    /**
     * An empty uid returns without a request or any callback.
     */
    void load(int offset) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        HashMap<String, Object> paras = new HashMap<>();
        paras.put("uid", uid);
        paras.put("limit", pageSize);
        paras.put("offset", offset);
        BaasClient client = BaasClient.getInstance();
        client.setAppId("qtvideolearning").call("getLearnedVideoList", paras, new ResponseCallback() {
            @Override
            public void onResponse(int status, String content) {
                // A nonzero status or a null listener drops the response with no callback.
                if (status == 0 && listener != null) {
                    ArrayList<LearnVideoModel.ListBean> objList = new ArrayList<>();
                    // Parse failures are swallowed; the listener still receives whatever items
                    // were gathered before the exception, possibly an empty list.
                    try {
                        LearnVideoModel model = gson.fromJson(content, LearnVideoModel.class);
                        if (model != null && model.getList() != null) {
                            Iterator<LearnVideoModel.ListBean> iter = model.getList().iterator();
                            while (iter.hasNext()) {
                                LearnVideoModel.ListBean item = iter.next();

                                // Fill in a default avatar and media name where missing
                                if (item != null && item.getMedia() != null) {
                                    if (TextUtils.isEmpty(item.getMedia().getAvatar())) {
                                        item.getMedia().setAvatar("https://images.example/upload_images/default-avatar.png");
                                    }
                                    if (TextUtils.isEmpty(item.getMedia().getName())) {
                                        item.getMedia().setName("媒体名：企鹅号");
                                    }
                                }

                                // Null entries from the parsed list are added as they are, not
                                // filtered out.
                                objList.add(item);
                            }
                        }
                    } catch (Exception e) {
                    }

                    listener.onVideosLoaded(status, objList);
                }
            }
        });
    }
}
