/*
 * Runs a vertically paged feed of short dubbing clips. It fetches pages of VideoDubData from
 * VideoConfigFetch, shows them through VideoPagerAdapter, and plays each clip in ExoPlayer by
 * merging a video file with a separate audio file. Fragments and helpers reach it through messages
 * to the shared handler, which starts playback, recording, scroll changes, sharing or exit.
 * Recording mutes the clip audio, amplifies and uploads PCM chunks for speech evaluation, and
 * returns the result or a failure to the current page's fragment. A mobile-data notice can pause
 * playback, and ActivityStack keeps at most one registered instance.
 */
package com.qb.qtranslator.business.video;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.qb.qtranslator.R;
import com.qb.qtranslator.common.netutil.netstate.NetWorkStateReceiver;
import com.qb.qtranslator.qmodel.VideoDubData;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qview.FreeFlowView;
import com.qb.qtranslator.qview.VoiceInputWave;
import com.qq.taf.jce.JceStruct;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;


import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;



import drabevia.QB.AppAudioUploadRsp;
import drabevia.QB.AppSpeechEvaluateRsp;
import drabevia.QB.AppSpeechEvaluateRspV2;
import drabevia.QB.AppUserLoginRsp;


import audiosend.AudioSendKeys;
import app.cloud.VideoConfigCallback;
import app.cloud.VideoConfigFetch;
import app.config.ErrorInfo;
import feature.FeatureFlags;
import media.ffmpeg.FFmpegHelper;
import logging.Logger;
import app.message.VideoDubMessageSender;
import netstate.NetStateListener;
import app.record.AudioRecorder;
import app.record.AudioRecorderFacade;
import speech.SpeechEvaluateCallback;
import stack.ActivityStack;
import translate2.MainLogicStatusManager;
import app.ui2.LoginActivity;
import player.PlaybackPreparer;
import video.DataSourceFactories;
import video.TrackSelectionHelper;
import video.VideoPagerAdapter;

