/*
 * Plays back a recorded simultaneous-interpretation session next to its list of translated
 * segments. onCreate binds the views and listeners, then reads the audio name and recording-length
 * text from the intent and asks AudioFileLoader for the segments. onAudioLoaded fills the list
 * adapter and starts the matching wav file. A background thread posts the player position to the
 * SeekBar every 100 ms, and each progress change updates the time labels, highlights the segment
 * for that time and scrolls the list. The finished flag is shared by the UI callbacks and that
 * thread and ends it. The More sheet copies all segment text or renders a share image for WeChat
 * and QQ targets.
 */
package com.qb.qtranslator.business.simulateneous;

import audio.RecordAudio;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.share.ShareImageRenderer;
import app.share.TranslationListAdapter;
import app.galsalor.SegmentInfo;
import analytics.BeaconUtil;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.MediaPlayerUtil;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import dialogs.BottomDialog;
import display.DensityUtil;
import stack.ActivityStack;
import logging.Logger;
import playback.PlaybackListener;
import qq.QQLoginHelper;
import sharesave.WeChatShare;
import app.state.ShareStats;

import java.util.HashMap;
import java.util.List;

/**
 * 同传结果回放
 */
public class SIHistoryItemPlaybackActivity extends Activity implements
        AudioFileLoader.AudioLoadListener, PlaybackListener, SeekBar.OnSeekBarChangeListener,
        View.OnClickListener,
        IUiListener, AbsListView.OnScrollListener {

    /**
     * Created in loadIntentExtras with this activity as its listener, so its results come back
     * through onAudioLoaded or onLoadError.
     */
    private AudioFileLoader audioFileLoader;

    /**
     * Null until onAudioLoaded delivers the segments; the copy and share actions return early when
     * it is null or empty.
     */
    private List<SegmentInfo> items = null;
    private String audioName;
    /**
     * Loop condition of every progress thread: it is set true on completion or destroy to end
     * polling, and cleared before a new thread is started after resume or seek.
     */
    private boolean finished = false;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted by the
     * progress thread run on the main thread.
     */
    private Handler handler = new Handler();

    private ImageView playButton;
    /**
     * Starts true because playback begins on its own once the audio loads; it decides whether the
     * play button pauses or resumes.
     */
    private boolean isPlaying = true;
    private android.widget.ListView historyList;

    private TextView backButton; // 后退按钮
    private TranslationListAdapter adapter;

    private TextView currentTimeView;
    private TextView remainingTimeView;
    private TextView moreButton;

    private SeekBar progressBar;

    /**
     * Last SeekBar position in milliseconds, kept so onStopTrackingTouch can seek to where the
     * user let go.
     */
    private int progress = 0;
    /**
     * Length in milliseconds from onPrepared; it is the SeekBar maximum and the divisor for the
     * remaining time and the floating label offset.
     */
    private int duration;
    /**
     * Index of the segment containing the current time; it keeps its previous value when no
     * segment covers the time.
     */
    private int currentIndex;

    private String audioTime;  //语音录制的时长

    /**
     * Updated by onScrollStateChanged; auto-scrolling runs only while this is idle, so it does not
     * fight a user's drag or fling.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    /**
     * Replaced on each More click, so the sheet's buttons always dismiss the instance they were
     * built with.
     */
    private BottomDialog morePopup;

    // 浮动时间
    private TextView floatingTimeView;
    private BottomDialog sharePopup;
    /**
     * Rendered by the save-and-share action before showShareDialog runs, then read by each share
     * target.
     */
    private android.graphics.Bitmap shareBitmap;

    /**
     * 分享
     */
    private void showShareDialog() {
        // Each call inflates a new share sheet and stores it in sharePopup; each of the five
        // targets reports its own platform code to ShareStats before acting.
        BeaconUtil.report2("e#simultaneous_interpretation_result_page_share#all#exposure",
                null);
        ShareStats.setPageInfo(5, "");
        View shareView = getLayoutInflater().inflate(
                R.layout.share_popup_window, null);
        shareView.findViewById(R.id.share_wechat_friend).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ShareStats.reportSharePlatform(0);
                        new WeChatShare(SIHistoryItemPlaybackActivity.this).shareImage(shareBitmap, true);
                        sharePopup.dismiss();
                    }
                });

        shareView.findViewById(R.id.share_wechat_zone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareStats.reportSharePlatform(1);
                        new WeChatShare(SIHistoryItemPlaybackActivity.this).shareImage(shareBitmap, false);
                        sharePopup.dismiss();
                    }
                });

        // QQ分享
        shareView.findViewById(R.id.share_to_qq_friend).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // QQ sharing needs write-storage permission; when it is missing a request
                        // with code 1 is started and the sheet stays open, so the user can tap
                        // again once it is granted.
                        if (!checkStoragePermission()) return ;
                        ShareStats.reportSharePlatform(3);
                        new QQLoginHelper(SIHistoryItemPlaybackActivity.this).shareImage(
                                shareBitmap,
                                SIHistoryItemPlaybackActivity.this.getString(R.string.app_name),
                                SIHistoryItemPlaybackActivity.this,
                                SIHistoryItemPlaybackActivity.this, false);
                        sharePopup.dismiss();
                    }
                });

        // QQ空间
        shareView.findViewById(R.id.share_to_qzone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkStoragePermission()) {
                            return;
                        }
                        ShareStats.reportSharePlatform(2);
                        QQLoginHelper qqLoginHelper = new QQLoginHelper(SIHistoryItemPlaybackActivity.this);
                        String appName = SIHistoryItemPlaybackActivity.this.getString(R.string.app_name);

                        qqLoginHelper.shareImage(shareBitmap, appName, SIHistoryItemPlaybackActivity.this, SIHistoryItemPlaybackActivity.this, true);
                        sharePopup.dismiss();
                    }
                });


        shareView.findViewById(R.id.like_view).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This target only records platform code 6 and closes the sheet; nothing
                        // is shared.
                        ShareStats.reportSharePlatform(6);
                        sharePopup.dismiss();
                    }
                });
        sharePopup = new BottomDialog(this, shareView);
        sharePopup.show();
    }

    /**
     * Every call starts another thread that reads the player position every 100 ms and posts it to
     * the SeekBar on the main thread, which in turn fires onProgressChanged; the loop ends only
     * when finished becomes true.
     */
    private void startProgressThread() {
        new Thread(new Runnable() {
            public void run() {
                while (!finished) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(MediaPlayerUtil.getInstance().getPlayPosition());
                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Linear scan for the first segment whose inclusive range holds the time: with segments 0–4000
     * and 4000–9000, a time of 4000 selects index 0 because the loop breaks on the first match.
     */
    private void updateCurrentIndex(int progress) {
        for (int i = 0; i < items.size(); i++) {
            SegmentInfo info = items.get(i);
            if (info.beginTime <= progress && progress <= info.endTime) {
                currentIndex = i;
                break;
            }
        }
        adapter.setSelectedPosition(currentIndex);
        // Scrolls so the highlighted row sits three rows below the top: index 5 scrolls to row 2,
        // while indexes 0 to 2 would give a negative row and fall back to 0.
        historyList.post(new Runnable(){
            @Override
            public void run() {
                if(scrollState == SCROLL_STATE_IDLE){
                    if(currentIndex -3>=0 && currentIndex-3<=historyList.getCount()){
                        historyList.smoothScrollToPosition(currentIndex-3);
                        historyList.setSelection(currentIndex-3);
                    }else{
                        historyList.smoothScrollToPosition(0);
                        historyList.setSelection(0);
                    }
                }
            }
        });
    }

    /**
     * Turns milliseconds into zero-padded mm:ss: 125400 ms is 125 s, giving "02:05". Minutes are
     * not capped, so 6000000 ms gives "100:00".
     */
    private String formatTime(int time) {
        final int seconds = time / 1000;
        int minutes = seconds / 60;
        final String minutesString = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        final int leftSeconds = seconds % 60;
        final String secondsString = leftSeconds < 10 ? "0" + leftSeconds : String.valueOf(leftSeconds);
        return minutesString + ":" + secondsString;
    }

    /**
     * Returns without any effect when the wav file is absent, so no duration arrives and no
     * progress thread starts. Otherwise it prepares the file with this activity as listener, so
     * onPrepared sets the duration, then resumes playback and starts polling.
     */
    private void startPlayback() {
        String path = RecordAudio.findSiRecordFile(audioName + ".wav");
        if (!FileUtil.isPathExist(path)) {
            return;
        }
        MediaPlayerUtil.getInstance().prepareMedia(path, this);
        MediaPlayerUtil.getInstance().resumeMedia();
        startProgressThread();
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Ratio of current to maximum music-stream volume, or 0 when no AudioManager is returned;
        // for example 1 of 15 steps is about 0.067.
        final float volume = audioManager != null
                ? (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/(float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                : 0f;
        // Below a tenth of full volume a low-volume toast is shown. The preference is set here and
        // reset in onDestroy, so the tip appears at most once per visit to this screen.
        if (volume < 0.1f && !SharedPrefsUtil.getInstance().getBoolean("KEY_SI_PLAYBACK_VOLUME_TIPS")) {
            final HashMap<String, String> params = new HashMap<>();
            params.put(EventReporter.showVolumeTipsFrom, "1");
            EventReporter.getInstance().sendEvent(EventReporter.showVolumeTips, params);

            final View layoutView = getLayoutInflater().inflate(R.layout.toast_volume_tips_layout, null);
            ToastUtils.getInstance().showCustomToast(layoutView);

            SharedPrefsUtil.getInstance().putBoolean("KEY_SI_PLAYBACK_VOLUME_TIPS", true);
        }

    }

    /**
     * 加载意图
     */
    private void loadIntentExtras() {
        // The loader is started even when the intent has no extras, with audioName still null.
        final Bundle args = getIntent().getExtras();
        if (args != null) {
            audioName = args.getString("audioName");
            audioTime = args.getString("audioTime");
        }
        audioFileLoader = new AudioFileLoader(this);
        audioFileLoader.loadAudio(audioName);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        historyList = (android.widget.ListView) findViewById(R.id.list_view);
        backButton = (TextView) findViewById(R.id.top_back_button);
        progressBar = (SeekBar) findViewById(R.id.record_progress_bar);
        playButton = (ImageView) findViewById(R.id.speak_recording_play);
        currentTimeView = (TextView) findViewById(R.id.speak_recording_current_time);
        remainingTimeView = (TextView) findViewById(R.id.speak_recording_remaining_time);
        moreButton = (TextView) findViewById(R.id.more);
        floatingTimeView = (TextView) findViewById(R.id.floating_time);
        // Registered under SI_PLAYBACK here and removed in onDestroy.
        ActivityStack.getInstance().add(ActivityStack.SI_PLAYBACK, this);
        BeaconUtil.report2("e#simultaneous_interpretation_result_page#all#exposure", null);
    }

    /**
     * Request code 1 matches the check in onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(){
        if (!PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtil.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, this);
            return false;
        }
        return true;
    }

    /**
     * 点击事件
     */
    private void setListeners() {
        // Must run after initViews, because every view used here is looked up there.
        backButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        historyList.setOnScrollListener(this);
    }

    /**
     * Playback errors are ignored.
     */
    @Override
    public void onError() {
    }

    @Override
    public void onComplete() {
        // Setting finished ends the polling thread. The rewind to 0 makes the next tap on play
        // start from the beginning, and that tap sees finished and starts a new thread.
        finished = true;
        progressBar.setProgress(0);
        isPlaying = false;
        playButton.setImageResource(R.drawable.speak_recording_play);
        progress = 0;
        MediaPlayerUtil.getInstance().seekToMediaTime(progress);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onPrepared(int duration) {
        // The SeekBar maximum becomes the length in milliseconds, so every progress value is a
        // playback time.
        this.duration = duration;
        this.progressBar.setMax(duration);
    }

    @Override
    public void onAudioLoaded(List<SegmentInfo> items) {
        // The adapter is set before startPlayback because progress changes from the polling thread
        // call adapter.setSelectedPosition.
        this.items = items;
        this.adapter = new TranslationListAdapter(this.items,getApplicationContext());
        adapter.setSelectedPosition(0);
        historyList.setAdapter(adapter);
        startPlayback();
        progressBar.measure(0, 0);
    }

    @Override
    public void onLoadError(String code) {
    }

    @Override
    public void onWarning(int warningCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the QQ SDK, which reports the share outcome through
        // onComplete(Object), onError(UiError) or onCancel on this activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, SIHistoryItemPlaybackActivity.this);
    }

    @Override
    public void onCancel() {
        ToastUtils.getInstance().showToastRes(R.string.share_qq_cancel_hint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_button: { // 返回
                // Media is stopped before finishing so audio does not outlive the screen.
                MediaPlayerUtil.getInstance().stopMedia();
                finish();
                break;
            }
            case R.id.speak_recording_play: { // 暂停开始
                if (isPlaying) {
                    isPlaying = false;
                    playButton.setImageResource(R.drawable.speak_recording_play);
                    MediaPlayerUtil.getInstance().pauseMedia();
                    EventReporter.getInstance().trackSimpleEvent(EventReporter.siRecordPause);
                } else {
                    isPlaying = true;
                    playButton.setImageResource(R.drawable.speak_recording_pause);
                    MediaPlayerUtil.getInstance().resumeMedia();
                    // After completion the old polling thread has exited, so resuming also clears
                    // finished and starts a new one.
                    if (finished) {
                        finished = false;
                        startProgressThread();
                    }
                    EventReporter.getInstance().trackSimpleEvent(EventReporter.siRecordPlay);
                }
                break;
            }
            case R.id.more: {
                BeaconUtil.report2("e#simultaneous_interpretation_result_page#more#click", null);
                View morePopupView = getLayoutInflater().inflate(R.layout.translation_more_popup_window, null);
                BeaconUtil.report2("e#simultaneous_interpretation_result_page_more#all#exposure",
                        null);
                morePopupView.findViewById(R.id.cancel_button).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                morePopup.dismiss();
                            }
                        });

                morePopupView.findViewById(R.id.copy_button).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                morePopup.dismiss();
                                // Builds source then target text for each non-null segment, all
                                // joined by newlines with none after the last, so two segments
                                // give "a\nA\nb\nB".
                                if(items == null || items.size() == 0) return;
                                StringBuilder sb = new StringBuilder();
                                for(int index=0;index<items.size();index++) {
                                  final SegmentInfo item = items.get(index);
                                  if(item != null) {
                                      sb.append(item.srcText);
                                      sb.append("\n");
                                      sb.append(item.targetText);
                                      if(index != items.size()-1) {
                                          sb.append("\n");
                                      }
                                  }
                                }
                                ClipboardManager clipboard = (ClipboardManager) SIHistoryItemPlaybackActivity.this.getSystemService(Activity.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText(null, sb.toString());
                                clipboard.setPrimaryClip(clip);
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.copy_success));
                                BeaconUtil.report2("e#simultaneous_interpretation_result_page_more#copy#click", null);
                            }
                        });

                morePopupView.findViewById(R.id.save_share_button).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BeaconUtil.report2("e#simultaneous_interpretation_result_page_more#share#click",null);
                                morePopup.dismiss();
                                if(items == null || items.size() == 0) return;

                                for(int index=0;index<items.size();index++) {
                                    final SegmentInfo item = items.get(index);
                                    if(item != null){
                                        if(index == items.size()-1){
                                        }
                                    }
                                }
                                //显示分享图
                                shareBitmap = ShareImageRenderer.renderShareImage(items,DensityUtil.dpToPx(getApplicationContext(), 12.0f),
                                        UiUtils.getScreenShortSide(), getApplicationContext(),audioTime);
                                showShareDialog();
                            }
                        });
                morePopup = new BottomDialog(this, morePopupView);
                morePopup.show();
                break;
            }
        }
    }

    @Override
    public void onComplete(Object o) {
        // QQ SDK success callback for a share.
        ToastUtils.getInstance().showToastRes(R.string.share_success);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners, and loading runs last because onAudioLoaded uses
        // historyList and progressBar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speak_recording_playback);
        initViews();
        setListeners();
        loadIntentExtras();
        EventReporter.getInstance().trackSimpleEvent(EventReporter.siRecordPlayEnter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the polling thread and stops media. It also clears the volume-tip flag so the tip
        // can show on the next visit.
        finished = true;
        MediaPlayerUtil.getInstance().stopMedia();
        SharedPrefsUtil.getInstance().putBoolean("KEY_SI_PLAYBACK_VOLUME_TIPS", false);
        ActivityStack.getInstance().remove(ActivityStack.SI_PLAYBACK);
    }

    @Override
    public void onError(UiError arg0) {
        // QQ SDK failure callback; only reported, with no message to the user.
        app.stats.EventReporter.reportShareFail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 界面停止操作
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without setting finished, so the polling thread keeps reading the paused
        // position.
        isPlaying = false;
        playButton.setImageResource(R.drawable.speak_recording_play);
        MediaPlayerUtil.getInstance().pauseMedia();
        Logger.log("SIPlayBack====暂停播放", "SIHistoryItemPlaybackActivity.java", "onPause", 151);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both polling updates and user drags; remaining time is duration minus position,
        // shown with a leading minus sign.
        this.currentTimeView.setText(formatTime(progress));
        this.remainingTimeView.setText("-" + formatTime(this.duration - progress));
        this.floatingTimeView.setText(formatTime(progress));
        updateCurrentIndex(progress);
        floatingTimeView.measure(0, 0);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatingTimeView.getLayoutParams();
        // Places the floating label along the bar: progress × (short side − 150 dp − label width)
        // / duration. With a 1080 px short side, 450 px for 150 dp and a 120 px label, halfway
        // gives 255 px.
        layoutParams.leftMargin = (int) ((float) progress * (UiUtils.getScreenShortSide() - DensityUtil.dpToPx(this, 150.0F) - floatingTimeView.getWidth()) / duration);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.record_progress_bar);
        floatingTimeView.setLayoutParams(layoutParams);
        // Dragging pauses playback and shows the floating label; position updates from polling
        // hide it.
        if (fromUser) {
            MediaPlayerUtil.getInstance().pauseMedia();
            floatingTimeView.setVisibility(View.VISIBLE);
        } else {
            floatingTimeView.setVisibility(View.INVISIBLE);
        }
        // Stored so onStopTrackingTouch can seek to this time.
        this.progress = progress;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 comes from checkStoragePermission; any denied permission brings a toast, and the
        // user must tap the QQ target again after granting.
        if(requestCode == 1 && grantResults.length>0){
            boolean isAllGauanted = true;
            for (int result:grantResults) {
                if(result != PackageManager.PERMISSION_GRANTED){
                    isAllGauanted = false;
                    break;
                }
            }
            if(false == isAllGauanted){
                ToastUtils.getInstance().showToast("请开启权限后再使用分享到QQ的功能。");
            }
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // The new state stays in scrollState, which updateCurrentIndex checks before scrolling.
        scrollState = i;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 跳转
     *
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resumes from the dragged position and starts another polling thread; the log runs after
        // finished is cleared, so it always shows false.
        isPlaying = true;
        finished = false;
        playButton.setImageResource(R.drawable.speak_recording_pause);
        Logger.log("SIPLAY 回放界面====" + progress + "==isDone=" + finished, "SIHistoryItemPlaybackActivity.java",
                "onStopTrackingTouch", 478);
        MediaPlayerUtil.getInstance().seekToMediaTime(progress);
        MediaPlayerUtil.getInstance().resumeMedia();
        startProgressThread();
    }
}
