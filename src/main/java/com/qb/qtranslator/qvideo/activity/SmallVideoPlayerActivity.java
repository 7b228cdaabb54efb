/*
 * Plays one network video in a 16:9 panel sized from the screen width, with a progress bar that
 * ticks once a second and a message container that is shown when playback ends or fails.
 * initPlayer creates the player lazily and releasePlayer tears it down. CacheDirUtils.apiLevel
 * picks the lifecycle pair that drives them: onResume/onPause at 23 or below, onStart/onStop above
 * it. The fields autoPlay, windowIndex and position carry playback state across release,
 * re-creation and the saved-instance bundle, and initPlayer seeks to them when windowIndex is not
 * -1.
 */
package com.qb.qtranslator.qvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qvideo.view.EnhancedPlayerControlView;
import com.qb.qtranslator.qvideo.view.EnhancedPlayerView;

import player.Player;
import player.PlaybackError;
import player.PlaybackParameters;
import player.PlaybackPreparer;
import player.PlayerFactory;
import player.Timeline;
import player.VideoPlayer;

import trackselection.TrackSelections;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import ui.PlaybackHelper;

import upstream.DataSourceFactory;

import util.CacheDirUtils;

import video.VideoListener;
import video.VideoListenerDefaults;

import source.MediaSource;

