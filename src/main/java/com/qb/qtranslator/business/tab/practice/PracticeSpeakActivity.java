/*
 * Runs a speaking-practice screen. An ExoPlayer plays a video's audio one subtitle sentence at a
 * time, the user records themselves reading the current sentence, and the evaluator's stars and
 * red-marked words are shown in a swipeable sentence list. Sentences come from DataCache and from
 * the getSubtitles reply, and that reply then requests getSubtitleEvaluations to restore earlier
 * recordings and scores. currentSentence is the shared cursor: swipes move it, and original
 * playback, recording, replay of the user's audio and result marking all act on it. The player is
 * created and released in onStart/onStop above API 23, and in onResume/onPause at or below it.
 */
package com.qb.qtranslator.business.tab.practice;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.gson.Gson;
import com.qb.qtranslator.R;
import com.qb.qtranslator.common.netutil.netstate.NetWorkStateReceiver;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.GsonUtil;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qvideo.view.EnhancedPlayerControlView;
import com.qb.qtranslator.qvideo.view.EnhancedPlayerView;
import com.qb.qtranslator.qview.FreeFlowView;
import com.qb.qtranslator.qview.VoiceInputWave;
import com.tencent.tar.deprecated.NetWorkUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import app.ui2.LoginActivity;
import app.wordlist.SlideController;
import app.evaluation.DataCache;
import app.evaluation.NetworkManager;
import app.evaluation.ResultCallback;
import app.evaluation.SpeechEvaluationListener;
import app.evaluation.SpeechEvaluator;
import app.evaluation.SpeechLinesHolder;
import app.evaluation.SubtitleLine;
import app.evaluation.WordListAdapter;
import briretro.SlideListener;
import netstate.NetStateListener;
import com.bumptech.glide.Glide;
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
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import player.PlaybackPreparer;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import drabevia.QB.AppUserLoginRsp;
import drabevia.QB.speechEvaluateLines;
import drabevia.QB.speechEvaluateWord;

/**
 * onLoginSuccess() extends the parent's login handling and still calls it first.
 * SpeechEvaluationListener supplies the volume, result, timeout and error callbacks used while the
 * user records.
 */
public class PracticeSpeakActivity extends LoginActivity implements PlaybackPreparer, EnhancedPlayerControlView.VisibilityListener, SpeechEvaluationListener {
    /**
     * Static, so every instance of the screen shares it. The static block below makes it accept
     * cookies only from the server that set them, and initPlayerViews() installs it as the
     * process-wide CookieHandler default.
     */
    private static final CookieManager cookieManager = new CookieManager();
    /**
     * Play-when-ready flag taken from the saved bundle, or written by savePlayerState() before the
     * player is released.
     */
    private boolean autoPlay;
    /**
     * A value of -1 means no saved position. initPlayer() then skips its seek and asks prepare()
     * to reset the position.
     */
    private int windowIndex;
    /**
     * Content position in ms written by savePlayerState(), which clamps it to at least 0.
     */
    private long playbackPosition;
    /**
     * Pixel height of the control bar from R.dimen.exo_controls_height. It is added to the
     * container height in portrait and subtracted from the video height in landscape.
     */
    private double controlsHeight;
    private EnhancedPlayerView playerView;
    private RelativeLayout playerContainer;
    private ViewGroup rootView;
    private ExoPlayer player;
    /**
     * Set by onOrientationChanged(). The back button and onBackPressed() close the screen only in
     * portrait; in landscape they leave full screen.
     */
    private boolean isPortrait = true;
    /**
     * Visibility of each direct child of rootView, other than the player container, as it was at
     * the end of onCreate(). onOrientationChanged() puts these values back when returning to
     * portrait.
     */
    private Map<View, Integer> viewVisibilityMap = new HashMap<>();
    private ProgressBar progressBar;
    private Handler progressHandler;
    private Runnable progressRunnable;


    /**
     * Practice sentences shown in the list. initData() fills it from DataCache and
     * parseSubtitles() appends to it. Entries are updated in place with stars, highlight spans and
     * recording URLs.
     */
    private ArrayList<SubtitleLine> sentences = new ArrayList<>();
    private WordListAdapter sentenceAdapter;
    private RecyclerView recyclerView;
    private View listContainer;
    /**
     * Attached to the list by parseSubtitles() or initSentenceList(). Its swipe callback is what
     * moves currentSentence to another entry.
     */
    private SlideController recyclerHelper = new SlideController();
    private View originalAudioButton;
    private ImageView originalAudioIcon;
    private View readAfterButton;
    private View myAudioButton;
    private CircleImageView avatarImage;
    private View avatarContainer;
    private ImageView playButton;
    private TextView subtitleText;
    private VoiceInputWave voiceWave;
    private ImageView stopReadButton;

    private View resultContainer;
    /**
     * Sentence that every action works on. It is set to the first entry when the list is built and
     * to the swiped-to entry afterwards. While it is null, original playback and the my-audio
     * button do nothing.
     */
    private SubtitleLine currentSentence;
    private boolean isDubbing = false;
    private String videoUrl;
    private String videoTitle;
    private String videoAvatar;
    private String videoName;
    private String videoType;
    private String videoId;
    private int videoStatus;

    private FreeFlowView freeFlowView;


    /**
     * These two flags track the two audio sources. Each button handler stops the other source
     * before starting its own, so the original clip and the user's recording do not play together.
     */
    private boolean isOriginalPlaying = false;
    private boolean isMyAudioPlaying = false;
    /**
     * Replaced by a new instance for each replay, and set to null after a stop, an error or a
     * failed start. Every use therefore checks it for null first.
     */
    private MediaPlayer myAudioPlayer = new MediaPlayer();
    /**
     * Milliseconds the clip plays before the stop message fires. Computed in playOriginalAudio()
     * and read when the player reports it is ready.
     */
    private int remainingSentenceDuration;

    private StopPlaybackHandler stopHandler = new StopPlaybackHandler();
    /**
     * Incremented each time a stop timer starts and sent as the message's what value.
     * StopPlaybackHandler ignores any message whose what no longer matches, so a timer from an
     * earlier sentence cannot pause a newer clip.
     */
    private int stopToken = 0;
    /**
     * Set by playOriginalAudio() so that the next ready-and-playing state starts the stop timer
     * exactly once. It is cleared as soon as that happens.
     */
    private boolean waitingForStart = false;
    /**
     * Pauses the player when the newest stop timer fires, then resets the original-audio icon and
     * flag.
     */
    class StopPlaybackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stale timer. For example, a clip starts with token 1, then a swipe starts another
            // with token 2; the message with what 1 still arrives and returns here.
            if (stopToken != msg.what) {
                return;
            }
            Log.e("PracticeSpeakActivity", "handleMessage: " + msg.what);

