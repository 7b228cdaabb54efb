/*
 * Plays a segment's saved read-aloud file on the main thread, 300 ms after it is asked for, with
 * at most one MediaPlayer held at a time. playTtsWithDelay stops any current playback and
 * schedules start. start prepares the player, sends retry, then plays. Completion, a failed start
 * or stopTts releases the player and sends done. The playing flag is set as soon as playback is
 * scheduled, so isPlaying is already true during the delay.
 */
package app.galsalor;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.message.TaskMessageSender;
import logging.Logger;

/**
 * Reads a simultaneous-interpretation segment aloud from its saved audio file, a moment after it
 * is asked to, and tells the page when reading begins and ends (TaskMessageSender retry / done).
 */
public class SiTtsPlayer {

    private static final long PLAY_DELAY_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean playing = false;
    private String pendingName;

    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            start(pendingName);
        }
    };

    public void playTtsWithDelay(String ttsName) {
        if (TextUtils.isEmpty(ttsName)) {
            return;
        }
        stopPlayer();
        // Dropping the earlier scheduled start, with pendingName overwritten next, means rapid
        // calls play only the last name asked for.
        handler.removeCallbacks(startTask);
        pendingName = ttsName;
        playing = true;
        handler.postDelayed(startTask, PLAY_DELAY_MS);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopTts() {
        handler.removeCallbacks(startTask);
        boolean wasPlaying = playing;
        stopPlayer();
        // Because stopPlayer clears playing, done is sent once even when stopTts runs twice in a
        // row.
        if (wasPlaying) {
            TaskMessageSender.getInstance().sendDone();
        }
    }

    private void start(String ttsName) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(ttsName);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopTts();
                }
            });
            mediaPlayer.prepare();
            TaskMessageSender.getInstance().sendRetry();
            mediaPlayer.start();
        } catch (Exception e) {
            Logger.log("si tts play has exception " + e, "SiTtsPlayer.java", "start", 0);
            // A missing or unreadable file ends up here; playing is still true from scheduling, so
            // the page still gets done.
            stopTts();
        }
    }

    private void stopPlayer() {
        playing = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
