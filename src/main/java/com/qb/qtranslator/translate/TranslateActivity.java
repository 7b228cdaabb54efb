/*
 * Runs one speech translation turn on screen. It starts the shared speech translator with the
 * chosen language pair, shows the live recognized source text and a volume wave, and ends the
 * utterance either when the user taps or when the source text has not changed for 1.8 s. Ending
 * stops the translator and posts a 5 s timeout. A non-empty translation cancels the timeout and
 * hands both texts to the result screen, while an empty translation, the timeout or most errors
 * show a toast and restart recognition, with at most two retries. The restarting flag,
 * lastChangeTime and retryCount are shared by the tap handler, the translator callbacks and the
 * timeout.
 */
package com.qb.qtranslator.translate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qb.qtranslator.R;
import com.qb.qtranslator.TranslateResultActivity;
import com.qb.qtranslator.config.AppConfig;
import com.qb.qtranslator.config.ConfigInitializer;
import com.qb.qtranslator.widget.SineWaveAnimationView;
import com.tencent.beacon.event.UserAction;
import com.tencent.common.BaseActivity;
import com.tencent.common.ClickUtils;
import com.tencent.translator.service.speechtranslator.ISpeechTranslatorCallback;
import com.tencent.translator.service.speechtranslator.SpeechTranslatorService;

import java.util.HashMap;

/**
 * Acts as the translator's listener; each callback posts its view work through runOnUiThread.
 */
public class TranslateActivity extends BaseActivity implements ISpeechTranslatorCallback {

    /**
     * Shows the please-speak prompt at first, then the latest recognized source text;
     * onSourceResult compares new text against it to detect silence, and its content becomes the
     * src extra of the result.
     */
    private TextView stopTextView;

    private SineWaveAnimationView sineWaveView;

    private ScrollView scrollView;

    /**
     * Set on each recognition start; onSourceResult measures the 60 s empty-result limit from it.
     */
    private long startTime;



