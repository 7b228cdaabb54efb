package com.qb.qtranslator.business.tab.learn;

/**
 * Called once per feed response with its result code, failures included; loadVideos triggers two
 * calls.
 */
public interface LearnVideoCallback {
    void onLoadFinished(int resultCode);
}
