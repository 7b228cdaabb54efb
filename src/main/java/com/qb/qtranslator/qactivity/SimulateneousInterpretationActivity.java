/*
 * Runs a two-column simultaneous interpretation screen. Recognition and translation results arrive
 * as messages on messageHandler and are stored through GalsaLorManager. They are then shown as
 * rows in two RecyclerViews, each row keyed by session UUID plus VAD begin sequence. onCreate
 * builds the views, resets the segment store and, after 500 ms, types out a guide text; the
 * click-to-start areas only react once that guide has ended. TTS playback, disconnect dialogs,
 * layout rotation and an elapsed-time counter for close analytics all run off the same handler.
 * exitActivity and onDestroy undo the shared state: pending messages, the keep-screen-on flag and
 * the suspended flag in MainLogicStatusManager.
 */
package com.qb.qtranslator.qactivity;

import audio.RecordAudio;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.BeaconUtil;

import app.config.TranslateEntity;

import app.message.TaskMessageSender;

import app.galsalor.SegmentInfo;
import app.galsalor.GalsaLorManager;
import app.galsalor.SiTtsPlayer;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.simulateneous.SineWaveAnimationView;
import com.qb.qtranslator.qdlg.SiDisconnectDlg;
import com.qb.qtranslator.qdlg.SiNoNetDlg;
import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;

import logging.Logger;

import interpret.InterpretAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stack.ActivityStack;

import ttsbutton.TtsButtonHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import status.ActionType;

import translate2.CounterHolder;
import translate2.MainLogicStatusManager;

/**
 * All session state lives in fields of this instance. onCreate does not read savedInstanceState,
 * so a recreated activity starts with empty row lists and an unfinished guide.
 */
public class SimulateneousInterpretationActivity extends Activity {

    private RecyclerView sourceRecyclerView;

    private RecyclerView targetRecyclerView;

    private LinearLayoutManager sourceLayoutManager;

    private LinearLayoutManager targetLayoutManager;

    /**
     * Created over sourceItems with flag 0. It is refreshed with notifyDataSetChanged after every
     * add or text change to that list.
     */
    private InterpretAdapter sourceAdapter;

    private InterpretAdapter targetAdapter;

    private static final Log LOG = LogFactory.getLog(SimulateneousInterpretationActivity.class);

    private AnimationDrawable sourceIconAnimation;

    private AnimationDrawable targetIconAnimation;

    private View firstModeButton;
    private View secondModeButton;
    private View thirdModeButton;
    private View fourthModeButton;

    private ImageButton closeButton;

    private View guideView;

    private SineWaveAnimationView waveView;

    private ImageButton autoReciteButton;

    private TextView hintText;

    private ImageView sourceIcon;

    private ImageView targetIcon;

    /**
     * Set by startClickToStart. timerRunnable measures elapsed time against it.
     */
    private long startTime = 0;

    /**
     * Whole seconds since startTime, refreshed once per timer tick. It is reported as the duration
     * when the close button is tapped.
     */
    private int elapsedSeconds = 0;

    /**
     * Kept separate from messageHandler, so exitActivity clearing messageHandler does not stop the
     * timer. The close button and onDestroy remove timerRunnable explicitly.
     */
    private Handler timerHandler = new Handler();

    /**
     * Recomputes the value from the wall clock instead of counting ticks, so a late tick does not
     * drift. Example: startTime 10,000 ms and now 13,450 ms give 3 seconds. The runnable reposts
     * itself every 1000 ms until removed.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long millis = System.currentTimeMillis() - startTime;
            elapsedSeconds = (int) (millis / 1000);
            timerHandler.postDelayed(this, 1000);
        }
    };

    private AppCompatTextView sourceGuideText = null;

    private AppCompatTextView targetGuideText = null;

    private View rotateView = null;

    /**
     * Flips on each rotation. rotateLayout reports it as direction 1 when true and 2 when false.
     */
    private boolean rotated = false;

    /**
     * Start angle for the rotation animations, negated. It grows by 180 after each rotation, so
     * the first turn animates 0 to -180 and the second -180 to -360.
     */
    private int rotationAngle = 0;
    /**
     * Checked first by rotateLayout; while it is false the rotate button does nothing.
     */
    private boolean rotateEnabled = true;

    /**
     * Index of the last GalsaLorManager segment handed to TTS. Starting at -1 lets segment index 0
     * qualify as new.
     */
    private int lastReciteIndex = -1;

    private SiTtsPlayer reciteTtsHelper = new SiTtsPlayer();

    private TtsButtonHelper ttsButtonHelper = null;

    /**
     * Non-null while the guide animation runs. guideTextAnimationStep sets it to null at the end
     * and returns early when it is null, which stops further steps.
     */
    private GuideTextTask guideTextTask = null;

    /**
     * Debounce flag for the auto-recite button. A click clears it, and a runnable restores it 200
     * ms later.
     */
    private boolean autoReciteEnabled = true;

    private boolean ttsReady = true;

    /**
     * Set by onDisconnected and by onPause, and cleared by onDisconnectRecovery and
     * onDisconnectLeave. onResume reconnects only when it is set.
     */
    private boolean disconnected = false;

    /**
     * Value 1 means the right column is the source side. setSpeakingMode passes this value and its
     * opposite to MainLogicStatusManager.
     */
    private int languageMode = 0;  // 0 左侧为源语言

    /**
     * Rows of the left column. Both recognition results with srcLang 0 and translations with
     * dstLang 0 land here.
     */
    private ArrayList<SiItem> sourceItems = new ArrayList<>();

    private ArrayList<SiItem> targetItems = new ArrayList<>();

    /**
     * Set 400 ms after the guide's last step. Until then both click-to-start handlers ignore taps.
     */
    private boolean guideFinished = false;

    private boolean targetScrolling = false;

    private boolean sourceScrolling = false;