    /**
     * Reattaches this activity as listener and starts a fresh recognition pass with the screen
     * kept on, undoing what onAppBackground does.
     */
    @Override
    public final void onAppForeground(Context context) {
        speechTranslator.setListener(this);
        startRecognition();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onAppBackground(Context context) {
        // Clears restarting and detaches the listener before stopping, so the stopped session's
        // callbacks do not drive this finishing activity.
        restarting = false;
        speechTranslator.setListener(null);
        speechTranslator.stop();
        finish();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Shared by the timeout, empty-translation and error paths: a failure at 0 or 1 increments it
     * and restarts, so the third failure finishes the activity.
     */
    private int retryCount = 0;

    /**
     * Shows the tap-to-finish hint, then the translating hint, then the error text after a
     * failure.
     */
    TextView tipsTextView;
    View stopTipsLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate_input);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        stopTextView = (TextView) findViewById(R.id.stopTextView);

        sineWaveView = (SineWaveAnimationView) findViewById(R.id.voiceWave);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Starts the wave flat and silent; onAudioUpdated drives its level afterwards.
        sineWaveView.setMode(3);
        sineWaveView.animated = true;
        sineWaveView.amplitude = 0.0F;
        sineWaveView.volume = 0;
        sineWaveView.setLevel(0);


        // Tapping anywhere ends the utterance by hand: it reports event code 3 with a pair label
        // such as zh2en, stops the translator and arms the 5 s timeout, which fires unless a
        // result or an error removes it first. The restarting check ignores further taps until a
        // result, an error or the timeout clears the flag.
        ClickUtils.setOnClickListener(findViewById(R.id.parentLayout), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(restarting){
                    return;
                }
                ConfigInitializer.reportEvent(3,sourceType+"2"+ targetType, null);
                restarting = true;
                speechTranslator.stop();
                handler.postDelayed(timeoutRunnable,restartDelayMs);
                // Restarting the 1.8 s silence window keeps source results that arrive during the
                // wait from reporting the silence event at once.
                lastChangeTime = System.currentTimeMillis();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if("zh".equals(sourceType)){
                            tipsTextView.setText("正在翻译...");
                        }else{
                            tipsTextView.setText("Translating...");
                        }

                    }
                });
            }
        });

        tipsTextView = findViewById(R.id.stopTipsTextView);

        findViewById(R.id.quitTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Resume undoes the pause that onSourceResult shows after 60 s of empty results: it hides
        // that panel, keeps the screen on again, reattaches and restarts.
        findViewById(R.id.resumeTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopTipsLayout.setVisibility(View.INVISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                speechTranslator.setListener(TranslateActivity.this);
                startRecognition();
            }
        });

        stopTipsLayout = findViewById(R.id.stopTipsLayout);


        findViewById(R.id.errTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The translator comes from getInstance, so this activity sets itself as listener before
        // starting and sets null before leaving, as onDestroy and onAppBackground do.
        speechTranslator = SpeechTranslatorService.getInstance();
        speechTranslator.setListener(this);

        if (getIntent() == null) {
            finish();
        } else {
            // srcType picks the prompt here and, elsewhere, Chinese or English status text; any
            // code not listed falls back to the English prompt.
            sourceType = getIntent().getStringExtra("srcType");
            targetType = getIntent().getStringExtra("targetType");
            switch (sourceType) {
                case "zh":
                    stopTextView.setText(getString(R.string.chinese_please_speaking));
                    break;
                case "en":
                    stopTextView.setText(getString(R.string.english_please_speaking));
                    break;
                case "id":
                    stopTextView.setText(getString(R.string.indonesia_please_speaking));
                    break;
                case "de":
                    stopTextView.setText(getString(R.string.german_please_speaking));
                    break;
                case "ms":
                    stopTextView.setText(getString(R.string.malay_please_speaking));
                    break;
                case "es":
                    stopTextView.setText(getString(R.string.spanish_please_speaking));
                    break;
                case "fr":
                    stopTextView.setText(getString(R.string.french_please_speaking));
                    break;
                case "pt":
                    stopTextView.setText(getString(R.string.portuguese_please_speaking));
                    break;
                case "it":
                    stopTextView.setText(getString(R.string.italian_please_speaking));
                    break;
                case "vi":
                    stopTextView.setText(getString(R.string.vietnamese_please_speaking));
                    break;
                case "tr":
                    stopTextView.setText(getString(R.string.turkish_please_speaking));
                    break;
                case "ru":
                    stopTextView.setText(getString(R.string.russian_please_speaking));
                    break;
                case "th":
                    stopTextView.setText(getString(R.string.thai_please_speaking));
                    break;
                case "kr":
                    stopTextView.setText(getString(R.string.korean_please_speaking));
                    break;
                case "jp":
                    stopTextView.setText(getString(R.string.japanese_please_speaking));
                    break;
                default:
                    stopTextView.setText(getString(R.string.english_please_speaking));
                    break;
            }
            startRecognition();
        }

        // The tap handler and the silence check post timeoutRunnable to this main-looper handler,
        // and the result and error callbacks remove it.
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * Starts a fresh recognition pass: it hides the pause and exception panels, shows the
     * tap-to-finish hint, starts the translator and restarts both clocks. It leaves restarting and
     * retryCount to its callers.
     */
    final void startRecognition() {
        findViewById(R.id.stopTipsLayout).setVisibility(View.INVISIBLE);
        findViewById(R.id.exceptionLayout).setVisibility(View.INVISIBLE);
        if ("zh".equals(sourceType)) {
            tipsTextView.setText("点击完成");

        } else {
            tipsTextView.setText("Done");
        }


        // The translator gets the language pair and the application context through this map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("source_language", sourceType);
        params.put("target_language", targetType);
        params.put("context", getApplicationContext());
        speechTranslator.start(params);

        lastChangeTime = System.currentTimeMillis();

        // Event code 1 is reported on every start, retries included.
        ConfigInitializer.reportEvent(1, sourceType+"2"+ targetType, null);
        startTime = System.currentTimeMillis();
    }
    private final String logTag = "TranslateActivity";

    Handler handler;

    String sourceType;

    String targetType;

    @Override
    public void onDestroy() {
        super.onDestroy();
        speechTranslator.setListener(null);
        speechTranslator.stop();
        // Removing the pending timeout keeps it from restarting recognition after the activity is
        // destroyed.
        handler.removeCallbacks(timeoutRunnable);
    }

    long lastChangeTime;
    boolean restarting = false;

    /**
     * 5000 ms is the wait for a translation after stopping, 1800 ms of unchanged source text
     * counts as the end of speech, and 60000 ms of only empty results since the start pauses the
     * session.
     */
    private final int restartDelayMs = 5000;
    private final int silenceTimeoutMs = 1800;
    private final int emptyResultTimeoutMs = 60000;

    SpeechTranslatorService speechTranslator;

    /**
     * Runs when no translation arrives within 5 s of stopping. It clears restarting, shows the
     * error toast, and then either retries with the error text as hint or finishes on the third
     * failure.
     */
    Runnable timeoutRunnable =  new Runnable() {
        @Override
        public void run() {
            restarting = false;

            String text;
            if ("zh".equals(sourceType)) {
                text =getString(R.string.translate_error);
            } else {
                text =getString(R.string.translate_error_en);
            }
            Toast.makeText(TranslateActivity.this, text, Toast.LENGTH_SHORT).show();
            if (retryCount == 2) {
                finish();
            } else {
                retryCount++;
                if ("zh".equals(sourceType)) {
                    tipsTextView.setText(getString(R.string.translate_error));
                } else {
                    tipsTextView.setText(getString(R.string.translate_error_en));
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                startRecognition();
            }
        }
    };

    @Override
    public void onSourceResult(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(text)) {
                    // After 60 s of only empty results since startRecognition, it stops, detaches,
                    // lets the screen sleep and shows stopTipsLayout, whose resume button
                    // restarts.
                    if (System.currentTimeMillis() - startTime > emptyResultTimeoutMs) {
                        restarting = false;
                        speechTranslator.setListener(null);
                        speechTranslator.stop();
                        stopTipsLayout.setVisibility(View.VISIBLE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        return;
                    }
                }
                // Empty text usually differs from the shown text, so it falls to the else branch
                // and refreshes lastChangeTime without changing the display.
                if (stopTextView.getText().toString().equals(text)) {
                    if (System.currentTimeMillis() - lastChangeTime > silenceTimeoutMs) {
                        // The report comes before the restarting check, so it runs for each
                        // unchanged result past the window.
                        ConfigInitializer.reportEvent(2,sourceType+"2"+ targetType, null);

                        if(restarting){
                            return;
                        }

                        if(!restarting){
                            // Same stop sequence as a tap: stop, arm the 5 s timeout, reset the
                            // silence window and show the translating hint.
                            restarting = true;
                            speechTranslator.stop();
                            handler.postDelayed(timeoutRunnable,restartDelayMs);
                            lastChangeTime = System.currentTimeMillis();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if("zh".equals(sourceType)){
                                        tipsTextView.setText("正在翻译...");
                                    }else{
                                        tipsTextView.setText("Translating...");
                                    }

                                }
                            });
                        }
                    }
                } else {
                    lastChangeTime = System.currentTimeMillis();
                }
                // Empty text never replaces the shown text, so the last recognized sentence stays
                // for the result screen; the scroll keeps the newest words in view.
                if (!TextUtils.isEmpty(text)) {
                    stopTextView.setText(text);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        });
    }

    @Override
    public void onTargetResult(String result) {
        // Any translation, empty or not, cancels the pending timeout first, so the timeout cannot
        // add a second retry.
        handler.removeCallbacks(timeoutRunnable);
        // An empty translation counts as a failure and follows the same retry rule as the timeout.
        if (TextUtils.isEmpty(result)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    restarting = false;

                    String text;
                    if ("zh".equals(sourceType)) {
                        text = getString(R.string.translate_error);
                    } else {
                        text = getString(R.string.translate_error_en);
                    }

                    Toast.makeText(TranslateActivity.this, text, Toast.LENGTH_SHORT).show();
                    if (retryCount == 2) {
                        finish();
                    } else {
                        retryCount++;
                        if ("zh".equals(sourceType)) {
                            tipsTextView.setText(getString(R.string.translate_error));
                        } else {
                            tipsTextView.setText(getString(R.string.translate_error_en));
                        }
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        startRecognition();
                    }
                }
            });
        } else {
            // On the UI thread, after the onSourceResult that came just before has shown its text.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    restarting = false;
                    ConfigInitializer.reportEvent(4,sourceType+"2"+ targetType, null);
                    // Sends the shown source text, the translation and both language codes to the
                    // result screen, then finishes so that going back does not return here.
                    Intent intent = new Intent(TranslateActivity.this, TranslateResultActivity.class);
                    intent.putExtra("src", stopTextView.getText().toString());
                    intent.putExtra("target", result);
                    intent.putExtra("srcType", sourceType);
                    intent.putExtra("targetType", targetType);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }


    @Override
    public void onAudioUpdated(final HashMap params) {
        // Expects an Integer under the volume key; only the level update is posted to the UI
        // thread.
        final int volume = (int) params.get("volume");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sineWaveView.setLevel(volume);
            }
        });
    }

    @Override
    public void onError(HashMap params) {
        int errCode = (int) params.get("errCode");
        Runnable runnable;
        if (-999 == errCode) {
            handler.removeCallbacks(timeoutRunnable);
            runnable = new Runnable() {
                @Override
                public void run() {
                    restarting = false;
                    speechTranslator.setListener(null);
                    speechTranslator.stop();
                    findViewById(R.id.exceptionLayout).setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            };
        } else {
            handler.removeCallbacks(timeoutRunnable);
            // Any other code sends a watch_app_fail analytics event with the message, uuid, watch
            // type and app version, then follows the toast-and-retry rule.
            String errMsg = (String) params.get("errMsg");
            String uuid = (String) params.get("uuid");
            final HashMap map = new HashMap<>();
            map.put("watch_type", AppConfig.watchType);
            map.put("errorMsg", errMsg);
            map.put("uuid", uuid);
            map.put("watch_app_version", AppConfig.watchAppVersion);
            UserAction.onUserAction("watch_app_fail", map);
            runnable = new Runnable() {
                @Override
                public void run() {
                    restarting = false;

                    String text;
                    if ("zh".equals(sourceType)) {
                        text = getString(R.string.translate_error);
                    } else {
                        text = getString(R.string.translate_error_en);
                    }

                    Toast.makeText(TranslateActivity.this, text, Toast.LENGTH_SHORT).show();
                    if (retryCount == 2) {
                        finish();
                    } else {
                        retryCount++;
                        if ("zh".equals(sourceType)) {
                            tipsTextView.setText(getString(R.string.translate_error));
                        } else {
                            tipsTextView.setText(getString(R.string.translate_error_en));
                        }
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        startRecognition();
                    }
                }
            };
        }
        runOnUiThread(runnable);
    }
}
