/*
 * A single page of a paged video-dubbing screen. It reads its page index from the arguments, pulls
 * that page's clip record from the hosting VideoDubActivity, and downloads the clip's video,
 * original audio and background music into a cache folder. All of this page's files are named
 * videoDir + dataId + a fixed suffix, and the methods find their state through those names. When
 * the page is current, the code mixes and plays the media and types out the subtitle text. It also
 * drives the read-aloud, star-result, FFmpeg compose, upload and share steps. Playback and
 * recording commands, along with the view updates posted from callbacks, go through
 * VideoDubMessageSender. onCreateView must set sectionIndex and videoDir before initViews and
 * loadData use them.
 */
package com.qb.qtranslator.business.video;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import album.AlbumHelper;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.recitewords.speak.SpeakWordActivity;
import com.qb.qtranslator.common.widget.TypeTextView;
import com.qb.qtranslator.qmodel.VideoDubData;
import com.qb.qtranslator.qmodel.upload.UploadDataItem;
import com.qb.qtranslator.qmodel.upload.UploadRsp;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import app.config.RequestData;

import de.hdodenhof.circleimageview.CircleImageView;

import app.download.DownloadListener2;
import app.download.ProgressDownloader;

import media.ffmpeg.FFmpegHelper;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.animation.GlideAnimation;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import logging.Logger;

import translate2.MainLogicStatusManager;

import app.message.VideoDubMessageSender;

import drabevia.QB.AppSpeechEvaluateRspV2;
import drabevia.QB.speechEvaluateLines;

import tts.ReciteItem;
import tts.TtsReciteManager;

import upload.UploadCallback;
import upload.UploadHelper;

import video.VideoHelper;

/**
 * Each instance serves one page, chosen by the "section_number" argument. Its views change
 * visibility to move between these states: watching, recording, showing the star result,
 * composing, showing the finish button, and showing the share result.
 */
public class VideoholderFragment extends Fragment {
    private View rootView;
    private ImageView coverImage;
    private PlayerView playerView;
    private TypeTextView sourceTextView;
    private TypeTextView targetTextView;
    private TextView readButton;
    private RelativeLayout reciteLayout;
    private TextView speakWordText;
    private ReciteButton originalReciteButton;
    private ReciteButton myReciteButton;
    private CircleImageView avatarImage;
    private ImageView loadingImage;
    private ImageView controlButton;
    private TextView onlookersButton;
    private LinearLayout bottomLayout;
    /**
     * The star count exactly as the evaluator returned it, before showSpeechResult clamps it to
     * 1–5. This raw value is what goes into the "star" event parameters.
     */
    private int starCount;
    /**
     * Holds the five star views in the order img_star0 to img_star4, so that index i lights star
     * i+1 in showSpeechResult.
     */
    private ArrayList<ImageView> starImages;
    /**
     * Stays -1 until onCreateView reads the argument. Several methods compare it with the
     * activity's current page so that only the visible page plays or types text.
     */
    private int sectionIndex = -1;
    /**
     * A directory path that ends in a slash. Every media file name is built as videoDir + dataId +
     * suffix, for example "video.mp4", "audio.mp3", "music.mp3", "audioMusic.mp3",
     * "reciteMusic.mp3", "newVideo.mp4" and "shareVideo.mp4".
     */
    private String videoDir;
    /**
     * Copied from the clip record's _id in loadData, and 0 until then. It keeps one clip's files
     * apart from another's inside the shared videoDir.
     */
    private int dataId = 0;
    /**
     * Null until loadData finds a record for this page; bindContent returns early while it is
     * null.
     */
    private VideoDubData videoDubData = null;
    private AnimationDrawable loadingAnimation;
    private Button composeButton;
    /**
     * Set to the merge output only after the second FFmpeg step succeeds. showResultLayout loads
     * the avatar only when this is non-empty.
     */
    private String composedVideoPath;
    /**
     * The first URL from a successful upload response. It is handed to every share target and
     * stays null until an upload succeeds.
     */
    private String uploadedVideoUrl;
    private TextView finishButton;
    private RelativeLayout resultLayout;
    private TextView dateText;
    private TextView briefText;
    private ImageView coverLoadingImage;
    private AnimationDrawable coverLoadingAnimation;
    private RelativeLayout playerLayout;
    private final int actionCode = 0x1001;
    /**
     * Blocks initMediaPlay from starting playback twice. playVideo sets it, and leaving the page
     * clears it.
     */
    private boolean isPlayingVideo = false;
    /**
     * Picked by the two share radio buttons. It sets the share event's type to "2" for link or "1"
     * for picture, and is passed along with the dub data.
     */
    private boolean isShareLink = false;

    private static final VideoHelper sHelper = new VideoHelper();

