package com.qb.qtranslator.qvideo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerControlView;

/**
 * The playback controls of EnhancedPlayerView.
 */
public class EnhancedPlayerControlView extends PlayerControlView {

    /** Told when the controls are shown (VISIBLE) or hidden (GONE). */
    public interface VisibilityListener extends PlayerControlView.VisibilityListener {
    }

    /** The share, view-toggle and like buttons of the controls. */
    public interface ExtraButtonsClickListener {
        void onShareClick();

        void onToggleViewClick();

        void onLikeChanged(boolean hasLiked);
    }

    public EnhancedPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
