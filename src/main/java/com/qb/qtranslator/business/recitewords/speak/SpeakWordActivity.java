/*
 * Lets the user read a word or a text aloud, sends the recording for pronunciation scoring, and
 * shows the result as stars, a random hint and red marks on badly spoken words. onCreate reads the
 * intent extras and builds the views. When microphone permission is held, it starts capture
 * through AudioRecorderFacade with a RecordListener that streams each audio chunk for V2
 * evaluation. Tapping the record button ends capture, shows an evaluating state and starts a
 * ten-second progress animator that acts as a timeout. SpeechEvaluateListener then either shows
 * the score or, like the timeout, falls back to resetState. The read and listen buttons toggle
 * text-to-speech of the word and playback of the scored recording from the returned audio URL, and
 * each path stops the other before it starts.
 */
package com.qb.qtranslator.business.recitewords.speak;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qview.VoiceInputWave;
import com.qq.taf.jce.JceStruct;

import stack.ActivityStack;
import audiosend.AudioSendKeys;
import app.config.ErrorInfo;
import speech.SpeechEvaluateCallback;
import logging.Logger;
import permission.PermissionHelper;
import audio.playback.AudioPlayer;
import audio.playback.PlayerListener;
import app.record.AudioRecorder;
import app.record.AudioRecorderFacade;
import tts.TtsReciteManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import drabevia.QB.AppAudioUploadRsp;
import drabevia.QB.AppSpeechEvaluateRsp;
import drabevia.QB.AppSpeechEvaluateRspV2;
import drabevia.QB.speechEvaluateLines;
import drabevia.QB.speechEvaluateWord;

/**
 * Acts as the click listener for every button and as the PlayerListener of the AudioPlayer held in
 * recorder, so onReady and onFinished drive the play icon while the scored recording plays.
 */
public class SpeakWordActivity extends Activity implements View.OnClickListener, PlayerListener {
    /**
     * Hint pools that showEvaluateResult picks from at random: this one for 0 or 1 star, the next
     * three for 2, 3 and 4 stars, and WORDS_HINT_FIVE for 5 stars.
     */
    public static final ArrayList<String> WORDS_HINT_ONE = new ArrayList<>(Arrays.asList("自信点，你声音很好听呢", "掐指一算，你和这词八字不合", "姿势不对？气沉丹田再试一次", "小君君有点耳背，再试一次叭", "keep trying，勤奋的虫儿有鸟吃~", "科科，大声流利地朗读，是高分的关键噢", "高分小tips，读之前多听听标准发音", "靠近麦克风，评分更准确唷", "加油鸭！再来一次"));
    public static final ArrayList<String> WORDS_HINT_TWO = new ArrayList<>(Arrays.asList("深呼吸，本君给你运口祖传真气！", "另外三颗星一定是原地爆炸了！", "据说再读一遍得分更高喔", "靠近麦克风，评分更准确唷", "科科，大声流利地朗读，是高分的关键噢", "多加练习，口语大师在向你招手~", "多读多练，马上就能跟歪果仁谈笑风生啦","加油鸭！再来一次"));
    public static final ArrayList<String> WORDS_HINT_THREE = new ArrayList<>(Arrays.asList("师傅，星星被妖怪抓走了…", "步履不停，终有五星", "坚持，遇见最棒的自己", "还有两颗星，藏在你亮闪闪的眼睛里", "坚持的人运气都不会太差", "记了小本本，背过还会远吗", "不错不错，继续努力获得更多星星吧！"));
    public static final ArrayList<String> WORDS_HINT_FOUR = new ArrayList<>(Arrays.asList("哇哦好棒棒，给你举高高", "少年，君君很欣赏你！", "哎哟喂，口语不错呀", "老铁，给你双击666", "少给一颗星，怕你太骄傲", "四星耶~撒花~鼓掌~啪啪啪", "潮起潮落，我深深沦陷在你漂亮的发音里~", "这么厉害，是不是背着我偷偷修炼了！", "猴赛雷，本君从今天起就是你的粉丝了~"));
    /**
     * The second entry is listed twice, so it is drawn twice as often as each of the other
     * entries.
     */
    public static final ArrayList<String> WORDS_HINT_FIVE = new ArrayList<>(Arrays.asList(
            "最强王者就是你了！", "完美，五颗星拿去骄傲！", "完美，五颗星拿去骄傲！", "给你五颗星，不客气！", "天赋秉异，奇才啊", "据说只有1%的人能读对呢", "这么标准，快说你是不是AI！", "不得了啦，你就是歪果仁本尊吧！", "So easy？试试更复杂的单词句子吧！", "厉害到没朋友！你有？邀他来战", "本君不信还有比你发音更好的人！", "发音不要太溜啊，川普听了想鼓掌", "你是不是歪果仁，口语不要太好", "么么扎，我是你的小迷妹"));
    /**
     * Messages shown by resetState when evaluation fails or times out.
     */
    public static final ArrayList<String> WORDS_FAIL_HINT = new ArrayList<>(Arrays.asList("Opps!!!测评君被外星人劫走啦", "测评君家里WiFi断掉了，请稍后再试", "大风把测评君刮走了……囧rz", "测评君离家出走了，哭哭", "测评君去巡山了，马上回来，乖"));

    /**
     * Set true only after the record button ends capture, while a score is awaited. A result, an
     * error, the timeout and startRecitation all clear it, and the record button refuses taps
     * while it is true.
     */
    private boolean isRecording = false;

