package com.qb.qtranslator.qmodel.profile;

/** The user's video-learning counters from the BaaS service, read by Gson. */
public class ProfileBaasInfoModel {
    private int likeCount;
    private int learnedCount;

    public int getLikeCount() {
        return likeCount;
    }

    public int getLearnedCount() {
        return learnedCount;
    }
}
