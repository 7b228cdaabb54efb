/*
 * Starts the text highlight when playback of a card begins. It marks speech as animating, picks
 * the word view if visible or else the translation view, and stops playback when the reported text
 * is not this tap's key or the view's text contains emoji; otherwise it converts the duration and
 * calls animateText.
 */
package com.qb.qtranslator.qactivity;

import android.view.View;
import android.widget.TextView;

import tts.ReciteRateUtils;
import tts.TtsReciteManager;

import app.config.DictResult;

class SpeechProgressRunnable implements Runnable {
    final SpeechCallback callback;
    final String text;
    final int duration;

    SpeechProgressRunnable(SpeechCallback callback, String text, int duration) {
        this.callback = callback;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        callback.activity.speechAnimating = true;
        TextView view = callback.primaryView;
        if (callback.secondaryView.getVisibility() == View.VISIBLE) {
            view = callback.secondaryView;
        }
        // only animate when the playback that started is the one this card's tap asked for
        if (!callback.key.equals(text) || callback.activity.hasEmoji(view.getText().toString())) {
            TtsReciteManager.getInstance().stopRecite();
            callback.activity.speechAnimating = false;
            return;
        }
        int time = duration;
        // Non-dictionary entries are read at the ReciteRateUtils rate, so the duration is divided
        // by it: 3000 ms at rate 1.5 becomes 2000 ms.
        if (!(callback.entry instanceof DictResult)) {
            time = (int) (time / ReciteRateUtils.getRate());
        }
        callback.activity.animateText(callback.key, view, time);
    }
}
