/*
 * Full-screen activity that plays one progressive video stream with ExoPlayer inside an
 * EnhancedPlayerView. initPlayer creates the player and releasePlayer tears it down, and the
 * lifecycle callbacks pick which pair owns it by SDK level. Before each release,
 * storePlaybackState copies the auto-play flag, item index and position into fields, so the next
 * initPlayer or a saved instance state resumes at the same spot. A repeating handler task drives a
 * separate percent progress bar, controller visibility toggles that bar, and player events show or
 * clear the controls container.
 */
package com.qb.qtranslator.business.tab.learn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.DebugTextViewHelper;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qvideo.view.EnhancedPlayerControlView;
import com.qb.qtranslator.qvideo.view.EnhancedPlayerView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import player.PlaybackPreparer;

/**
 * An activity that plays a short video with an ExoPlayer instance.
 */
public class ShortVideoPlayerActivity extends Activity
        implements View.OnClickListener, PlaybackPreparer, EnhancedPlayerControlView.VisibilityListener {

    /**
     * One manager shared by every instance and installed as the process-wide cookie handler; it
     * accepts cookies only from the server that sent them.
     */
    private static final CookieManager cookieManager;

    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private ExoPlayer player;
    private EnhancedPlayerView playerView;
    private LinearLayout controlsContainer;
    private TextView messageView;
    private ProgressBar progressBar;
    private DebugTextViewHelper playerHelper;
    private Handler handler;

    private boolean autoPlay;
    private int windowIndex;
    private long playbackPosition;

    // Activity lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default only when it is not already this manager, so creating the activity
        // again reuses it.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        setContentView(R.layout.activity_video_player);
        View rootView = findViewById(R.id.root);
        rootView.setOnClickListener(this);
        controlsContainer = findViewById(R.id.controls_container);
        messageView = findViewById(R.id.message_view);

        playerView = findViewById(R.id.video_player);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();

        // Keys match those written in onSaveInstanceState; with no saved state, playback starts
        // fresh from the beginning.
        if (savedInstanceState != null) {
            autoPlay = savedInstanceState.getBoolean("auto_play");
            windowIndex = savedInstanceState.getInt("window");
            playbackPosition = savedInstanceState.getLong("position");
        } else {
            resetPlaybackState();
        }

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        findViewById(R.id.content_frame).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        playerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        progressBar = findViewById(R.id.player_progress);
        handler = new Handler();
        // Refresh the progress bar once a second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    // Percent of the duration; e.g. 15000 ms of 60000 ms gives 25. The multiply
                    // runs on longs before the int cast.
                    int curr = (int) (player.getCurrentPosition() * 100 / player.getDuration());
                    progressBar.setProgress(curr);
                }
                // Reposts itself, so the loop keeps running, with or without a player, until
                // onDestroy removes it.
                handler.postDelayed(this, 1000);
            }
        }, 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Drops the current player and position, so the next initPlayer starts the new intent's
        // playback from the beginning.
        releasePlayer();
        resetPlaybackState();
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the SDK level is above 23 the player lives from onStart to onStop, otherwise from onResume
        // to onPause. These four checks must stay in step.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On SDK levels above M this also rebuilds a player when none exists at resume; calling
        // initPlayer with a live player only re-seeks and re-prepares it.
        if ((Util.SDK_INT <= Build.VERSION_CODES.M || player == null)) {
            initPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the progress loop; its runnable holds a reference to this activity and would
        // otherwise keep posting.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (grantResults.length == 0) {
            // Empty results are ignored.
            return;
        }
        // Only the first result decides: a grant builds the player, and a denial shows a toast and
        // closes the activity.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initPlayer();
        } else {
            showToast("storage permission denied");
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        prepareState();
        // Reads from the live player if one exists; once the player is released, the fields keep
        // the values stored at release.
        storePlaybackState();
        outState.putBoolean("auto_play", autoPlay);
        outState.putInt("window", windowIndex);
        outState.putLong("position", playbackPosition);
    }

    // Activity input

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Let the player view handle the key event first.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    // OnClickListener methods

    @Override
    public void onClick(View view) {
    }

    // Playback preparer callback

    @Override
    public void preparePlayback() {
        initPlayer();
    }

    // Controller visibility callback

    @Override
    public void onVisibilityChange(int visibility) {
        // The controls container is hidden on every change, and the progress bar shows only while
        // the controller is GONE: GONE gives a visible bar, while VISIBLE or INVISIBLE hides it.
        controlsContainer.setVisibility(View.GONE);
        if (progressBar != null) {
            progressBar.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
        }
    }

    private boolean onBackClicked(View v, boolean isBackClick) {
        if (isBackClick) {
            // Finishes only for a back click and always returns false.
            finish();
        }
        return false;
    }

    private void onOrientationChanged(int orientation) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Window window = getWindow();
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    // Internal methods

    private void resetPlaybackState() {
        autoPlay = true;
        // Unset window index and unset time.
        windowIndex = -1;
        playbackPosition = -9223372036854775807L;
    }

    /**
     * Builds the player only once and reuses it; every call then seeks to any stored position and
     * prepares the media source again.
     */
    private void initPlayer() {
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
            player.addListener(new PlayerEventListener());

            player.addListener(new Player.Listener() {
                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {
                }

                @Override
                public void onRenderedFirstFrame() {
                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    Player.Listener.super.onSurfaceSizeChanged(width, height);
                }
            });

            // The stored auto-play flag is applied before prepare, so a restored paused state
            // stays paused.
            player.setPlayWhenReady(autoPlay);
            player.getCurrentPosition();

            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);
            // Writes player debug text into messageView until releasePlayer stops it.
            playerHelper = new DebugTextViewHelper(player, messageView);
            playerHelper.start();

            playerView.setResizeMode(5);
            playerView.setControllerShowTimeoutMs(5000);
            playerView.setBackListener(this::onBackClicked);
            playerView.setOrientationListener(this::onOrientationChanged);
        }

        // windowIndex -1 is the marker set by resetPlaybackState. When a position was stored,
        // prepare keeps the seek above; otherwise prepare resets the position to the start.
        boolean haveStartPosition = windowIndex != -1;
        if (haveStartPosition) {
            player.seekTo(windowIndex, playbackPosition);
        }

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(
                        /* context= */ this, Util.getUserAgent(this, "yourApplicationName"));
        String currentSslUrl = "http://video-storage.example/short_video.mp4";
        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        MediaSource m = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(currentSslUrl)));
        player.prepare(m, !haveStartPosition, false);

        // Controls are cleared after every prepare.
        removeControlViews();
    }

    private void onReleased() {
    }

    private static boolean isSourceError(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            cause = cause.getCause();
        }
        return false;
    }

    private void releasePlayer() {
        if (player != null) {
            // Saves the state and stops the helper that reads from the player before release, so
            // the next initPlayer resumes where playback stopped.
            prepareState();
            storePlaybackState();
            playerHelper.stop();
            playerHelper = null;
            player.release();
            // A null player marks the released state, which initPlayer and the progress loop both
            // check.
            player = null;
        }
        onReleased();
    }

    private void prepareState() {
    }

    private void showControls() {
        controlsContainer.setVisibility(View.VISIBLE);
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void removeControlViews() {
        controlsContainer.removeAllViews();
    }

    private void storePlaybackState() {
        if (player != null) {
            autoPlay = player.getPlayWhenReady();
            windowIndex = player.getCurrentMediaItemIndex();
            // Negative positions are clamped to 0. After any store, windowIndex holds the current
            // item index, so the next initPlayer seeks instead of starting over.
            playbackPosition = Math.max(0, player.getContentPosition());
        }
    }

    private class PlayerEventListener implements Player.Listener {

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The end of playback shows the container, but the line below clears its child views
            // on every state change.
            if (playbackState == Player.STATE_ENDED) {
                showControls();
            }
            removeControlViews();
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(PlaybackException e) {
            // Source errors reset to the start and rebuild the player; any other error keeps the
            // position and shows the controls.
            if (isSourceError((ExoPlaybackException) e)) {
                resetPlaybackState();
                initPlayer();
            } else {
                storePlaybackState();

                removeControlViews();
                showControls();
            }
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            removeControlViews();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

    }
}