            Log.e("PracticeSpeakActivity", "stop player");
            // The player may have been released by onStop() or onPause() while this message was
            // still queued.
            if (player == null) {
                return;
            }

            player.setPlayWhenReady(false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Drawable icon = getResources().getDrawable(R.mipmap.icon_audio_off);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    if (originalAudioIcon != null) {
                        originalAudioIcon.setImageResource(R.mipmap.icon_audio_off);
                    }

                    isOriginalPlaying = false;
                }
            });
        }
    }


    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Created in onCreate(), registered in onResume() and unregistered in onPause(), so the two
     * calls stay paired across the lifecycle.
     */
    private NetWorkStateReceiver networkReceiver = null;
    private void initNetworkReceiver() {
        networkReceiver = new NetWorkStateReceiver(new NetStateListener(){
            @Override
            public void onNetStateChanged(boolean isWifiConnected, boolean isMobileConnected) {
                // Wi-Fi hides the mobile-data overlay and resumes playback. Mobile data alone
                // shows the overlay and pauses playback. With neither connection nothing changes,
                // and toggleFreeFlowView() ignores both cases once the overlay has been dismissed.
                if (isWifiConnected) {
                    toggleFreeFlowView(false);
                } else if (isMobileConnected) {
                    toggleFreeFlowView(true);
                }
            }
        });
    }

    private void initPlayerViews() {
        CookieHandler currentHandler = CookieHandler.getDefault();
        // Installs the shared manager only when some other handler is the default, so creating the
        // screen again leaves the default as it is.
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        rootView = (ViewGroup) findViewById(R.id.rootView);
        playerView = (EnhancedPlayerView) findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();

        // 获取屏幕宽度和高度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        controlsHeight = getResources().getDimensionPixelSize(R.dimen.exo_controls_height);


        playerContainer = (RelativeLayout) findViewById(R.id.player_container);
        // The video is a 16:9 frame across the screen's short side. For example, a 1080 px short
        // side gives 1080 / 16 * 9 = 607.5, which is truncated to 607.
        RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (UiUtils.getScreenShortSide() * 1.0 / 16 * 9));

        playerView.setLayoutParams(playerParams);

        // The container adds the control-bar height below the video. For example, with a 96 px
        // bar, 607.5 + 96 = 703.5 is stored as 703.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (UiUtils.getScreenShortSide() * 1.0 / 16 * 9 + controlsHeight));
        playerContainer.setLayoutParams(containerParams);


        // The share, toggle and like buttons on the player overlay are handled by
        // ControlButtonListener.
        playerView.setOnExtraButtonsClickListener(new ControlButtonListener());

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        findViewById(R.id.back_btn).setOnClickListener(this::onBackButtonClick);

        progressHandler = new Handler();
        // Refreshes the thin progress bar every 50 ms. Once the player is null this returns
        // without reposting. initPlayer() starts the loop again when it creates a new player.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (player == null) {
                    return;
                }
                // Percent played. For example, 30000 ms of 120000 ms gives 30000 * 100 / 120000 =
                // 25. The multiply happens first in long arithmetic, so the integer division loses
                // nothing before scaling.
                progressBar.setProgress((int) (player.getCurrentPosition() * 100 / player.getDuration()));
                progressHandler.postDelayed(this, 50);
            }
        };
        // Posted at once while player is still null, so this first run ends the loop immediately.
        progressHandler.postDelayed(progressRunnable, 0);
    }

    /**
     * Reads the video extras and wires every button of the practice panel. It must run before
     * initSentenceList(), which uses recyclerView and playButton set here.
     */
    private void initViews() {
        videoId = getIntent().getStringExtra("vid");
        videoUrl = getIntent().getStringExtra("url");
        videoAvatar = getIntent().getStringExtra("avatar");
        videoName = getIntent().getStringExtra("name");
        videoTitle = getIntent().getStringExtra("title");
        videoType = getIntent().getStringExtra("type");
        // Status 4 is also used when the extra is missing. onLoginSuccess() records study only for
        // status 4.
        videoStatus = getIntent().getIntExtra("status", 4);

        Log.e("PracticeSpeakActivity", "videoUrl = " + videoUrl + " videoId = " + videoId + " videoAvatar = " + videoAvatar + " videoName = " + videoName + " videoTitle = " + videoTitle + " videoType = " + videoType);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        listContainer = findViewById(R.id.list_container);

        originalAudioButton = findViewById(R.id.original_audio_button);
        // Toggles playback of the current sentence's original clip. Any replay of the user's
        // recording is stopped first.
        originalAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventReporter.getInstance().trackPageClick("prac_oral", "video_audio");
                Log.e("PracticeSpeakActivity", "播放原声 = ");
                hideFreeFlowView();

                if (isMyAudioPlaying) {
                    stopMyAudio();
                }

                if (!isOriginalPlaying) {
                    Drawable icon = getResources().getDrawable(R.mipmap.icon_audio_on);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    originalAudioIcon.setImageResource(R.mipmap.icon_audio_on);
                    isOriginalPlaying = true;
                    playOriginalAudio();
                } else {
                    Drawable icon = getResources().getDrawable(R.mipmap.icon_audio_off);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    originalAudioIcon.setImageResource(R.mipmap.icon_audio_off);
                    isOriginalPlaying = false;
                    pauseOriginalAudio();
                }
            }
        });
        originalAudioIcon = (ImageView) findViewById(R.id.cb_original);

        readAfterButton = findViewById(R.id.read_after_button);
        // Recording needs a logged-in user, meaning a non-empty QT_UID, and at least one sentence.
        // Without a user a login prompt is shown instead. Both audio sources are stopped before
        // recording begins.
        readAfterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("PracticeSpeakActivity", "跟读 = ");
                hideFreeFlowView();
                EventReporter.getInstance().trackPageClick("prac_oral", "read_after");
                String uid = SharedPrefsUtil.getInstance().getString2("QT_UID");
                if (uid == null || uid.isEmpty()) {
                    showLoginAlertDialog();
                    return;
                }

                if (sentences.size() == 0) {
                    return;
                }
                pauseOriginalAudio();
                stopMyAudio();
                // Without the permission, checkRecordPermission() asks for it, and
                // onRequestPermissionsResult() starts recording once it is granted.
                if (checkRecordPermission()) {
                    startReadAfter();
                }
            }
        });
        myAudioButton = findViewById(R.id.my_audio_button);
        // Plays or stops the user's saved recording of the current sentence. The URL comes from
        // getTargetText(), which markCorrectWord() and parseEvaluations() set to the recording
        // address. A null or empty value means there is nothing to play.
        myAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFreeFlowView();
                EventReporter.getInstance().trackPageClick("prac_oral", "my_audio");
                Log.e("PracticeSpeakActivity", "我的 = ");

                if (currentSentence == null) {
                    return;
                }
                String url = currentSentence.getTargetText();

                Log.e("PracticeSpeakActivity", "url = " + url);
                if (currentSentence.getTargetText() == null || currentSentence.getTargetText().isEmpty()) {
                    return;
                }

                if (isOriginalPlaying) {
                    pauseOriginalAudio();
                }
                if (!isMyAudioPlaying) {
                    try {
                        // Any previous instance is released before a new one is built, because
                        // each replay sets a fresh data source.
                        if (myAudioPlayer != null) {
                            myAudioPlayer.release();
                        }
                        myAudioPlayer = new MediaPlayer();
                        myAudioPlayer.setDataSource(url);
                        // prepare() is synchronous: it loads the URL on the calling thread before
                        // start() runs.
                        myAudioPlayer.prepare();
                        myAudioPlayer.start();
                        // On completion the player releases itself and the button switches back to
                        // the play icon.
                        myAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isMyAudioPlaying = false;
                                mp.release();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Drawable icon = getResources().getDrawable(R.mipmap.exo_controls_play);
                                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                                        playButton.setImageResource(R.mipmap.exo_controls_play);
                                    }
                                });
                            }
                        });

                        // The field is cleared only when it still refers to this player, so a
                        // newer instance is not lost. The play icon is restored as well.
                        myAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                mp.release();
                                if (myAudioPlayer == mp) {
                                    myAudioPlayer = null;
                                }
                                isMyAudioPlaying = false;
                                playButton.setImageResource(R.mipmap.exo_controls_play);
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        // Any setup failure releases the partly built player and returns, leaving
                        // isMyAudioPlaying false and the icon unchanged.
                        e.printStackTrace();
                        if (myAudioPlayer != null) {
                            myAudioPlayer.release();
                            myAudioPlayer = null;
                        }
                        return;
                    }
                    // The flag and the pause icon are set only after start() has succeeded.
                    isMyAudioPlaying = true;
                    Drawable icon = getResources().getDrawable(R.mipmap.exo_controls_pause);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    playButton.setImageResource(R.mipmap.exo_controls_pause);
                } else {
                    if (myAudioPlayer != null) {
                        myAudioPlayer.stop();
                        myAudioPlayer.release();
                        myAudioPlayer = null;
                    }
                    isMyAudioPlaying = false;
                    Drawable icon = getResources().getDrawable(R.mipmap.exo_controls_play);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    playButton.setImageResource(R.mipmap.exo_controls_play);
                }
            }
        });

        avatarImage = (CircleImageView) findViewById(R.id.avatar_image);
        avatarContainer = findViewById(R.id.avatar_contianer);
        avatarContainer.setVisibility(View.VISIBLE);

        playButton = (ImageView) findViewById(R.id.play_button);
        playButton.setVisibility(View.INVISIBLE);

        // The saved avatar is loaded only when both a TID and an avatar URL are stored; otherwise
        // the default picture is shown. onLoginSuccess() repeats the same check after a login.
        String avatar = SharedPrefsUtil.getInstance().getString2("QT_AVATAR");
        String tid = SharedPrefsUtil.getInstance().getString2("TID");
        Log.e("PracticeSpeakActivity", "avatar = " + avatar);

        if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(avatar)) {
            Glide.with(getApplicationContext())
                    .load(avatar)
                    .asBitmap()
                    .into(avatarImage);
        } else {
            avatarImage.setImageResource(R.mipmap.pic_comment_default);
        }

        resultContainer = findViewById(R.id.result_container);
        // The recording panel starts hidden. startReadAfter() shows it in place of the list.
        resultContainer.setVisibility(View.INVISIBLE);

        subtitleText = (TextView) findViewById(R.id.subtitle_text);
        voiceWave = (VoiceInputWave) findViewById(R.id.voice_wave);

        stopReadButton = (ImageView) findViewById(R.id.stop_read_button);
        // Ends the recording early by stopping the evaluator and the wave animation. The panel
        // stays up until one of the listener callbacks restores the list.
        stopReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PracticeSpeakActivity", "停止跟读 = ");

                SpeechEvaluator.getInstance().stopEvaluation();
                voiceWave.stopAnimation();
            }
        });


        freeFlowView = (FreeFlowView) findViewById(R.id.free_flow_view);
        // The switch button closes the screen. The play button hides the overlay, resumes playback
        // and stores FREE_FLOW_EVER_SHOW, after which toggleFreeFlowView() returns immediately on
        // every call.
        freeFlowView.setOnFreeFlowListener(new FreeFlowView.FreeFlowListener() {
            @Override
            public void onSwitchClick() {
                finish();
            }

            @Override
            public void onPlayClick() {
                toggleFreeFlowView(false);

                SharedPrefsUtil.getInstance().putBoolean("FREE_FLOW_EVER_SHOW", true);
            }

            @Override
            public void onFreeFlowClick() {

            }
        });

        // onCreate() reaches this before any player exists, so the duration is sent as an empty
        // string. With a player it would be whole seconds; for example, 95400 ms gives "95".
        freeFlowView.setReportData(new FreeFlowView.FreeFlowReportData("video_liantingshuo", player != null ? player.getDuration() / 1000 + "" : "", "4g"));
    }

    /**
     * Builds the player only on the first call and reuses it afterwards. Every call prepares the
     * media from videoUrl again, seeking first to the saved window and position when one exists.
     */
    private void initPlayer() {
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
            player.addListener(new PlayerEventListener());


            player.addListener(new Player.Listener() {
                @Override
                public void onRenderedFirstFrame() {

                }

                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {

                }
            });

            // Playback starts as soon as the source is ready. playOriginalAudio() then seeks to
            // the current sentence.
            player.setPlayWhenReady(true);
            player.getCurrentPosition();

            playerView.setPlayer(player);
            playerView.setPlaybackPreparer(this);
            playerView.setResizeMode(0);
            // Built-in controls are turned off; the screen uses its own buttons and the thin
            // progress bar instead.
            playerView.setUseController(false);
            playerView.setBackListener(this::onBackListener);
            playerView.setOrientationListener(this::onOrientationChanged);

            if (progressHandler != null) {
                progressHandler.removeCallbacks(progressRunnable);
                progressHandler.post(progressRunnable);
            }
        }

        // When a window was saved, prepare() keeps the seek position because resetPosition is
        // false. When none was saved, prepare() starts from the default position.
        boolean haveStartPosition = windowIndex != -1;
        if (haveStartPosition) {
            player.seekTo(windowIndex, playbackPosition);
        }
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "yourApplicationName"));
        MediaSource audioSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));

        player.prepare(audioSource, !haveStartPosition, false);
    }


    /**
     * Called by the player view through PlaybackPreparer. It just runs initPlayer() again.
     */
    @Override
    public void preparePlayback() {
        initPlayer();
    }

    private static boolean isPlayerError(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * In landscape this leaves full screen instead of closing the screen. The quit click is
     * reported in both cases.
     */
    private void onBackButtonClick(View view) {
        if (isPortrait) {
            finish();
        } else {
            playerView.exitFullScreen();
        }
        EventReporter.getInstance().trackPageClick("prac_oral", "quit");

    }

    /**
     * A landscape back action from the player view closes the screen. The method returns false in
     * every case.
     */
    private boolean onBackListener(View view, boolean landscape) {
        if (landscape) {
            finish();
        }
        return false;
    }

    // orientation 0 is portrait, 1 is landscape
    private void onOrientationChanged(int orientation) {

        // Resizes the video and its container for the new orientation. For example, portrait with
        // a 1080 px short side gives 607 px of video, while landscape makes the video 1080 minus
        // the bar height and lets the container fill its parent.
        isPortrait = orientation == 0;
        playerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                isPortrait ? (int) (UiUtils.getScreenShortSide() * 1.0 / 16 * 9) : (int)(UiUtils.getScreenShortSide() * 1.0 - controlsHeight)));
        playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                orientation == 0 ?
                (int) (UiUtils.getScreenShortSide() * 1.0 / 16 * 9 + controlsHeight) : RelativeLayout.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams attrs = getWindow().getAttributes();

        getWindow().setAttributes(attrs);
        // In landscape, FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen bounds. The
        // flag is cleared again in portrait.
        if (orientation != 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // layer starts at 1 and drops after the first ViewGroup, so only rootView's direct
        // children are visited. Landscape hides each of them except the player container, and
        // portrait restores the values stored by saveViewVisibility().
        LinkedList<ViewGroup> queue = new LinkedList<>();
        queue.add(rootView);
        int layer = 1;
        while (!queue.isEmpty() && layer > 0) {
            ViewGroup currentRoot = queue.poll();
            int childCount = currentRoot.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = currentRoot.getChildAt(i);
                if (child != null && child.getId() != R.id.player_container) {
                    child.setVisibility(orientation == 1 ? View.GONE : viewVisibilityMap.get(child));
                }
                if (child instanceof ViewGroup) {
                    queue.offer((ViewGroup) child);
                }
            }
            layer--;
        }
    }

    /**
     * Turns an evaluation into list state: red spans on bad words, stars stored as the entry's
     * colour, and the recording URL stored as its target text. It then sends the result through
     * practiceApi. onEvaluationResult() passes its stars as totalScore and its float total as
     * score.
     */
    private void markCorrectWord(ArrayList<speechEvaluateLines> lines, int totalScore, String mAudioPath, float score) {

        Log.e("PracticeSpeakActivity", "markCorrectWord =====");
        int lineSize = lines.size();
        String text = currentSentence.getSpeaker();
        Spannable span = new SpannableString(text);
        int textLength = text.length();

        // Builds a JSON copy of the lines with each word's phones array removed. If any JSON step
        // throws, json keeps the unstripped Gson output.
        Gson gson = new Gson();
        SpeechLinesHolder encodeHolder = new SpeechLinesHolder();
        encodeHolder.setLines(lines);
        String json = gson.toJson(encodeHolder);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("lines");

            if (jsonArray != null && jsonArray.length() > 0) {
                //遍历数组对象
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject obJ = (JSONObject) jsonArray.get(j);
                    JSONArray wordArray =  obJ.optJSONArray("words");
                    if (wordArray != null && wordArray.length() > 0) {
                        for (int k = 0; k < wordArray.length(); k++) {
                            JSONObject wordObject = (JSONObject) wordArray.get(k);
                            wordObject.remove("phones");
                        }
                    }
                }
            }
            json = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        practiceApi.checksumTest(json);
        GsonUtil.parse(json);

        Log.e("PracticeSpeakActivity", "detail = " + json);
        // Bad words are located left to right. Each search starts where the previous hit ended,
        // and every line starts again from 0. For example, in "go to go" two bad "go" words mark
        // 0–2 and then 6–8.
        for (int i=0; i<lineSize; i++) {
            speechEvaluateLines line = lines.get(i);
            ArrayList<speechEvaluateWord> words = line.getWords();
            if (words == null || words.size() == 0) {
                continue;
            }

            line.getText();
            line.getScore();

            int currentIndex = 0;
            int wordSize = words.size();

            for (int j=0; j<wordSize; j++) {
                speechEvaluateWord word = words.get(j);
                if (word.getIsBad()) {
                    int startPosition = text.indexOf(word.text, currentIndex);
                    if (startPosition != -1) {
                        int endPosition = startPosition + word.getText().length();
                        currentIndex = endPosition;

                        if (endPosition <= textLength)
                            span.setSpan(new ForegroundColorSpan(Color.parseColor("#D0021B")), startPosition, endPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        recyclerView.getChildAt(0);
        int count = recyclerView.getChildCount();
        // Finds the list entry whose start time equals the current sentence's. The last match
        // wins, and index 0 is used when nothing matches.
        int st = currentSentence.getStartTime();
        int index = 0;
        for (int i=0; i<sentences.size(); i++) {
            if (sentences.get(i).getStartTime() == st) {
                index = i;
            }
        }

        sentences.get(index).setColor(totalScore);
        sentences.get(index).setSpannedText(span);
        sentences.get(index).setTargetText(mAudioPath);
        // The list refresh and the play-button change run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sentenceAdapter.notifyDataSetChanged();
                playButton.setVisibility(View.VISIBLE);
            }
        });


        // Sends the evaluation keyed by video, user and the sentence's getStyle() value, with the
        // phone-stripped JSON as its detail.
        if (practiceApi != null) {
            String uid = SharedPrefsUtil.getInstance().getString2("QT_UID");
            practiceApi.addSubtitleEvaluation(videoId, uid, currentSentence.getStyle(), mAudioPath, score, totalScore, json);
        }
    }

    /**
     * Plays the current sentence's clip. It seeks to getEndTime() and sets the stop delay to
     * getLineIndex() minus that value. For example, 5000 and 8200 seek to 5000 ms and pause the
     * player 3200 ms after it reports ready.
     */
    private void playOriginalAudio() {
        Log.e("PracticeSpeakActivity", "playOriginalAudio");
        if (player == null) {
            return;
        }

        if (currentSentence == null) {
            return;
        }
        int startPosition = currentSentence.getEndTime();
        remainingSentenceDuration = currentSentence.getLineIndex() - startPosition;

        if (player == null) {
            return;
        }

        Log.e("PracticeSpeakActivity", "playOriginalAudio change button status mCurrentSentenceDuration = " + remainingSentenceDuration);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Drawable icon = getResources().getDrawable(R.mipmap.icon_audio_on);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                if (originalAudioIcon != null)
                    originalAudioIcon.setImageResource(R.mipmap.icon_audio_on);

            }
        });
        // The seek and play request come first. The stop timer starts only when
        // onPlayerStateChanged() sees the ready-and-playing state with waitingForStart set.
        player.seekTo(startPosition);

        player.setPlayWhenReady(true);
        Log.e("PracticeSpeakActivity", "playOriginalAudio play");
        waitingForStart = true;
    }

    /**
     * State is saved before release() so that the next initPlayer() can seek back to the same
     * window and position.
     */
    private void releasePlayer() {
        if (player != null) {
            cleanupPlayback();
            savePlayerState();
            player.release();
            player = null;
        }
    }


    /**
     * Records the visibility of rootView's direct children using the same one-level walk as
     * onOrientationChanged(), so both methods touch the same set of views.
     */
    private void saveViewVisibility() {
        LinkedList<ViewGroup> queue = new LinkedList<>();
        queue.add(rootView);
        int layer = 1;
        while (!queue.isEmpty() && layer > 0) {
            ViewGroup currentRoot = queue.poll();
            int childCount = currentRoot.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = currentRoot.getChildAt(i);
                if (child != null && child.getId() != R.id.player_container) {
                    viewVisibilityMap.put(child, child.getVisibility());
                }
                if (child instanceof ViewGroup) {
                    queue.offer((ViewGroup) child);
                }
            }
            layer--;
        }
    }

    /**
     * Swaps the sentence list for the recording panel. onEvaluationResult(), onError()
     * or onTimeout() swap it back.
     */
    private void startReadAfter() {
        isDubbing = true;
        String text = currentSentence.getSpeaker();
        Log.e("PracticeSpeakActivity", "跟读 = text = " + text);
        SpeechEvaluator.getInstance().startEvaluation(text, "en", "dub");

        recyclerView.setVisibility(View.INVISIBLE);
        listContainer.setVisibility(View.INVISIBLE);
        resultContainer.setVisibility(View.VISIBLE);
        subtitleText.setText(text);
    }

    /**
     * Also removes any pending stop message for the current token, so a paused clip leaves no
     * timer behind.
     */
    private void pauseOriginalAudio() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Drawable icon = getResources().getDrawable(R.mipmap.icon_audio_off);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                if (originalAudioIcon != null)
                    originalAudioIcon.setImageResource(R.mipmap.icon_audio_off);
            }
        });
        stopHandler.removeMessages(stopToken);

        isOriginalPlaying = false;
    }

    /**
     * Does nothing unless a replay is playing. Otherwise it stops and releases the player and
     * resets the play icon on the UI thread.
     */
    private void stopMyAudio() {
        if (isMyAudioPlaying) {
            if (myAudioPlayer != null) {
                myAudioPlayer.stop();
                myAudioPlayer.release();
                myAudioPlayer = null;
            }
            isMyAudioPlaying = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Drawable icon = getResources().getDrawable(R.mipmap.exo_controls_play);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    playButton.setImageResource(R.mipmap.exo_controls_play);
                }
            });
        }
    }

    /**
     * Requests the subtitles on a new thread. The reply arrives through apiCallback, which then
     * requests the saved evaluations and parses the lines.
     */
    private void loadSubtitles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uid = SharedPrefsUtil.getInstance().getString2("QT_UID");
                practiceApi.getSubtitles(videoId);
            }
        }).start();
    }

    /**
     * Called before release; the position is never stored as negative.
     */
    private void savePlayerState() {
        if (player != null) {
            autoPlay = player.getPlayWhenReady();
            windowIndex = player.getCurrentMediaItemIndex();
            playbackPosition = Math.max(0, player.getContentPosition());
        }
    }

    private void cleanupPlayback() {
    }

    /**
     * Shows or hides the mobile-data overlay and pauses or resumes the player to match, stopping
     * any replay when the overlay appears. The back button is hidden while the overlay is up. Once
     * FREE_FLOW_EVER_SHOW is stored, this method does nothing.
     */
    private void toggleFreeFlowView(boolean bShow) {
        if (SharedPrefsUtil.getInstance().getBoolean("FREE_FLOW_EVER_SHOW")) {
            return;
        }

        freeFlowView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        findViewById(R.id.back_btn).setVisibility(bShow ? View.INVISIBLE : View.VISIBLE);
        if (player != null) {
            if (bShow) {
                stopMyAudio();
                player.setPlayWhenReady(false);
            } else {
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Callbacks are registered before any request is sent. Cached lines are loaded before
     * initSentenceList() builds the list from them, and initViews() runs first because the list
     * setup uses its views.
     */
    private void initData() {
        practiceApi.setCallback(apiCallback);

        SpeechEvaluator.getInstance().setListener(this);

        sentences.clear();
        sentences.addAll(DataCache.getInstance().getSubtitleLines());

        initViews();
        initSentenceList();
        initErrorCodes();
        loadSubtitles();
    }

    NetworkManager practiceApi = new NetworkManager();
    private ResultCallback apiCallback = new ResultCallback() {
        @Override
        public void onResult(String method, int retCode, String result) {
            Log.e("PracticeSpeakActivity", "code = " +retCode + " result = " + result);
            if (retCode == 0) {
                if (method.equalsIgnoreCase("getSubtitles")) {
                    String uid  = SharedPrefsUtil.getInstance().getString2("QT_UID");
                    practiceApi.getSubtitleEvaluations(videoId, uid);
                    parseSubtitles(result);
                } else if (method.equalsIgnoreCase("getSubtitleEvaluations")) {
                    parseEvaluations(result);
                }

                if (method.equalsIgnoreCase("addVideoStudyRecord")) {
                    broadcastLearnedStateChanged();
                }
            }
        }
    };

    ArrayList<Integer> noAudioErrorCodes = new ArrayList<>();
    ArrayList<Integer> serverErrorCodes = new ArrayList<>();
    /**
     * Error codes from the evaluator mapped to the toast texts in onError(). Any code in
     * neither list is shown as a network problem.
     */
    private void initErrorCodes() {
        serverErrorCodes.add(-1);
        serverErrorCodes.add(-10);
        serverErrorCodes.add(-1000);
        serverErrorCodes.add(-1001);
        serverErrorCodes.add(-1003);
        serverErrorCodes.add(-1004);
        serverErrorCodes.add(-1006);
        serverErrorCodes.add(-1007);

        noAudioErrorCodes.add(-1002);
        noAudioErrorCodes.add(-1005);

    }

    /**
     * Returns true only when recording is already allowed. Otherwise it requests the permission
     * with code 130 and returns false.
     */
    private boolean checkRecordPermission() {
        if (!PermissionUtil.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            PermissionUtil.requestPermission(Manifest.permission.RECORD_AUDIO, 130, this);
            return false;
        } else {
            return true;
        }
    }

    /**
     * windowIndex -1 makes initPlayer() skip its seek, so playbackPosition is not read until
     * savePlayerState() writes it again.
     */
    private void resetPlaybackState() {
        autoPlay = true;
        windowIndex = -1;
        playbackPosition = -9223372036854775807L;
    }

    /**
     * Keeps only lines whose flag is 2 or 3 and appends them with a 1-based running count among
     * the kept lines. For example, flags 1, 2 and 3 keep the second and third lines, with counts 1
     * and 2.
     */
    private void parseSubtitles(String json) {
        Log.e("PracticeSpeakActivity", "result = " + json);

        try {
            JSONArray jsonArray = new JSONArray(json);
            int count = 0;
            //遍历数组对象
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obJ = (JSONObject) jsonArray.get(i);
                String vid = obJ.optString("vid");
                String sid = obJ.optString("sid");
                int beginTime  = obJ.optInt("beginTime");
                int endTime = obJ.optInt("endTime");
                String sourceLang = obJ.optString("sourceLang");
                String targetLang = obJ.optString("targetLang");
                String sourceText = obJ.optString("sourceText");
                String targetText = obJ.optString("targetText");
                String keyWords= obJ.optString("keyWords");
                int flag = obJ.optInt("flag");

                Log.e("PracticeSpeakActivity", "vid = " + vid  + " sid = " + sid + " begin_time = " + beginTime + " end_time = " + endTime + " " +
                        "source_lang = " + sourceLang + " target_lang = " + targetLang + " source_text = " + sourceText + " target_text = "
                        + targetText + " key_words = " + keyWords + " flag = " + flag + "\r\n");
                if (flag == 2 || flag == 3) {
                    count++;
                    sentences.add(new SubtitleLine(sourceText, targetText, 0, new SpannableString(sourceText), count, beginTime, endTime, sid));
                }
            }

            // Makes the first entry current, then plays its clip and rebuilds the adapter on the
            // UI thread. If the list is still empty, get(0) throws and the catch ends the parse
            // without building the list.
            currentSentence = sentences.get(0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playOriginalAudio();
                    sentenceAdapter = new WordListAdapter(getApplicationContext(), sentences);
                    recyclerView.setAdapter(sentenceAdapter);

                    // Swiping to another sentence stops any replay and shows the play button only
                    // when the new sentence has stars (getColor() > 0). It then plays the new clip
                    // and reports a learning_practice event.
                    recyclerHelper.attach(recyclerView, sentenceAdapter, sentences, new SlideListener() {
                        @Override
                        public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {

                        }

                        @Override
                        public void onListEmpty() {

                        }

                        @Override
                        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, Object items, Object current, int position) {
                            if (isMyAudioPlaying) {
                                if (myAudioPlayer != null) {
                                    myAudioPlayer.stop();
                                    myAudioPlayer.release();
                                    myAudioPlayer = null;
                                }
                                isMyAudioPlaying = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Drawable icon = getResources().getDrawable(R.mipmap.exo_controls_play);
                                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                                        playButton.setImageResource(R.mipmap.exo_controls_play);
                                    }
                                });
                            }
                            currentSentence = (SubtitleLine) current;
                            int status = currentSentence.getColor();
                            if (status > 0) {
                                playButton.setVisibility(View.VISIBLE);
                            } else {
                                playButton.setVisibility(View.INVISIBLE);
                            }
                            playOriginalAudio();

                            HashMap<String, String> eventMap = new HashMap<String, String>();
                            eventMap.put("video_id", String.valueOf(videoId));
                            eventMap.put("video_title", videoTitle);
                            eventMap.put("video_type", "video_qingsongxue");
                            eventMap.put("user_id", SharedPrefsUtil.getInstance().getString2("QT_UID"));
                            eventMap.put("sentence_number", String.valueOf(currentSentence.getStartTime()));
                            eventMap.put("practice_pattern", "oral_prac");
                            eventMap.put("total_sentences", String.valueOf(sentences.size()));

                            EventReporter.getInstance().trackEventWithMap("learning_practice", eventMap);
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list only when cached lines exist. Its swipe handler matches the one in
     * parseSubtitles(), except that it also hides the mobile-data overlay.
     */
    private void initSentenceList() {

        Log.e("PracticeSpeakActivity", "initListView");
        int size = sentences.size();
        if (size <= 0) {
            return;
        }

        currentSentence = sentences.get(0);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sentenceAdapter = new WordListAdapter(getApplicationContext(), sentences);
                recyclerView.setAdapter(sentenceAdapter);
                recyclerHelper.attach(recyclerView, sentenceAdapter, sentences, new SlideListener() {
                    @Override
                    public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {

                    }

                    @Override
                    public void onListEmpty() {

                    }

                    @Override
                    public void onItemSwiped(RecyclerView.ViewHolder viewHolder, Object items, Object current, int position) {
                        hideFreeFlowView();
                        if (isMyAudioPlaying) {
                            if (myAudioPlayer != null) {
                                myAudioPlayer.stop();
                                myAudioPlayer.release();
                                myAudioPlayer = null;
                            }
                            isMyAudioPlaying = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Drawable icon = getResources().getDrawable(R.mipmap.exo_controls_play);
                                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                                    playButton.setImageResource(R.mipmap.exo_controls_play);
                                }
                            });
                        }
                        currentSentence = (SubtitleLine) current;
                        int status = currentSentence.getColor();
                        if (status > 0) {
                            playButton.setVisibility(View.VISIBLE);
                        } else {
                            playButton.setVisibility(View.INVISIBLE);
                        }
                        playOriginalAudio();

                        HashMap<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("video_id", String.valueOf(videoId));
                        eventMap.put("video_title", videoTitle);
                        eventMap.put("video_type", "video_qingsongxue");
                        eventMap.put("user_id", SharedPrefsUtil.getInstance().getString2("QT_UID"));
                        eventMap.put("sentence_number", String.valueOf(currentSentence.getStartTime()));
                        eventMap.put("practice_pattern", "oral_prac");
                        eventMap.put("total_sentences", String.valueOf(sentences.size()));

                        EventReporter.getInstance().trackEventWithMap("learning_practice", eventMap);
                    }
                });
            }
        });

    }

    @Override
    public void onVolumeChanged(int value) {
        // Passes each volume level reported during recording to the wave view.
        if (voiceWave != null) {
            voiceWave.setLevel(value);
        }
    }

    @Override
    public void onLoginSuccess(AppUserLoginRsp userLoginRsp) {
        // After the parent handles the login, the avatar is refreshed on the UI thread. With a uid
        // the video heat is added, and a study record with value 2 is sent only for status 4.
        super.onLoginSuccess(userLoginRsp);
        if (userLoginRsp == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 更新头像
                String avatar  = SharedPrefsUtil.getInstance().getString2("QT_AVATAR");
                Log.e("PracticeSpeakActivity", "avatar = " + avatar);

                if (!TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString2("TID")) && !TextUtils.isEmpty(avatar)) {
                    Glide.with(getApplicationContext())
                            .load(avatar)
                            .asBitmap()
                            .into(avatarImage);
                } else {
                    avatarImage.setImageResource(R.mipmap.pic_comment_default);
                }
            }
        });

        if (!TextUtils.isEmpty(userLoginRsp.getUid())) {
            practiceApi.addVideoHeat(videoId);

            if (videoStatus == 4) {
                practiceApi.addVideoStudyRecord(videoId, userLoginRsp.getUid(), 2);
            }
        }
    }

    @Override
    public void onTimeout() {
        // Shows a network toast and restores the sentence list, the same recovery that onError()
        // performs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), "网络异常，请检查网络连接后重试...", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                recyclerView.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.VISIBLE);
                resultContainer.setVisibility(View.INVISIBLE);
                voiceWave.reset();
            }
        });
    }

    @Override
    public void onEvaluationResult(float totalScore, int stars, ArrayList<speechEvaluateLines> wordList, String audioUrl) {

        Log.e("PracticeSpeakActivity", "stars = " + stars);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.VISIBLE);
                resultContainer.setVisibility(View.INVISIBLE);
                voiceWave.reset();
            }
        });
        markCorrectWord(wordList, stars, audioUrl, totalScore);
    }


    /**
     * Applies each saved evaluation to every entry whose getStyle() equals its sid, ignoring case.
     * The recording URL, stars and a highlight span rebuilt from the detail JSON are set. A record
     * that fails to parse throws out of the loop, so later records and the UI refresh are skipped.
     */
    public void parseEvaluations(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obJ = (JSONObject) jsonArray.get(i);
                String sid = obJ.optString("sid");
                String audio = obJ.optString("audio");
                int stars  = obJ.optInt("stars");
                String detail = obJ.optString("detail");
                Log.e("PracticeSpeakActivity", "sid = " + sid  + " audio = " + audio + " stars = " + stars + " detail = " + detail);

                for (int j=0; j<sentences.size(); j++) {
                    if(sentences.get(j).getStyle().equalsIgnoreCase(sid)) {
                        sentences.get(j).setTargetText(audio);
                        sentences.get(j).setColor(stars);
                        sentences.get(j).setSpannedText(buildHighlightSpan(sentences.get(j).getSpeaker(), detail));
                    }
                }

            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // currentSentence and sentenceAdapter are set in parseSubtitles() or
                    // initSentenceList(). Nothing is refreshed until one of them has run.
                    if (sentenceAdapter == null || currentSentence == null) {
                        return;
                    }
                    sentenceAdapter.notifyDataSetChanged();
                    int status = currentSentence.getColor();
                    if (status > 0) {
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        playButton.setVisibility(View.INVISIBLE);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Spannable buildHighlightSpan(String text, String detail) {
        Log.e("PracticeSpeakActivity", "convertDetailToSpan =====detail = " + detail);
        Spannable span = new SpannableString(text);
        Gson gson = new Gson();
        SpeechLinesHolder holder = gson.fromJson(detail, SpeechLinesHolder.class);
        ArrayList<speechEvaluateLines> lineArrayList = holder.getLines();
        if (lineArrayList.size() <= 0) {
            return span;
        }

        speechEvaluateLines line = lineArrayList.get(0);
        ArrayList<speechEvaluateWord> words = line.getWords();

        int currentIndex = 0;
        int textLength = text.length();

        if (words == null || words.size() == 0) {
            return span;
        }

        for (int i=0; i<words.size(); i++) {
            speechEvaluateWord word = words.get(i);
            if (word.getIsBad()) {
                int position = text.indexOf(word.text, currentIndex);
                if (position != -1) {
                    int endPosition = position + word.getText().length();
                    currentIndex = endPosition;
                    if (endPosition <= textLength) {
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#D0021B")), position, endPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return span;
    }

    /**
     * When the overlay is visible, this hides it, shows the back button and stores
     * FREE_FLOW_EVER_SHOW, so toggleFreeFlowView() never shows it again. When the overlay is not
     * visible, nothing changes.
     */
    private void hideFreeFlowView() {
        if (freeFlowView.getVisibility() != View.VISIBLE) {
            return;
        }

        freeFlowView.setVisibility(View.GONE);
        findViewById(R.id.back_btn).setVisibility(View.VISIBLE);

        SharedPrefsUtil.getInstance().putBoolean("FREE_FLOW_EVER_SHOW", true);
    }




    @Override
    public void onVisibilityChange(int visibility) {

        // The thin progress bar is visible exactly while the player controls are gone.
        if (progressBar != null) {
            progressBar.setVisibility((visibility == View.GONE) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (isPortrait) {
            super.onBackPressed();
        } else {
            if (playerView != null) {
                playerView.exitFullScreen();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the saved playback position from the bundle, or clears it when there is none.
        // Views and data are set up before saveViewVisibility(), so the stored visibilities
        // include what initViews() set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_speak);
        if (savedInstanceState != null) {
            autoPlay = savedInstanceState.getBoolean("auto_play");
            windowIndex = savedInstanceState.getInt("window");
            playbackPosition = savedInstanceState.getLong("position");
        } else {
            resetPlaybackState();
        }

        initPlayerViews();
        initData();
        //横竖屏切换时，保存原始的各个view的visible属性
        saveViewVisibility();

        EventReporter.getInstance().trackPageShow("prac_oral");

        initNetworkReceiver();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only vid and url are read again. The player is released and its saved position cleared,
        // so the next initPlayer() starts the new URL from the beginning. The sentence list and
        // the other fields keep their values.
        releasePlayer();
        resetPlaybackState();
        setIntent(intent);
        videoId = intent.getStringExtra("vid");
        videoUrl = intent.getStringExtra("url");
    }

    @Override
    public void onPause() {
        // At API 23 and below the player is released here, matching its creation in onResume(). A
        // playing recording is stopped in every case, and the receiver registered in onResume() is
        // removed.
        super.onPause();

        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }

        if (isMyAudioPlaying) {
            if (myAudioPlayer != null) {
                myAudioPlayer.stop();
                myAudioPlayer.release();
                myAudioPlayer = null;
            }
            isMyAudioPlaying = false;
        }

        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Every request code is handled the same way. Recording starts if the microphone
        // permission is now held; otherwise a toast says it is needed.
        if (PermissionUtil.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startReadAfter();
                }
            });
        } else {
            ToastUtils.getInstance().showToast("跟读功能需要录音权限才能使用~");
        }
    }



    @Override
    public void onResume() {
        // Creates the player at API 23 and below, or whenever none exists, and plays the current
        // sentence. It then registers the receiver for connectivity changes.
        super.onResume();

        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initPlayer();
            playOriginalAudio();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver,intentFilter);
    }

    @Override
    public void onStart() {
        // Above API 23 the player lives from onStart() to onStop(), and each start prepares the
        // media again and replays the current sentence. A toast warns when there is no network.
        super.onStart();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initPlayer();
            playOriginalAudio();
        }

        if(!NetWorkUtils.isNetworkConnected(this)){
            Toast.makeText(this, "加载失败，没有网络 (\uffe3\ufe4f\uffe3)\u3000",Toast.LENGTH_LONG).show();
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
    public void onError(int errCode, String errDesc) {
        // Maps the evaluator's code through the two lists built in initErrorCodes(). For example,
        // -1002 gives the no-audio text and -1 the server text. It then restores the list on the
        // UI thread.
        Log.e("PracticeSpeakActivity", "errCode = " + errCode + " errDesc = " + errDesc);
        String toastText;
        if (serverErrorCodes.contains(errCode)) {
            toastText = "服务器开小差了，请稍后重试";
        } else if (noAudioErrorCodes.contains(errCode)) {
            toastText = "未检测到音频，试试大点声";
        } else {
            toastText = "网络异常，请检查网络连接后重试";
        }
        Log.e("PracticeSpeakActivity", "toastText = " + toastText);
        String message = toastText;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                recyclerView.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.VISIBLE);
                resultContainer.setVisibility(View.INVISIBLE);
                voiceWave.reset();
            }
        });
    }

    private class PlayerEventListener implements Player.Listener {
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.w("PracticeSpeakActivity", "playWhenReady is " + playWhenReady + ", playbackState is " + playbackState + "mStartListening = " + waitingForStart);
            Log.e("PracticeSpeakActivity", "playWhenReady is " + playWhenReady + ", playbackState is " + playbackState + "mStartListening = " + waitingForStart);
            // The delay counts from the moment the player is ready and set to play, so buffering
            // after the seek does not shorten the clip.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                if (waitingForStart) {
                    Log.w("PracticeSpeakActivity", "开始倒计时，倒计时结束后将停止播放，剩余时间：" + remainingSentenceDuration);
                    Log.e("PracticeSpeakActivity", "开始倒计时，倒计时结束后将停止播放，剩余时间：" + remainingSentenceDuration);
                    // A new token makes any earlier pending stop message stale.
                    stopToken++;
                    stopHandler.sendEmptyMessageDelayed(stopToken, remainingSentenceDuration);
                    waitingForStart = false;
                }
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onIsLoadingChanged(boolean enabled) {
        }

        @Override
        public void onPlayerError(PlaybackException e) {
            if (isPlayerError((ExoPlaybackException) e)) {
                resetPlaybackState();
                initPlayer();
            } else {
                savePlayerState();
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters params) {

        }

    }

    /**
     * Share only shows a toast. Toggle flips exo_progress between visible and invisible. Like
     * sends 1 or 0 together with the stored user id.
     */
    class ControlButtonListener implements EnhancedPlayerControlView.ExtraButtonsClickListener {
        @Override
        public void onShareClick() {
            Toast.makeText(PracticeSpeakActivity.this, "onShareButtonClick", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onToggleViewClick() {
            View progressBar = playerView.findViewById(R.id.exo_progress);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLikeChanged(boolean hasLiked) {
            practiceApi.addVideoLike(videoId, SharedPrefsUtil.getInstance().getString2("QT_UID"), hasLiked ? 1 : 0);
        }
    }

}
