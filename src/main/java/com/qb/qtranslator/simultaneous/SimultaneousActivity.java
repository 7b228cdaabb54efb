/*
 * Drives a two-column simultaneous interpretation screen. A tap on either language area or either
 * list calls switchLanguage, which starts the SiService session on first use and afterwards only
 * changes the service language, the mask backgrounds and the wave mode. The service calls back
 * into onResult, onAudioUpdated and onError: results are parsed from JSON into SiModel items and
 * pushed to both adapters on the UI thread, and volume updates drive the sine wave view. A
 * one-minute limit pauses recording when no callback arrives, when results stay empty, or when the
 * last sentence stops changing. The resume button resets the timing state, while quitting, going
 * to the background or destruction stop the service; the started and timedOut flags and the timing
 * fields are shared by all these paths.
 */
package com.qb.qtranslator.simultaneous;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qb.qtranslator.R;
import com.qb.qtranslator.simultaneous.model.SiModel;
import com.tencent.common.BaseActivity;
import com.tencent.translator.service.interpretation.ISiCallback;
import com.tencent.translator.service.interpretation.SiService;
import com.tencent.translator.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SimultaneousActivity extends BaseActivity implements View.OnClickListener, ISiCallback {

    /**
     * One minute (1000 × 60 = 60000 ms); the posted timeout task and both elapsed-time checks in
     * onResult use this same limit.
     */
    private final long timeoutMillis = 1000 * 60;
    private Handler handler;
    /**
     * Set by every pause path; while true, onResult drops incoming results until the resume button
     * clears it.
     */
    private boolean timedOut = false;
    /**
     * Session start time, reset by startRecognition and by resume; an empty result pauses the
     * session only once 60 s have passed since this moment.
     */
    private long startTime;
    /**
     * When the last item's source text last changed; onResult compares it with the current time to
     * detect a stalled transcript.
     */
    private long lastChangeTime;
    private SiService siService;
    // 时间轴控件
    private RecyclerView zhRecycleView;
    private RecyclerView enRecycleView;
    // 列表是否正在滑动
    boolean enScrolling;
    boolean zhScrolling;

    // 动态音波动画的控件
    private SineWaveAnimationView sineWaveView;
    // 当前识别的语言
    private String language = "";
    // 提示文字控件
    private TextView enHintText;
    private TextView zhHintText;

    private View stopTipsLayout;
    private final String TAG = "bbbb";

    /**
     * Source text of the last item in the previous result, used to tell whether the transcript has
     * moved on.
     */
    private String lastText = "";

    private TextView resumeView;
    // 退出按钮
    private TextView quitView;

    // 超时未收到新结果时暂停同传
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the main-looper handler, so it fires only if no onResult call rescheduled it
            // within timeoutMillis; it pauses rather than stops and leaves started true, so the
            // resume button calls siService.resume instead of starting again.
            timedOut = true;
            siService.pause(); // 暂停录音
            LogUtil.e(TAG, "==== timeout, si data result not change, pasue si===");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // 显示暂停标识
                    stopTipsLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    private Gson gson = new Gson();

    // 中文语言源布局
    private View sourceLayout;

    // 英文语言源布局
    private View targetLayout;

    // 英文头部阴影布局
    private View topEnMaskView;

    // 英文底部阴影布局
    private View bottomEnMaskView;

    // 中文头部阴影布局
    private View topZhMaskView;

    // 中文底部阴影布局
    private View bottomZhMaskView;

    // 语言判断标识 0：英文,1：中文
    private int langMode = 0;

    /**
     * Passed to the adapters at construction; later updates go through setData with fresh lists
     * built in onResult.
     */
    ArrayList<SiModel> zhList = new ArrayList<>();
    ArrayList<SiModel> enList = new ArrayList<>();
    private SiAdapter zhAdapter;
    private SiAdapter enAdapter;
    /**
     * Holds the items of the latest non-empty result; updateHintVisibility shows the speaking
     * prompt only while it is empty.
     */
    private ArrayList<SiModel> results = new ArrayList<>();
    /**
     * True from the first language selection until a stop, so start runs once and stop is only
     * called for a started session.
     */
    private boolean started = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simultaneous);
        // 初始化音波控件
        sineWaveView = (SineWaveAnimationView) findViewById(R.id.sineWaveAnimationView);
        quitView = (TextView) findViewById(R.id.quitTextView);
        resumeView = (TextView) findViewById(R.id.resumeTextView);
        stopTipsLayout = findViewById(R.id.stopTipsLayout);

        // 初始化两边主体内容
        bottomEnMaskView = findViewById(R.id.bottomEnMaskView);
        topEnMaskView = findViewById(R.id.topEnMaskView);
        bottomZhMaskView = findViewById(R.id.bottomZhMaskView);
        topZhMaskView = findViewById(R.id.topZhMaskView);

        // 初始化点击切换语言的布局
        targetLayout = findViewById(R.id.asi_target_layout);
        sourceLayout = findViewById(R.id.asi_source_layout);

        //初始化中英文时间轴显示
        zhRecycleView = (RecyclerView) findViewById(R.id.zhRecycleView);
        enRecycleView = (RecyclerView) findViewById(R.id.enRecycleView);
        zhRecycleView.setLayoutManager(createLayoutManager());
        enRecycleView.setLayoutManager(createLayoutManager());

        // 初始化未说话标记
        zhHintText = (TextView) findViewById(R.id.asi_zh_textview);
        enHintText = (TextView) findViewById(R.id.asi_target_textview);

        //添加点击监听
        targetLayout.setOnClickListener(this);
        sourceLayout.setOnClickListener(this);
        resumeView.setOnClickListener(this);
        quitView.setOnClickListener(this);

        // 设置初始音量
        sineWaveView.setVolume(80);
        // 给列表添加手势监听，轻点切换到对应语言
        LanguageGestureListener zhListener = new LanguageGestureListener("zh");
        // The detector's callbacks return false, so touches stay unconsumed and the RecyclerView
        // can still scroll while a single tap switches to this list's language.
        final GestureDetector detector = new GestureDetector(this, zhListener);
        zhRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        LanguageGestureListener enListener = new LanguageGestureListener("en");
        final GestureDetector enDetector = new GestureDetector(this, enListener);
        enRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return enDetector.onTouchEvent(event);
            }
        });

        zhRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True while the user drags or the list settles; onResult then skips
                // auto-scrolling so it does not move the list under the user.
                zhScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        enRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                enScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Both adapters receive the same items and differ only in the second constructor argument,
        // 0 for the Chinese list and 1 for the English list.
        zhAdapter = new SiAdapter(this, 0, zhList);
        enAdapter = new SiAdapter(this, 1, enList);
        zhRecycleView.setAdapter(zhAdapter);
        enRecycleView.setAdapter(enAdapter);

        //初始化同传服务
        siService = SiService.getInstance();
        // Registered before any start so that callbacks from the singleton service reach this
        // activity.
        siService.setListener(this);
        // 主线程Handler，用于超时暂停
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Called only from switchLanguage on the first selection; the chosen language goes into the
     * extra map under the language key, with this activity as the context entry.
     */
    private void startRecognition(String langType) {
        HashMap<String, Object> extraData = new HashMap<>();
        //language 取值: zh,en, support Chinese / English
        extraData.put("language", langType);
        extraData.put("meetingName", "demo_for_partner");
        extraData.put("context", this);
        siService.start(extraData);
        // 添加页面常亮状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both timestamps restart together so neither elapsed-time check in onResult fires because
        // of an earlier session.
        startTime = System.currentTimeMillis();
        lastChangeTime = startTime;
        timedOut = false;
        // 启动超时检测
        handler.postDelayed(timeoutTask, timeoutMillis);
    }

    /**
     * 创建Recycle的布局管理器
     * @return LayoutManager
     */
    private LinearLayoutManager createLayoutManager() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onResult(final HashMap params) {
        // Results after a pause are ignored; otherwise the timeout task would be posted again and
        // the lists updated while recording is paused.
        if (timedOut) {
            return;
        }
        // 收到结果，重新开始超时检测
        handler.removeCallbacks(timeoutTask);
        // Posting to a Handler is allowed from any thread, so the service callback can reschedule
        // here; the task therefore fires only after 60 s without any callback.
        handler.postDelayed(timeoutTask, timeoutMillis);
        // 获取回调数据源
        String listJson = (String) params.get("list");
        try {
            // An empty payload still counts as a callback and only pauses once 60 s have passed
            // since startTime: an empty result 61000 ms after start pauses, one at 30000 ms is
            // just skipped.
            if (TextUtils.isEmpty(listJson)) {
                if (System.currentTimeMillis() - startTime >= timeoutMillis) {
                    timedOut = true;
                    siService.pause(); // 暂停录音
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            // 显示暂停标识
                            stopTipsLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
                return;
            }
            final ArrayList<SiModel> list = gson.fromJson(listJson, new TypeToken<ArrayList<SiModel>>() {
            }.getType());
            // The same rule applies when the JSON parses to null or to an empty array.
            if (list == null || list.size() == 0) {
                if (System.currentTimeMillis() - startTime >= timeoutMillis) {
                    timedOut = true;
                    siService.pause(); // 暂停录音
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            // 显示暂停标识
                            stopTipsLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
                return;
            }
            // results is replaced rather than appended, so it always mirrors the list from the
            // latest callback.
            results.clear();
            // 更新数据源
            results.addAll(list);
            SiModel lastItem = list.get(list.size() - 1);
            if (lastItem != null) {
                // Callbacks keep rescheduling the timeout task even while speech has stalled, so
                // this check covers that case: with a callback every second and the same last
                // sentence, diff passes 60000 about a minute after the text last changed and the
                // session pauses.
                if (TextUtils.equals(lastText, lastItem.getSourceText())) {
                    long cur = System.currentTimeMillis();
                    long diff = cur - lastChangeTime;
                    if (diff > timeoutMillis) {
                        timedOut = true;
                        siService.pause(); // 暂停录音
                        LogUtil.e(TAG, "==== si data result not change, pasue si===");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                                // 显示暂停标识
                                stopTipsLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else {
                    // A new last sentence restarts the stall timer.
                    lastText = lastItem.getSourceText();
                    lastChangeTime = System.currentTimeMillis();
                    LogUtil.e(TAG, "==== si data result last item text : " + lastText);
                }
            }

            final ArrayList<SiModel> zhLists = new ArrayList<>();
            final ArrayList<SiModel> enLists = new ArrayList<>();
            // Null entries from the JSON array are dropped; both lists get the same models in the
            // same order.
            for (SiModel model : list) {
                if (model == null) {
                    continue;
                }
                zhLists.add(model);
                enLists.add(model);
            }
            //因为接口获取的都是非UI线程，所以数据更新要在主线程中进行
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The lists are filled before posting and not touched afterwards, so the UI
                    // thread can hand them to the adapters as they are.
                    zhAdapter.setData(zhLists);
                    enAdapter.setData(enLists);
                    if (!zhScrolling) {
                        // 那么则更新显示到中文时间轴的最后一个item
                        zhRecycleView.scrollToPosition(zhLists.size());
                    }
                    if (!enScrolling) {
                        // 那么则更新显示到英文时间轴的最后一个item
                        enRecycleView.scrollToPosition(enLists.size());
                    }
                    // Any non-empty result hides both speaking prompts; updateHintVisibility shows
                    // them again only while results is empty.
                    zhHintText.setVisibility(View.INVISIBLE);
                    enHintText.setVisibility(View.INVISIBLE);
                }
            });

        } catch (Exception e) {
            // 解析异常时忽略本次结果
            LogUtil.e(TAG, "==== si data result parse error : " + e);
        }
    }

    @Override
    public void onAudioUpdated(HashMap params) {
        // 刷新音波动画
        int mVolume = (Integer) params.get("volume");
        // The service volume goes straight to the wave view, which maps it to a target amplitude:
        // below 45 gives 0, 70 gives 50, above 100 gives 110.
        sineWaveView.setVolume(mVolume);
    }

    @Override
    public void onError(HashMap params) {
        // Copied into a final local so the UI-thread runnable can read it.
        final HashMap errParams = params;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errParams == null) {
                    return;
                }
                if (errParams.containsKey("errCode")) {
                    int errCode = (Integer) errParams.get("errCode");
                    // Only errCode -999 is acted on; other codes and maps without errCode are
                    // ignored. It stops the service, cancels the timeout and hides the pause tips,
                    // and because started becomes false the next language tap starts a new
                    // session.
                    if (-999 == errCode) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        siService.stop();
                        started = false;
                        handler.removeCallbacks(timeoutTask);
                        stopTipsLayout.setVisibility(View.INVISIBLE);
                        // 语言模式下相关请求错误提示吐司文字
                        String langStr;
                        // The toast language follows the last selected language; anything other
                        // than zh, including no selection yet, gets the English text.
                        if ("zh".equals(language)) {
                            langStr = getString(R.string.translate_error);
                        } else {
                            langStr = getString(R.string.translate_error_en);
                        }
                        Toast.makeText(SimultaneousActivity.this, langStr, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Case.退出按钮
            case R.id.quitTextView:
                // Stop only a started session; finish runs either way.
                if (started) {
                    siService.stop();
                    started = false;
                }
                finish();
                break;
            // Case.继续按钮
            case R.id.resumeTextView:
                // Every timing field is reset so the checks in onResult measure from now, and
                // clearing timedOut lets results through again.
                lastText = "";
                lastChangeTime = System.currentTimeMillis();
                startTime = System.currentTimeMillis();
                timedOut = false;
                // resume instead of start, because started stays true through a pause.
                siService.resume();
                // 去除暂停标识
                stopTipsLayout.setVisibility(View.INVISIBLE);
                // 重新常亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // 重新开始超时检测
                handler.removeCallbacks(timeoutTask);
                handler.postDelayed(timeoutTask, timeoutMillis);
                break;
            // Case.切换到英文
            case R.id.asi_target_layout:
                switchLanguage("en");
                break;
            // Case.切换到中文
            case R.id.asi_source_layout:
                switchLanguage("zh");
                break;
            default:
                break;
        }
    }

    /**
     * The language is stored first so updateHintVisibility and onError see it; the first call also
     * starts recognition in that language, and later calls only retarget the running service.
     */
    private void switchLanguage(String langType) {
        this.language = langType;
        if (!started) {
            startRecognition(language);
            started = true;
        }

        // 初始化Mode为0或1
        if ("zh".equals(langType)) {
            // 设置翻译的语言为中文
            siService.setLangType("zh");

            // Chinese selection sets langMode 1, swaps the mask drawables of both columns, and
            // selects wave mode 1, which fills the area below the curves.
            langMode = 1;
            topEnMaskView.setBackgroundResource(R.drawable.si_mask_en_top);
            bottomEnMaskView.setBackgroundResource(R.drawable.si_mask_en_bottom);

            topZhMaskView.setBackgroundResource(R.drawable.si_mask_zh_top);
            bottomZhMaskView.setBackgroundResource(R.drawable.si_mask_zh_bottom);

            sineWaveView.startWave();
            sineWaveView.setMode(1);
        } else {
            // 设置翻译的语言为英语
            siService.setLangType("en");

            // Any value other than zh is treated as English: langMode 0, the mask drawables
            // swapped the other way, and wave mode 2, which fills above the curves.
            langMode = 0;
            topEnMaskView.setBackgroundResource(R.drawable.si_mask_zh_top);
            bottomEnMaskView.setBackgroundResource(R.drawable.si_mask_zh_bottom);
            topZhMaskView.setBackgroundResource(R.drawable.si_mask_en_top);
            bottomZhMaskView.setBackgroundResource(R.drawable.si_mask_en_bottom);
            sineWaveView.startWave();
            sineWaveView.setMode(2);
        }
        // Runs after the mode is set so the prompt matches the new language; it does nothing once
        // a result has arrived.
        updateHintVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "===== on destroy ====");
        // Cancels a pending timeout so it cannot pause the service or touch views after
        // destruction.
        handler.removeCallbacks(timeoutTask);
        if (started) {
            siService.stop();
            started = false;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onAppBackground(Context context) {
        super.onAppBackground(context);
        LogUtil.e(TAG, "===== on back ground ====");
        // When BaseActivity reports the app going to the background, the session is stopped and
        // the screen closed, so recording does not continue unseen.
        if (started) {
            siService.stop();
            started = false;
        }
        finish();
    }

    @Override
    public void onAppForeground(Context context) {
        super.onAppForeground(context);
    }

    /**
     * Function.根据结果决定是否需要在中文区或要在英文区显示提示请开始说话
     */
    private void updateHintVisibility() {
        // Step.已有识别结果时不显示提示
        if (results.size() != 0) {
            return;
        }
        // Step.主线程中执行
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 若是英文则提示请开始说英语
                if ("en".equals(language)) {
                    // The prompt appears under the opposite column: English mode shows English
                    // text in zhHintText, Chinese mode shows Chinese text in enHintText, and the
                    // other hint is hidden.
                    zhHintText.setVisibility(View.VISIBLE);
                    String siStatusHintEn = "Please Speaking English";
                    zhHintText.setText(siStatusHintEn);
                    zhHintText.setCompoundDrawables(null, null, null, null);
                    enHintText.setVisibility(View.INVISIBLE);

                } else {// 否则提示请开始说中文

                    zhHintText.setVisibility(View.INVISIBLE);
                    enHintText.setVisibility(View.VISIBLE);
                    String siStatusHintEn = "请开始说中文";
                    enHintText.setText(siStatusHintEn);
                    enHintText.setCompoundDrawables(null, null, null, null);
                }
            }
        });
    }

    /**
     * Description:轻点列表区域时切换到对应的语言
     */
    final class LanguageGestureListener implements GestureDetector.OnGestureListener {
        /**
         * Language this list switches to on a tap: zh for the Chinese list, en for the English
         * list.
         */
        private String language;

        public LanguageGestureListener(String language) {
            this.language = language;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning false leaves the down event unconsumed, so the RecyclerView still receives
            // the touch stream for scrolling.
            return false;
        }

        /**
         * 用户按下屏幕并且没有移动或松开的时候调用
         */
        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        /**
         * 一次单独的轻击抬起操作，切换到对应语言
         */
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // A tap without movement switches language; returning false keeps the event
            // unconsumed.
            switchLanguage(language);
            return false;
        }

        /**
         * 用户手指在屏幕上滑动的过程
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        /**
         * 长按触摸屏，超过一定时长，就会触发这个事件
         */
        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        /**
         * 用户手指在屏幕上快速滑动然后松开的过程
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