    /**
     * Dispatches msg.what codes: obj carries a SegmentInfo for 301 and a TranslateEntity for 302,
     * and arg1 carries the wave level for 307. It is created with the no-argument Handler
     * constructor during field initialisation, so it runs on the looper of the thread that builds
     * the activity. The activity's delayed runnables are posted on it too.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 301:
                    handleRecognizeMsg((SegmentInfo) msg.obj);
                    break;
                case 302:
                    handleTranslationMsg((TranslateEntity) msg.obj);
                    break;
                case 303:
                    onAudioPermissionDismiss();
                    break;
                case 304:
                    onDisconnectRecovery();
                    break;
                case 305:
                    onDisconnectLeave();
                    break;
                case 306:
                    onDisconnected();
                    break;
                case 307:
                    updateWaveLevel(msg.arg1);
                    break;
                case 308:
                    reciteTtsSegment();
                    break;
                case 311:
                    onNoOp();
                    break;
                case 310:
                    onTtsPlayEnd();
                    break;
                case 309:
                    onTtsPlayBegin();
                    break;
                case 312:
                    showNoNetDialog();
                    break;
                default:
                    // Codes not listed here fall through to the default Handler handling.
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Time of the latest auto-recite toggle. The delayed hide runnable checks it, so only the last
     * of several quick toggles hides the hint.
     */
    private long lastAutoReciteTime = 0;