    private String word;
    private String phonetics;
    private String from;
    private String uuid;
    private boolean isWord;

    private RelativeLayout phoneticsContainer;
    private TextView phoneticWordView;
    private TextView phoneticView;

    private ScrollView scrollView;
    private TextView wordMeasureView;
    private TextView wordView;
    private View divider;

    /**
     * Set true when showStars starts revealing stars, and false again if a star view is missing or
     * cancelHideStars runs.
     */
    private boolean starsShowing = false;
    /**
     * Becomes true only when the timeout animator reaches its end without first being cancelled.
     */
    private boolean animationDone = false;
    private ArrayList<ImageView> starViews;

    private ImageView backButton;
    private ImageView tipIcon;
    private VoiceInputWave waveView;
    private LinearLayout recordButton;
    private LinearLayout recordAgainLayout;
    private LinearLayout starsLayout;
    private LinearLayout recordAgainButton;
    private TextView hintView;
    private TextView recordLabel;

    private ValueAnimator progressAnimator;
    /**
     * Frame animation currently running on a play icon; each new playback stops it and replaces
     * it, so only one runs at a time.
     */
    private AnimationDrawable speakDrawable = null;
    private Map<String, String> eventParams = new HashMap<>();
    /**
     * Cache path of recordDecode1.wav, deleted at creation and then handed to the AudioPlayer.
     */
    private String recordPath;
    private MediaRecorder mediaRecorder;
    /**
     * An AudioPlayer, not a recorder: it plays the scored recording from audioUrl and is stopped
     * whenever capture or TTS starts.
     */
    private AudioPlayer recorder;
    private ImageView wordIcon;
    private ImageView wordMicIcon;
    private ImageView phoneticsIcon;
    private ImageView phoneticsMicIcon;
    private LinearLayout phoneticsWordLayout;
    private LinearLayout plainWordLayout;
    private LinearLayout listenLayout;
    private LinearLayout listenPhoneticsLayout;
    private LinearLayout readLayout;
    private LinearLayout readPhoneticsLayout;
    /**
     * True from onReciteStart until stopPlayback, that is, while TTS is reading the word; the read
     * buttons use it as a toggle.
     */
    private boolean playing = false;
    /**
     * Holds the delayed auto-stop posted in onReciteStart; stopPlayback and the read buttons clear
     * every callback queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean paused = false;

    /**
     * Listeners are removed before cancel because cancel delivers onAnimationEnd, which would
     * otherwise run the timeout path and reset to the failure state. runOnUiThread runs at once on
     * the UI thread, so from onClick this finishes before startProgressAnimation adds its new
     * listener; from a background callback it is queued instead.
     */
    private void cancelProgressAnimator() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressAnimator != null) {
                    progressAnimator.removeAllListeners();
                    progressAnimator.cancel();
                }
            }
        });
    }

    /**
     * Returns true when it has finished the activity for missing input, and the caller must stop
     * there. Both a missing SpeakWordActivity_Word extra and an empty word fail. The other extras
     * default to empty strings and isWord defaults to false.
     */
    private boolean checkParams() {
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("SpeakWordActivity_Word")) {
            Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
            finish();
            return true;
        }

        word = getIntent().getExtras().getString("SpeakWordActivity_Word", "");
        phonetics = getIntent().getExtras().getString("SpeakWordActivity_Phonetics", "");
        from = getIntent().getExtras().getString("SpeakWordActivity_From", "");
        uuid = getIntent().getExtras().getString("SpeakWordActivity_Uuid", "");
        isWord = getIntent().getExtras().getBoolean("SpeakWordActivity_Is_Word", false);

        if (TextUtils.isEmpty(word)) {
            Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
            finish();
            return true;
        }
        return false;
    }

    /**
     * Acts only in plain-word mode, where the scroll view is visible. It waits for the next layout
     * pass, then subtracts the content height from the viewport height. A negative result, such as
     * a 300 px viewport against 420 px of text, means the word overflows, so the divider is shown
     * and CENTER_IN_PARENT is cleared by setting it to 0. The listener removes itself, so each
     * call reacts to a single layout.
     */
    private void adjustWordTextIfNeeded() {
        if (scrollView.getVisibility() != View.VISIBLE) {
            return;
        }

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int diff = scrollView.getMeasuredHeight() - scrollView.getChildAt(0).getHeight();
                if (diff < 0) {
                    divider.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)wordView.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    wordView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * These three getters pick the view for the current mode: empty phonetics means the plain-word
     * views, and anything else means the phonetics views.
     */
    private ImageView getWordImage() {
        if (TextUtils.isEmpty(phonetics)) {
            return wordIcon;
        } else {
            return phoneticsIcon;
        }
    }

    private LinearLayout getPhoneticsLayout() {
        if (TextUtils.isEmpty(phonetics)) {
            return plainWordLayout;
        } else {
            return phoneticsWordLayout;
        }
    }

    /**
     * The mic icon returned here shows the TTS playback state, while getWordImage shows playback
     * of the scored recording.
     */
    private ImageView getPhoneticsImage() {
        if (TextUtils.isEmpty(phonetics)) {
            return wordMicIcon;
        } else {
            return phoneticsMicIcon;
        }
    }

    /**
     * With min at 0, returns a value in 0..max-1, because nextInt(max) is already below max + 1
     * and the modulo leaves it unchanged. For example, random(0, 9) gives 0..8, a valid index into
     * a nine-entry list. max must be positive, since nextInt throws on zero. A new Random is built
     * on every call.
     */
    private int random(int min, int max) {
        Random random = new Random();
        return random.nextInt(max) % (max - min + 1) + min;
    }

    /**
     * Hides the star row and each star but leaves their animations alone; cancelHideStars handles
     * those.
     */
    private void cancelStars() {
        starsLayout.setVisibility(View.GONE);
        if (starViews != null && starViews.size() != 0) {
            for (ImageView star_iv : starViews) {
                star_iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every view and wires the clicks, then chooses the mode. Without phonetics the word
     * sits in a scroll view; otherwise it goes in the phonetics container beside its
     * transcription.
     */
    private void initViews() {
        hintView = findViewById(R.id.recite_my_word_fail_hint_tv);
        backButton = findViewById(R.id.back_btn);
        tipIcon = findViewById(R.id.help_btn);
        waveView = findViewById(R.id.record_wave_view);
        starsLayout = findViewById(R.id.recite_my_word_success_stars_layout);
        recordButton = findViewById(R.id.recite_my_word_record_btn);
        recordAgainLayout = findViewById(R.id.recite_my_word_success_record_again_layout);
        recordAgainButton = findViewById(R.id.recite_my_word_success_record_again_btn);
        recordLabel = findViewById(R.id.recite_my_word_start_hint_tv);

        backButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        recordAgainLayout.setOnClickListener(this);
        recordAgainButton.setOnClickListener(this);

        phoneticsContainer = findViewById(R.id.container);
        scrollView = findViewById(R.id.scroll_view);
        wordMeasureView = findViewById(R.id.fake_word_tv);
        wordView = findViewById(R.id.word_tv);

        phoneticWordView = findViewById(R.id.phonetics_word_tv);
        phoneticView = findViewById(R.id.phonetics_tv);

        divider = findViewById(R.id.divider);

        phoneticsIcon = findViewById(R.id.phonetics_icon);
        wordIcon = findViewById(R.id.word_icon);
        phoneticsMicIcon = findViewById(R.id.phonetics_mic_icon);
        wordMicIcon = findViewById(R.id.word_mic_icon);

        phoneticsWordLayout = findViewById(R.id.phonetics_word_layout);
        plainWordLayout = findViewById(R.id.word_layout);

        readLayout = findViewById(R.id.word_read_layout);
        readPhoneticsLayout = findViewById(R.id.phonetics_read_layout);
        listenLayout = findViewById(R.id.word_listen_layout);
        listenPhoneticsLayout = findViewById(R.id.phonetics_listen_layout);

        readLayout.setOnClickListener(this);
        readPhoneticsLayout.setOnClickListener(this);
        listenLayout.setOnClickListener(this);
        listenPhoneticsLayout.setOnClickListener(this);

        // Starts at 36 sp; plain-word mode may shrink it to 24 sp once the measuring view has been
        // laid out.
        wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        if (TextUtils.isEmpty(phonetics)) {
            phoneticsContainer.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);

            // The hidden measuring view receives the word first, so its text size after layout
            // decides whether the visible word needs the smaller size.
            wordMeasureView.setText(word);
            wordMeasureView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    wordMeasureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    float textSize = wordMeasureView.getTextSize();
                    // pxToSp truncates, so 69 px at a scaled density of 3 gives 23, which is below
                    // 24 and switches the word to 24 sp.
                    if (pxToSp(textSize) < 24) {
                        wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    }
                    // The overflow check runs only after the font size is settled, because a
                    // smaller size changes the content height.
                    adjustWordTextIfNeeded();
                }
            });
            wordView.setText(word);
        } else {
            phoneticsContainer.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

            phoneticWordView.setText(word);
            phoneticView.setText(phonetics);
        }

        // One-shot listener that unregisters itself on the wave view's first layout.
        waveView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                waveView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                System.out.println("4");
            }
        });

        // The stars are added in order, so starViews.get(i) is star i + 1 and showStars(n) lights
        // the first n.
        starViews = new ArrayList<>();
        starViews.add(findViewById(R.id.recite_my_word_success_star_1_iv));
        starViews.add(findViewById(R.id.recite_my_word_success_star_2_iv));
        starViews.add(findViewById(R.id.recite_my_word_success_star_3_iv));
        starViews.add(findViewById(R.id.recite_my_word_success_star_4_iv));
        starViews.add(findViewById(R.id.recite_my_word_success_star_5_iv));
    }

    /**
     * Failure state shared by the evaluation error callback and the timeout. It shows a random
     * failure hint, the record-again button and the tip icon. It hides the record button but first
     * restores it to enabled, with the ring background and full-opacity label colour, so it is
     * ready for the next round. It also hides the stars and the wave and clears isRecording, and
     * callers run it on the UI thread.
     */
    private void resetState() {
        cancelHideStars();

        ArrayList<String> hints = WORDS_FAIL_HINT;
        // For a list of 5, this is random(0, 5), giving indexes 0..4.
        String hintText = hints.get(random(0, hints.size()));
        recordAgainButton.setVisibility(View.VISIBLE);
        tipIcon.setVisibility(View.VISIBLE);
        hintView.setText(hintText);
        hintView.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.GONE);
        recordButton.setEnabled(true);
        recordButton.setBackgroundResource(R.drawable.btn_orange_ring_recangle);
        recordLabel.setTextColor(Color.parseColor("#A338FE"));
        recordAgainLayout.setVisibility(View.GONE);
        cancelStars();
        waveView.stopAnimation();
        waveView.setVisibility(View.GONE);
        isRecording = false;
    }

    /**
     * Converts pixels to sp by dividing by scaledDensity and truncating; for example, 72 px at 3.0
     * gives 24.
     */
    private int pxToSp(float px){
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (px/fontScale);
    }

    /**
     * 关键词变红
     */
    private boolean showSpannable(ArrayList<speechEvaluateLines> lines) {
        // Returns true when nothing was highlighted and false once red spans are applied. The
        // server's lines must match the word's newline-split lines one to one, or the method gives
        // up. String.split drops trailing empty strings, so a word ending in a newline counts one
        // line fewer.
        int lineSize = lines.size();
        String[] wordlines = word.split("\n");
        if (lineSize != wordlines.length) {
            return true;
        }
        ForegroundColorSpan redSpan;
        SpannableString spannableWord = new SpannableString(word);

        int WordSize = word.length();
        boolean hasBadWord = false;
        int startIndex = 0;
        String keyWord;
        for (int i = 0; i < lineSize; i++) {
            ArrayList<speechEvaluateWord> lineWords = lines.get(i).getWords();
            if (lineWords == null || lineWords.size() == 0)
                continue;
            // The search restarts at the start of each line. Within a line it
            // moves past each match, so a repeated bad word marks successive occurrences. For
            // example, two bad "the" in one line mark the first and second "the".
            startIndex = 0;
            for (int k = 0; k < i; k++) {
                startIndex += wordlines[k].length() + 1;
            }
            for (int j = 0; j < lineWords.size(); j++) {
                speechEvaluateWord speechEvaluateWord = lineWords.get(j);
                boolean iswrong = speechEvaluateWord.getIsBad();
                if (iswrong) {
                    keyWord = speechEvaluateWord.getText();
                    int wordLength = keyWord.length();
                    // The match is case-sensitive and is not limited to the current line, so a bad
                    // word missing from its own line can mark text further on. A word that is not
                    // found at all is skipped without moving startIndex.
                    int now_index = word.indexOf(keyWord, startIndex);
                    if (now_index == -1) {
                        continue;
                    }
                    startIndex = now_index + wordLength;
                    // A match returned by indexOf always ends within the word, so this holds for
                    // every hit.
                    if (startIndex <= WordSize) {
                        // 给单词设置红色
                        hasBadWord = true;
                        redSpan = new ForegroundColorSpan(Color.parseColor("#D0021B"));
                        // SPAN_INCLUSIVE_EXCLUSIVE covers now_index up to, but not including,
                        // startIndex, which colours exactly the matched characters.
                        spannableWord.setSpan(redSpan, now_index, startIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

            }
        }

        if (!hasBadWord) {
            return true;
        }

        // Writes to whichever text view the current mode shows; startRecitation later writes the
        // plain word back, which removes the marks.
        if (TextUtils.isEmpty(phonetics)) {
            wordView.setText(spannableWord);
        } else {
            phoneticWordView.setText(spannableWord);
        }

        return false;
    }

    /**
     * Only clears view animations on the visible stars and marks starsShowing false; hiding the
     * stars is left to cancelStars.
     */
    private void cancelHideStars() {
        starsShowing = false;
        if (starViews == null || starViews.size() == 0) {
            return;
        }
        for (ImageView img : starViews) {
            if (img != null && img.getVisibility() == View.VISIBLE) {
                img.clearAnimation();
            }
        }
    }

    /**
     * Scores outside 0..5 return before any change here, leaving whatever the caller already set.
     * Scores 0 and 1 share the first hint pool, and each higher score has its own pool.
     */
    private void showEvaluateResult(int score, float finalScore, ArrayList<speechEvaluateLines> lines) {
        if (score > 5 || score < 0) {
            return;
        }
        String hintText;
        if (score <= 1) {
            ArrayList<String> hints = WORDS_HINT_ONE;
            hintText = hints.get(random(0, hints.size()));
        } else if (score == 2) {
            ArrayList<String> hints = WORDS_HINT_TWO;
            hintText = hints.get(random(0, hints.size()));
        } else if (score == 3) {
            ArrayList<String> hints = WORDS_HINT_THREE;
            hintText = hints.get(random(0, hints.size()));
        } else if (score == 4) {
            ArrayList<String> hints = WORDS_HINT_FOUR;
            hintText = hints.get(random(0, hints.size()));
        } else {
            ArrayList<String> hints = WORDS_HINT_FIVE;
            hintText = hints.get(random(0, hints.size()));
        }

        hintView.setText(hintText);
        // When the KEY_SWITCH_TEST preference is non-zero, the raw values are appended; for
        // example, 4 stars and a score of 82.5 give "[4,82.5]".
        int time = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_TEST");
        if (time != 0) {
            hintText += "[" + score + "," + finalScore + "]";
            hintView.setText(hintText);
        }
        hintView.setAlpha(0);
        hintView.animate().alpha(1).setDuration(100).start();

        // Stops the play animation and the AudioPlayer, then fades the read/listen row back in,
        // since startRecitation hid it.
        getPhoneticsLayout().clearAnimation();
        if (speakDrawable != null) {
            speakDrawable.stop();
        }
        recorder.stop();
        getPhoneticsLayout().setVisibility(View.VISIBLE);
        getPhoneticsLayout().setAlpha(0);
        getPhoneticsLayout().animate().alpha(1).setDuration(100).start();

        // Highlighting and stars both depend on the server returning lines, so a result without
        // lines shows only the hint.
        if (lines != null && lines.size() > 0) {
            showSpannable(lines);
            showStars(score);
        }

        // 纯单词模式下滚动到底部
        if (TextUtils.isEmpty(phonetics)) {
            // Re-checks overflow, and posts the scroll so it runs after the pending layout pass.
            adjustWordTextIfNeeded();
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollView.getBottom());
                }
            });
        }
    }

    /**
     * Shows the first score stars, each fading in and growing from half size over 100 ms,
     * staggered 50 ms apart; for score 3 they start at 0, 50 and 100 ms. A score of 0 leaves the
     * row visible but empty. A null star ends the loop with starsShowing false, and the stars
     * before it stay shown.
     */
    private void showStars(int score) {
        cancelHideStars();

        starsShowing = true;

        if (starViews == null || starViews.size() == 0) {
            starsShowing = false;
            return;
        }

        cancelStars();
        starsLayout.setVisibility(View.VISIBLE);
        for (int index = 0; index < score; index++) {
            ImageView star_iv = starViews.get(index);
            if (star_iv == null) {
                starsShowing = false;
                return;
            }

            star_iv.setVisibility(View.VISIBLE);

            star_iv.setAlpha(0f);
            star_iv.setScaleX(0.5f);
            star_iv.setScaleY(0.5f);

            star_iv.animate().alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(100)
                    .setStartDelay(index * 50).start();
        }
    }

    /**
     * Arms the evaluation timeout: the animator built in onCreate runs for 10 s. If no result or
     * error cancels it first, onAnimationEnd reports a scoring failure, cancels the upload and
     * resets to the failure state on the UI thread. cancelProgressAnimator runs first so the
     * previous listener is gone before the new one is added.
     */
    private void startProgressAnimation() {
        animationDone = false;
        cancelProgressAnimator();
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationDone = true;
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteScoreFail);
                recordListener.cancelUpload();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       resetState();
                    }
                });
            }
        });

        progressAnimator.start();

    }

    /**
     * 开始测评
     */
    private void startRecitation() {
        // Restarts for a new attempt from the record-again buttons. It stops the AudioPlayer and
        // TTS, resets the play icons, and hides the read/listen row and the stars. It then shows
        // the recording hint and wave and starts capture.
        isRecording = false;
        recorder.stop();
        cancelHideStars();
        onFinished();
        stopPlayback();

        getPhoneticsLayout().setVisibility(View.GONE);

        hintView.setText(getString(R.string.recite_my_word_wave_hint));
        hintView.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        recordAgainLayout.setVisibility(View.GONE);
        cancelStars();
        recordAgainButton.setVisibility(View.GONE);
        tipIcon.setVisibility(View.GONE);

        waveView.setVisibility(View.VISIBLE);
        startRecord();

        // Resetting the word text drops the red marks; in plain-word mode the scroll also returns
        // to the top.
        if (TextUtils.isEmpty(phonetics)) {
            wordView.setText(word);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        } else {
            phoneticWordView.setText(word);
        }
    }

    /**
     * Ends TTS playback and its UI state: it clears playing, restores the mic icon and stops the
     * frame animation. It also removes every pending callback on mainHandler, including the
     * auto-stop from onReciteStart.
     */
    private void stopPlayback() {
        playing = false;
        getPhoneticsImage().clearAnimation();
        getPhoneticsImage().setImageResource(R.mipmap.icon_record_play_yellow);
        if (speakDrawable != null) {
            speakDrawable.stop();
        }
        TtsReciteManager.getInstance().stopRecite();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private RecordListener recordListener = new RecordListener();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity.
     */
    private final Handler volumeHandler = new Handler();
    private Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            pollVolume();
        }
    };

    private SpeechEvaluateListener speechListener = new SpeechEvaluateListener();
    private String audioUrl = "";
    /**
     * Computes a level as 20 × log10(amplitude / maxAmplitudeScale); for example, 1000 / 1 gives
     * 60, and ratios of 1 or less give 0. The method reposts itself every volumePollIntervalMs
     * while mediaRecorder is set and stops as soon as it is null.
     */
    private void pollVolume() {
        if (mediaRecorder != null) {
            double ratio = (double) mediaRecorder.getMaxAmplitude() / maxAmplitudeScale;
            int volumeLevel = 0;// 分贝
            if (ratio > 1) {
                volumeLevel = (int) (20 * Math.log10(ratio));
            }
            waveView.setLevel(volumeLevel);
            volumeHandler.postDelayed(volumeRunnable, volumePollIntervalMs);
        }
    }

    /**
     * Divisor for the amplitude ratio in pollVolume; at 1, the level is in decibels relative to an
     * amplitude of 1.
     */
    private int maxAmplitudeScale = 1;
    private int volumePollIntervalMs = 100;
    /**
     * Value 0 turns on per-chunk streaming in RecordListener.onAudioData; any other value sends
     * nothing from there.
     */
    private int streamMode = 0;
    private String audioTag = "test";
    /**
     * Wall-clock start and end of a capture, set by startRecord and stopRecord.
     */
    private long startTime;
    private long endTime;

    /**
     * Closes this screen and, if the activity registered under ActivityStack.ACTIVITY_KEY is still
     * alive, shows the record-audio permission tip there instead, since this activity is
     * finishing.
     */
    private void onRecordError() {
        finish();
        Activity activity = ActivityStack.getInstance().getActivity(ActivityStack.ACTIVITY_KEY);
        if (activity != null && !activity.isFinishing()) {
            PermissionHelper.showPermissionTip(activity, Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Stops any playback, registers recordListener again (stopRecord clears it) and starts
     * capture. Every exception ends in onRecordError, which finishes the activity; the three
     * catches differ only in the logged text.
     */
    public void startRecord() {
        Logger.log("startRecord begin ",
                "SpeakWordActivity.java", "startRecord", 902);

        // 停止播放声音
        recorder.stop();
        try {
            AudioRecorderFacade.getInstance().setCallback(recordListener);
            AudioRecorderFacade.getInstance().startRecord();
            startTime = System.currentTimeMillis();
            pollVolume();
        } catch (IllegalStateException e) {
            Logger.log("startRecord has IllegalStateException : " + e.toString(),
                    "SpeakWordActivity.java", "startRecord", 929);
            onRecordError();
        } catch (RuntimeException e) {
            Logger.log("startRecord has RuntimeException : " + e.toString(),
                    "SpeakWordActivity.java", "startRecord", 932);
            onRecordError();
        } catch (Exception e) {
            Logger.log("startRecord has Exception : " + e.toString(),
                    "SpeakWordActivity.java", "startRecord", 936);
            onRecordError();
        }

        Logger.log("startRecord end ",
                "SpeakWordActivity.java", "startRecord", 940);
        return;
    }

    /**
     * Returns the capture length in ms; for example, a start at 1000 and a stop at 4200 give 3200.
     * If startRecord never ran, startTime is 0 and the whole current time is returned. The
     * callback is cleared here, so the next startRecord has to set it again.
     */
    public long stopRecord() {
        endTime = System.currentTimeMillis();
        AudioRecorderFacade.getInstance().stopRecord();
        AudioRecorderFacade.getInstance().setCallback(null);
        return endTime - startTime;
    }

    /**
     * PlayerListener callback for playback of the scored recording. It stops any earlier frame
     * animation and starts a fresh play_anim2 on the current mode's word icon. The work is posted
     * to the UI thread, whichever thread calls it.
     */
    @Override
    public void onReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWordImage().clearAnimation();
                if (speakDrawable != null) {
                    speakDrawable.stop();
                }
                speakDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.play_anim2);
                getWordImage().setImageDrawable(speakDrawable);
                speakDrawable.start();
            }
        });

    }

    /**
     * Restores the static play icon; startRecitation and the buttons also call it directly when
     * they stop the AudioPlayer themselves.
     */
    @Override
    public void onFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWordImage().clearAnimation();
                getWordImage().setImageResource(R.mipmap.icon_record_play_yellow);
                if (speakDrawable != null) {
                    speakDrawable.stop();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn: {
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteClickClose);
                finish();
                break;
            }

            case R.id.recite_my_word_record_btn: {
                // Here isRecording marks a pending evaluation, so a second tap only shows the
                // evaluating hint.
                if (isRecording) {
                    ToastUtils.getInstance().showToastRes(R.string.recite_my_word_evaluating_hint);
                    return;
                }

                EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteClickFinish);

                // Ends capture, then turns the button into a disabled evaluating indicator. The
                // background becomes filled and the label colour drops to about 30% alpha (0x4D of
                // 0xFF). Finally the timeout starts.
                stopRecord();

                waveView.startAnimation();
                hintView.setText(getString(R.string.recite_my_word_evaluating_hint));
                recordButton.setVisibility(View.VISIBLE);
                recordButton.setEnabled(false);
                recordButton.setBackgroundResource(R.drawable.btn_orange_round_recangle);
                recordLabel.setTextColor(Color.parseColor("#4DA338FE"));

                isRecording = true;
                startProgressAnimation();
                break;
            }

            case R.id.recite_my_word_success_record_again_layout:
            case R.id.recite_my_word_success_record_again_btn: {
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteClickRespeak);
                startRecitation();
                break;
            }
            case R.id.word_read_layout:
            case R.id.phonetics_read_layout: {
                // Read buttons: playback of the recording stops first so the two sounds never
                // overlap. They then act as a toggle, and a tap while TTS is playing only stops
                // it.
                if (recorder.isPlaying()) {
                    recorder.stop();
                    onFinished();
                }

                if (playing) {
                    stopPlayback();
                    return;
                }
                eventParams.clear();
                eventParams.put("recite_from", "0");
                EventReporter.getInstance().sendEvent(EventReporter.favReciteClickMyRecite, eventParams);

                // Clears any auto-stop left from an earlier reading before a new one starts.
                mainHandler.removeCallbacksAndMessages(null);
                TtsReciteManager.getInstance().stopRecite();

                // Each tap replaces the listener on the shared TtsReciteManager with a new one.
                TtsReciteManager.getInstance().setListener(new TtsReciteManager.ReciteListener() {
                    @Override
                    public void onReciteStart(String uuid, final int length) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playing = true;
                                if (speakDrawable != null) {
                                    speakDrawable.stop();
                                }
                                speakDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.play_anim2);
                                getPhoneticsImage().setImageDrawable(speakDrawable);
                                speakDrawable.start();
                                // Auto-stops after the reported length plus one second; for
                                // example, 1500 gives a 2500 ms delay, since postDelayed counts in
                                // milliseconds.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopPlayback();
                                    }
                                }, length + 1000);
                            }
                        });
                    }

                    @Override
                    public void onReciteDone() {

                    }

                    @Override
                    public void onReciteFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Chooses the message by connectivity: a network error when
                                // offline, otherwise the TTS failure hint.
                                if (!NetworkUtil2.isConnected()) {
                                    ToastUtils.getInstance().showToastRes(R.string.network_err);
                                } else {
                                    ToastUtils.getInstance().showToastRes(R.string.recite_my_word_tts_fail_hint);
                                }
                            }
                        });
                    }
                });
                // isWord selects the word-reading call over the text one; the id is uuid with "1"
                // appended, so "abc" becomes "abc1".
                if (isWord) {
                    TtsReciteManager.getInstance().reciteOcd(uuid + "1", 1, word);
                } else {
                    TtsReciteManager.getInstance().reciteText(uuid + "1", 1, word);
                }
                break;
            }

            case R.id.word_listen_layout:
            case R.id.phonetics_listen_layout: {
                // Listen buttons: TTS stops first, then the AudioPlayer acts as a toggle, and a
                // tap while it plays only stops it and resets the icon.
                if (playing) {
                    playing = false;
                    stopPlayback();
                }

                if (recorder.isPlaying()) {
                    recorder.stop();
                    onFinished();
                    return;
                }
                eventParams.clear();
                eventParams.put("recite_from", "1");
                EventReporter.getInstance().sendEvent(EventReporter.favReciteClickMyRecite, eventParams);


                // audioUrl comes from the last V2 result and is an empty string until a score has
                // arrived.
                recorder.setUrl(audioUrl);
                recorder.setListener(SpeakWordActivity.this);
                recorder.play();
                // Shows a low-volume tip when the music volume is below 10% of its maximum; for
                // example, 1 of 15 is about 0.067. If the AudioManager is null the percentage
                // stays 0, so the tip shows.
                if (MyApplication.getInstance() != null) {
                    AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                    int currentVolume = 0;
                    int maxVolume = 0;
                    float volumePercent = 0;
                    if (audioManager != null) {
                        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        volumePercent = (float) currentVolume / maxVolume;
                    }
                    if (volumePercent < 0.1f) {
                        // A local map, so the shared eventParams field is not cleared or
                        // overwritten here.
                        Map<String,String> eventParams = new HashMap<>();
                        eventParams.put(EventReporter.showVolumeTipsFrom, "0");
                        EventReporter.getInstance().sendEvent(EventReporter.showVolumeTips, eventParams);

                        View view1 = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.base_custom_toast_with_icon, null);
                        ToastUtils.getInstance().showCustomToast(view1);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_word);

        // When checkParams returns true it has already finished the activity, so nothing else is
        // set up; onDestroy guards the views and player that stay null.
        if (checkParams()) {
            return;
        }

        initViews();

        recordPath = getCacheDir().getAbsolutePath() + "/recordDecode1.wav";
        File outputFile = new File(recordPath);
        // Any file left in the cache from an earlier run is removed before the AudioPlayer is
        // given the path.
        if (outputFile.isFile() && outputFile.exists()) {
            outputFile.delete();
        }
        recorder = new AudioPlayer(recordPath, this);
        // Ten-second linear timeout that every evaluation round reuses through
        // startProgressAnimation.
        progressAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(10 * 1000);
        progressAnimator.setInterpolator(new LinearInterpolator());

        // Reports the entry source only when a from extra exists. follow_type is 0 for a word and
        // 1 for text, and the uuid is added when present.
        if (!TextUtils.isEmpty(from)) {
            eventParams.clear();
            eventParams.put("follow_from", from);
            if (isWord) {
                eventParams.put("follow_type", "0");
            } else {
                eventParams.put("follow_type", "1");
            }

            if (!TextUtils.isEmpty(uuid)) {
                eventParams.put("info", uuid);
            }
            EventReporter.getInstance().sendEvent(EventReporter.paramsSharePageFrom, eventParams);
        }

        // The speech listener is attached to recordListener before any capture starts, so results
        // for the streamed audio have somewhere to go.
        recordListener.setResultListener(speechListener);
        AudioRecorderFacade.getInstance().setCallback(recordListener);

        // 判断录音权限
        int permision = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        // Recording starts here only if permission is already granted; otherwise
        // onRequestPermissionsResult starts it after the request made in onStart.
        if (permision == PackageManager.PERMISSION_GRANTED) {
            startRecord();
            System.out.println("3");
        }
    }

    @Override
    protected void onDestroy() {
        // The view and player steps are guarded because checkParams may have finished the activity
        // before they existed; stopRecord and the TTS stop run unconditionally.
        if (waveView != null && waveView.getVisibility() == View.VISIBLE) {
            waveView.stopAnimation();
            waveView.setVisibility(View.GONE);
        }

        if (speakDrawable != null && speakDrawable.isRunning()) {
            speakDrawable.stop();
        }
        if (recorder != null) {
            recorder.release();
        }
        stopRecord();
        TtsReciteManager.getInstance().stopRecite();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // 取消录音监听回调
        AudioRecorderFacade.getInstance().setCallback(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty results are ignored, and only request code 1, the code onStart uses, is handled. A
        // grant starts recording and a denial shows a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.dismissDialog();
        if (grantResults.length == 0)
            return;
        switch (requestCode) {
            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 开始录音
                    startRecord();
                } else {
                    ToastUtils.getInstance().showToast("跟读功能需要录音权限才能使用~");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Asks for microphone permission on every start, with request code 1, which
        // onRequestPermissionsResult matches.
        PermissionUtil.requestPermission(Manifest.permission.RECORD_AUDIO, 1, this);
    }

    /**
     * Receives evaluation results for the streamed audio; only the V2 result and error callbacks
     * act, and the other two are empty.
     */
    class SpeechEvaluateListener implements SpeechEvaluateCallback {

        @Override
        public void onEvaluateResult(AppSpeechEvaluateRsp response) {
        }

        @Override
        public void onEvaluateV2Result(AppSpeechEvaluateRspV2 rsp) {
            if (rsp instanceof AppSpeechEvaluateRspV2) {
                final AppSpeechEvaluateRspV2 appSpeechEvaluateRsp = rsp;
                // Saves the audio URL for the listen buttons. The timeout cancel and the UI update
                // are both queued on the UI thread in that order, so the timeout listener is
                // removed before the result is drawn.
                audioUrl = appSpeechEvaluateRsp.getAudioUrl();
                cancelProgressAnimator();
                EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteHasScore);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Result state: record-again is shown, and the record button is hidden but
                        // restored to its enabled ring style. The wave stops and isRecording is
                        // cleared.
                        recordAgainLayout.setVisibility(View.VISIBLE);
                        starsLayout.setVisibility(View.VISIBLE);
                        hintView.setVisibility(View.VISIBLE);
                        recordButton.setVisibility(View.GONE);
                        recordButton.setEnabled(true);
                        recordButton.setBackgroundResource(R.drawable.btn_orange_ring_recangle);
                        recordLabel.setTextColor(Color.parseColor("#A338FE"));
                        waveView.stopAnimation();
                        waveView.setVisibility(View.GONE);
                        isRecording = false;

                        // getStars gives the 0..5 count that drives the hints and stars; getScore
                        // appears only in the test suffix.
                        int appSpeechEvaluateRspScore = appSpeechEvaluateRsp.getStars();
                        float finalScore = appSpeechEvaluateRsp.getScore();
                        ArrayList<speechEvaluateLines> lines = appSpeechEvaluateRsp.getLines();
                        showEvaluateResult(appSpeechEvaluateRspScore, finalScore, lines);

                        // A result of four or more stars clears the global
                        // MyApplication.isUserAgreed flag when it is set.
                        if (appSpeechEvaluateRspScore >= 4 && MyApplication.isUserAgreed) {
                            MyApplication.isUserAgreed = false;
                        }
                    }
                });
            }
        }

        @Override
        public void onError(ErrorInfo errInfo) {
            // Same recovery as the timeout: cancel the animator, report a failed score and show
            // the failure state.
            cancelProgressAnimator();
            EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteScoreFail);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetState();
                }
            });
        }

        @Override
        public void onUploadResult(AppAudioUploadRsp response) {
        }
    }

    /**
     * Recorder callbacks: the lifecycle ones only log, onProgress drives the wave, and onAudioData
     * streams audio for scoring.
     */
    private class RecordListener extends AudioRecorder {

        @Override
        public void onRecordStart() {
            JSONObject jsondata = new JSONObject();
            try {
                jsondata.put("message", "start failed");
            } catch (Exception e) {
            }
        }

        @Override
        public void onRecordEnd() {
            Logger.log("onAudioRecordIniSuccess",
                    "SpeakWordActivity.java", "onAudioRecordIniSuccess", 1136);
        }

        @Override
        public void onRecordError(int silencetime) {
            Logger.log("RecordAudioClGenduImpl, onVADInfo ",
                    "SpeakWordActivity.java", "onVADInfo", 1157);
        }

        @Override
        public void onProgress(int volumeint) {
            Logger.log(
                    "SpeakWordActivityBridge RecordAudioClGenduImpl, notifyVolumeInfo *****"
                            + volumeint,
                    "SpeakWordActivity.java", "notifyVolumeInfo", 1142);
            // Clamps the level into 30..80: 12 becomes 30, 95 becomes 80, and 50 is kept.
            int dp = 30;
                if (volumeint >= dp) {
                    if (volumeint > (2 * dp + 20)) {
                        volumeint = (2 * dp + 20);
                    }
                } else {
                    volumeint = 30;
                }
            waveView.setLevel(volumeint);
        }

        @Override
        public void onAudioData(int type, byte[] data, int length) {
            // The base class handles the chunk first. Then, in stream mode 0, the chunk goes over
            // the websocket with the word, "en" and the V2 evaluation key, which is the version
            // SpeechEvaluateListener acts on.
            super.onAudioData(type, data, length);
            // 音频流传送
            if (streamMode == 0) {
                // Reads the activity's word field into a local of the same name.
                String word = SpeakWordActivity.this.word;
                Log.e("ssss","=====stream======");
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(AudioSendKeys.EVALUATE_VERSION_KEY,
                        AudioSendKeys.EVALUATE_V2_VALUE);
                super.sendUploadOrEvaluateWebsocketWithParams(word, "en", 3, audioTag, type,data, length,
                        params);
            }
        }
    }
}