public class VideoDubActivity extends LoginActivity implements
        PlaybackPreparer, PlayerControlView.VisibilityListener {

    /**
     * These are the what codes that handleMessage switches on; onCreate gives this handler to
     * VideoDubMessageSender. MESSAGE_TOGGLE_LINK_SHARE serves both link and image shares, and
     * BUNDLE_IS_VIDEO chooses between them.
     */
    static final int MESSAGE_VIDEO_LOADED = 501;
    static final int MESSAGE_START_RECORD_VOICE = 502;
    static final int MESSAGE_STOP_RECORD_VOICE = 503;
    static final int MESSAGE_STOP_PLAY_VIDEO = 504;
    static final int MESSAGE_EXIT_ACTIVITY = 505;
    static final int MESSAGE_TOGGLE_LINK_SHARE = 506;
    static final int MESSAGE_START_PLAY_VIDEO = 507;
    static final int MESSAGE_ALLOW_SCROLL = 509;
    static final int MESSAGE_FORBID_SCROLL = 508;
    static final int MESSAGE_TOGGLE_PLAY = 510;
    /**
     * Bundle keys read from message data. The two paths and the voice flag belong to
     * MESSAGE_VIDEO_LOADED; the remaining keys belong to MESSAGE_TOGGLE_LINK_SHARE.
     */
    static final String BUNDLE_VIDEO_PATH = "BUNDLE_VIDEO_PATH";
    static final String BUNDLE_AUDIO_PATH = "BUNDLE_AUDIO_PATH";
    static final String BUNDLE_IS_RECORD_VOICE = "BUNDLE_IS_RECORD_VOICE";
    static final String BUNDLE_DUB_DATA = "BUNDLE_DUB_DATA";
    static final String BUNDLE_MY_VIDEO_URL = "BUNDLE_MY_VIDEO_URL";
    static final String BUNDLE_IS_VIDEO = "BUNDLE_IS_VIDEO";
    static final String BUNDLE_SHARE_TYPE = "BUNDLE_SHARE_TYPE";
    // Activity extras.
    public static final String DUB_ACTIVITY_ID = "DUB_ACTIVITY_ID";
    VideoDubVerticalViewPager viewPager;
    private FreeFlowView freeFlowView;
    private static final CookieManager cookieManager;
    // Static final constants.
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(null).build();

    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    // Members regarding exoplayer.
    private TrackSelectionHelper voiceStateController;// 是否播放人声
    /**
     * Built once in initViews from the shared bandwidth meter; every playVideo wraps both of its
     * URIs with it.
     */
    private DataSource.Factory dataSourceFactory;
    private ExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private MediaSourceEventListener mediaSourceEventListener;
    /**
     * pausePlayer writes these through saveProgress, and resumePlayer seeks back to
     * playerPosition. resetPlayState sets them to -1 and a fixed negative value until the next
     * pause.
     */
    private int playerWindowIndex;
    private long playerPosition;
    protected String userAgent;
    // Members for data.
    private List<VideoDubData> dubDataList = new ArrayList<>();// 已经显示的列表
    List<VideoDubData> pendingDataList = new ArrayList<>();// 还没显示的列表，用于初始化，将当前的数据放进去；
    private String videoDubDir;
    private VideoPagerAdapter pagerAdapter;
    /**
     * Stays -1 until setInitData runs. It indexes dubDataList, so it is shifted whenever items are
     * inserted at the top.
     */
    private int currentPageIndex = -1;
    // Members for recording.
    private VoiceInputWave voiceInputWave;
    /**
     * True from startAudioRecord to stopAudioRecord. While it is set, the clip's audio renderer is
     * kept disabled and the mobile-data notice is not shown.
     */
    private boolean recordingActive = false;
    /**
     * Taken from the last MESSAGE_VIDEO_LOADED; PlayerEventListener uses it to choose which track
     * override to apply.
     */
    private boolean recordVoice;
    /**
     * Passed to PermissionUtil for the microphone request and matched again in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 4097;
    private RecordAudioCallback recordCallback = new RecordAudioCallback();
    private SpeechEvaluateListener speechEvaluateListener = new SpeechEvaluateListener();
    /**
     * Last scroll state reported by the pager; fragments read it through getPageScrollState.
     */
    private int pageScrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * The receiver is first created by setInitData. receiverRegistered tracks whether it is
     * registered right now, so onPause and onResume stay paired.
     */
    private NetWorkStateReceiver networkReceiver = null;
    private boolean receiverRegistered = false;
    /**
     * Set only by the instance that put itself into ActivityStack. A duplicate that finishes in
     * onCreate therefore never removes the live instance's entry.
     */
    private boolean registeredInStack = false;

    // 流量提示弹出时暂停了播放，恢复播放时据此决定是否自动继续
    private boolean pausedByFreeFlow = false;
    /**
     * Created on the main thread. It carries both the incoming messages and the delayed tasks for
     * playback start, cover hiding, record stop and evaluation timeout. exitActivity clears all of
     * them at once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_VIDEO_LOADED:
                    Bundle data = msg.getData();
                    if (data != null) {
                        final String videoPath = data.getString(BUNDLE_VIDEO_PATH);
                        final String audioPath = data.getString(BUNDLE_AUDIO_PATH);
                        recordVoice = data.getBoolean(BUNDLE_IS_RECORD_VOICE);
                        // playVideo runs 200 ms after the message arrives, using the two paths
                        // captured here.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playVideo(videoPath, audioPath);
                            }
                        }, 200);
                    }
                    break;
                case MESSAGE_STOP_PLAY_VIDEO:
                    releasePlayer();
                    break;
                case MESSAGE_START_PLAY_VIDEO:
                    // Only shows the login prompt. A successful login then reaches onLoginSuccess,
                    // which asks the current fragment to startCompose.
                    showLoginAlertDialog();
                    break;
                case MESSAGE_START_RECORD_VOICE:
                    // 首先关闭声音播放
                    if (voiceStateController != null) {
                        voiceStateController.disableRenderer();
                    }
                    // 开始录音
                    checkRecordPermission();
                    break;
                case MESSAGE_STOP_RECORD_VOICE:
                    // The pending 8-second auto stop is removed first, so it cannot fire later
                    // into a new recording.
                    handler.removeCallbacks(stopRecordTask);
                    stopAudioRecord();
                    break;
                case MESSAGE_EXIT_ACTIVITY:
                    exitActivity();
                    break;
                case MESSAGE_ALLOW_SCROLL://允许滚动
                    setScrollEnabled(true);
                    break;
                case MESSAGE_FORBID_SCROLL://暂停滚动
                    setScrollEnabled(false);
                    break;
                case MESSAGE_TOGGLE_LINK_SHARE:
                    Bundle data1 = msg.getData();
                    if (data1 != null) {
                        VideoDubData dubData = data1.getParcelable(BUNDLE_DUB_DATA);
                        String myVideoUrl = data1.getString(BUNDLE_MY_VIDEO_URL);
                        boolean isRecording = data1.getBoolean(BUNDLE_IS_VIDEO);
                        int shareType = data1.getInt(BUNDLE_SHARE_TYPE);
                        // urlEmpty is computed before the fallback below, so it still says whether
                        // the user's own URL was missing. For example, an empty
                        // BUNDLE_MY_VIDEO_URL gives urlEmpty true and videoUrl set to
                        // dubData.shareVideoUrl.
                        boolean urlEmpty = TextUtils.isEmpty(myVideoUrl);
                        if (TextUtils.isEmpty(myVideoUrl)) {
                            myVideoUrl = dubData.shareVideoUrl;
                        }
                        if (isRecording) {//链接分享
                            shareLink(dubData, myVideoUrl, shareType, urlEmpty);
                        } else {//图片分享
                            shareImage(dubData, myVideoUrl, shareType, urlEmpty);
                        }
                    }
                    break;
                case MESSAGE_TOGGLE_PLAY:
                    togglePlayPause();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    private void setScrollEnabled(boolean isEnable) {
        viewPager.setScroll(isEnable);
    }

    /**
     * Saves the media index and position before pausing so that resumePlayer can seek back; a null
     * player is ignored.
     */
    private void pausePlayer() {
        if (player == null) {
            return;
        }
        saveProgress();
        player.setPlayWhenReady(false);
    }

    /**
     * Drops the player, its track selector and its listener so the next playVideo builds new ones.
     * voiceStateController is kept until then.
     */
    private void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
            trackSelector = null;
            mediaSourceEventListener = null;
        }
    }

    /**
     * If the data notice paused playback, playWhenReady stays false this one time, and the flag is
     * cleared in every case. The seek restores the position saved by pausePlayer.
     */
    private void resumePlayer() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(!pausedByFreeFlow);
        pausedByFreeFlow = false;
        player.seekTo(playerPosition);
        // 如果暂停后又重新开启了录音功能，此时不能让声音播放出来
        if (recordingActive) {
            if (voiceStateController != null) {
                voiceStateController.disableRenderer();
            }
        }
    }

    /**
     * Results for request codes 10103 and 10104 go to Tencent.onActivityResultData, which turns
     * the QQ outcome into the same three toasts as the share listeners.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10103:
            case 10104:
                Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        ToastUtils.getInstance().showToastRes(R.string.share_complete);
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ToastUtils.getInstance().showToastRes(R.string.share_error);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.getInstance().showToastRes(R.string.share_cancel);
                    }

                    @Override
                    public void onWarning(int i) {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Only the fragment at the pager's current item is told to startCompose. Nothing happens if
     * that fragment has not been created yet.
     */
    @Override
    public void onLoginSuccess(AppUserLoginRsp rsp) {
        super.onLoginSuccess(rsp);
        int i = viewPager.getCurrentItem();
        VideoPagerAdapter adapter = (VideoPagerAdapter) viewPager.getAdapter();
        Fragment fragment = adapter.getExistingFragment(i);
        if (fragment != null) {
            VideoholderFragment holderFragment = (VideoholderFragment) fragment;
            holderFragment.startCompose();
        }
    }

    // Activity lifecycle.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature flag check and the single-instance check finish the activity before any
        // state is set up. After that, the handler is registered with VideoDubMessageSender and
        // the dub folder under the cache dir is created if missing. Data loading starts before
        // initViews.
        Logger.log("onCreate", "VideoDubActivity.java", "onCreate", 250);
        super.onCreate(savedInstanceState);
        if (!FeatureFlags.VIDEO_DUB_ENABLED) {
            ToastUtils.getInstance().showToast("哎呀，暂时还不支持哦~");
            finish();
            return;
        }
        // A second instance closes itself while another is registered. registeredInStack stays
        // false, so its onDestroy leaves the registry entry alone.
        if (ActivityStack.getInstance().contains(ActivityStack.VIDEO_DUB_KEY)) {
            Logger.log("onCreate already exist, return ", "VideoDubActivity.java", "onCreate", 259);
            finish();
            return;
        } else {
            ActivityStack.getInstance().put(ActivityStack.VIDEO_DUB_KEY, this);
            registeredInStack = true;
        }
        VideoDubMessageSender.getInstance().setHandler(handler);
        String overseaRecordPath = MainLogicStatusManager.getInstance().getCacheDirPath();
        videoDubDir = overseaRecordPath + "/videoDub/";// 存放视频的目录
        if (!FileUtil.isPathExist(videoDubDir)) {
            FileUtil.createFolder(videoDubDir);
        }
        loadInitData();// 加载初始数据
        initViews();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.log("addFlags FLAG_KEEP_SCREEN_ON","VideoDubActivity.java","onCreate",277);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        if (registeredInStack) {
            ActivityStack.getInstance().remove(ActivityStack.VIDEO_DUB_KEY);
            registeredInStack = false;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.log("clearFlags FLAG_KEEP_SCREEN_ON","VideoDubActivity.java","onDestroy",807);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handed to the current page's fragment when one exists, and that fragment decides
        // what happens. The activity exits only when there is no fragment. Either way the key is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (pagerAdapter != null) {
                VideoholderFragment fragment = (VideoholderFragment) pagerAdapter.getExistingFragment(currentPageIndex);
                if (fragment != null) {
                    fragment.onKeyBack(keyCode, event);
                    return true;
                }
            }
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // The receiver is re-registered only once setInitData has created it.
        super.onResume();
        resumePlayer();
        if (networkReceiver != null && !receiverRegistered) {
            registerNetworkReceiver();
        }
    }

    @Override
    public void onPause() {
        // The flag is cleared before unregistering, so it is false even if unregisterReceiver
        // throws, and onResume will register again.
        super.onPause();
        pausePlayer();
        try {
            if (receiverRegistered) {
                receiverRegistered = false;
                this.unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stops playback and resets the saved progress for the new intent; the feed itself is not
        // reloaded here.
        super.onNewIntent(intent);
        releasePlayer();
        resetPlayState();
        setIntent(intent);
    }


    @Override
    public void onVisibilityChange(int i) {
    }

    @Override
    public void preparePlayback() {
    }

    public int getCurrentPage() {
        return currentPageIndex;
    }

    public boolean isRecording() {
        return recordingActive;
    }

    /**
     * This is the same mp3 path that onRelease converts the recording into.
     */
    public String getAudioFilePath() {
        return recordCallback.getAudioDir() + "/" + recordCallback.getAudioName() + ".mp3";
    }

    public int getPageScrollState() {
        return pageScrollState;
    }

    /**
     * Requires initViews to have run, since voiceInputWave is read directly.
     */
    public int getRecordVisibility() {
        return voiceInputWave.getVisibility();
    }

    /**
     * Callers ensure player is non-null. A negative content position is clamped to 0.
     */
    private void saveProgress() {
        playerWindowIndex = player.getCurrentMediaItemIndex();
        playerPosition = Math.max(0L, player.getContentPosition());
    }


    private void setFreeFlowVisible(boolean show) {
        /*
         * 逻辑：
         * 1 若正在录音则不显示流量提示
         * 2 若设置过一次则不再显示本次
         *
         */
        if (recordingActive) {
            return;
        }

        boolean everShown = SharedPrefsUtil.getInstance().getBoolean("FREE_FLOW_EVER_SHOW");
        if (everShown) {
            return;
        }
        if (viewPager == null) {
            return;
        }
        VideoPagerAdapter adapter = (VideoPagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Showing the notice blocks paging, sets pausedByFreeFlow, pauses playback and shows the
        // fragment controls. Hiding clears the flag first, so resumePlayer starts playback again.
        VideoholderFragment holderFragment = adapter.currentFragment;
        if (holderFragment != null) {
            viewPager.setScroll(!show);
            freeFlowView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                pausedByFreeFlow = true;
                pausePlayer();
            } else {
                pausedByFreeFlow = false;
                resumePlayer();
            }
            holderFragment.setControlVisible(show);
        }
    }

    /**
     * Called during setup and on each new intent; the values hold until saveProgress runs on the
     * next pause.
     */
    private void resetPlayState() {
        playerWindowIndex = -1;
        playerPosition = -9223372036854775807L;
    }

    /**
     * Each call creates a new receiver. Wi-Fi hides the data notice and mobile data shows it,
     * subject to the checks in setFreeFlowVisible. When neither flag is set, nothing changes.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetWorkStateReceiver(new NetStateListener() {
            @Override
            public void onNetStateChanged(boolean isWifi, boolean isMobile) {
                if (isWifi) {
                    setFreeFlowVisible(false);
                } else if (isMobile) {
                    setFreeFlowVisible(true);
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//添加广播接受类型
        registerReceiver(networkReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Sets up the pager callbacks, the data source factory, the recording wave and the data
     * notice. In onCreate the player is still null here, so the notice's duration field is empty.
     */
    private void initViews() {
        setContentView(R.layout.activitiy_video_dub);
        findViewById(R.id.btn_video_swipe).setVisibility(View.INVISIBLE);
        viewPager = (VideoDubVerticalViewPager) findViewById(R.id.view_pager_video);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Logger.log("onPageSelected, position is : " + i, "VideoDubActivity.java", "onPageSelected", 619);
                // 通知上一个页面已经取消选中
                if (currentPageIndex != -1 && currentPageIndex != i) {
                    VideoPagerAdapter adapter = (VideoPagerAdapter) viewPager.getAdapter();
                    VideoholderFragment fragment = (VideoholderFragment) adapter.getExistingFragment(currentPageIndex);
                    if (fragment != null) {
                        fragment.onPageSelectedCancel();
                    }
                }
                currentPageIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 1 记录滚动状态
                pageScrollState = state;
                // 2 当前的页面已经停止滚动，空闲状态
                if (state == ViewPager.SCROLL_STATE_IDLE) {// 通知当前页面已经停止滚动
                    // The newly shown fragment is notified only after scrolling settles, not in
                    // onPageSelected.
                    Logger.log("onPageScrollStateChanged, SCROLL_STATE_IDLE", "VideoDubActivity.java", "onPageScrollStateChanged", 662);
                    int i = viewPager.getCurrentItem();
                    VideoPagerAdapter adapter = (VideoPagerAdapter) viewPager.getAdapter();
                    Fragment fragment = adapter.getExistingFragment(i);
                    if (fragment != null) {
                        VideoholderFragment holderFragment = (VideoholderFragment) fragment;
                        holderFragment.onPageSelected();
                    }
                    // 3 提示用户已经滚动到顶部
                    if (i == 0) {
                        ToastUtils.getInstance().showToast("到顶啦");
                    }
                    // 4 预加载底部内容
                    if (i + 2 >= dubDataList.size()) {
                        // With 10 items loaded, settling on index 8 or later (8 + 2 >= 10) fetches
                        // more items for the bottom.
                        loadBottomData();
                    }
                    // 5 预加载顶部内容
                    if (i <= 2) {
                        // Settling on index 0, 1 or 2 fetches items to insert above the first one.
                        loadTopData();
                    }
                }

            }
        });
        resetPlayState();
        dataSourceFactory = DataSourceFactories.buildDataSourceFactory(bandwidthMeter, this);
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        voiceInputWave = (VoiceInputWave) findViewById(R.id.voice_wave);
        freeFlowView = (FreeFlowView) findViewById(R.id.free_flow_view);
        freeFlowView.setOnFreeFlowListener(new FreeFlowView.FreeFlowListener() {
            @Override
            public void onSwitchClick() {
                exitActivity();
            }

            // Saving FREE_FLOW_EVER_SHOW stops setFreeFlowVisible from showing the notice again.
            @Override
            public void onPlayClick() {
                setFreeFlowVisible(false);
                SharedPrefsUtil.getInstance().putBoolean("FREE_FLOW_EVER_SHOW", true);
            }

            @Override
            public void onFreeFlowClick() {

            }
        });
        FreeFlowView.FreeFlowReportData data = new FreeFlowView.FreeFlowReportData("9s", player != null ? ("" + (player.getDuration() / 1000L)) : "", "4g");
        freeFlowView.setReportData(data);
    }

    /**
     * Reuses the player across pages when one exists and only replaces its media. A new player
     * starts playing unless the data notice has paused it.
     */
    private void playVideo(String videoPath, String audioPath) {
        if (isFinishing()) {
            return;
        }
        boolean needNewPlayer = player == null;
        if (needNewPlayer) {
            // Create a default TrackSelector
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            // voiceStateController wraps this selector, so it is rebuilt along with each new
            // player. PlayerEventListener uses it to mute the audio or pick the voice track.
            trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);
            // 播放、不播放声音
            voiceStateController = new TrackSelectionHelper(trackSelector);
            // Create a player instance.
            mediaSourceEventListener = new MediaSourceEventListener() {
                @Override
                public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData) {
                }

                @Override
                public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId periodId, MediaLoadData loadData) {
                }

                @Override
                public void onLoadError(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData,
                              IOException error, boolean wasCanceled) {
                }

                @Override
                public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData) {
                }

                @Override
                public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId periodId, LoadEventInfo loadInfo, MediaLoadData loadData) {
                }
            };
            player = new ExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).build();
            player.addListener(new PlayerEventListener());
        }
        if (needNewPlayer) {
            player.setPlayWhenReady(!pausedByFreeFlow);
            pausedByFreeFlow = false;
        }
        // 视频与音频的顺序不能反
        final Uri[] mUris = new Uri[]{Uri.parse(videoPath), Uri.parse(audioPath)};
        // If storage permission has to be requested, this call stops here and the player stays
        // unprepared until the next playVideo.
        if (Util.maybeRequestReadExternalStoragePermission(this, mUris)) {
            return;
        }
        // Both sources share one data source factory and report to the listener above through the
        // handler.
        MediaSource[] mediaSources = new MediaSource[mUris.length];
        for (int i = 0; i < mediaSources.length; i++) {
            mediaSources[i] = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mUris[i]));
            mediaSources[i].addEventListener(handler, mediaSourceEventListener);
        }
        // 视频与音频合并播放
        MergingMediaSource mediaSource = new MergingMediaSource(mediaSources[0], mediaSources[1]);
        // prepare resets the position. Clearing the selection overrides removes those from the
        // previous clip, and PlayerEventListener sets new ones on the next state change.
        player.prepare(mediaSource, true, false);
        trackSelector.setParameters(trackSelector.buildUponParameters().clearSelectionOverrides());
        // The player view is found by the tag videoPlayViewEx plus the page index, so page views
        // must carry that tag. Without a match, no view is attached.
        String viewTag = "videoPlayViewEx" + currentPageIndex;
        PlayerView playerView = (PlayerView) viewPager.findViewWithTag(viewTag);
        if (playerView != null) {
            playerView.setPlayer(player);
        }
        // 延迟隐藏封面图
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tag is built when the delay ends, so if the page changed within 500 ms, the
                // new page's cover is the one hidden.
                String viewTag = "videoCoverPicEx" + currentPageIndex;
                ImageView imageView = (ImageView) viewPager.findViewWithTag(viewTag);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }

            }
        }, 500);

    }

    /**
     * 包含指定的id，来判断从顶部进入的数据id是否已经在底部进入的时候顺带加载过了
     */
    private boolean containsDubId(int _id) {
        // A linear scan on _id, used to skip items already shown when appending at the bottom.
        if (dubDataList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < dubDataList.size(); i++) {
            if (_id == dubDataList.get(i)._id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every pending handler task, including the record stop and the evaluation timeout. It
     * also removes the ActivityStack entry and clears registeredInStack, so onDestroy does not
     * remove it again.
     */
    private void exitActivity() {
        finish();
        releasePlayer();
        handler.removeCallbacksAndMessages(null);
        ActivityStack.getInstance().remove(ActivityStack.VIDEO_DUB_KEY);
        registeredInStack = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result (an interrupted request) is ignored. A denied microphone simply means no
        // recording starts.
        if (permissions.length == 0) {
            return;
        }
        switch (requestCode) {
            case permissionRequestCode:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startAudioRecord();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查录制音频的权限
     */
    private void checkRecordPermission() {
        // With permission already granted, recording starts at once. Otherwise it starts from
        // onRequestPermissionsResult, and only if the permission is granted.
        boolean hasPermission = checkSelfPermission(
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            startAudioRecord();
        } else {
            PermissionUtil.requestPermission(Manifest.permission.RECORD_AUDIO, permissionRequestCode, VideoDubActivity.this);
        }
    }

    /**
     * 开始录音
     */
    private void startAudioRecord() {
        // recordCallback gets the evaluation listener before recording starts, so results reach
        // SpeechEvaluateListener. The shared AudioRecorderFacade then reports volume and audio
        // chunks to recordCallback.
        Logger.log("startAudioRecordWithPermission", "VideoDubActivity.java", "startAudioRecordWithPermission", 1325);
        MainLogicStatusManager.getInstance().setLanguageTypes(1, 0);
        recordCallback.setResultListener(speechEvaluateListener);
        AudioRecorderFacade.getInstance().setCallback(recordCallback);
        AudioRecorderFacade.getInstance().startRecord();
        recordingActive = true;
        voiceInputWave.setVisibility(View.VISIBLE);
        // 录音过程中，禁止滚动
        setScrollEnabled(false);
        // 录音8秒之后不管是否还在说话，都强制结束录音
        handler.postDelayed(stopRecordTask, 8000);
    }

    /**
     * 停止录音
     */
    private void stopAudioRecord() {
        // The recordingActive guard means the 8-second task and a stop message arriving together
        // stop only once. The wave switches to its animation until a result or failure hides it.
        if (!recordingActive) {
            return;
        }
        Logger.log("stopAudioRecord", "VideoDubActivity.java", "stopAudioRecord", 1315);
        recordingActive = false;
        AudioRecorderFacade.getInstance().stopRecord();
        voiceInputWave.startAnimation();
    }

    /**
     * The folder created in onCreate under the cache dir; the path ends with a slash.
     */
    public String getVideoDubDir() {
        return videoDubDir;
    }

    /**
     * Any index out of range returns null, including -1 before data arrives.
     */
    public VideoDubData getDubData(int index) {
        if (index < 0 || index >= dubDataList.size()) {
            return null;
        }
        return dubDataList.get(index);
    }

    /**
     * Requests 10 items in the prev direction, starting from the last item's _id, and nothing is
     * requested while the list is empty. The list and adapter are changed only inside the
     * UI-thread runnable.
     */
    private void loadBottomData() {
        Logger.log("loadBottomData", "VideoDubActivity.java", "loadBottomData", 472);
        int size = dubDataList.size();
        if (size <= 0) {
            return;
        }
        int lastId = dubDataList.get(size - 1)._id;
        VideoConfigFetch configFetch = new VideoConfigFetch();
        configFetch.requestVideoDubs("prev", 10, lastId, new VideoConfigCallback() {
            @Override
            public void onSuccess(final List<VideoDubData> newDatas) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < newDatas.size(); i++) {
                            if (!containsDubId(newDatas.get(i)._id)) {
                                dubDataList.add(newDatas.get(i));
                                Logger.log("loadBottomData, the id is : " + newDatas.get(i)._id, "VideoDubActivity.java", "run", 490);
                            }
                        }
                        // If the current page is still the last one after the update, a toast says
                        // the end was reached.
                        pagerAdapter.notifyDataSetChanged();
                        int page = viewPager.getAdapter().getCount() - 1;
                        if (page == currentPageIndex) {
                            ToastUtils.getInstance().showToast("到底啦");
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 首次进入显示的初始化数据
     */
    private void loadInitData() {
        // DUB_ACTIVITY_ID picks the starting point. The default -1 fetches 10 current items and
        // starts at page 0. Any other id fetches that single item through LoadInitDataCallback,
        // which then loads the items above it.
        Logger.log("loadInitData", "VideoDubActivity.java", "loadInitData", 330);
        VideoConfigFetch configFetch = new VideoConfigFetch();
        final Intent intent = getIntent();
        int dubActivityId = intent.getIntExtra(DUB_ACTIVITY_ID, -1);
        if (-1 == dubActivityId) {// 未指定id则获取最新的列表
            Logger.log("loadInitData to get the newest 10 item ", "VideoDubActivity.java", "loadInitData", 338);
            configFetch.requestVideoDubs("curr", 10, -1, new VideoConfigCallback() {
                @Override
                public void onSuccess(List<VideoDubData> datas) {
                    for (int i = 0; i < datas.size(); i++) {
                        pendingDataList.add(datas.get(i));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setInitData(0);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    if (!NetworkUtil2.isConnected()) {
                        ToastUtils.getInstance().showToastRes(R.string.network_error);
                    }
                }
            });
        } else {
            configFetch.requestVideoDubs("curr", 1, dubActivityId, new LoadInitDataCallback(this, dubActivityId));
        }
    }

    /**
     * Moves the pending items into dubDataList, builds the adapter and selects the given page. It
     * then fetches more items for the bottom and registers the network receiver for the first
     * time.
     */
    private void setInitData(int currentPageIndex) {
        // 页面控件尚未就绪时稍后重试
        if (viewPager == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInitData(currentPageIndex);
                }
            }, 200);
            return;
        }
        for (int i = 0; i < pendingDataList.size(); i++) {
            dubDataList.add(pendingDataList.get(i));
        }
        this.currentPageIndex = currentPageIndex;
        pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), dubDataList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(this.currentPageIndex);
        Logger.log("init setCurrentItem is : " + this.currentPageIndex, "VideoDubActivity.java", "setInitData", 570);
        pagerAdapter.notifyDataSetChanged();
        // loadBottomData starts on a new thread, but its result is still applied on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadBottomData();
            }
        }).start();
        registerNetworkReceiver();
    }

    /**
     * 以指定的id请求其顶部的数据，插入到待显示列表的前面
     */
    final void loadInitTopData(int id) {
        // Each new item is inserted at its own index, so the new items keep their order ahead of
        // the already-pending item. The start page is the last index: 10 new items before 1
        // pending item give page 10. On failure, only the pending list is shown, at its last
        // index.
        Logger.log("loadInitTopData", "VideoDubActivity.java", "loadInitTopData", 397);
        VideoConfigFetch configFetch = new VideoConfigFetch();
        configFetch.requestVideoDubs("next", 10, id, new VideoConfigCallback() {
            @Override
            public void onSuccess(List<VideoDubData> datas) {
                for (int i = 0; i < datas.size(); i++) {
                    pendingDataList.add(i, datas.get(i));
                    Logger.log("loadInitTopData, get next data , id is : " + datas.get(i)._id, "VideoDubActivity.java", "onGetResponse", 407);
                }
                int currentPageIndex = pendingDataList.size() - 1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setInitData(currentPageIndex);
                    }
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setInitData(pendingDataList.size() - 1);
                    }
                });
            }
        });
    }

    /**
     * 通过顶部item的id加载顶部数据
     */
    private void loadTopData() {
        // Requests 10 items in the next direction from the first item's _id and inserts them at
        // the top. currentPageIndex is shifted by the count so the same item stays on screen; for
        // example, page 2 plus 10 new items becomes page 12. A null or empty result changes
        // nothing.
        int size = dubDataList.size();
        if (size <= 0) {
            return;
        }
        Logger.log("loadTopData", "VideoDubActivity.java", "loadTopData", 432);
        int firstId = dubDataList.get(0)._id;
        VideoConfigFetch configFetch = new VideoConfigFetch();
        configFetch.requestVideoDubs("next", 10, firstId, new VideoConfigCallback() {
            @Override
            public void onSuccess(final List<VideoDubData> datas) {
                if (datas != null && datas.size() != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int size = datas.size();
                            currentPageIndex = currentPageIndex + size;
                            for (int i = 0; i < size; i++) {
                                dubDataList.add(i, datas.get(i));
                            }
                            pagerAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(currentPageIndex);
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Loads the dub's share image as a bitmap, and ShareImageTarget then builds the link and the
     * poster. A null dub or an empty video URL ends the share without a message.
     */
    private void shareImage(final VideoDubData dubData, final String videoUrl, final int shareType, final boolean urlEmpty) {
        if (dubData == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        String imageUrl = dubData.shareImageUrl;
        com.bumptech.glide.Glide.with(this.getApplicationContext())
                .load(imageUrl)
                .asBitmap()
                .into(new ShareImageTarget(this, dubData,videoUrl,urlEmpty,
                        shareType));
    }

    /**
     * nextInt() can be negative, so % 2 gives -1, 0 or 1. About half of the calls return the first
     * title, and a quarter each return the second and the default.
     */
    private String getShareTitle() {
        Random random = new Random();
        int next = random.nextInt() % 2;
        String message = null;
        switch (next) {
            case 0:
                message = "TA的9秒大片，求强势围观！";
                break;
            case 1:
                message = "TA的9秒大片，不要门票快来围观";
                break;
            default:
                message = "TA的9秒短视频，第一个邀请你看！";
                break;
        }
        return message;
    }

    /**
     * With urlEmpty, one of five generic lines is picked by % 5; the negative remainders -1 to -4
     * all fall to the default. Otherwise the stored nickname goes into one of four lines picked by
     * % 3. A fixed line is used when no nickname is stored.
     */
    private String getShareText(boolean urlEmpty) {
        String message = null;
        if (urlEmpty) {
            Random random = new Random();
            int next = random.nextInt() % 5;
            switch (next) {
                case 0:
                    message = "这是谁的口语，太溜了，听不够昂！";
                    break;
                case 1:
                    message = "是谁的声音，太撩了~~";
                    break;
                case 2:
                    message = "这个9秒小视频很一般，我才看了10遍而已";
                    break;
                case 3:
                    message = "这段9秒大片好赞好赞yo，忍不住看了10遍！";
                    break;
                case 4:
                    message = "哎哟哎哟，潮起潮落，这声音里有故事~";
                    break;
                default:
                    message = "这段9秒大片如梦如幻，我已深深沦陷~";
                    break;
            }
        } else {
            String nickName = SharedPrefsUtil.getInstance().getString2("QT_NICK_NAME");
            if (!TextUtils.isEmpty(nickName)) {
                Random random = new Random();
                int next = random.nextInt() % 3;
                switch (next) {
                    case 0:
                        message = "[" + nickName + "@你] 快来围观TA的9秒脱口秀";
                        break;
                    case 1:
                        message = nickName + " 的发音不要太溜，川普听了想鼓掌";
                        break;
                    case 2:
                        message = nickName + " 是不是歪果仁啊，口语不要太好";
                        break;
                    default:
                        message = nickName + " 在示例应用录了一段9秒大片，小编听了变迷妹";
                        break;
                }
            } else {
                message = "该我上场表演了！";
            }

        }
        return message;
    }

    /**
     * Builds the event map: info is the dub id, voice is 0 when the user's own URL was missing and
     * 1 otherwise, and type is 2. The title is fixed when urlEmpty is set. The icon is then
     * loaded, and ShareIconTarget and ShareIconCallback finish the share.
     */
    private void shareLink(final VideoDubData dubData, final String videoUrl, final int shareType, final boolean urlEmpty) {
        if (dubData == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        String iconUrl = dubData.shareIconUrl;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("info", String.valueOf(dubData.id));
        if (urlEmpty) {
            paramMap.put("voice", "0");
        } else {
            paramMap.put("voice", "1");
        }
        paramMap.put("type", "2");
        final String shareText = getShareText(urlEmpty);
        final String shareTitle = urlEmpty ? "快来围观！" : getShareTitle();
        com.bumptech.glide.Glide.with(this.getApplicationContext())
                .load(iconUrl)
                .asBitmap()
                .into(new ShareIconTarget(this,dubData,videoUrl,urlEmpty,shareType,
                        paramMap,shareText,shareTitle,iconUrl));
    }

    // 录音评测功能相关
    private class RecordAudioCallback extends AudioRecorder {

        /**
         * Receives recorder events. It drives the volume wave, amplifies and uploads each PCM
         * chunk for evaluation, and on release converts the PCM file to mp3 and starts the
         * evaluation timeout.
         */
        @Override
        public void onRecordEnd() {
            Logger.log("onAudioRecordIniSuccess", "VideoDubActivity.java", "onAudioRecordIniSuccess", 1050);
        }


        @Override
        public void onRecordStart() {
            Logger.log("onAudioRecordIniFail", "VideoDubActivity.java", "onAudioRecordIniFail", 1045);
        }

        @Override
        public void onBeforeRecord() {
            super.onBeforeRecord();
        }

        @Override
        public void onProgress(int vol) {
            Logger.log("RecordAudioClGenduImpl, notifyVolumeInfo *****" + vol, "VideoDubActivity.java", "notifyVolumeInfo", 1063);
            //音波动画处理
            voiceInputWave.setLevel(vol);
        }

        @Override
        public void onRecordError(int info) {
            Logger.log("RecordAudioClGenduImpl, onVADInfo ", "VideoDubActivity.java", "onVADInfo", 1070);
        }

        @Override
        public void onRelease(boolean release) {
            // The 7-second timeout is posted before conversion. A V2 result or an error removes
            // it; if neither arrives, EvaluateTimeoutTask cancels the upload and reports failure.
            // Any old mp3 at the target path is deleted first.
            Logger.log("onRecordStop", "VideoDubActivity.java", "onRecordStop", 1120);
            super.onRelease(release);
            String content = dubDataList.get(currentPageIndex).sourceText;
            String language = dubDataList.get(currentPageIndex).sourceLang;
            // 开启评测超时计时器
            handler.postDelayed(evaluateTimeoutTask, 7000);
            // 转换格式
            String pcmPath = getPcmPath();
            String audioMp3Path = getAudioDir() + "/" + getAudioName() + ".mp3";
            File audioMp3File = new File(audioMp3Path);
            if (audioMp3File.exists()) {
                audioMp3File.delete();
            }
            FFmpegHelper ffmpegHelper = new FFmpegHelper(new FFmpegHelper.FFmpegCallback() {
                @Override
                public void onSuccess(String outPath) {
                }

                @Override
                public void onFailure() {

                }
            });
            ffmpegHelper.convertPcmToMp3(pcmPath, audioMp3Path);
        }

        /**
         * pcm音频数据
         *
         * @param audioData 录音数据
         * @param len       录音数据实际长度
         */
        @Override
        public void onAudioData(int status, byte[] audioData, int len) {
            // len counts bytes of little-endian 16-bit samples: 320 bytes give 160 samples, and an
            // odd trailing byte is left as it is. The samples are scaled in place inside
            // audioData, so both super.onAudioData and the upload see the louder data.
            int shortLen = len / 2;
            short[] shorts = new short[shortLen];
            ByteBuffer.wrap(audioData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
            // 加大音频
            amplifySamples(shorts, 0, shortLen);
            ByteBuffer.wrap(audioData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shorts);

            super.onAudioData(status, audioData, len);
            String content = dubDataList.get(currentPageIndex).sourceText;
            String language = dubDataList.get(currentPageIndex).sourceLang;
            HashMap<String, String> paramMap = new HashMap<>();
            // Every chunk is sent with the V2 evaluation key and the current page's sourceText and
            // sourceLang, so currentPageIndex must be a valid index while recording.
            paramMap.put(AudioSendKeys.EVALUATE_VERSION_KEY, AudioSendKeys.EVALUATE_V2_VALUE);
            super.sendUploadOrEvaluateHttp(content, language, 3, "dub", status, audioData, len, paramMap);
        }

        /**
         * Scales each sample by 1.2 and clamps it to the short range. For example, 1000 becomes
         * 1200, 30000 becomes 36000 and is clipped to 32767, and -30000 is clipped to -32768.
         */
        void amplifySamples(short[] shorts, int offsetInShorts, int sizeInShorts) {
            for (int i = 0; i < sizeInShorts; i++) {
                short curSample = shorts[i + offsetInShorts];
                // 加大音量
                int newSample = (int) (curSample * 1.2);
                if (newSample < Short.MIN_VALUE) {
                    shorts[i + offsetInShorts] = Short.MIN_VALUE;
                } else if (newSample > Short.MAX_VALUE) {
                    shorts[i + offsetInShorts] = Short.MAX_VALUE;
                } else {
                    shorts[i + offsetInShorts] = (short) newSample;
                }
            }
        }
    }

    private class SpeechEvaluateListener implements SpeechEvaluateCallback {

        @Override
        public void onEvaluateResult(AppSpeechEvaluateRsp result) {
        }

        @Override
        public void onEvaluateV2Result(AppSpeechEvaluateRspV2 msg) {
            // The timeout is cancelled right away. On the UI thread, playback is then released,
            // the current fragment gets the result and the wave is hidden; a finishing activity
            // skips this UI work.
            if (msg instanceof AppSpeechEvaluateRspV2) {
                final AppSpeechEvaluateRspV2 result = msg;
                Logger.log("onSpeechEvaluateResponseMsg", "VideoDubActivity.java", "onSpeechEvaluateRsp", 1209);
                handler.removeCallbacks(evaluateTimeoutTask);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        releasePlayer();
                        int i = viewPager.getCurrentItem();
                        VideoPagerAdapter adapter = (VideoPagerAdapter) viewPager.getAdapter();
                        Fragment fragment = adapter.getExistingFragment(i);
                        if (fragment != null) {
                            VideoholderFragment holderFragment = (VideoholderFragment) fragment;
                            holderFragment.onEvaluateResult(result);
                        }
                        voiceInputWave.stopAnimation();
                        voiceInputWave.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }

        @Override
        public void onUploadResult(AppAudioUploadRsp response) {
            Logger.log("onSpeechUploadResponseMsg", "VideoDubActivity.java", "onSpeechUploadResponseMsg", 1163);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            Logger.log("onSpeechEvaluateFailure", "VideoDubActivity.java", "onSpeechEvaluateFailure", 1195);
            // 可取消超时计时器
            handler.removeCallbacks(evaluateTimeoutTask);
            // 处理录音评测失败
            showRecordEvalFailure();
        }
    }

    /**
     * Shared by onError and the evaluation timeout. It runs on the UI thread, does nothing once
     * the activity is finishing, and passes null as the result to the current fragment.
     */
    private void showRecordEvalFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                ToastUtils.getInstance().showToast("录音评测失败");
                voiceInputWave.stopAnimation();
                voiceInputWave.setVisibility(View.INVISIBLE);
                int i = viewPager.getCurrentItem();
                VideoPagerAdapter adapter = (VideoPagerAdapter) viewPager.getAdapter();
                Fragment fragment = adapter.getExistingFragment(i);
                if (fragment != null) {
                    VideoholderFragment holderFragment = (VideoholderFragment) fragment;
                    holderFragment.onEvaluateResult(null);
                }
            }
        });
    }

    /**
     * Uses getPlayWhenReady as the playing state. Resuming goes through resumePlayer, so a pending
     * data-notice pause still holds playback once.
     */
    private void togglePlayPause() {
        if (player == null) {
            return;
        }
        if (player.getPlayWhenReady()) {
            pausePlayer();
            ToastUtils.getInstance().showToast("暂停播放");
        } else {
            resumePlayer();
            ToastUtils.getInstance().showToast("继续播放");
        }
    }

    /**
     * Only the playback state has its own logic; the other callbacks keep the defaults.
     */
    private class PlayerEventListener implements Player.Listener {

        /**
         * The track choice is applied again on every state change. Recording keeps the clip audio
         * off; otherwise recordVoice picks the retry override or the plain first-track override.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // 播放状态变化时可能触发多次，录音中也得禁用视频声音
            if (recordingActive) {
                voiceStateController.disableRenderer();
            } else if (recordVoice) {// 是否需要播放人声
                voiceStateController.applyFirstTrackOverrideRetry();
            } else {
                voiceStateController.applyFirstTrackOverride();
            }
        }

    }

    /**
     * Posted 7000 ms after the recording is released. It cancels the upload, then shows the same
     * failure as an evaluation error.
     */
    private class EvaluateTimeoutTask implements Runnable {
        @Override
        public void run() {
            recordCallback.cancelUpload();
            showRecordEvalFailure();
        }
    }

    private EvaluateTimeoutTask evaluateTimeoutTask = new EvaluateTimeoutTask();

    /**
     * Posted 8000 ms after recording starts. MESSAGE_STOP_RECORD_VOICE or exitActivity remove it
     * before it runs.
     */
    private class StopRecordTask implements Runnable {
        @Override
        public void run() {
            stopAudioRecord();
        }
    }

    private StopRecordTask stopRecordTask = new StopRecordTask();

}
