/*
 * Single shared player for recite audio files. play picks the file path of a ReciteItem, measures
 * its length, scales that by the item's speed, then tells the listener, starts the button
 * animation, schedules finishTask and hands the file to AudioPlayer. Playback state is tracked by
 * time alone: startTimeMs and durationMs define a window that isPlaying checks, and stop closes it
 * by zeroing both. The listener hears onReciteStart, then onReciteDone from finishTask or stop, or
 * onReciteFailed when the item is null or cannot be measured.
 */
package tts;

import android.media.MediaPlayer;

import app.audio.AudioPlayer;
import app.stats.ReportKeys;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.AudioFocusUtils;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class TtsAudioPlayer {
    private static TtsAudioPlayer instance;
    private TtsReciteManager.ReciteListener listener;
    private MediaPlayer mediaPlayer = null;
    private ReciteItem currentRequest = null;
    /**
     * Holds the audio file path being played, not the spoken text; play compares it to detect a
     * repeat request.
     */
    private String currentText = "";
    private float playbackRate = 1.0f;
    /**
     * Speed-scaled length in milliseconds; 0 means idle.
     */
    private int durationMs = 0;
    private long startTimeMs = 0;
    /**
     * One reused task, so stop can cancel it with removeCallbacks.
     */
    private PlaybackFinishTask finishTask = new PlaybackFinishTask();

    private class PlaybackFinishTask implements Runnable {
        private PlaybackFinishTask() {
        }

        @Override
        public void run() {
            TtsAudioPlayer.this.checkPlaybackFinished();
        }
    }

    private TtsAudioPlayer() {
    }

    /**
     * Runs when finishTask fires after the scaled duration; it reports done only once the time
     * window has elapsed and is not rescheduled otherwise.
     */
    private void checkPlaybackFinished() {
        if (!isPlaying()) {
            AudioFocusUtils.abandonFocus();
            TtsReciteManager.ReciteListener reciteListener = this.listener;
            if (reciteListener != null) {
                reciteListener.onReciteDone();
            }
        }
    }

    public static synchronized TtsAudioPlayer getInstance() {
        TtsAudioPlayer ttsAudioPlayer;
        synchronized (TtsAudioPlayer.class) {
            if (instance == null) {
                instance = new TtsAudioPlayer();
            }
            ttsAudioPlayer = instance;
        }
        return ttsAudioPlayer;
    }

    public String getCurrentText() {
        return this.currentText;
    }

    public float getPlaybackRate() {
        return this.playbackRate;
    }

    public boolean isPlaying() {
        // Example: started at 10000 with 3000 ms, it is playing through 12999 and false from
        // 13000; after stop both are 0, so it is false.
        if (System.currentTimeMillis() - this.startTimeMs < this.durationMs) {
            return true;
        }
        return false;
    }

    /**
     * Calls to play and stop on this instance run one at a time.
     */
    public synchronized void play(ReciteItem reciteItem, ReciteButton reciteButton, boolean allowTranslation) {
        if (reciteItem == null) {
            TtsReciteManager.ReciteListener reciteListener = this.listener;
            if (reciteListener != null) {
                reciteListener.onReciteFailed();
            }
            return;
        }
        try {
            boolean playing = isPlaying();
            // playing the same audio again toggles it off
            if (playing && (reciteItem.getFilePath().equals(this.currentText)
                    || reciteItem.getFilePathWithSuffix(true).equals(this.currentText))) {
                stop();
                return;
            }
            // Starting a new item while one plays stops the old one first, which also fires
            // onReciteDone for it before the new onReciteStart.
            if (playing) {
                stop();
            }
        } catch (IllegalStateException unused) {
        }
        this.currentRequest = reciteItem;
        String reciteInfo = reciteItem.getText();
        // The suffixed path is used only when both the stored preference and allowTranslation are
        // true.
        boolean useTranslation = SharedPrefsUtil.getInstance().getBoolean("default recite translation type");
        this.currentText = reciteItem.getFilePath();
        this.playbackRate = reciteItem.getSpeed();
        if (useTranslation && allowTranslation) {
            this.currentText = reciteItem.getFilePathWithSuffix(true);
        }
        // a temporary MediaPlayer is only used to read the audio duration
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setDataSource(this.currentText);
            // prepare blocks until the file is read, so measuring runs synchronously on the
            // calling thread.
            this.mediaPlayer.prepare();
            this.durationMs = this.mediaPlayer.getDuration();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            Logger.log("duration is " + this.durationMs, "TTSAudioPlayer.java", "playTTS", 256);
        } catch (Exception ex) {
            // A file that cannot be opened or prepared ends the call: the listener gets
            // onReciteFailed, no animation or playback starts, and an event is sent.
            Logger.log(ex.toString(), "TTSAudioPlayer.java", "playTTS", 258);
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            TtsReciteManager.ReciteListener reciteListener2 = this.listener;
            if (reciteListener2 != null) {
                reciteListener2.onReciteFailed();
            }
            if (app.stats.EventReporter.enabled) {
                HashMap<String, String> reportParams = new HashMap<>();
                reportParams.put("errMsg", ex.getMessage());
                EventReporter.getInstance().sendEvent(ReportKeys.reciteAutoFail, reportParams);
            } else {
                Map<String, String> reportParams = new HashMap<>();
                reportParams.put("errMsg", ex.getMessage());
                reportParams.put(ReportKeys.userOperation, String.valueOf(app.stats.EventReporter.cachedIndex));
                // Paths containing tts report source 0 with the item text; others report source 1
                // without it.
                if (this.currentText.contains("tts")) {
                    reportParams.put(ReportKeys.reciteFrom, String.valueOf(0));
                    reportParams.put(ReportKeys.reciteInfo, reciteInfo);
                    EventReporter.getInstance().sendEvent(ReportKeys.recitePassiveFail, reportParams);
                } else {
                    reportParams.put(ReportKeys.reciteFrom, String.valueOf(1));
                    EventReporter.getInstance().sendEvent(ReportKeys.recitePassiveFail, reportParams);
                }
            }
            return;
        }
        // Duration is divided by speed: 3000 ms at speed 1.5 becomes 2000 ms; a zero result falls
        // back to 2000 ms.
        int scaledDuration = (int) (this.durationMs / reciteItem.getSpeed());
        this.durationMs = scaledDuration;
        if (scaledDuration == 0) {
            this.durationMs = 2000;
        }
        try {
            TtsReciteManager.ReciteListener reciteListener3 = this.listener;
            if (reciteListener3 != null) {
                reciteListener3.onReciteStart(reciteItem.getText(), this.durationMs);
            }
            // startTimeMs is set after onReciteStart and before the animation and finishTask,
            // which all use the same scaled duration.
            this.startTimeMs = System.currentTimeMillis();
            if (reciteButton != null) {
                ReciteAnimator.getInstance().start(reciteButton, this.durationMs);
            }
            MainActivityUIMgr.getInstance().getUiHandler().postDelayed(this.finishTask, this.durationMs);
            // Any earlier AudioPlayer playback is stopped before the new file starts at the item's
            // speed.
            AudioPlayer.getInstance().stop();
            AudioPlayer.getInstance().play(this.currentText, MyApplication.getInstance(), reciteItem.getSpeed());
            Logger.log("QTAudioExoPlayer  playAudio ", "TTSAudioPlayer.java", "playTTS", 310);
        } catch (Exception ex) {
            // Failures here are only logged and reported; no listener callback is made and the
            // timing window set above remains.
            Logger.log(ex.toString(), "TTSAudioPlayer.java", "playTTS", 313);
            if (app.stats.EventReporter.enabled) {
                HashMap<String, String> reportParams = new HashMap<>();
                reportParams.put("errMsg", ex.getMessage());
                EventReporter.getInstance().sendEvent(ReportKeys.reciteAutoFail, reportParams);
            } else {
                Map<String, String> reportParams = new HashMap<>();
                reportParams.put("errMsg", ex.getMessage());
                reportParams.put(ReportKeys.userOperation, String.valueOf(app.stats.EventReporter.cachedIndex));
                if (this.currentText.contains("tts")) {
                    reportParams.put(ReportKeys.reciteFrom, String.valueOf(0));
                    reportParams.put(ReportKeys.reciteInfo, reciteInfo);
                    EventReporter.getInstance().sendEvent(ReportKeys.recitePassiveFail, reportParams);
                } else {
                    reportParams.put(ReportKeys.reciteFrom, String.valueOf(1));
                    EventReporter.getInstance().sendEvent(ReportKeys.recitePassiveFail, reportParams);
                }
            }
        }
    }

    public void setListener(TtsReciteManager.ReciteListener reciteListener) {
        this.listener = reciteListener;
    }

    /**
     * Stops audio, cancels the pending finishTask so done is not reported twice, releases audio
     * focus and stops the animation.
     */
    public synchronized void stop() {
        AudioPlayer.getInstance().stop();
        try {
            if (MainActivityUIMgr.getInstance().getUiHandler() != null) {
                MainActivityUIMgr.getInstance().getUiHandler().removeCallbacks(this.finishTask);
            }
            AudioFocusUtils.abandonFocus();
            ReciteAnimator.getInstance().stop();
        } catch (IllegalStateException unused) {
        } finally {
            // These run even when an IllegalStateException is swallowed, so isPlaying turns false.
            this.durationMs = 0;
            this.startTimeMs = 0L;
        }
        // onReciteDone is called on every stop, including the toggle-off path in play.
        TtsReciteManager.ReciteListener reciteListener = this.listener;
        if (reciteListener != null) {
            reciteListener.onReciteDone();
        }
    }
}
