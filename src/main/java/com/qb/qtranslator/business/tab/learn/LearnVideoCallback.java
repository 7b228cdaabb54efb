package com.qb.qtranslator.business.tab.learn;

/**
 * Called once per feed response with the offset it was loaded from and its result code, failures
 * included; loadVideos triggers two calls.
 */
public interface LearnVideoCallback {
    void onLoadFinished(int offset, int resultCode);
}
