/*
 * Wraps ExoPlayer's PlayerView so that its owner hears about three things. Back presses go to a
 * BackListener, which decides whether the press is consumed. An ACTION_UP touch on a player in
 * STATE_IDLE asks the PlaybackPreparer to prepare playback again. Configuration changes, and
 * exitFullScreen, pass 0 or 1 to the OrientationListener. The listener fields are plain references
 * that any of the setters may replace or clear with null.
 */
package com.qb.qtranslator.qvideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import player.PlaybackPreparer;

/**
 * A player view that also reports the back key, orientation changes and taps on a stopped player
 * (which prepare playback again) to its owner.
 */
public class EnhancedPlayerView extends PlayerView {

    /** Return true when the back press is handled. */
    public interface BackListener {
        boolean onBack(android.view.View v, boolean isBackClick);
    }

    /** orientation 0 is portrait, 1 is landscape. */
    public interface OrientationListener {
        void onOrientationChanged(int orientation);
    }

    private PlaybackPreparer playbackPreparer;
    private BackListener backListener;
    private OrientationListener orientationListener;
    /**
     * The BackListener's answer to the last first ACTION_DOWN of the back key. The matching
     * ACTION_UP and any repeats return that same answer, so one press is either consumed whole or
     * not at all.
     */
    private boolean backHandled;
    private EnhancedPlayerControlView.ExtraButtonsClickListener extraButtonsClickListener;

    public EnhancedPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void setOrientationListener(OrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    public void setOnExtraButtonsClickListener(EnhancedPlayerControlView.ExtraButtonsClickListener listener) {
        this.extraButtonsClickListener = listener;
    }

    /** Back to portrait: the activity is turned upright and the orientation listener told 0. */
    public void exitFullScreen() {
        // When the view's context is not itself an Activity, nothing is rotated and only the
        // listener is told.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationListener != null) {
            orientationListener.onOrientationChanged(0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backListener != null) {
            // Only the first down event asks the listener, so holding the key does not fire onBack
            // again.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                backHandled = backListener.onBack(this, true);
            }
            // Once a BackListener is set, back key events never reach super, whatever the listener
            // answers.
            return backHandled;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Player player = getPlayer();
        // Prepares again only from STATE_IDLE, the state of a stopped or failed player. super
        // still runs, so the tap also reaches PlayerView's own handling.
        if (event.getAction() == MotionEvent.ACTION_UP && playbackPreparer != null && player != null
                && player.getPlaybackState() == Player.STATE_IDLE) {
            playbackPreparer.preparePlayback();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientationListener != null) {
            // Any orientation other than landscape, including undefined, is reported as 0.
            orientationListener.onOrientationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0);
        }
    }
}