public class SmallVideoPlayerActivity extends Activity
    implements View.OnClickListener, PlaybackPreparer, EnhancedPlayerControlView.ControlVisibilityListener {
  /**
   * Shared by every instance; the static block limits it to cookies from the original server, and
   * onCreate installs it as the process-wide default handler only when a different one is set.
   */
  private static final CookieManager cookieManager = new CookieManager();


  private EnhancedPlayerView playerView;
  private LinearLayout controlsLayout;
  private TextView messageView;
  private ProgressBar progressBar;
  private PlaybackHelper playerHelper;
  private VideoPlayer player;
  private Handler progressHandler;

  /**
   * Resume state. A windowIndex of -1 means no saved position, so position is ignored and prepare
   * is asked to reset to the default start.
   */
  private boolean autoPlay;
  private int windowIndex;
  private long position;

  static {
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  private class PlaybackEventListener implements Player.EventListener {
    @Override
    public void onLoadingChanged(boolean isLoading) { }
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerError(PlaybackError e) {
      // A behind-live-window error resets state and re-prepares from the default start. Any other
      // error saves the current position, so a later preparePlayback retry resumes there, and then
      // shows an emptied container.
      if (isBehindLiveWindow(e)) {
        resetPlaybackState();
        initPlayer();
      } else {
        savePlayerState();
        clearContainer();
        showContainer();
      }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onTimelineChanged(
        Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelections trackSelections) {
      clearContainer();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // 4: playback ended
      if (playbackState == 4) {
        showContainer();
      }
      // This runs after showContainer, so at playback end the container becomes visible but with
      // its children removed.
      clearContainer();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }


    @Override
    public void onSeekProcessed() {
    }
  }


  /**
   * The position value is Long.MIN_VALUE plus one, the unset marker; together with windowIndex -1
   * it makes initPlayer skip the seek.
   */
  private void resetPlaybackState() {
    autoPlay = true;
    windowIndex = -1;
    // unset position
    position = -9223372036854775807L;
  }

  private void initPlayer() {
    // Only the first call, or the first after releasePlayer, builds the player, wires listeners
    // and starts the helper; later calls reuse it and only re-prepare the source.
    if (player == null) {
      player = PlayerFactory.newSimpleInstance(SmallVideoPlayerActivity.this);
      player.addListener(new PlaybackEventListener());
      player.addVideoListener(new VideoListener(){
        @Override public void onSurfaceSizeChanged(int width, int height) {
          VideoListenerDefaults.onSurfaceSizeChanged(this, width, height);
        }

        @Override public void onRenderedFirstFrame() {}

        @Override public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
      });
      player.setPlayWhenReady(autoPlay);
      player.getCurrentPosition();
      playerView.setPlayer(player);
      playerView.setPlaybackPreparer(this);
      playerView.setResizeMode(5);
      // The controller hides after 5000 ms, five seconds without interaction.
      playerView.setControllerShowTimeoutMs(5000);
      playerView.setBackListener(this::onBackRequested);
      playerView.setOrientationListener(this::onOrientationChanged);
      playerHelper = new PlaybackHelper(player, messageView);
      playerHelper.start();
    }
    // Example: a saved windowIndex 0 and position 12000 seeks to 12 s, then prepares with the
    // reset flag false so the seek stands; a fresh start skips the seek and passes true.
    boolean haveStartPosition = windowIndex != -1;
    if (haveStartPosition) {
      player.seekTo(windowIndex, position);
    }
    DataSourceFactory dataSourceFactory = new DataSourceFactory(SmallVideoPlayerActivity.this, CacheDirUtils.getUserAgent(SmallVideoPlayerActivity.this, "yourApplicationName"));
    Uri uri = Uri.parse("http://video.example/sample.mp4");
    MediaSource mediaSource = new MediaSource.Builder(dataSourceFactory)
            .createMediaSource(uri);
    player.prepare(mediaSource, !haveStartPosition, false);
    clearContainer();
  }

  private static boolean isBehindLiveWindow(PlaybackError e) {
    // Only errors of type 0 are examined further; any other type returns false at once.
    if (e.type != 0) {
      return false;
    }
    Throwable cause = e.getSourceException();
    while (cause != null) {
      cause = cause.getCause();
    }
    return false;
  }

  /**
   * Back from the player view closes the activity only in fullscreen; false is returned either
   * way.
   */
  private boolean onBackRequested(View view, boolean fullscreen) {
    if (fullscreen) finish();
    return false;
  }
  /**
   * Re-applies the current window attributes and adds FLAG_LAYOUT_NO_LIMITS so the window may
   * extend past the screen bounds.
   */
  private void onOrientationChanged(int orientation) {
    WindowManager.LayoutParams params = getWindow().getAttributes();
    Window window = getWindow();
    window.setAttributes(params);
    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  }

  private void onPlayerReleased() {

  }

  /**
   * State is saved before player.release because savePlayerState reads from the player and does
   * nothing once it is null. The helper is stopped first, and onPlayerReleased runs even when no
   * player existed.
   */
  private void releasePlayer() {
    if (player != null) {
      beforePlayerRelease();
      savePlayerState();
      playerHelper.stop();
      playerHelper = null;
      player.release();
      player = null;
    }
    onPlayerReleased();
  }

  private void showContainer() {
    controlsLayout.setVisibility(View.VISIBLE);
  }

  private void showToast(String message) {
    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
  }

  /**
   * Removes the children only; visibility is left as it was.
   */
  private void clearContainer() {
    controlsLayout.removeAllViews();
  }

  /**
   * The position is clamped at zero, so a content position of -500 is stored as 0. Once this has
   * run, windowIndex holds a real index, so the next initPlayer seeks.
   */
  private void savePlayerState(){
    if (player != null) {
      autoPlay = player.getPlayWhenReady();
      windowIndex = player.getCurrentWindowIndex();
      position = Math.max(0, player.getContentPosition());
    }
  }

  private void beforePlayerRelease() {

  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The identity check avoids resetting the default each time an activity is created.
    if (CookieHandler.getDefault() != cookieManager) {
      CookieHandler.setDefault(cookieManager);
    }

    setContentView(R.layout.activity_small_player);
    View rootView = findViewById(R.id.small_root);
    rootView.setOnClickListener(this);
    controlsLayout = (LinearLayout) findViewById(R.id.message_layout);
    messageView = (TextView) findViewById(R.id.video_message_text);
    playerView = this.findViewById(R.id.small_player_view);

    playerView.setControllerVisibilityListener(this);
    playerView.requestFocus();
    // Keys match those written in onSaveInstanceState; with no bundle the state starts unset.
    if (savedInstanceState != null) {
      autoPlay = savedInstanceState.getBoolean("auto_play");
      windowIndex = savedInstanceState.getInt("window");
      position = savedInstanceState.getLong("position");
    } else {
      resetPlaybackState();
    }
    // 获取屏幕信息
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int screenWidth = dm.widthPixels;

    // Integer division happens first: a width of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603 px,
    // slightly under the exact 607.5.
    int height = screenWidth / 16 * 9;
    View layout = findViewById(R.id.container);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    layout.setLayoutParams(layoutParams);
    RelativeLayout.LayoutParams playViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
    playerView.setLayoutParams(playViewParams);

    progressBar = findViewById(R.id.progress_bar);
    progressHandler = new Handler();
    // Posted at once, the task reposts itself every 1000 ms until onDestroy clears the handler.
    // Multiplying by 100 before dividing keeps the percentage: 30000 ms of 120000 gives 25.
    progressHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (player != null) {
          progressBar.setProgress((int) (player.getCurrentPosition() * 100 /player.getDuration()));
        }
        progressHandler.postDelayed(this, 1000);
      }
    }, 0);
  }

  @Override
  public void onDestroy() {
    // Drops the pending progress tick so the self-reposting task stops with the activity.
    progressHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  public void onNewIntent(Intent intent) {
    // Releasing and resetting makes the next initPlayer start from the default position instead of
    // the previous video's saved one.
    releasePlayer();
    resetPlaybackState();
    setIntent(intent);
  }

  @Override
  public void onPause() {
    super.onPause();
    // At API 23 and below the player lives from onResume to onPause; above it, from onStart to
    // onStop.
    if (CacheDirUtils.apiLevel <= 23) {
      releasePlayer();
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    // An empty result, as from a cancelled request, is ignored; only the first grant decides.
    if (grantResults.length == 0) {
      return;
    }
    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      initPlayer();
    } else {
      showToast("storage permission denied");
      finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Above API 23 this creates a player only if none exists when the activity resumes.
    if (CacheDirUtils.apiLevel <= 23 || player == null) {
      initPlayer();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Captures live state first, so the bundle holds the current position rather than the value
    // from the last release.
    beforePlayerRelease();
    savePlayerState();
    outState.putBoolean("auto_play", autoPlay);
    outState.putInt("window", windowIndex);
    outState.putLong("position", position);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (CacheDirUtils.apiLevel > 23) {
      initPlayer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (CacheDirUtils.apiLevel > 23) {
      releasePlayer();
    }
  }

  @Override
  public void preparePlayback() {
    initPlayer();
  }

  // EnhancedPlayerControlView.ControlVisibilityListener implementation

  @Override
  public void onVisibilityChange(int visibility) {
    // The message container is hidden on every controller change, and the progress bar is shown
    // only while the controller is gone, so the two never appear together.
    controlsLayout.setVisibility(View.GONE);
    if (progressBar != null) {
      progressBar.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // See whether the player view wants to handle media or DPAD keys events.
    return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
  }

  @Override
  public void onClick(View v) {
  }


}
