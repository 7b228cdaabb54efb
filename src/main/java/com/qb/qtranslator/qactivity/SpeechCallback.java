/*
 * Receives playback events for one tap on a card and moves them to the UI thread: a start becomes
 * a SpeechProgressRunnable that may begin the highlight, a failure becomes a SpeechErrorRunnable
 * that shows a toast, and completion is ignored.
 */
package com.qb.qtranslator.qactivity;

import android.widget.TextView;

import tts.TtsReciteManager;

import app.config.TranslateEntity;

class SpeechCallback implements TtsReciteManager.ReciteListener {
    final FavoriteActivity activity;
    /**
     * playWordSpeech passes the translation view as primaryView and the word view as
     * secondaryView.
     */
    final TextView primaryView;
    final TextView secondaryView;
    final TranslateEntity entry;
    final String key;

    SpeechCallback(FavoriteActivity activity, TextView primaryView, TextView secondaryView, TranslateEntity entry, String key) {
        this.activity = activity;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.entry = entry;
        this.key = key;
    }

    @Override
    public void onReciteStart(String text, int duration) {
        activity.runOnUiThread(new SpeechProgressRunnable(this, text, duration));
    }

    @Override
    public void onReciteDone() {
    }

    @Override
    public void onReciteFailed() {
        activity.runOnUiThread(new SpeechErrorRunnable(this));
    }
}
