/*
 * Turns recite requests into cached mp3 playback through a single shared instance. Each entry
 * point builds or takes a ReciteItem and calls cloudTts, which picks the cache path: the plain
 * one, or "_1" when both the translation preference and the main page's flag for the text hold.
 * cloudTts plays a cached file at once; otherwise it requests audio, through TtsRequest for plain
 * items and DictTtsRequest for OCD and OPD items. The reply is written by saveAudio and played by
 * playLocalTts through TtsAudioPlayer. currentFile, reciteButtonRef and listener are shared across
 * calls, so call setListener before reciting. reciteWavWithAni plays a local file outside this
 * cache.
 */
package tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import app.audio.AudioPlayer;
import app.config.ErrorInfo;
import app.config.ResultBlob;
import app.message.EditorMessageSender;
import app.stats.ReportKeys;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.tab.trans.TranslateTabFragment;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import logging.Logger;
import tabs.TabFragmentRegistry;
import status.ActionType;
import translate2.MainLogicStatusManager;
import playback.PlaybackListener;
import app.voice.TimbreTypeStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TtsReciteManager {
    /**
     * Button whose animation follows playback. It is held weakly and cleared by recites that have
     * no button.
     */
    private WeakReference<ReciteButton> reciteButtonRef = null;
    private static TtsReciteManager instance;
    /**
     * Target path of the latest cloudTts call. A TTS reply plays only while its path still
     * matches, so a late reply for an older text is saved but not played.
     */
    private String currentFile = "";
    /**
     * Listener passed to every recite and to TtsAudioPlayer. Each recite reads this field at call
     * time.
     */
    private ReciteListener listener = null;

    public interface ReciteListener {
        void onReciteStart(String text, int index);
        void onReciteDone();
        void onReciteFailed();
    }

    private TtsReciteManager() {

    }

    /**
     * Posts one fresh cloudTts with retry false, so a recite started with retry true is retried at
     * most once.
     */
    private void retryRecite(final ReciteItem tts, final ReciteListener lis) {
        EventReporter.getInstance().trackSimpleEvent("trans_h_home_recite_tts_req_fail_sw");
        EditorMessageSender.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                cloudTts(tts, lis, false);
            }
        });
    }

    /**
     * Lazily creates the single instance; the method is synchronized so concurrent first calls
     * share it.
     */
    public static synchronized TtsReciteManager getInstance() {
        if (instance == null) {
            instance = new TtsReciteManager();
        }
        return instance;
    }

    /**
     * With no main page, the translated text is empty.
     */
    private String translateForRecite(String text) {
        TranslateTabFragment fragment = TabFragmentRegistry.getInstance().getMainPage();

        if (fragment == null) {
            return "";
        }

        return fragment.getEntityText(text);
    }

    /**
     * Returns false when there is no main page, which turns translation off wherever this is
     * checked.
     */
    private boolean isTranslationEnabled(String text) {
        TranslateTabFragment fragment = TabFragmentRegistry.getInstance().getMainPage();

        if (fragment == null) {
            return false;
        }

        return fragment.isEntityFlagged(text);
    }

    /**
     * Translation is used only when both the saved preference and the main page's flag for the
     * text hold. In that case the "_1" path, the translated text and voice index 0 are used.
     */
    private void cloudTts(final ReciteItem item, final ReciteListener listener, final boolean retry) {
        boolean useTranslation = SharedPrefsUtil.getInstance().getBoolean("default recite translation type");
        if (item == null) {
            Logger.log("item is null in ttsCloudImpl", "TTSReciteMgr.java", "ttsCloudImpl", 235);
            if (listener != null) {
                listener.onReciteFailed();
            }
            return;
        }

        if (useTranslation && isTranslationEnabled(item.getText())) {
            useTranslation = true;
        } else {
            useTranslation = false;
        }

        // Copied into a final so the callbacks below see the decision made at request time.
        final boolean isTranslated = useTranslation;

        String dir = item.getDirectory();
        if (!FileUtil.hasPath(dir)) {
            FileUtil.createFolder(dir);
        }

        currentFile = item.getFilePath();
        if (isTranslated) {
            currentFile = item.getFilePathWithSuffix(true);
        }

        Logger.log("mCurrentTtsFile is: " + currentFile, "TTSReciteMgr.java", "ttsCloudImpl", 254);

        // A cached file plays even offline, because this check comes before the network test.
        if (FileUtil.isPathExist(currentFile)) {
            Logger.log("tts file exist in ttsCloudImpl", "TTSReciteMgr.java", "ttsCloudImpl", 257);
            playLocalTts(item, listener);
            return;
        }

        Logger.log("TTSRequest.Request", "TTSReciteMgr.java", "ttsCloudImpl", 265);

        // Without a network only a toast is shown; the listener is not told.
        if (!NetworkUtil2.isNetworkAvailable()) {
            ToastUtils.getInstance().showToastRes(R.string.no_network);
            return;
        }

        // Branches compare exact classes, so any other ReciteItem subclass requests nothing.
        if (item.getClass() == ReciteItem.class) {
            final String text = isTranslated ? translateForRecite(item.getText()) : item.getOriginText();
            // The item text is sent as the session uuid, and the spoken text is either the
            // translation or the origin text.
            TtsRequest.request(text, item.getText(), isTranslated ? 0 : item.getIndex(), 83886080, new TtsCallback() {
                @Override
                public void onTtsResponse(final ResultBlob resultBlob) {
                    Logger.log("TTSRequest onTTSResponseMsg", "TTSReciteMgr.java", "onTTSResponseMsg", 277);

                    getInstance().saveAudio(item, resultBlob.getData());
                    String pathWithSuffix = item.getFilePathWithSuffix(isTranslated);
                    // Guards against stale replies. If a later cloudTts has moved currentFile to
                    // another text's path, this audio stays cached but is not played.
                    if (currentFile.equals(pathWithSuffix)) {
                        playLocalTts(item, listener);
                    }
                }

                @Override
                public void onTtsFailure(final ErrorInfo errorInfo) {
                    Logger.log("TTSRequest onTTSFailure", "TTSReciteMgr.java", "onTTSFailure", 288);
                    // The listener hears a failure even when a retry is queued.
                    if (retry) {
                        retryRecite(item, listener);
                    }

                    if (listener != null) {
                        listener.onReciteFailed();
                    }

                    // Only errors that carry a message are reported and shown in a toast, with the
                    // message appended to a fixed prefix.
                    if (errorInfo != null && !errorInfo.errorMsg.isEmpty()) {
                        Map<String, String> params = new HashMap<>();
                        params.put(ReportKeys.errCode, errorInfo.errorMsg);
                        EventReporter.getInstance().sendEvent(ReportKeys.ttsRequestFail, params);

                        ToastUtils.getInstance().showToast("\u8bed\u97f3\u5408\u6210\u5931\u8d25\uff1a" + errorInfo.errorMsg);
                    }
                }
            });
        } else if (item.getClass() == OcdReciteItem.class) {
            OcdReciteItem ocdItem = (OcdReciteItem)item;
            final String text = isTranslated ? translateForRecite(ocdItem.getText()) : ocdItem.getOriginText();
            // OCD items send their language as provider, the source key as voice name and an empty
            // param. Their replies play without the currentFile check.
            DictTtsRequest.request(text, ocdItem.getText(), ocdItem.getLang(), ocdItem.getSourceKey(), "", new DictCallback() {
                @Override
                public void onDictResponse(ResultBlob resultBlob) {
                    getInstance().saveAudio(item, resultBlob.getData());
                    playLocalTts(item, listener);
                }

                @Override
                public void onDictFailure(ErrorInfo errorInfo) {
                    Logger.log("TtsDictRequest OCD onTTSDictFailure", "TTSReciteMgr.java", "onTTSDictFailure", 323);
                    if (listener != null) {
                        listener.onReciteFailed();
                    }

                    if (retry) {
                        retryRecite(item, listener);
                    }
                }
            });
        } else if (item.getClass() == OpdReciteItem.class) {
            OpdReciteItem opdItem = (OpdReciteItem)item;
            // OPD items take the voice name from the timbre store by index, and send the source
            // key as param.
            String voiceName = TimbreTypeStore.getTimbreType(opdItem.getIndex());
            final String text = isTranslated ? translateForRecite(opdItem.getText()) : opdItem.getOriginText();
            DictTtsRequest.request(text, opdItem.getText(), opdItem.getLang(), voiceName, opdItem.getSourceKey(), new DictCallback() {
                @Override
                public void onDictResponse(ResultBlob resultBlob) {
                    getInstance().saveAudio(item, resultBlob.getData());
                    playLocalTts(item, listener);
                }

                @Override
                public void onDictFailure(ErrorInfo errorInfo) {
                    Logger.log("TtsDictRequest OPD onTTSDictFailure", "TTSReciteMgr.java", "onTTSDictFailure", 348);
                    if (listener != null) {
                        listener.onReciteFailed();
                    }

                    if (retry) {
                        retryRecite(item, listener);
                    }
                }
            });
        }
    }

    /**
     * Plays the item's cached file through TtsAudioPlayer, choosing the plain or "_1" path by the
     * same rule as cloudTts. A missing file fails the listener.
     */
    private void playLocalTts(final ReciteItem item, final ReciteListener listener) {
        Logger.log("ttsReciteImpl", "TTSReciteMgr.java", "ttsReciteImpl", 365);
        String dir;
        boolean useTranslation = SharedPrefsUtil.getInstance().getBoolean("default recite translation type");
        if (item == null) {
            if (listener != null) {
                listener.onReciteFailed();
            }
            return;
        }

        // A running clip is stopped first. If it was this same file at the same speed, the call
        // ends there, so reciting the playing item again acts as a stop.
        if (TtsAudioPlayer.getInstance().isPlaying()) {
            TtsAudioPlayer.getInstance().stop();

            String playFile = TtsAudioPlayer.getInstance().getCurrentText();
            String filePath = item.getFilePath();
            if (useTranslation && isTranslationEnabled(item.getText())) {
                filePath = item.getFilePathWithSuffix(true);
            }
            if (playFile != null && playFile.equals(filePath) &&
                    item.getSpeed() == TtsAudioPlayer.getInstance().getPlaybackRate()) {
                return;
            }
        }

        dir = item.getDirectory();

        if (!FileUtil.hasPath(dir)) {
            FileUtil.createFolder(dir);
        }

        String filePath = item.getFilePath();
        if (useTranslation && isTranslationEnabled(item.getText())) {
            filePath = item.getFilePathWithSuffix(true);
        }

        if (FileUtil.isPathExist(filePath)) {
            if (listener != null) {
                // A null listener leaves the player's earlier listener in place.
                TtsAudioPlayer.getInstance().setListener(listener);
            }
            if (reciteButtonRef != null && reciteButtonRef.get() != null) {
                TtsAudioPlayer.getInstance().play(item, reciteButtonRef.get(), isTranslationEnabled(item.getText()));
            } else {
                TtsAudioPlayer.getInstance().play(item, null, isTranslationEnabled(item.getText()));
            }

            AudioManager audioMgr = (AudioManager)MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            // Volume is the music stream's share of its maximum, computed as a float. For example,
            // 1 of 15 gives about 0.067, which is under 0.1 and shows the volume tip. With no
            // AudioManager the volume stays 0 and the tip also shows.
            float volume = 0;
            if (audioMgr != null) {
                volume = (float)audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC) / audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            }

            if (volume < 0.1f) {
                Map<String, String> params = new HashMap<>();
                params.put(EventReporter.showVolumeTipsFrom, "0");
                EventReporter.getInstance().sendEvent(EventReporter.showVolumeTips, params);
                View toast = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.toast_layout, null);
                ToastUtils.getInstance().showCustomToast(toast);

            }
        } else {
            if (listener != null) {
                listener.onReciteFailed();
            }
        }

    }

    // Deletes the cached audio files of the text for voice indexes 0, 1 and 2.
    public void preloadRecite(String text) {
        boolean useTranslation = SharedPrefsUtil.getInstance().getBoolean("default recite translation type");
        final ReciteItem item = new ReciteItem();
        item.setText(text);
        item.setIndex(0);
        String filePath0 = item.getFilePath();

        // For each index, the translation rule picks either the "_1" path or the plain one, never
        // both.
        if (useTranslation && isTranslationEnabled(item.getText())) {
            filePath0 = item.getFilePathWithSuffix(true);
        }

        item.setIndex(1);
        String filePath1 = item.getFilePath();

        if (useTranslation && isTranslationEnabled(item.getText())) {
            filePath1 = item.getFilePathWithSuffix(true);
        }

        item.setIndex(2);
        String filePath2 = item.getFilePath();

        if (useTranslation && isTranslationEnabled(item.getText())) {
            filePath2 = item.getFilePathWithSuffix(true);
        }

        FileUtil.deleteFile(filePath0);
        FileUtil.deleteFile(filePath1);
        FileUtil.deleteFile(filePath2);
    }

    /**
     * The fixed source key is both the voice name sent and part of the file name; a failed request
     * is retried.
     */
    public void reciteOcd(String nText, int startPos, String origin) {
        OcdReciteItem ocd = new OcdReciteItem();
        ocd.setOriginText(origin);
        ocd.setText(nText);
        ocd.setSourceKey("ocd_AmE");
        ocd.setLang("ocd");
        ocd.setIndex(startPos);
        cloudTts(ocd, listener, true);
    }

    /**
     * Plays without a button animation, using the caller's item as it is.
     */
    public void reciteItem(ReciteItem item) {
        reciteButtonRef = null;
        cloudTts(item, listener, true);
    }

    public void reciteText(String nText, int startPos, String origin) {
        reciteWithSpeed(nText, startPos, origin, 1.0f);
    }

    /**
     * Skipped while another action is in progress. The button both supplies the item and receives
     * the animation.
     */
    public void reciteTextWithAni(ReciteButton view) {
        if (view == null) {
            return;
        }

        if (MainLogicStatusManager.getInstance().getActionType() != ActionType.ACTION_TYPE_NONE) {
            return;
        }

        Logger.log("reciteTextWithAni", "TTSReciteMgr.java", "reciteTextWithAni", 113);

        reciteButtonRef = new WeakReference<>(view);
        cloudTts(view.getReciteTtsItem(), listener, true);
    }

    /**
     * Builds a plain ReciteItem, so the request goes through TtsRequest, carrying the given speed
     * and no button.
     */
    public void reciteWithSpeed(String nText, int startPos, String origin, float speed) {
        reciteButtonRef = null;
        ReciteItem item = new ReciteItem();
        item.setText(nText);
        item.setIndex(startPos);
        item.setOriginText(origin);
        item.setSpeed(speed);
        cloudTts(item, listener, true);
    }

    /**
     * Plays a local file directly, skipping the TTS cache. The same null-view and action-type
     * guards as reciteTextWithAni apply. The listener hears onError for a missing or unreadable
     * file, else onPrepared with the duration and onComplete once that duration has passed.
     */
    public void reciteWavWithAni(String filePath, final PlaybackListener playbackListener, ReciteButton view) {
        if (view == null) {
            return;
        }

        if (MainLogicStatusManager.getInstance().getActionType() != ActionType.ACTION_TYPE_NONE) {
            return;
        }

        Logger.log("reciteWavWithAni", "TTSReciteMgr.java", "reciteWavWithAni", 188);

        if (!FileUtil.isPathExist(filePath)) {
            if (playbackListener != null) {
                playbackListener.onError();
            }
            return;
        }

        int duration;
        MediaPlayer mp = null;
        try {
            // This MediaPlayer only measures the duration in milliseconds, and it is released
            // before AudioPlayer plays the file.
            mp = new MediaPlayer();
            mp.setDataSource(filePath);
            mp.prepare();
            duration = mp.getDuration();
            mp.release();
        } catch (Exception e) {
            if (mp != null) {
                mp.release();
            }
            if (playbackListener != null) {
                playbackListener.onError();
            }
            return;
        }

        AudioPlayer.getInstance().play(filePath, MyApplication.getInstance(), 1.0f);

        ReciteAnimator.getInstance().start(view, duration);

        // Like the animation, the end is timed by the duration read above.
        if (playbackListener != null) {
            playbackListener.onPrepared(duration);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    playbackListener.onComplete();
                }
            }, duration);
        }
    }

    public void setListener(ReciteListener lis) {
        listener = lis;
    }

    /**
     * Clears the button and stops TtsAudioPlayer. A request still in flight keeps currentFile, so
     * its audio is saved and can still play when it arrives.
     */
    public void stopRecite() {
        reciteButtonRef = null;
        TtsAudioPlayer.getInstance().stop();
    }

    /**
     * Writes the audio to the item's plain or "_1" path by the same rule as playback, replacing
     * any older file. Returns false for null or empty data or a failed write. Callers ignore the
     * result, so a failed save surfaces as playLocalTts finding no file.
     */
    public boolean saveAudio(ReciteItem item, byte[] data) {
        if (item == null || data == null || data.length == 0) {
            return false;
        }

        String fileName = item.getFilePath();
        if (SharedPrefsUtil.getInstance().getBoolean("default recite translation type")
            && isTranslationEnabled(item.getText())) {
            fileName = item.getFilePathWithSuffix(true);
        }

        FileUtil.createFolder(item.getDirectory());
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // An error on close is only printed, and the method still returns true.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }
}