    /**
     * Must run after setContentView, because every field here comes from findViewById. It also
     * registers messageHandler with TaskMessageSender, after which posted results reach this
     * activity.
     */
    private void initView() {

        Logger.log("load wx vad so success", "SimulateneousInterpretationActivity.java", "initView", 311);
        secondModeButton = findViewById(R.id.left_source_bar);
        firstModeButton = findViewById(R.id.left_target_bar);
        fourthModeButton = findViewById(R.id.right_source_bar);
        thirdModeButton = findViewById(R.id.right_target_bar);

        hintText = (TextView) findViewById(R.id.hint_text);

        waveView = (SineWaveAnimationView) findViewById(R.id.si_sine_view);

        autoReciteButton = (ImageButton) findViewById(R.id.si_auto_recite_btn);
        // The stored preference picks the initial icon. toggleAutoRecite flips the same key.
        boolean isReciteAuto = SharedPrefsUtil.getInstance().getBoolean("KEY_SI_AUTO_RECITE_TTS");
        if (isReciteAuto) {
            autoReciteButton.setImageResource(R.drawable.si_tts_recite_btn_selector);
        } else {
            autoReciteButton.setImageResource(R.drawable.si_tts_recite_manual_btn_selector);
        }
        autoReciteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("status===" + autoReciteEnabled, "SimulateneousInterpretationActivity.java", "onClick", 331);
                // A second tap within 200 ms of the last accepted one returns here without
                // toggling.
                if (!autoReciteEnabled) {
                    return;
                }
                autoReciteEnabled = false;

                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoReciteEnabled = true;
                    }
                }, 200);
                toggleAutoRecite();
            }
        });

        int[] resIds = new int[]{
                R.drawable.si_tts_play_btn_selector,
                R.drawable.si_tts_playing_btn_selector,
                R.drawable.si_tts_pause_btn_selector
        };
        // ttsButtonHelper drives the image of the same autoReciteButton. The states set in
        // onTtsPlayBegin and onTtsPlayEnd therefore replace the icon chosen above.
        ttsButtonHelper = new TtsButtonHelper(autoReciteButton, resIds, R.drawable.si_tts_pause_btn_selector);

        closeButton = (ImageButton) findViewById(R.id.si_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击关闭按钮时停止计时
                timerHandler.removeCallbacks(timerRunnable);
                // elapsedSeconds only changes on timer ticks. A close within the first second
                // after starting, or without ever starting, reports 0.
                Map<String, String> eventParams = new HashMap<>();
                eventParams.put("duration", String.valueOf(elapsedSeconds));
                BeaconUtil.report2("e#simultaneous_interpretation_page#close#click", eventParams);
                exitActivity();
            }
        });

        sourceGuideText = (AppCompatTextView) findViewById(R.id.source_guide_text);
        targetGuideText = (AppCompatTextView) findViewById(R.id.target_guide_text);

        // Both adapters are created further down in this method. On the first call this branch is
        // skipped and the guide texts keep their layout visibility.
        if (targetAdapter != null) {
            sourceGuideText.setVisibility(View.INVISIBLE);
            targetGuideText.setVisibility(View.INVISIBLE);
        }

        guideView = findViewById(R.id.guide_view);
        // reciteTtsHelper is a new SiTtsPlayer from field initialisation. The playing hint shows
        // only if it already reports playing.
        if (reciteTtsHelper.isPlaying()) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(getString(R.string.playing_ts));
        } else {
            hintText.setVisibility(View.INVISIBLE);
        }

        rotateView = findViewById(R.id.si_rotate_btn);
        rotateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotateLayout();
            }
        });

        TaskMessageSender.getInstance().setHandler(messageHandler);

        BeaconUtil.report2("e#simultaneous_interpretation_page#simultaneous_interpretation_entrance#click", null);
        BeaconUtil.report2("e#simultaneous_interpretation_page#all#exposure", null);

        rotationAngle = 0;

        // Reports the auto-recite preference as 1 when on and 0 when off.
        Map<String, String> params = new HashMap<>();
        if (isReciteAuto) {
            params.put(EventReporter.paramStatus, String.valueOf(1));
        } else {
            params.put(EventReporter.paramStatus, String.valueOf(0));
        }
        EventReporter.getInstance().sendEvent(EventReporter.siTtsReciteAutoStatus, params);

        targetIcon = (ImageView) findViewById(R.id.si_item_target_icon);
        sourceIcon = (ImageView) findViewById(R.id.si_item_source_icon);

        // Tapping a column icon switches the speaking side: left sets mode 0 and right sets mode
        // 1.
        findViewById(R.id.left_target_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeakingMode(0);
            }
        });

        findViewById(R.id.right_target_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeakingMode(1);
            }
        });

        sourceRecyclerView = (RecyclerView) findViewById(R.id.sourceRecyclerView);
        targetRecyclerView = (RecyclerView) findViewById(R.id.targetRecyclerView);

        sourceLayoutManager = createLayoutManager();

        targetLayoutManager = createLayoutManager();

        sourceRecyclerView.setLayoutManager(sourceLayoutManager);
        targetRecyclerView.setLayoutManager(targetLayoutManager);

        // The null checks let initView run again without replacing adapters that already hold
        // rows.
        if (null == sourceAdapter) {
            sourceAdapter = new InterpretAdapter(getApplicationContext(), sourceItems, 0);
        }
        if (null == targetAdapter) {
            targetAdapter = new InterpretAdapter(getApplicationContext(), targetItems, 1);
        }
        sourceAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeakingMode(0);
            }
        });
        targetAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeakingMode(1);
            }
        });

        sourceRecyclerView.setAdapter(sourceAdapter);
        targetRecyclerView.setAdapter(targetAdapter);
        sourceRecyclerView.scrollToPosition(sourceAdapter.getItemCount()-1);//滚到最下面
        targetRecyclerView.scrollToPosition(targetAdapter.getItemCount()-1);

        //左侧的recycler view
        SwipeGestureListener sourceSwipeGestureListener = new SwipeGestureListener(0);
        // SwipeGestureListener only reacts to single taps, so a tap on a list selects that list's
        // side as the speaking side.
        GestureDetector sourceGestureDetector = new GestureDetector(this, sourceSwipeGestureListener);
        sourceRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return sourceGestureDetector.onTouchEvent(event);
            }
        });

        //右侧的recycler view
        SwipeGestureListener targetSwipeGestureListener = new SwipeGestureListener(1);
        GestureDetector targetGestureDetector = new GestureDetector(this, targetSwipeGestureListener);
        targetRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return targetGestureDetector.onTouchEvent(event);
            }
        });

        // Only reached when the guide has already finished. It restores the current side and hides
        // the guide overlay.
        if(guideFinished) {
            setSpeakingMode(languageMode);
            guideView.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.left_click_to_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the guide ends are ignored.
                if(!guideFinished) {
                    return;
                }

                // When permission is missing, checkRecordPermission starts a request and returns
                // false. The user has to tap again after granting.
                if (!checkRecordPermission()) {
                    return;
                }

                // Hiding both start areas means the start happens once. Later side changes go
                // through setSpeakingMode.
                findViewById(R.id.right_click_to_start).setVisibility(View.INVISIBLE);
                findViewById(R.id.left_click_to_start).setVisibility(View.INVISIBLE);

                // Left start sets mode 0 and right start sets mode 1 before the shared start path
                // reads languageMode.
                languageMode = 0;
                startClickToStart();
            }

        });

        findViewById(R.id.right_click_to_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!guideFinished) {
                    return;
                }

                if (!checkRecordPermission()) {
                    return;
                }

                findViewById(R.id.right_click_to_start).setVisibility(View.INVISIBLE);
                findViewById(R.id.left_click_to_start).setVisibility(View.INVISIBLE);
                languageMode = 1;
                startClickToStart();
            }
        });

        // 记录各侧列表是否正在滚动，滚动时新文本不自动滚到底部
        targetRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.log("====new state===" + newState, "SimulateneousInterpretationActivity.java",
                        "onScrollStateChanged", 517);
                // Any non-idle state, dragging or settling, counts as scrolling, so new text does
                // not pull the list to the bottom.
                targetScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        sourceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Same rule for the left list as for the right one.
                sourceScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Returns the current grant state. If it is missing, it requests RECORD_AUDIO with request
     * code 130, which onRequestPermissionsResult matches. The answer arrives later, so this call
     * still returns false.
     */
    private boolean checkRecordPermission() {
        boolean permissionGranted = PermissionUtil.hasPermission(Manifest.permission.RECORD_AUDIO);
        if (!permissionGranted) {
            PermissionUtil.requestPermission(Manifest.permission.RECORD_AUDIO, 130, this);
        }

        return permissionGranted;
    }

    /**
     * Handles code 303. It sets the record-speaking action directly, without the guide and
     * permission checks that startClickToStart's callers perform.
     */
    private void onAudioPermissionDismiss() {
        Logger.log("onAudioPermissionDlgDismiss , open si speaking ", "SimulateneousInterpretationActivity.java",
                "onAudioPermissionDlgDismiss", 756);
        MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_RECORD_SPEAKING);
    }

    /**
     * Flips the persisted auto-recite preference and shows the matching hint for about two
     * seconds. It swaps the button icon, reports the new state, and stops a playback in progress
     * when switching to manual.
     */
    private void toggleAutoRecite() {
        Logger.log("onClickAutoReciteBtn", "SimulateneousInterpretationActivity.java", "onClickAutoReciteBtn", 970);

        boolean isAuto = SharedPrefsUtil.getInstance().getBoolean("KEY_SI_AUTO_RECITE_TTS");

        // 翻译结果自动朗读开关变量
        isAuto = !isAuto;
        SharedPrefsUtil.getInstance().putBoolean("KEY_SI_AUTO_RECITE_TTS", isAuto);

        // Example of the hide test: toggles at t=0 and t=1000 ms post runnables for 2000 and 3000
        // ms. The first sees only 1000 ms since the last toggle and keeps the hint; the second
        // sees 2000 ms and hides it.
        lastAutoReciteTime = System.currentTimeMillis();
        if (isAuto) {
            hintText.setText(getString(R.string.auto_read_air));
        } else {
            hintText.setText(getString(R.string.manual_read_air));
        }
        // The guide overlay is hidden so the hint text is not drawn over it.
        guideView.setVisibility(View.INVISIBLE);
        hintText.setVisibility(View.VISIBLE);
        // Cancels a fade still running on the hint, so the new text shows at full opacity.
        hintText.clearAnimation();
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastAutoReciteTime > 1900) {
                    hintText.setVisibility(View.INVISIBLE);
                }
            }
        }, 2000);


        Map<String, String> params = new HashMap<>();
        // 开关切换后翻译结果自动朗读和手动朗读图标随之变化，显示当前处于的状态图标
        if (isAuto) {
            autoReciteButton.setImageResource(R.drawable.si_tts_recite_btn_selector);
            params.put("auto_status", String.valueOf(1));

        } else {
            autoReciteButton.setImageResource(R.drawable.si_tts_recite_manual_btn_selector);

            params.put("auto_status", String.valueOf(0));

        }
        BeaconUtil.report2("e#simultaneous_interpretation_page#read#click", params);

        if (reciteTtsHelper.isPlaying() && !isAuto) {  // 正在播放时候开启手动朗读模式之后要停止播放
            reciteTtsHelper.stopTts();
        }
    }

    /**
     * Turns the rotate button, the right-side icon, the right guide text and the right list 180
     * degrees together. The list also fades out and back in.
     */
    private void rotateLayout() {
        Logger.log("onClickRotateBtn", "SimulateneousInterpretationActivity.java", "onClickRotateBtn", 1017);

        if (!rotateEnabled) {
            return;
        }

        rotated = !rotated;

        rotateView(rotateView);

        rotateView(targetIcon);

        rotateView(targetGuideText);

        rotateRecyclerView();
        // Must come after the animations, because they read the current rotationAngle as their
        // start value.
        rotationAngle += 180;

        // Direction is 1 after an odd number of rotations and 2 after an even number.
        HashMap<String, String> params = new HashMap<>();
        if (rotated) {
            params.put("direction", "1");
        } else {
            params.put("direction", "2");
        }
        BeaconUtil.report2("e#simultaneous_interpretation_page#turn#click", params);
    }

    /**
     * Handles code 308. It only recites the newest segment, and only if its index is past
     * lastReciteIndex, so segments skipped in between are never recited. Example: count 5 and
     * lastReciteIndex 2 plays index 4 and stores 4; a repeat while count is still 5 does nothing.
     */
    private void reciteTtsSegment() {
        Logger.log("onDemandTtsRecite " + Thread.currentThread().getId(), "SimulateneousInterpretationActivity.java",
                "onDemandTtsRecite", 827);

        if (reciteTtsHelper == null) {
            return;
        }

        int count = GalsaLorManager.getInstance().getSegmentCount();
        SegmentInfo segmentInfo = GalsaLorManager.getInstance().getSegment(count - 1);
        // With count 0 the index tested is -1, which is not greater than the starting
        // lastReciteIndex of -1, so nothing plays.
        if (segmentInfo != null && (count - 1) > lastReciteIndex) {
            lastReciteIndex = count - 1;
            reciteTtsHelper.playTtsWithDelay(segmentInfo.ttsName);
        }
    }

    /**
     * Handles code 305. It clears the flag and wakes the audio thread, then exits after 200 ms.
     */
    private void onDisconnectLeave() {
        Logger.log("onDisconnectLeave", "SimulateneousInterpretationActivity.java", "onDisconnectLeave", 767);
        disconnected = false;

        RecordAudio.getInstance().notifySiAudioThread();

        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exitActivity();
            }
        }, 200);
    }

    /**
     * Handles code 304. onResume also runs it 500 ms after reconnecting when the activity was
     * marked disconnected.
     */
    private void onDisconnectRecovery() {
        Logger.log("onDisconnectRecovery", "SimulateneousInterpretationActivity.java", "onDisconnectRecovery", 761);
        disconnected = false;

        RecordAudio.getInstance().notifySiAudioThread();
    }

    /**
     * Linear search for the first left row whose id equals the UUID followed by beginSeq in
     * decimal; for example, "abc" and 12 give "abc12". Returns -1 when the list is empty or has no
     * match.
     */
    private int findSourceIndex(String sessionUUID, int beginSeq) {
        if (sourceItems != null && sourceItems.size() > 0) {
            String findId = sessionUUID + beginSeq;
            for (int i = 0; i < sourceItems.size(); i++) {
                if (sourceItems.get(i).id.equals(findId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same lookup as findSourceIndex, over the right column's rows.
     */
    private int findTargetIndex(String sessionUUID, int beginSeq) {
        if (targetItems != null && targetItems.size() > 0) {
            String findId = sessionUUID + beginSeq;
            for (int i = 0; i < targetItems.size(); i++) {
                if (targetItems.get(i).id.equals(findId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * srcLang picks the column: 0 is left, 1 is right, and any other value changes no rows. An
     * unknown key appends a row and a known key overwrites that row's text. Either way the whole
     * list is refreshed and scrolled to the bottom unless the user is scrolling it.
     */
    private void handleRecognizeText(String sessionUUID, int vadSeqBegin, int vadSeqEnd, int recognizeState, String text, int srcLang) {


        // The guide texts are hidden before the empty-text check, so even an empty result clears
        // them.
        sourceGuideText.setVisibility(View.INVISIBLE);
        targetGuideText.setVisibility(View.INVISIBLE);

        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            Logger.log("QTranslatorAndroid.SIActivity.New onGetSIAudioRecognizeMsgImpl , uuid is "
                    + sessionUUID + ", beginSeq is: " + vadSeqBegin
                    + ", endSeq is: " + vadSeqEnd
                    + ", status is: " + recognizeState
                    + ", text is: " + text + ","
                    + "===lang type==="
                    + languageMode,
                    "SimulateneousInterpretationActivity.java", "onGetSIAudioRecognizeMsgImpl", 1275
            );
        }

        //左侧滚轮
        if(srcLang == 0) {
            int findPos = findSourceIndex(sessionUUID, vadSeqBegin);
            if (-1 == findPos) {
                SiItem item = new SiItem();
                item.id = sessionUUID + vadSeqBegin;
                item.text = text;
                sourceItems.add(item);
                sourceAdapter.notifyDataSetChanged();

                if(!sourceScrolling) {
                    sourceRecyclerView.scrollToPosition(sourceAdapter.getItemCount() - 1);
                }
            } else {
                // Guards the index before reading the row.
                if(sourceItems.size() > findPos) {
                    SiItem item = sourceItems.get(findPos);
                    item.text = text;
                }
                sourceAdapter.notifyDataSetChanged();

                if(!sourceScrolling) {
                    sourceRecyclerView.scrollToPosition(sourceAdapter.getItemCount() - 1);
                }
            }
        }else if(srcLang == 1) {
            int findPos = findTargetIndex(sessionUUID, vadSeqBegin);

            //目标语言文本更新
            if (-1 == findPos) {
                SiItem item = new SiItem();
                item.id = sessionUUID + vadSeqBegin;
                item.text = text;
                targetItems.add(item);
                targetAdapter.notifyDataSetChanged();
                if(!targetScrolling) {
                    targetRecyclerView.scrollToPosition(targetAdapter.getItemCount() - 1);
                }
            } else {
                if(targetItems.size() > findPos) {
                    SiItem item = targetItems.get(findPos);
                    item.text = text;
                }
                targetAdapter.notifyDataSetChanged();
                if(!targetScrolling) {
                    targetRecyclerView.scrollToPosition(targetAdapter.getItemCount() - 1);
                }
            }
        }

    }

    /**
     * An empty srcText is dropped before it reaches GalsaLorManager. The text shown comes from the
     * stored segment found by session and begin sequence, not from the raw message.
     */
    private void handleRecognizeMsg(SegmentInfo segmentInfo) {

        if (segmentInfo == null) {
            return;
        }

        Logger.log("onGetSIAudioRecognizeMsg session uuid is " + segmentInfo.sessionUUID +
                " ,src text is " + segmentInfo.srcText + " , seq begin is " + segmentInfo.vadSeqBegin + ", seq end is " + segmentInfo.vadSeqEnd,
                "SimulateneousInterpretationActivity.java", "onGetSIAudioRecognizeMsgNew", 1240
        );

        if (TextUtils.isEmpty(segmentInfo.srcText)) {
            return;
        }

        // The segment is merged into GalsaLorManager first, so the lookup below returns the stored
        // version and the screen shows that segment's text.
        GalsaLorManager.getInstance().onRecognizeInfo(segmentInfo);

        SegmentInfo findInfo = GalsaLorManager.getInstance().findSegmentBySession(segmentInfo.sessionUUID, segmentInfo.vadSeqBegin);
        if (findInfo == null) {
            return;
        }

        handleRecognizeText(findInfo.sessionUUID, findInfo.vadSeqBegin, findInfo.vadSeqEnd, findInfo.recognizeState, findInfo.srcText, findInfo.srcLang);
    }

    /**
     * Rows are chosen by dstLang and keyed like recognition rows, so a translation with the same
     * key replaces that row's text.
     */
    private void handleTranslationText(String sessionUUID, int vadSeqBegin, int vadSeqEnd, int translationState, String text, int srcLang, int dstLang) {

        // As with recognition, the guide texts are hidden before anything else.
        sourceGuideText.setVisibility(View.INVISIBLE);
        targetGuideText.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(text)) {
            Logger.log("QTranslatorAndroid.SIActivity." + "New" + "onGetSIAudioTranslationMsgImpl"
                    + " , uuid is " + sessionUUID
                    + ", beginSeq is: " + vadSeqBegin
                    + ", endSeq is: " + vadSeqEnd
                    + ", status is: " + translationState
                    + ", text is: " + text,
                    "SimulateneousInterpretationActivity.java", "onGetSIAudioTranslationMsgImpl", 1373
            );
        }

        // Source text goes to the column of srcLang and translation to the column of dstLang. A
        // segment with srcLang 0 and dstLang 1 gets a left row holding the recognized text and a
        // right row, under the same key, holding the translation.
        if (dstLang == 0) {

            //左侧滚轮
            int findPos = findSourceIndex(sessionUUID, vadSeqBegin);
            if (-1 == findPos) {
                SiItem item = new SiItem();
                item.id = sessionUUID + vadSeqBegin;
                item.text = text;
                sourceItems.add(item);
                sourceAdapter.notifyDataSetChanged();

                if(!sourceScrolling) {
                    sourceRecyclerView.scrollToPosition(sourceAdapter.getItemCount() - 1);
                }
            } else {
                if(sourceItems.size() > findPos) {
                    SiItem item = sourceItems.get(findPos);
                    item.text = text;
                }
                sourceAdapter.notifyDataSetChanged();
                if(!sourceScrolling) {
                    sourceRecyclerView.scrollToPosition(sourceAdapter.getItemCount() - 1);
                }
            }
            // The return keeps the right-column branch from running. dstLang values other than 0
            // and 1 change nothing.
            return;
        }

        if(dstLang == 1) {
            //右侧滚轮
            int findPos = findTargetIndex(sessionUUID, vadSeqBegin);
            if (-1 == findPos) {
                SiItem item = new SiItem();
                item.id = sessionUUID + vadSeqBegin;
                item.text = text;
                targetItems.add(item);
                targetAdapter.notifyDataSetChanged();

                if(!targetScrolling) {
                    targetRecyclerView.scrollToPosition(targetAdapter.getItemCount() - 1);
                }
            } else {
                if(targetItems.size() > findPos) {
                    SiItem item = targetItems.get(findPos);
                    item.text = text;
                }
                targetAdapter.notifyDataSetChanged();
                if(!targetScrolling) {
                    targetRecyclerView.scrollToPosition(targetAdapter.getItemCount() - 1);
                }
            }
            return;
        }

    }

    /**
     * Handles code 302 and drops entities with empty target text. onTranslationInfo returns the
     * stored segment's position, or -1 when none matches. The stored segment's targetText and
     * targetLang are then shown.
     */
    private void handleTranslationMsg(TranslateEntity translateEntity) {
        if (translateEntity == null) {
            return;
        }

        Logger.log("onGetSIAudioTranslationMsg src text is " + translateEntity.getSourceText2(),
                "SimulateneousInterpretationActivity.java", "onGetSIAudioTranslationMsgNew", 1337
        );
        Logger.log("onGetSIAudioTranslationMsg target text is " + translateEntity.getTargetText2(),
                "SimulateneousInterpretationActivity.java", "onGetSIAudioTranslationMsgNew", 1338);
        Logger.log("onGetSIAudioTranslationMsg seq is " + translateEntity.getStatus(),
                "SimulateneousInterpretationActivity.java", "onGetSIAudioTranslationMsgNew", 1339
        );

        if (TextUtils.isEmpty(translateEntity.getTargetText2())) {
            return;
        }

        int position = GalsaLorManager.getInstance().onTranslationInfo(translateEntity);
        if (-1 == position) {
            Logger.log("onGetSIAudioTranslationMsg error: not find segment posion",
                    "SimulateneousInterpretationActivity.java", "onGetSIAudioTranslationMsgNew", 1346);
            return;
        }

        SegmentInfo segmentInfo = GalsaLorManager.getInstance().getSegment(position);
        if (segmentInfo == null) {
            return;
        }

        // targetLang is passed as dstLang, which chooses the column in handleTranslationText.
        handleTranslationText(segmentInfo.sessionUUID, segmentInfo.vadSeqBegin, segmentInfo.vadSeqEnd
                , segmentInfo.translateState, segmentInfo.targetText, segmentInfo.srcLang, segmentInfo.targetLang);


    }

    /**
     * Handles code 312 and is also called when the guide cannot start. It is skipped once the
     * activity is finishing.
     */
    private void showNoNetDialog() {
        if (!isFinishing()) {
            new SiNoNetDlg(this, R.style.dialog).show();
        }
    }

    /**
     * Code 311 is accepted and ignored.
     */
    private void onNoOp() {
    }

    /**
     * Handles code 309. It returns early if the button already shows playing, so a repeated begin
     * notice does not re-run the fade or the volume check.
     */
    private void onTtsPlayBegin() {

        Logger.log("onNotifyTtsMediaPlayBegin ", "SimulateneousInterpretationActivity.java", "onNotifyTtsMediaPlayBegin",
                844);

        if (this.ttsButtonHelper.isPlaying()) {
            return;
        }

        waveView.stop();

        // 文本朗读播放前状态为播放中，并设置播放中文字
        if (ttsButtonHelper != null) {
            ttsButtonHelper.showPlaying();
        }

        hintText.setText(getString(R.string.playing_ts));
        hintText.setVisibility(View.VISIBLE);
        hintText.startAnimation(createFadeInAnimation());

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Without an AudioManager the ratio stays 0.0, which passes the low-volume test below.
        float percentage = 0.0f;
        if (null != audioManager) {
            percentage =
                    (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                            / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        // Example: volume 1 of 15 gives about 0.067, below 0.1, so the tip shows.
        // KEY_SI_VOLUME_TIPS then blocks it until onDestroy resets the flag, so the tip appears at
        // most once per session.
        if (percentage < 0.1f && !SharedPrefsUtil.getInstance().getBoolean("KEY_SI_VOLUME_TIPS")) {
            HashMap<String, String> params = new HashMap<>();
            params.put(EventReporter.showVolumeTipsFrom, "1");
            EventReporter.getInstance().sendEvent(EventReporter.showVolumeTips, params);

            View volumeView = getLayoutInflater().inflate(
                    R.layout.layout_volume_tips, null);
            ToastUtils.getInstance().showCustomToast(volumeView);
            SharedPrefsUtil.getInstance().putBoolean("KEY_SI_VOLUME_TIPS", true);
        }
    }

    /**
     * Handles code 310 and does nothing once finishing. It returns the button to its ready state
     * according to the preference, fades the hint out, and restarts the wave at level 0.
     */
    private void onTtsPlayEnd() {

        Logger.log("onNotifyTtsMediaPlayEnd notifySiAudioRecordThread : "
                + Thread.currentThread().getId(),
                "SimulateneousInterpretationActivity.java", "onNotifyTtsMediaPlayEnd", 881);
        if (isFinishing()) {
            return;
        }

        // 文本朗读播放完毕滚轮状态改为播放就绪，播放就绪状态的图标根据自动朗读和手动朗读的选择而定
        if (ttsButtonHelper != null) {
            if (SharedPrefsUtil.getInstance().getBoolean("KEY_SI_AUTO_RECITE_TTS")) {
                ttsButtonHelper.showAutoReady();
            } else {
                ttsButtonHelper
                        .showReady(R.drawable.si_tts_recite_manual_btn_ready);
            }
        }

        // 文本朗读字段停止
        if (hintText.getVisibility() == View.VISIBLE) {
            hintText.setText(getString(R.string.playing_ts));
            hintText.setVisibility(View.INVISIBLE);
            hintText.startAnimation(createFadeOutAnimation());
        }

        waveView.startAnimation(0);

        // The recording thread is woken 800 ms after playback ends, not at once.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecordAudio.getInstance().notifySiAudioThread();
            }
        }, 800);
    }

    /**
     * Handles code 306. It marks the disconnect and shows the dialog.
     */
    private void onDisconnected() {
        disconnected = true;
        showDisconnectDialog();
    }

    /**
     * Handles code 307 with msg.arg1 as the wave level.
     */
    private void updateWaveLevel(int level) {
        waveView.startAnimation(level);
    }

    private void showDisconnectDialog() {
        if (!super.isFinishing()) {
            new SiDisconnectDlg(this, R.style.dialog).show();
        }
    }

    /**
     * Shared exit path for the close button, the back key and onDisconnectLeave. The isFinishing
     * guard makes a second call return without repeating any of these steps.
     */
    private void exitActivity() {
        if (isFinishing()) {
            return;
        }

        // Drops queued messages and delayed runnables, such as guide steps and the hint hide, so
        // none of them touch views after finish.
        messageHandler.removeCallbacksAndMessages(null);

        RecordAudio.getInstance().notifySiAudioThread();
        if (reciteTtsHelper != null) {
            reciteTtsHelper.stopTts();
        }

        finish();

        // The session is released after finish. releaseSiService does nothing when no action is
        // active.
        releaseSiService();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.log("clearFlags FLAG_KEEP_SCREEN_ON", "SimulateneousInterpretationActivity.java", "returnLastActivity",
                752);
    }

    /**
     * Rotates the right list from -rotationAngle to 180 degrees further while alpha goes 1, 0, 1
     * over 500 ms. Both animators share one interpolator, so alpha reaches 0 at the halfway point,
     * when the list is turned 90 degrees.
     */
    private void rotateRecyclerView() {
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(targetRecyclerView, "rotation", -rotationAngle, -rotationAngle - 180);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targetRecyclerView, "alpha", 1f, 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rotationAnimator).with(alphaAnimator);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Same rotation as rotateRecyclerView, without the fade.
     */
    private void rotateView(View view) {
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", -rotationAngle, -rotationAngle - 180);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rotationAnimator);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }


    /**
     * Called by GuideTextTask.run with its current step. It shows the first step+1 characters of
     * the left guide string and the first step+1 space-separated words of the right one. It ends
     * once step reaches both lengths.
     */
    private void guideTextAnimationStep(int step) {
        if (guideTextTask == null) {
            return;
        }
        String guideText = getText(R.string.si_guide_text).toString();
        String guideTextTarget = getText(R.string.si_guide_text_target).toString();
        char[] text = guideText.toCharArray();
        String[] text2 = guideTextTarget.split(" ");
        // Example: a 20-character left text and 6 right words keep going until step 20. The right
        // text stops growing after step 5, while the left keeps typing.
        if (step >= text.length && step >= text2.length) {
            Logger.log("guideTextAniImpl end", "SimulateneousInterpretationActivity.java", "guideTextAniImpl", 1168);

            // Clearing the task makes any later step call return at once.
            guideTextTask = null;

            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    guideFinished = true;
                    guideView.startAnimation(createFadeOutAnimation());
                    guideView.setVisibility(View.INVISIBLE);
                }
            }, 400);
            return;
        }

        Logger.log("guideTextAniImpl do", "SimulateneousInterpretationActivity.java", "guideTextAniImpl", 1184);



        boolean newLine = false;
        if (step < text.length) {
            String txt = "";
            for (int i = 0; i <= step; ++i) {
                txt += String.valueOf(text[i]);
            }
            sourceGuideText.setText(txt);

            // When the next character is a line break, the following step waits 500 ms instead of
            // 120.
            if(step+1 < text.length && text[step+1] == '\n') {
                newLine = true;  //确定新的一行引导文本
            }

        }

        if (step < text2.length ) {
            String txt1 = "";
            for (int i = 0; i <= step; ++i) {
                // The newest word gets no trailing space, and "\n" tokens get none either.
                // Example: words Hello, world, \n, again at step 3 build "Hello world \nagain".
                if (i == step){//没加空格
                    txt1 += text2[i];
                } else if(text2[i].equals("\n")){
                    txt1 += text2[i];
                } else{
                    txt1 += text2[i] + " ";
                }
            }
            targetGuideText.setText(txt1);
        }
        // The step is advanced before reposting, so the next run shows one more character and
        // word.
        guideTextTask.advance();
        if(newLine) {
            messageHandler.postDelayed(guideTextTask, 500);
        } else {
            messageHandler.postDelayed(guideTextTask, 120);
        }
    }

    /**
     * Without network or a connected socket, it shows the no-net dialog and never starts the
     * guide. guideFinished then stays false and both start areas stay inert.
     */
    private void startGuideTextAnimation() {

        Logger.log("startGuideTextAni", "SimulateneousInterpretationActivity.java", "startGuideTextAni", 1129);

        if (!NetworkUtil2.isNetworkAvailable()
                || !AsyncSocketUtil.getInstance().isConnected()) {  // 在这次会话中没有连接网络则需要弹出连接有问题的页面
            showNoNetDialog();
            return;
        }

        String guideText = getText(R.string.si_guide_text).toString();
        String guideTextTarget = getText(R.string.si_guide_text_target).toString();
        char[] text = guideText.toCharArray();
        String[] text2 = guideTextTarget.split(" ");
        guideTextTask = new GuideTextTask();

        // Index 0 is read directly, so both guide strings must be non-empty. Step 0 is drawn here
        // and the task continues from step 1 after 120 ms.
        sourceGuideText.setText( String.valueOf(text[0])  );
        targetGuideText.setText(text2[0]);
        guideTextTask.advance();

        messageHandler.postDelayed(guideTextTask, 120);
    }



    /**
     * Returns a new 200 ms animation on each call, so views never share one instance.
     */
    private AlphaAnimation createFadeInAnimation() {

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);

        return fadeIn;
    }

    private AlphaAnimation createFadeOutAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(1.0f, 0.0f);
        fadeIn.setDuration(200);

        return fadeIn;
    }

    /**
     * Switches the speaking side. Mode 1 makes the right column the source, and any other value
     * makes the left the source. It swaps the bar backgrounds, reports the choice, sets the wave
     * mode (1 for left, 2 for right) and animates the speaking side's icon.
     */
    private void setSpeakingMode(int mode) {



        // Runs on every side change, including taps on list rows.
        AsyncSocketUtil.getInstance().initWebSocket();


        // Guide hints only show while both columns are empty.
        if (targetItems.size() == 0 && sourceItems.size() == 0) {
            sourceGuideText.setVisibility(View.VISIBLE);
            targetGuideText.setVisibility(View.VISIBLE);
        } else {
            sourceGuideText.setVisibility(View.INVISIBLE);
            targetGuideText.setVisibility(View.INVISIBLE);
        }

        Map<String, String> map = new HashMap<>();
        map.put(EventReporter.paramSrcLangType, String.valueOf(mode));

        if (mode == 1) {//右侧为源语言
            targetGuideText.setCompoundDrawables(null,null,null,null);
            targetGuideText.setText(getString(R.string.si_guide_mode_two));
            sourceGuideText.setVisibility(View.INVISIBLE);

            firstModeButton.setBackgroundResource(R.drawable.si_left_target_lang_bar_selector);
            secondModeButton.setBackgroundResource(R.drawable.si_left_source_lang_bar_selector);
            thirdModeButton.setBackgroundResource(R.drawable.si_right_target_lang_bar_selector);
            fourthModeButton.setBackgroundResource(R.drawable.si_right_source_lang_bar_selector);

            map.put(EventReporter.paramTargetLangType, String.valueOf(0));
        } else {//左侧为源语言
            sourceGuideText.setCompoundDrawables(null,null,null,null);
            sourceGuideText.setText(getString(R.string.si_guide_mode_one));
            targetGuideText.setVisibility(View.INVISIBLE);

            firstModeButton.setBackgroundResource(R.drawable.si_right_target_lang_bar_selector);
            secondModeButton.setBackgroundResource(R.drawable.si_right_source_lang_bar_selector);

            thirdModeButton.setBackgroundResource(R.drawable.si_left_target_lang_bar_selector);
            fourthModeButton.setBackgroundResource(R.drawable.si_left_source_lang_bar_selector);

            map.put(EventReporter.paramTargetLangType, String.valueOf(1));
        }

        EventReporter.getInstance().sendEvent(EventReporter.siSwitchLang, map);

        languageMode = mode;
        if (waveView != null) {
            waveView.setVoiceReady();
        }

        if(languageMode == 0) {
            if (waveView != null) {
                waveView.setMode(1);
            }
            targetIcon.setVisibility(View.INVISIBLE);
            sourceIcon.setVisibility(View.VISIBLE);
            // The icon drawable is cast to AnimationDrawable, so the layout's icons must be
            // animation drawables.
            sourceIconAnimation = (AnimationDrawable) sourceIcon.getDrawable();
            sourceIconAnimation.start();
        } else {
            if (waveView != null) {
                waveView.setMode(2);
            }
            targetIcon.setVisibility(View.VISIBLE);
            sourceIcon.setVisibility(View.INVISIBLE);
            targetIconAnimation = (AnimationDrawable) targetIcon.getDrawable();
            targetIconAnimation.start();
        }


        // Passes the chosen side and its opposite, for example mode 1 gives (1, 0).
        int lang = languageMode == 0 ? 1 : 0;
        MainLogicStatusManager.getInstance().setLanguageTypes(languageMode, lang);
    }

    private LinearLayoutManager createLayoutManager(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * Restarts the elapsed counter from this tap. It switches to the chosen side, marks
     * MainLogicStatusManager as suspended, and sets the record-speaking action if it is not
     * already set.
     */
    private void startClickToStart() {
        Logger.log("click to start", "SimulateneousInterpretationActivity.java", "clickToStart", 564);
        BeaconUtil.report2("e#simultaneous_interpretation_page#translate#click", null);

        startTime = System.currentTimeMillis();
        timerHandler.postDelayed(timerRunnable, 1000);
        if (!guideFinished) {
            return;
        }

        sourceGuideText.setVisibility(View.INVISIBLE);
        targetGuideText.setVisibility(View.INVISIBLE);

        guideView.setVisibility(View.INVISIBLE);
        setSpeakingMode(languageMode);


        // Stays set until onDestroy clears it.
        MainLogicStatusManager.getInstance().setSuspended(true);

        ActionType actionType = MainLogicStatusManager.getInstance().getActionType();
        if (ActionType.ACTION_TYPE_RECORD_SPEAKING != actionType) {
            MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_RECORD_SPEAKING);
        }
    }

    /**
     * Besides finishing, it removes this screen from ActivityStack and replaces the exit
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityStack.getInstance().removeActivity(ActivityStack.SI_ACTIVITY);
        overridePendingTransition(0, R.anim.do_nothing);
        Logger.log("SITag===finish animation", "SimulateneousInterpretationActivity.java", "finish", 1230);
    }

    /**
     * setContentView must come before initView, which looks up all views. The 500 ms delay holds
     * back the guide animation after the layout is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a zero value is replaced.
        if (CounterHolder.value == 0) {
            CounterHolder.value = 3;
        }
        setContentView(R.layout.activity_si);

        initView();

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.log("addFlags FLAG_KEEP_SCREEN_ON", "SimulateneousInterpretationActivity.java", "onCreate", 219);
        // Resetting the store restarts segment indices, which keeps them in step with
        // lastReciteIndex starting at -1.
        GalsaLorManager.getInstance().reset();
        ActivityStack.getInstance().addActivity(ActivityStack.SI_ACTIVITY, this);
        // Matches languageMode 0, which makes the left side the source.
        MainLogicStatusManager.getInstance().setLanguageTypes(0, 1);

        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startGuideTextAnimation();
            }
        }, 500);

        waveView.startTimerMode();
    }

    /**
     * Stops the timer and drops all handler work. The handler field is set to null after clearing
     * it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 界面销毁时停止计时
        timerHandler.removeCallbacks(timerRunnable);

        if (null != messageHandler) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }

        // Resetting the flag lets the low-volume tip show again in the next session.
        SharedPrefsUtil.getInstance().putBoolean(
                "KEY_SI_VOLUME_TIPS", false);
        // the session is over: recordings and results are no longer SI ones
        MainLogicStatusManager.getInstance().setSuspended(false);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.log("clearFlags FLAG_KEEP_SCREEN_ON", "SimulateneousInterpretationActivity.java", "onDestroy", 297);
    }

    /**
     * Back goes through exitActivity for the same cleanup as the close button. Returning true
     * stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN ) {
            exitActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode , event);
        }
    }

    /**
     * When the activity leaves the foreground while an action is active and it is not already
     * marked, this stops TTS and marks it disconnected. onResume then reconnects and runs
     * recovery.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (!super.isFinishing() && (ActionType.ACTION_TYPE_NONE
                != MainLogicStatusManager.getInstance().getActionType()) && !disconnected) {

            if (reciteTtsHelper != null) {
                reciteTtsHelper.stopTts();
            }
            disconnected = true;
        }
    }

    /**
     * Request code 130 matches checkRecordPermission. A denial shows a toast; a grant does nothing
     * more here, so the user taps start again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissDialog();
        switch (requestCode) {
            case 130:
                if (grantResults.length > 0
                        && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.getInstance().showToast("请先开启录音权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reconnects the socket at once and runs recovery 500 ms later.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (disconnected) {
            AsyncSocketUtil.getInstance().initWebSocket();
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDisconnectRecovery();
                }
            }, 500);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing when no action is active. Otherwise it cancels the current session and, 500 ms
     * later, starts the GalsaLorManager save on the handler from MainActivityUIMgr rather than
     * messageHandler.
     */
    private void releaseSiService() {
        ActionType actionType = MainLogicStatusManager.getInstance().getActionType();
        if (ActionType.ACTION_TYPE_NONE == actionType) {
            return;
        }

        MainLogicStatusManager.getInstance().cancelCurrentTranslateSession();

        MainActivityUIMgr.getInstance().getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GalsaLorManager.getInstance().startSave();
            }
        }, 500);

        if (!super.isFinishing()) {
            new SiDisconnectDlg(this, R.style.dialog).show();
        }
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    /**
     * Same test as reciteTtsSegment, but without playing or updating lastReciteIndex.
     */
    public boolean hasNewReciteSegment() {

        int count = GalsaLorManager.getInstance().getSegmentCount();
        SegmentInfo segmentInfo = GalsaLorManager.getInstance().getSegment(count - 1);
        if (segmentInfo != null && (count - 1) > lastReciteIndex) {
            return true;
        }

        return false;
    }

    /**
     * Logs the state and then returns whether TTS is playing.
     */
    public boolean isInReciteTts() {
        if(reciteTtsHelper.isPlaying())
            Logger.log("already recite tts", "SimulateneousInterpretationActivity.java", "isInReciteTts", 805);
        else
            Logger.log("not recite tts", "SimulateneousInterpretationActivity.java", "isInReciteTts", 807);

        return reciteTtsHelper.isPlaying();
    }

    /**
     * Only single taps act, by selecting this list's side: 0 is the left list and 1 is the right.
     * Every callback returns false, so the detector reports the touch as not consumed.
     */
    private class SwipeGestureListener implements GestureDetector.OnGestureListener{
         private int direction = 0; //0:source , 1:target

        public SwipeGestureListener(int direction){
            this.direction = direction;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {

            setSpeakingMode(direction);
            Logger.log("111BBB===recycle event===" + motionEvent.getAction(), "SimulateneousInterpretationActivity.java",
                    "onSingleTapUp", 601);

            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

            Logger.log("recycle view scroll====distance x===" + v + "====distance y===" + v1,
                    "SimulateneousInterpretationActivity.java", "onScroll", 607);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    }

    /**
     * Holds the guide step counter. startGuideTextAnimation draws step 0 itself and advances it to
     * 1 before the first post.
     */
    private class GuideTextTask implements Runnable {

        public void advance() {
            step++;
        }

        @Override
        public void run() {
            guideTextAnimationStep( step);
        }

        int step = 0;
    }

    /**
     * One visible row. id is the session UUID followed by the begin sequence, and text is changed
     * in place when a newer result arrives for that id.
     */
    public class SiItem {
        public String id = "";
        public String text = "";
    }
}