    /**
     * A static CookieManager shared by every page instance and configured once when the class
     * loads.
     */
    private static final CookieManager sCookieManager = new CookieManager();

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        sCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Starts playback by sending the video path, the chosen music track and the compose flag
     * through the message sender; this method never touches a player itself. The first time it
     * runs, when the KEY_DUB_SLIDE_GUIDE preference is still unset, it also shows the swipe-guide
     * overlay with the looping hand animation. That guide returns on every playback until its
     * click handler saves the preference.
     */
    private void playVideo(String videoPath, String musicPath, boolean isCompose) {
        Logger.log("beginPlayVideo", "VideoholderFragment.java", "beginPlayVideo", 588);
        playerView.setVisibility(View.VISIBLE);
        isPlayingVideo = true;
        VideoDubMessageSender.getInstance().sendRecordResult(videoPath, musicPath, isCompose);
        if (!SharedPrefsUtil.getInstance().getBoolean("KEY_DUB_SLIDE_GUIDE")) {
            VideoDubMessageSender.getInstance().sendSuccess(false);
            rootView.findViewById(R.id.layout_slide_guide).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.img_hand);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.hand_slip_animal);
            imageView.startAnimation(animation); //执行动画
        }
    }

    // Mixes the recording into the background music, then merges it with the video and uploads the result.
    private void composeVideoAndAudio() {
        // Runs on a worker thread started by the compose button or by startCompose. Step one mixes
        // the user's recording with the background music into reciteMusic.mp3. Step two merges the
        // clip video, the music and the recording into newVideo.mp4, and its success callback
        // uploads that file. Each outcome reaches the views only through postTask.
        String recordAudioPath = ((VideoDubActivity)getActivity()).getAudioFilePath();
        String videoAudioPath = videoDir + dataId + "music.mp3";
        String reciteVideoAudioPath = videoDir + dataId + "reciteMusic.mp3";
        // Removes any mix left from an earlier compose. Without this, the existence check that
        // follows the mix could pass on an old file even though the new mix failed.
        if (FileUtil.isPathExist(reciteVideoAudioPath)) {
            FileUtil.deleteFile(reciteVideoAudioPath);
        }
        // Step one succeeding calls onComposeSuccess right away, which hides the read and result
        // views while the merge and upload are still running.
        FFmpegHelper helper1 = new FFmpegHelper(new FFmpegHelper.FFmpegCallback() {
            @Override
            public void onSuccess(String outPath) {
                Logger.log("composeVideoAndAudio step1 success", "VideoholderFragment.java", "executeSuccess", 1233);
                VideoDubMessageSender.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        onComposeSuccess();
                    }
                });
            }

            @Override
            public void onFailure() {
                Logger.log("composeVideoAndAudio step1 fail", "VideoholderFragment.java", "executeFail", 1245);
                VideoDubMessageSender.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        controlButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
        // The first argument is the output path. The remaining two are the inputs, here the
        // recording and the background music.
        helper1.mixAudio(reciteVideoAudioPath, recordAudioPath, videoAudioPath);
        // The output file is checked as soon as mixAudio returns. If it is not on disk by then,
        // the whole compose is treated as failed and the merge step never starts.
        if (!FileUtil.isPathExist(reciteVideoAudioPath)) {
            VideoDubMessageSender.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    onComposeFail();
                }
            });
            return;
        }
        String videoPath = videoDir + dataId + "video.mp4";
        String newVideoPath = videoDir + dataId + "newVideo.mp4";
        // Removes an older merged video as well. The share handler decides its "voice" value
        // purely from whether newVideo.mp4 exists, so a leftover file would be mistaken for this
        // run's output.
        if (FileUtil.isPathExist(newVideoPath)) {
            FileUtil.deleteFile(newVideoPath);
        }
        // Step two. On success, the path FFmpeg reports becomes composedVideoPath, and that file
        // is uploaded to the base request URL plus "/upload".
        FFmpegHelper helper0 = new FFmpegHelper(new FFmpegHelper.FFmpegCallback() {
            @Override
            public void onSuccess(String outPath) {
                Logger.log("composeVideoAndAudio step2 success", "VideoholderFragment.java", "executeSuccess", 1277);
                composedVideoPath = outPath;
                File file = new File(composedVideoPath);
                String uploadUrl = RequestData.getBaseUrl() + "/upload";
                UploadHelper helper = new UploadHelper(new UploadCallback() {
                    @Override
                    public void onSuccess(String message) {
                        // An empty body counts as a failed upload, so onFailure shows the
                        // compose-failed state.
                        if (TextUtils.isEmpty(message)) {
                            onFailure();
                            return;
                        }
                        Gson gson = new Gson();
                        UploadRsp rsp = null;
                        try {
                            rsp = gson.fromJson(message, UploadRsp.class);
                        } catch (Exception e) {
                            // An unparsable response is ignored.
                        }
                        // Only a response with errCode 0 and at least one data item, whose first
                        // entry has at least one URL, goes on. Any other response, including one
                        // Gson could not parse, is handled as an upload failure.
                        if (rsp == null || rsp.getErrCode() != 0 || rsp.getData() == null || rsp.getData().size() == 0) {
                            onFailure();
                            return;
                        }
                        // Only the first data item and its first URL are used; any extra items or
                        // URLs are ignored.
                        UploadDataItem item = rsp.getData().get(0);
                        if (item == null || item.getUrlList() == null || item.getUrlList().size() == 0) {
                            onFailure();
                            return;
                        }
                        uploadedVideoUrl = item.getUrlList().get(0);
                        // On a successful upload, the spinner is stopped, the finish button
                        // appears without its icons, and the subtitle, date and brief come back.
                        // The clip is then replayed with the step-one mix, and the compose button
                        // is re-enabled.
                        VideoDubMessageSender.getInstance().postTask(new Runnable() {
                            @Override
                            public void run() {
                                controlButton.setVisibility(View.VISIBLE);
                                if (loadingAnimation != null) {
                                    loadingAnimation.stop();
                                }
                                loadingImage.setVisibility(View.INVISIBLE);
                                finishButton.setCompoundDrawables(null, null, null, null);
                                finishButton.setVisibility(View.VISIBLE);
                                targetTextView.setVisibility(View.VISIBLE);
                                dateText.setVisibility(View.VISIBLE);
                                briefText.setVisibility(View.VISIBLE);
                                // This replays the original clip video with reciteMusic.mp3 as the
                                // music track, passed with isCompose true. It does not play the
                                // uploaded merged file.
                                String videoPath = videoDir + dataId + "video.mp4";
                                String newVideoPath = videoDir + dataId + "reciteMusic.mp3";
                                Logger.log("composeVideoAndAudio upload success", "VideoholderFragment.java", "run", 1321);
                                playVideo(videoPath, newVideoPath, true);
                                composeButton.setEnabled(true);
                                composeButton.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        // This path is reached both on a transport failure and, through the direct
                        // calls above, on any response that could not be used.
                        Logger.log("composeVideoAndAudio step2 fail", "VideoholderFragment.java", "uploadFail", 1334);
                        VideoDubMessageSender.getInstance().postTask(new Runnable() {
                            @Override
                            public void run() {
                                controlButton.setVisibility(View.VISIBLE);
                                onComposeFail();
                            }
                        });
                    }
                });
                helper.upload(file, uploadUrl);
            }

            // A failed merge gives the same result as a failed upload: the control button comes
            // back and the compose-failed state is shown.
            @Override
            public void onFailure() {
                VideoDubMessageSender.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        controlButton.setVisibility(View.VISIBLE);
                        onComposeFail();
                    }
                });
            }
        });
        // The arguments are the output file, the clip video, the background music and the user's
        // recording.
        helper0.mergeAudioVideo(newVideoPath, videoPath, videoAudioPath, recordAudioPath);
    }

    /**
     * Copies the given video into a camera-style folder under the app cache directory and
     * registers it with the album. Whatever the outcome, it posts a toast saying whether the save
     * worked and re-enables the share button, which the share click disabled. A missing source
     * file makes it return without doing anything.
     */
    private void saveVideoToAlbum(String videoPath) {
        if (!FileUtil.isPathExist(videoPath)) {
            return;
        }
        String parentDir = getActivity().getCacheDir().getAbsoluteFile().getPath();
        String en = parentDir + "/DCIM/Camera/";
        String ch = parentDir + "/相机/";
        // Uses the Chinese-named camera folder if it already exists, and otherwise DCIM/Camera.
        // The copy is named after dataId, so saving the same clip again replaces the earlier copy.
        String dir = FileUtil.isPathExist(ch) ? ch : en;
        String filePath = dir + dataId + "video.mp4";
        // Any exception from the copy or the album registration is caught below and shown as the
        // same save-failed toast as a false result.
        try {
            boolean result = AlbumHelper.copyFile(videoPath, filePath);
            if (result) {
                AlbumHelper.saveToAlbum(getActivity(), filePath, 0, 9000);
                VideoDubMessageSender.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast("保存成功");
                        rootView.findViewById(R.id.layout_share).setEnabled(true);
                    }
                });
            } else {
                VideoDubMessageSender.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance().showToast("保存失败");
                        rootView.findViewById(R.id.layout_share).setEnabled(true);
                    }
                });
            }
        } catch (Exception e) {
            VideoDubMessageSender.getInstance().postTask(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance().showToast("保存失败");
                    rootView.findViewById(R.id.layout_share).setEnabled(true);
                }
            });
        }
    }

    /**
     * nextInt(max) returns 0 to max-1, and the modulo by max-min+1 then changes nothing when min
     * is 0. So randomInt(0, size) gives a valid list index. For example, randomInt(0, 4) returns 0
     * to 3. If max is 0, as with an empty hint list, nextInt throws IllegalArgumentException.
     */
    private int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt(max) % (max-min + 1) + min;
    }

    /**
     * GONE rather than INVISIBLE, so hidden stars take up no space in the row.
     */
    private void hideStarImages() {
        for (ImageView starImage : starImages) {
            starImage.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the music track and starts playback, but only when the page is current and nothing
     * is playing yet. If a composed mix exists, that mix is played with isCompose true. Otherwise,
     * when the video, audio and music are all present, the original audio mixed with the music is
     * used, and it is built with FFmpeg first if it is not already cached. If neither set of files
     * exists, nothing plays.
     */
    private void initMediaPlay() {
        if (getActivity() == null) {
            return;
        }
        if (isPlayingVideo) {
            Logger.log("initMediaPlay return , because mIsPlayVideo is true", "VideoholderFragment.java", "initMediaPlay", 511);
            return;
        }
        int currentPagePos = ((VideoDubActivity)getActivity()).getCurrentPage();
        Logger.log("current page pos is : " + currentPagePos, "VideoholderFragment.java", "initMediaPlay", 518);
        if (currentPagePos == sectionIndex) {
            // Stops whatever the shared player was playing, for example another page's clip,
            // before this page's media is sent.
            VideoDubMessageSender.getInstance().sendStop();
            String videoPath = videoDir + dataId + "video.mp4";
            String musicPath = videoDir + dataId + "audio.mp3";
            String musicVideoPath = videoDir + dataId + "music.mp3";
            String newVideoPath = videoDir + dataId + "reciteMusic.mp3";
            // A reciteMusic.mp3 on disk means this clip has already been composed, so it is played
            // in preference to the plain audio mix.
            if (FileUtil.isPathExist(videoPath) && FileUtil.isPathExist(newVideoPath)) {
                VideoDubMessageSender.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        readButton.setVisibility(View.VISIBLE);
                    }
                });
                playVideo(videoPath, newVideoPath, true);
            } else if (FileUtil.isPathExist(videoPath) && FileUtil.isPathExist(musicPath) && FileUtil.isPathExist(musicVideoPath)) {
                // audioMusic.mp3 caches the mix of the original audio and the background music, so
                // the mix runs only once for each clip.
                String newMusicPath = videoDir + dataId + "audioMusic.mp3";
                if (FileUtil.isPathExist(newMusicPath)) {
                    VideoDubMessageSender.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            readButton.setVisibility(View.VISIBLE);
                        }
                    });
                    playVideo(videoPath, newMusicPath, false);
                } else {
                    FFmpegHelper helper = new FFmpegHelper(new FFmpegHelper.FFmpegCallback() {
                        @Override
                        public void onSuccess(String outPath) {
                            VideoDubMessageSender.getInstance().postTask(new Runnable() {
                                @Override
                                public void run() {
                                    readButton.setVisibility(View.VISIBLE);
                                }
                            });
                            playVideo(videoPath, newMusicPath, false);
                        }

                        @Override
                        public void onFailure() {
                            // The flag is left false so that the next page selection or back
                            // action can try the mix again.
                            isPlayingVideo = false;
                        }
                    });
                    helper.mixAudio(newMusicPath, musicPath, musicVideoPath);
                }
            }
        } else {
            Logger.log("initMediaPlay return , because currentPagePos is: " + currentPagePos, "VideoholderFragment.java", "initMediaPlay", 582);
        }
    }

    /**
     * Finds every view and wires every handler. It must run before loadData, because the download
     * and playback paths use these fields. Giving the cover and the player tags that include
     * sectionIndex means each page's views have tags that differ from every other page's.
     */
    private void initViews(View view) {
        coverImage = (ImageView) view.findViewById(R.id.img_cover);
        coverImage.setTag("videoCoverPicEx" + sectionIndex);
        playerView = (PlayerView) view.findViewById(R.id.video_play_view);
        playerView.setTag("videoPlayViewEx" + sectionIndex);
        // The controller is hidden whenever it tries to appear, and auto-show is off, so the
        // built-in playback controls never stay on screen.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                playerView.hideController();
            }
        });
        playerView.setControllerAutoShow(false);
        playerView.requestFocus();
        playerView.setResizeMode(4);
        // Every touch is consumed. Returning true on ACTION_DOWN is what lets the same listener
        // receive the matching ACTION_UP. Taps are ignored while the activity's record UI is
        // visible, and a tap counts only when the page scroll state is 0, so the end of a swipe
        // does not send sendFinish.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity() == null) {
                    return true;
                }
                int isRecording = ((VideoDubActivity)getActivity()).getRecordVisibility();
                if (isRecording == View.VISIBLE) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {}
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int pageScroll = ((VideoDubActivity)getActivity()).getPageScrollState();
                    if (pageScroll != 0) {
                        return true;
                    }
                    Logger.log("playerView.setOnClickListener", "VideoholderFragment.java", "onTouch", 645);
                    VideoDubMessageSender.getInstance().sendFinish();
                }
                return true;
            }
        });
        sourceTextView = (TypeTextView) view.findViewById(R.id.tv_source_content);
        targetTextView = (TypeTextView) view.findViewById(R.id.tv_target_content);
        readButton = (TextView) view.findViewById(R.id.tv_read_button);
        readButton.setVisibility(View.INVISIBLE);
        // Acts as a toggle that depends on whether the activity is recording. When it is not
        // recording, the button takes on its recording style, labelled "点击结束" (tap to finish), and
        // sendPrepare is sent. When it is recording, the button is disabled and sendRetry is sent.
        // onEvaluateResult re-enables it, so repeated taps cannot send that message more than
        // once.
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                targetTextView.setVisibility(View.INVISIBLE);
                dateText.setVisibility(View.INVISIBLE);
                briefText.setVisibility(View.INVISIBLE);
                if (!((VideoDubActivity)getActivity()).isRecording()) {
                    controlButton.setVisibility(View.INVISIBLE);
                    readButton.setTextColor(Color.WHITE);
                    readButton.setCompoundDrawables(null, null, null, null);
                    readButton.setBackgroundResource(R.drawable.iv_go_learn_ing);
                    readButton.setText("点击结束");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("info", String.valueOf(videoDubData.id));
                    EventReporter.getInstance().sendEvent("trans_h_dubbing_follow_read_common_ck", params);
                    VideoDubMessageSender.getInstance().sendPrepare();
                } else {
                    readButton.setEnabled(false);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("info", String.valueOf(videoDubData.id));
                    EventReporter.getInstance().sendEvent("trans_h_dubbing_follow_read_finish_ck", params);
                    VideoDubMessageSender.getInstance().sendRetry();
                }
                bottomLayout.setVisibility(View.INVISIBLE);
            }
        });
        reciteLayout = (RelativeLayout) view.findViewById(R.id.layout_result_detail);
        speakWordText = (TextView) view.findViewById(R.id.tv_speak_word);
        originalReciteButton = (ReciteButton) view.findViewById(R.id.btn_original);
        originalReciteButton.setImageResource(R.mipmap.speaker);
        // Both buttons start with empty recite items; they take part later only as the animated
        // views passed to TtsReciteManager.
        ReciteItem originalItem = new ReciteItem();
        originalReciteButton.setReciteTtsItem(originalItem, R.mipmap.speaker);
        myReciteButton = (ReciteButton) view.findViewById(R.id.btn_my_recording);
        myReciteButton.setImageResource(R.mipmap.speaker);
        ReciteItem myItem = new ReciteItem();
        myReciteButton.setReciteTtsItem(myItem, R.mipmap.speaker);
        // Plays this clip's original audio.mp3, then reports it with the star count from the last
        // evaluation.
        view.findViewById(R.id.layout_original).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String audioPath = videoDir + dataId + "audio.mp3";
                playOriginalAudio(audioPath);
                HashMap<String, String> params = new HashMap<>();
                params.put("star", String.valueOf(starCount));
                params.put("info", String.valueOf(videoDubData.id));
                EventReporter.getInstance().sendEvent("trans_h_dubbing_follow_original_common_ck", params);
            }
        });
        view.findViewById(R.id.layout_my_recording).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMyRecording();
                HashMap<String, String> params = new HashMap<>();
                params.put("star", String.valueOf(starCount));
                params.put("info", String.valueOf(videoDubData.id));
                EventReporter.getInstance().sendEvent("trans_h_dubbing_follow_mine_common_ck", params);
            }
        });
        // Goes back from the star result to the read button and sends the same prepare message as
        // the read button's start branch, with the button already labelled for finishing.
        view.findViewById(R.id.layout_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readButton.setVisibility(View.VISIBLE);
                reciteLayout.setVisibility(View.INVISIBLE);
                VideoDubMessageSender.getInstance().sendPrepare();
                readButton.setText("点击结束");
                HashMap<String, String> params = new HashMap<>();
                params.put("info", String.valueOf(videoDubData.id));
                EventReporter.getInstance().sendEvent("trans_h_dubbing_follow_repeat_common_ck", params);
            }
        });
        // With no stored TID, only sendStart is sent and nothing is composed. With a TID, the
        // compose runs on a new thread. The button stays disabled until onComposeFail or the
        // upload-success runnable turns it back on, which stops a second compose from running in
        // parallel. Any recite playback is stopped first.
        composeButton = (Button) view.findViewById(R.id.btn_complete);
        composeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("info", String.valueOf(videoDubData.id));
                EventReporter.getInstance().sendEvent("trans_h_dubbing_follow_compound_common_ck", params);
                String tid = SharedPrefsUtil.getInstance().getString2("TID");
                if (TextUtils.isEmpty(tid)) {
                    VideoDubMessageSender.getInstance().sendStart();
                } else {
                    controlButton.setVisibility(View.INVISIBLE);
                    coverImage.setVisibility(View.VISIBLE);
                    loadingImage.setVisibility(View.VISIBLE);
                    if (loadingAnimation != null) {
                        loadingAnimation.start();
                    }
                    reciteLayout.setVisibility(View.INVISIBLE);
                    TtsReciteManager.getInstance().stopRecite();
                    composeButton.setEnabled(false);
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            composeVideoAndAudio();
                        }
                    });
                    th.start();
                    finishButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        avatarImage = (CircleImageView) view.findViewById(R.id.iv_share_head);
        onlookersButton = (TextView) view.findViewById(R.id.tv_onlookers);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Goes straight to the share result view without composing. Because composedVideoPath
        // stays empty in that case, showResultLayout skips loading the avatar.
        onlookersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDubMessageSender.getInstance().sendSuccess(false);
                bottomLayout.setVisibility(View.INVISIBLE);
                view.findViewById(R.id.layout_token).setVisibility(View.VISIBLE);
                readButton.setVisibility(View.INVISIBLE);
                showResultLayout();
                HashMap<String, String> params = new HashMap<>();
                params.put("info", String.valueOf(videoDubData.id));
                EventReporter.getInstance().sendEvent("trans_h_dubbing_onlookers_common_common_ck", params);
            }
        });
        // The on-screen back control and the hardware back key both use onBackClick, so they
        // behave the same way.
        controlButton = (ImageView) view.findViewById(R.id.control_btn);
        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        // Hidden until loadVideo confirms that the media files are ready.
        bottomLayout = (LinearLayout) view.findViewById(R.id.container_bottom);
        bottomLayout.setVisibility(View.INVISIBLE);
        starImages = new ArrayList<>();
        ImageView img0 = (ImageView) view.findViewById(R.id.img_star0);
        starImages.add(img0);
        ImageView img1 = (ImageView) view.findViewById(R.id.img_star1);
        starImages.add(img1);
        ImageView img2 = (ImageView) view.findViewById(R.id.img_star2);
        starImages.add(img2);
        ImageView img3 = (ImageView) view.findViewById(R.id.img_star3);
        starImages.add(img3);
        ImageView img4 = (ImageView) view.findViewById(R.id.img_star4);
        starImages.add(img4);
        hideStarImages();
        // Shown only after an upload succeeds. Tapping it moves from the composed preview to the
        // share result view.
        finishButton = (TextView) view.findViewById(R.id.tv_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishButton.setVisibility(View.INVISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
                showResultLayout();
                HashMap<String, String> params = new HashMap<>();
                params.put("info", String.valueOf(videoDubData.id));
                EventReporter.getInstance().sendEvent("trans_h_dubbing_follow_compound_finish_ck", params);
            }
        });
        resultLayout = (RelativeLayout) view.findViewById(R.id.layout_video_result);
        // Closes the share result view and returns to the read state, then replays the clip. The
        // composed track is used when reciteMusic.mp3 exists, and otherwise the audio mix. Both
        // branches need audioMusic.mp3, so playback is skipped if that cached mix is missing.
        view.findViewById(R.id.layout_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("info", String.valueOf(videoDubData.id));
                params.put("page", "3");
                EventReporter.getInstance().sendEvent("trans_h_dubbing_back_common_common_ck", params);
                VideoDubMessageSender.getInstance().sendSuccess(true);
                resultLayout.setVisibility(View.INVISIBLE);
                view.findViewById(R.id.layout_token).setVisibility(View.INVISIBLE);
                controlButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                readButton.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.mipmap.iv_record);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                readButton.setCompoundDrawables(drawable, null, null, null);
                readButton.setText("读一读");
                readButton.setTextColor(Color.BLACK);
                readButton.setBackgroundResource(R.drawable.iv_make_word);

                playerView.clearAnimation();
                ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.layout_zoom_in3);
                playerLayout.clearAnimation();
                ScaleAnimation animation2 = (ScaleAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.layout_zoom_in3);
                VideoDubMessageSender.getInstance().sendSuccess(true);
                VideoDubMessageSender.getInstance().sendStop();

                String videoPath = videoDir + dataId + "video.mp4";
                String musicPath = videoDir + dataId + "audioMusic.mp3";
                String newVideoPath = videoDir + dataId + "reciteMusic.mp3";
                if (FileUtil.isPathExist(musicPath) && FileUtil.isPathExist(newVideoPath)) {
                    playVideo(videoPath, newVideoPath, true);
                } else if (FileUtil.isPathExist(musicPath) && FileUtil.isPathExist(videoPath)) {
                    playVideo(videoPath, musicPath, false);
                }
            }
        });
        playerLayout = (RelativeLayout) view.findViewById(R.id.layout_player);
        // Saves a video to the album and reports the share. It prefers newVideo.mp4, the clip
        // merged with the user's voice, and then reports voice "1". Otherwise it uses the server's
        // share video: the cached shareVideo.mp4 if present, or else a download of it that saves
        // once finished. The share button stays disabled until saveVideoToAlbum posts its result.
        view.findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("info", String.valueOf(videoDubData.id));
                if (isShareLink) {
                    params.put("type", "2");
                } else {
                    params.put("type", "1");
                }
                params.put("share_to", "7");
                view.findViewById(R.id.layout_share).setEnabled(false);
                String localPath = MainLogicStatusManager.getInstance().getCacheDirPath();
                File dirFile = new File(localPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                String newVideoWithVoicePath = videoDir + dataId + "newVideo.mp4";
                if ((new File(newVideoWithVoicePath)).exists()) {
                    saveVideoToAlbum(newVideoWithVoicePath);
                    params.put("voice", "1");
                } else {
                    params.put("voice", "0");
                    String newVideoPath = videoDir + dataId + "shareVideo.mp4";

                    if ((new File(newVideoPath)).exists()) {
                        saveVideoToAlbum(newVideoPath);
                    } else {
                        ProgressDownloader downloader = new ProgressDownloader(MyApplication.getInstance(),
                                videoDubData.shareVideoUrl,
                                new File(newVideoPath),
                                new DownloadListener2() {
                                    @Override
                                    public void onStart(long length) {
                                    }

                                    @Override
                                    public void onProgress(long currentLength, boolean done) {
                                        // The file is saved only when done is true. A failed
                                        // download does nothing in onFailure2.
                                        if (done) {
                                            saveVideoToAlbum(newVideoPath);
                                        }
                                    }

                                    @Override
                                    public void onFailure2() {
                                    }
                                });
                        downloader.download();
                    }
                }
                EventReporter.getInstance().sendEvent("trans_h_dubbing_share_to_common_ck", params);
            }
        });
        // The four share targets pass the same data and differ only in the last argument, 0 to 3.
        // uploadedVideoUrl may still be null if nothing has been uploaded.
        view.findViewById(R.id.layout_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDubMessageSender.getInstance().sendDubData(videoDubData, uploadedVideoUrl, isShareLink, 0);
            }
        });
        view.findViewById(R.id.layout_ins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDubMessageSender.getInstance().sendDubData(videoDubData, uploadedVideoUrl, isShareLink, 1);
            }
        });
        view.findViewById(R.id.layout_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDubMessageSender.getInstance().sendDubData(videoDubData, uploadedVideoUrl, isShareLink, 2);
            }
        });
        view.findViewById(R.id.layout_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDubMessageSender.getInstance().sendDubData(videoDubData, uploadedVideoUrl, isShareLink, 3);
            }
        });
        RadioButton pictureRadio = (RadioButton) view.findViewById(R.id.radio_share_picture);
        // Only the radio button being checked writes the flag, so each change in the group sets
        // isShareLink exactly once.
        pictureRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isShareLink = false;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("info", String.valueOf(videoDubData.id));
                    EventReporter.getInstance().sendEvent("trans_h_dubbing_share_picture_common_ck", params);
                }
            }
        });
        RadioButton linkRadio = (RadioButton) view.findViewById(R.id.radio_share_link);
        linkRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isShareLink = true;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("info", String.valueOf(videoDubData.id));
                    EventReporter.getInstance().sendEvent("trans_h_dubbing_share_link_common_ck", params);
                }
            }
        });
        loadingImage = (ImageView) view.findViewById(R.id.img_compose);
        // The compose spinner. It is started and stopped by the compose paths, and every start and
        // stop checks for null.
        loadingAnimation = (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.voice_evaluate_animation);
        loadingImage.setImageDrawable(loadingAnimation);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        briefText = (TextView) view.findViewById(R.id.tv_brief);
        // Dismissing the swipe guide saves KEY_DUB_SLIDE_GUIDE, so playVideo never shows it again.
        view.findViewById(R.id.layout_slide_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.img_hand).clearAnimation();
                VideoDubMessageSender.getInstance().sendSuccess(true);
                view.findViewById(R.id.layout_slide_guide).setVisibility(View.INVISIBLE);
                SharedPrefsUtil.getInstance().putBoolean("KEY_DUB_SLIDE_GUIDE", true);
            }
        });
        coverLoadingImage = (ImageView) view.findViewById(R.id.img_cover_loading);
        // The cover spinner starts as soon as the views exist. The loadVideo paths stop it once
        // the files are ready.
        coverLoadingAnimation = (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.voice_evaluate_animation);
        coverLoadingImage.setImageDrawable(coverLoadingAnimation);
        if (coverLoadingAnimation != null) {
            coverLoadingAnimation.start();
            coverLoadingImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the share result view. The player and its container both shrink with the
     * layout_break_in animation, the overlay and result layout appear, and the control button is
     * hidden so back cannot fire underneath. The saved avatar is loaded only when a merged video
     * exists.
     */
    private void showResultLayout() {
        rootView.findViewById(R.id.layout_token).setVisibility(View.VISIBLE);
        controlButton.setVisibility(View.INVISIBLE);
        UiUtils.dp2px(60.0F);
        UiUtils.dp2px(50.0F);
        UiUtils.dp2px(170.0F);
        UiUtils.getScreenShortSide();
        UiUtils.getScreenLongSide();
        ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.layout_break_in);
        playerView.startAnimation(animation);
        ScaleAnimation animationP = (ScaleAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.layout_break_in);
        playerLayout.startAnimation(animationP);
        rootView.findViewById(R.id.layout_token).setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
        String avatarUrl = SharedPrefsUtil.getInstance().getString2("QT_AVATAR");
        if (!TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(composedVideoPath)) {
            Glide.with(getActivity()).load(avatarUrl).into(avatarImage);
        }
    }

    /**
     * The index is kept in the argument Bundle rather than a field, so the system can recreate the
     * fragment with the same page. onCreateView reads it back under the same key.
     */
    public static VideoholderFragment newInstance(int index) {
        VideoholderFragment fragment = new VideoholderFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs through postTask after any compose or upload failure. It shows a toast saying the video
     * compose failed ("视频合成失败"), stops the spinner, returns to the star result view, and
     * re-enables the compose button.
     */
    private void onComposeFail() {
        ToastUtils.getInstance().showToast("视频合成失败");
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        loadingImage.setVisibility(View.INVISIBLE);
        reciteLayout.setVisibility(View.VISIBLE);
        composeButton.setEnabled(true);
    }

    /**
     * Called when the first mix succeeds, before the merge and upload finish. It stops playback
     * and hides the read and result views while the spinner keeps running. If the fragment has
     * been detached from its activity, it does nothing.
     */
    private void onComposeSuccess() {
        if (getActivity() == null) {
            return;
        }
        controlButton.setImageResource(R.mipmap.iv_back);
        VideoDubMessageSender.getInstance().sendStop();
        readButton.setVisibility(View.INVISIBLE);
        reciteLayout.setVisibility(View.INVISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("info", String.valueOf(videoDubData.id));
        EventReporter.getInstance().sendEvent("trans_h_dubbing_follow_compound_finish_sw", params);
    }

    /**
     * Loads the cover URL as a bitmap with Glide and shows it in the cover view. If the fragment
     * is detached, no request is made.
     */
    private void loadCoverPic(String coverUrl, String coverDir, String coverPicName) {
        Logger.log("loadCoverPic", "VideoholderFragment.java", "loadCoverPic", 291);
        if (getActivity() == null) {
            return;
        }
        Glide.with(getActivity())
                .load(coverUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        try {
                            Logger.log("loadCoverPic, the pic is download from web",
                                    "VideoholderFragment.java", "onResourceReady", 324);
                            coverImage.setVisibility(View.VISIBLE);
                            coverImage.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Gets this page's record from the activity by sectionIndex. If there is no record, dataId
     * stays 0 and videoDubData stays null, so nothing downloads and bindContent stays idle.
     * Otherwise it loads the cover, starts loadVideo with the four standard file names, and, if
     * the clip was composed before, shows the saved avatar or the default logo.
     */
    private void loadData() {
        if (getActivity() == null) {
            return;
        }
        VideoDubData data = ((VideoDubActivity) getActivity()).getDubData(sectionIndex);
        if (data == null) {
            return;
        }
        dataId = data._id;
        videoDubData = data;
        Logger.log("loadData, the data id is : " + dataId, "VideoholderFragment.java", "loadData", 483);
        String coverName = dataId + "coverPic";
        loadCoverPic(videoDubData.coverUrl, videoDir ,coverName);
        String videoFileName = videoDir + dataId + "video.mp4";
        String audioFileName = videoDir + dataId + "audio.mp3";
        String audioComposeFileName = videoDir + dataId + "music.mp3";
        String videoFileName2 = videoDir + dataId + "reciteMusic.mp3";
        loadVideo(videoDubData.videoUrl, videoFileName, videoDubData.audioUrl, audioFileName, videoDubData.musicUrl, audioComposeFileName, videoFileName2);
        if (FileUtil.isPathExist(videoFileName2)) {
            String avatarUrl = SharedPrefsUtil.getInstance().getString2("QT_AVATAR");
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(getActivity()).load(avatarUrl).into(avatarImage);
            } else {
                avatarImage.setImageResource(R.mipmap.ic_dub_log);
            }
        }
    }

    // Downloads the video, then the music, then the audio, one after another.
    private void loadVideo(String url, String path, String url2, String path2, String url3, String path3, String composePath) {
        Logger.log("loadVideo", "VideoholderFragment.java", "loadVideo", 346);
        HashMap<String, String> params = new HashMap<>();
        if (videoDubData != null) {
            params.put("info", String.valueOf(videoDubData.id));
        }
        // First fast path: the video plus an earlier composed mix are enough to play, because
        // initMediaPlay prefers that pair.
        if (FileUtil.isPathExist(path) && FileUtil.isPathExist(composePath)) {
            Logger.log("loadVideo, composeReciteAudio already exist", "VideoholderFragment.java", "loadVideo", 353);
            if (coverLoadingAnimation != null) {
                coverLoadingAnimation.stop();
                coverLoadingImage.setVisibility(View.INVISIBLE);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            initMediaPlay();
            bindContent();

            EventReporter.getInstance().sendEvent("trans_h_dubbing_video_loading_success_ck", params);
            return;
        } else  if (FileUtil.isPathExist(path) && FileUtil.isPathExist(path2) && FileUtil.isPathExist(path3)) {
            Logger.log("loadVideo, videoFile already exist", "VideoholderFragment.java", "loadVideo", 367);
            if (coverLoadingAnimation != null) {
                coverLoadingAnimation.stop();
                coverLoadingImage.setVisibility(View.INVISIBLE);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            initMediaPlay();
            bindContent();

            EventReporter.getInstance().sendEvent("trans_h_dubbing_video_loading_success_ck", params);
            return;
        }
        ProgressDownloader downloader = new ProgressDownloader(MyApplication.getInstance(),
                url,
                new File(path),
                new DownloadListener2() {
                    @Override
                    public void onStart(long length) {
                    }

                    @Override
                    public void onProgress(long currentLength, boolean done) {
                        // Each download starts the next one only from its own done callback,
                        // giving a fixed order: video, then music, then audio. If one fails, the
                        // chain stops and reports error_type 0, 1 or 2 for that file.
                        if (done) {
                            ProgressDownloader downloader3 = new ProgressDownloader(MyApplication.getInstance(),
                                    url3,
                                    new File(path3),
                                    new DownloadListener2() {
                                        @Override
                                        public void onStart(long length) {
                                        }

                                        @Override
                                        public void onProgress(long currentLength, boolean done) {
                                            if (done) {
                                                ProgressDownloader downloader2 = new ProgressDownloader(MyApplication.getInstance(), url2, new File(path2), new DownloadListener2() {
                                                    @Override
                                                    public void onStart(long length) {
                                                    }

                                                    @Override
                                                    public void onProgress(long currentLength, boolean done) {
                                                        // Playback and text binding happen only after the
                                                        // last of the three files finishes. They still pass
                                                        // the page and playing checks inside initMediaPlay
                                                        // and bindContent.
                                                        if (done) {
                                                            bottomLayout.setVisibility(View.VISIBLE);
                                                            EventReporter.getInstance().sendEvent("trans_h_dubbing_video_loading_success_ck", params);
                                                            Logger.log("loadVideo, videoFile already download", "VideoholderFragment.java", "update", 417);
                                                            if (getActivity() != null) {
                                                                initMediaPlay();
                                                                VideoDubMessageSender.getInstance().postTask(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (coverLoadingAnimation != null) {
                                                                            coverLoadingAnimation.stop();
                                                                            coverLoadingImage.setVisibility(View.INVISIBLE);
                                                                        }
                                                                        bindContent();
                                                                    }
                                                                });
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure2() {
                                                        HashMap<String, String> params = new HashMap<>();
                                                        params.put("error_type", "2");
                                                        params.put("info", "" + dataId);
                                                        EventReporter.getInstance().sendEvent("trans_h_dubbing_error_common_common_ck", params);
                                                    }
                                                });
                                                downloader2.download();
                                            }
                                        }

                                        @Override
                                        public void onFailure2() {
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("error_type", "1");
                                            params.put("info", "" + dataId);
                                            EventReporter.getInstance().sendEvent("trans_h_dubbing_error_common_common_ck", params);
                                        }
                                    });
                            downloader3.download();
                        }
                    }

                    @Override
                    public void onFailure2() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("error_type", "0");
                        params.put("info", "" + dataId);
                        EventReporter.getInstance().sendEvent("trans_h_dubbing_error_common_common_ck", params);
                    }
                });
        downloader.download();
    }

    /**
     * Fills in the text only for the current page. The source text is typed out first, and when it
     * finishes the target text starts typing. When that finishes, the read button gets its record
     * style unless a recording is in progress or the button is disabled while waiting for an
     * evaluation. Both views are cleared first so that returning to the page types the text again
     * from the start.
     */
    private void bindContent() {
        if (videoDubData == null || getActivity() == null) {
            return;
        }
        int index = ((VideoDubActivity)getActivity()).getCurrentPage();
        if (index != sectionIndex) {
            return;
        }
        sourceTextView.setText("");
        targetTextView.setText("");
        sourceTextView.setOnTypeViewListener(new TypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeOver() {
                targetTextView.startTyping(videoDubData.targetText);
                targetTextView.setOnTypeViewListener(new TypeTextView.OnTypeViewListener() {
                    @Override
                    public void onTypeOver() {
                        boolean isRecording = ((VideoDubActivity)getActivity()).isRecording();
                        if (isRecording) {
                            return;
                        }
                        if (readButton.isEnabled()) {
                            readButton.setBackgroundResource(R.drawable.iv_make_word);
                            readButton.setTextColor(Color.BLACK);
                            Drawable drawable = getResources().getDrawable(R.mipmap.iv_record);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            readButton.setCompoundDrawables(drawable, null, null, null);
                        }
                    }

                    @Override
                    public void onTypeStart() {

                    }
                });
            }

            @Override
            public void onTypeStart() {

            }
        });
        sourceTextView.startTyping(videoDubData.sourceText);

        SimpleDateFormat sdf = new SimpleDateFormat("d MMM", Locale.ENGLISH);
        // date is in seconds and Date takes milliseconds. Multiplying by 1000L is done in long
        // arithmetic, so large second counts cannot overflow an int. The "d MMM" English pattern
        // gives a day number followed by an abbreviated month name in the device time zone.
        String timeString = sdf.format(new Date(videoDubData.date * 1000L));
        dateText.setText(timeString);
        briefText.setText(videoDubData.brief);
    }

    /**
     * A public entry that starts the same background compose as the compose button's TID branch
     * and shows the same spinner and cover. Unlike that branch, it does not disable the compose
     * button, stop recite playback or hide the finish button.
     */
    public void startCompose() {
        loadingImage.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
        reciteLayout.setVisibility(View.INVISIBLE);
        controlButton.setVisibility(View.INVISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                composeVideoAndAudio();
            }
        });
        th.start();
    }

    @Override
    public void onResume() {
        // The flags are applied on every resume because the system can clear immersive mode while
        // the page is in the background.
        super.onResume();
        // Hide status bar and navigation bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        playerView.setSystemUiVisibility(uiOptions);
    }

    /**
     * The argument works in reverse: true hides the control as GONE and false brings it back. An
     * INVISIBLE control, set by the compose and read flows, is never changed here. Only a GONE
     * state set by this method is undone.
     */
    public void setControlVisible(boolean isVisible) {
        if (isVisible) {
            if (controlButton.getVisibility() == View.INVISIBLE) {
                return;
            }
            controlButton.setVisibility(View.GONE);
        } else if (controlButton.getVisibility() == View.GONE) {
            controlButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The key code and event are not used, so the back key always takes the same path as the
     * on-screen control.
     */
    public void onKeyBack(int keyCode, KeyEvent event) {
        onBackClick();
    }

    /**
     * Both calls check the current page themselves, so they only act once the activity reports
     * this page as current.
     */
    public void onPageSelected() {
        Logger.log("onPageSelected", "VideoholderFragment.java", "onPageSelected", 196);
        initMediaPlay();
        bindContent();
    }

    /**
     * Clearing isPlayingVideo lets initMediaPlay start again when the user returns to this page.
     * Detaching the player and showing the cover leaves a still image in place of the video.
     */
    public void onPageSelectedCancel() {
        Logger.log("onPageSelectedCancel", "VideoholderFragment.java", "onPageSelectedCancel", 203);
        VideoDubMessageSender.getInstance().sendStop();
        isPlayingVideo = false;
        playerView.setPlayer(null);
        coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Back goes through three states, reported as page 1, 2 or 0. With the star result showing, it
     * returns to reading and replays the clip. With the finish button showing, it hides the button
     * and restores reading without replaying. Otherwise it only pauses playback.
     */
    private void onBackClick() {
        controlButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if (reciteLayout.getVisibility() == View.VISIBLE) {
            HashMap<String, String> params = new HashMap<>();
            params.put("info", String.valueOf(videoDubData.id));
            params.put("page", "1");
            EventReporter.getInstance().sendEvent("trans_h_dubbing_back_common_common_ck", params);
            reciteLayout.setVisibility(View.INVISIBLE);
            controlButton.setImageResource(R.mipmap.iv_back);
            readButton.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.iv_record);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            readButton.setCompoundDrawables(drawable, null, null, null);
            readButton.setText("读一读");
            readButton.setTextColor(Color.BLACK);
            readButton.setBackgroundResource(R.drawable.iv_make_word);
            VideoDubMessageSender.getInstance().sendSuccess(true);

            String videoPath = videoDir + dataId + "video.mp4";
            String newAudioPath = videoDir + dataId + "audioMusic.mp3";
            String newVideoPath = videoDir + dataId + "reciteMusic.mp3";
            // Both replay branches need the cached audioMusic.mp3. When it exists, a composed mix
            // takes priority over the plain audio mix.
            if (FileUtil.isPathExist(newAudioPath) && FileUtil.isPathExist(newVideoPath)) {
                playVideo(videoPath, newVideoPath, true);
            } else if (FileUtil.isPathExist(newAudioPath) && FileUtil.isPathExist(videoPath)) {
                playVideo(videoPath, newAudioPath, false);
            }
            targetTextView.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            briefText.setVisibility(View.VISIBLE);
        } else if (finishButton.getVisibility() == View.VISIBLE) {
            HashMap<String, String> params = new HashMap<>();
            params.put("info", String.valueOf(videoDubData.id));
            params.put("page", "2");
            EventReporter.getInstance().sendEvent("trans_h_dubbing_back_common_common_ck", params);
            finishButton.setVisibility(View.INVISIBLE);
            reciteLayout.setVisibility(View.INVISIBLE);
            controlButton.setImageResource(R.mipmap.iv_back);
            readButton.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.iv_record);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            readButton.setCompoundDrawables(drawable, null, null, null);
            readButton.setText("读一读");
            readButton.setTextColor(Color.BLACK);
            readButton.setBackgroundResource(R.drawable.iv_make_word);
            VideoDubMessageSender.getInstance().sendSuccess(true);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("info", String.valueOf(videoDubData.id));
            params.put("page", "0");
            EventReporter.getInstance().sendEvent("trans_h_dubbing_back_common_common_ck", params);
            VideoDubMessageSender.getInstance().sendPause();
        }
    }

    /**
     * The recording path comes from the activity. A missing file is skipped silently, and
     * otherwise any current recite is stopped first so that only one clip plays.
     */
    private void playMyRecording() {
        String audioFilePath = ((VideoDubActivity)getActivity()).getAudioFilePath();
        if (!FileUtil.isPathExist(audioFilePath)) {
            return;
        }
        TtsReciteManager.getInstance().stopRecite();
        TtsReciteManager.getInstance().reciteWavWithAni(audioFilePath, null, myReciteButton);
    }

    /**
     * Behaves the same as playMyRecording, but for the clip's original audio.mp3, and animates the
     * original-audio button instead.
     */
    private void playOriginalAudio(String audioPath) {
        if (!FileUtil.isPathExist(audioPath)) {
            return;
        }
        TtsReciteManager.getInstance().stopRecite();
        TtsReciteManager.getInstance().reciteWavWithAni(audioPath, null, originalReciteButton);
    }

    /**
     * Clamps stars to the range 1 to 5, so 0 shows one star and 7 shows five. It shows a random
     * hint from that star level's list and lights stars 0 to star-1; with 3 stars, for example,
     * star0 to star2 are visible and star3 and star4 are GONE. When the KEY_SWITCH_TEST preference
     * is non-zero, the clamped star count and the score are added after the hint.
     */
    private void showSpeechResult(int star, float totalScore, ArrayList<speechEvaluateLines> lineList) {
        starCount = star;
        if (star > 5) {
            star = 5;
        }
        if (star <= 0) {
            star = 1;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("star", String.valueOf(starCount));
        params.put("info", String.valueOf(videoDubData.id));
        EventReporter.getInstance().sendEvent("trans_h_dubbing_follow_read_star_sw", params);
        String hint = "";
        if (star == 1) {
            hint = SpeakWordActivity.WORDS_HINT_ONE.get(randomInt(0, SpeakWordActivity.WORDS_HINT_ONE.size()));
        } else if (star == 2) {
            hint = SpeakWordActivity.WORDS_HINT_TWO.get(randomInt(0, SpeakWordActivity.WORDS_HINT_TWO.size()));
        } else if (star == 3) {
            hint = SpeakWordActivity.WORDS_HINT_THREE.get(randomInt(0, SpeakWordActivity.WORDS_HINT_THREE.size()));
        } else if (star == 4) {
            hint = SpeakWordActivity.WORDS_HINT_FOUR.get(randomInt(0, SpeakWordActivity.WORDS_HINT_FOUR.size()));
        } else {
            hint = SpeakWordActivity.WORDS_HINT_FIVE.get(randomInt(0, SpeakWordActivity.WORDS_HINT_FIVE.size()));
        }
        speakWordText.setText(hint);
        if (SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_TEST") != 0) {
            speakWordText.setText(hint + "[" + star + "," + totalScore + "]");
        }
        for (int i = 0; i < 5; i++) {
            if (i < star) {
                starImages.get(i).setVisibility(View.VISIBLE);
            } else {
                starImages.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the evaluation of a finished recording. The read button is re-enabled before the
     * detached check, so it never stays stuck disabled. A null result puts the page back in
     * reading mode and replays the clip. A real result opens the star view and turns the control
     * into a close button, so the next back press takes onBackClick's result branch.
     */
    public void onEvaluateResult(AppSpeechEvaluateRspV2 rsp) {
        readButton.setEnabled(true);
        if (getActivity() == null) {
            return;
        }
        if (rsp == null) {
            reciteLayout.setVisibility(View.INVISIBLE);
            controlButton.setVisibility(View.VISIBLE);
            controlButton.setImageResource(R.mipmap.iv_back);
            readButton.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.iv_record);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            readButton.setCompoundDrawables(drawable, null, null, null);
            readButton.setText("读一读");
            readButton.setTextColor(Color.BLACK);
            readButton.setBackgroundResource(R.drawable.iv_make_word);
            VideoDubMessageSender.getInstance().sendSuccess(true);

            String videoPath = videoDir + dataId + "video.mp4";
            String newAudioPath = videoDir + dataId + "audioMusic.mp3";
            String newVideoPath = videoDir + dataId + "reciteMusic.mp3";
            if (FileUtil.isPathExist(newAudioPath) && FileUtil.isPathExist(newVideoPath)) {
                playVideo(videoPath, newVideoPath, true);
            } else if (FileUtil.isPathExist(newAudioPath) && FileUtil.isPathExist(videoPath)) {
                playVideo(videoPath, newAudioPath, false);
            }
            return;
        }
        reciteLayout.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.img_star0).setVisibility(View.VISIBLE);
        if (rsp != null) {
            showSpeechResult(rsp.getStars(), rsp.getScore(), rsp.getLines());
        }
        readButton.setVisibility(View.INVISIBLE);
        controlButton.setVisibility(View.VISIBLE);
        controlButton.setImageResource(R.mipmap.iv_close);
        if (rsp.getStars() >= 4) {
            boolean voteEnabled = MyApplication.voteEnabled;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments set by newInstance; sectionIndex must be read before initViews, which
        // uses it in view tags, and before loadData, which looks up the record by it.
        sectionIndex = getArguments().getInt("section_number");
        Logger.log("onCreateView, the index is :" + sectionIndex + "=================================", "VideoholderFragment.java",
                "onCreateView", 172);
        rootView = inflater.inflate(R.layout.fragment_video_holder, container, false);
        videoDir = ((VideoDubActivity) getActivity()).getVideoDubDir();
        // If the activity gives no directory, a fixed folder under the app cache directory is
        // used. That folder ends in a slash, so appending dataId still produces file names inside
        // it.
        if (TextUtils.isEmpty(videoDir)) {
            videoDir = getActivity().getCacheDir().getAbsolutePath() + "/qqTranslation/videoDub/";
        }
        if (!FileUtil.isPathExist(videoDir)) {
            FileUtil.createDir(videoDir);
        }
        initViews(rootView);
        loadData();
        return rootView;
    }

}
