/*
 * Shows a source text and its translation from the launching intent, and reads one of them aloud
 * through the shared TtsService. The reciting flag gates startRecite. onStatus hops to the UI
 * thread, where showStatus updates the flag, the speaker animation and keep-screen-on as playback
 * starts and ends. Pausing, going to the background, a -1 from ReciteManager and destroying the
 * screen all stop the service. The input button reopens the text-input translate screen with the
 * same language pair.
 */
package com.qb.qtranslator;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qb.qtranslator.recite.ReciteListener;
import com.qb.qtranslator.recite.ReciteManager;
import com.tencent.common.BaseActivity;
import com.tencent.common.ClickUtils;
import com.tencent.common.NetworkUtils;
import com.tencent.translator.service.tts.ITtsCallback;
import com.tencent.translator.service.tts.TtsService;

import java.util.HashMap;

public class TranslateResultActivity extends BaseActivity
        implements
            View.OnClickListener,
            ReciteListener,
            ITtsCallback
{
    private TextView srcText;
    private TextView targetText;

    private ImageView reciteImage;
    private ImageView inputImage;

    private String srcLang;
    private String targetLang;

    private AnimationDrawable reciteAnimation;

    private TtsService ttsService;
    
    /**
     * True means idle and ready to speak. startRecite sets it to false before starting, so a
     * second tap cannot start another playback. Status 1 or -1 sets it back to true.
     */
    private boolean reciting = true;
    
    private void startRecite()
    {
        // The network check comes before the idle check, so a tap while offline shows the toast
        // even during playback.
        if (!NetworkUtils.isNetworkAvailable(this))
        {
            Toast.makeText(this, getString(R.string.net_error_special1), Toast.LENGTH_LONG).show();
            return;
        }
        
        if (!reciting)
        {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        reciting = false;
        HashMap<String, Object> param = new HashMap<>();
        
        String lang = null;
        // Speaks whichever side is not Chinese. With srcLang "zh" and targetLang "en", the
        // translation is read in "en". With srcLang "en", the source text is read in "en" whatever
        // the target is.
        if (TextUtils.equals("zh", srcLang))
        {
            param.put("text", targetText.getText().toString());
            lang = targetLang;
        }
        else
        {
            param.put("text", srcText.getText().toString());
            lang = srcLang;
        }
        
        param.put("language", lang);
        
        param.put("context", this);
        
        ttsService.start(param);
    }
    
    
    @Override
    public final void onReciteStatus(int status) {
        switch (status) {
            default:
                break;
            // Only -1 is acted on: playback stops, the flag returns to idle and the static icon
            // comes back. Other values are ignored.
            case -1:
                ttsService.stop();

                reciting = true;
                
                reciteAnimation.stop();
                reciteImage.setImageResource(R.mipmap.icon_recite);
                break;
        }
    }
    
    @Override
    public final void onAppBackground(Context context)
    {
        super.onAppBackground(context);
        
        // The same reset as onPause, for when the whole app moves to the background.
        ttsService.stop();

        reciting = true;
        
        reciteAnimation.stop();
        reciteImage.setImageResource(R.mipmap.icon_recite);
        
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        default:
            break;
        case R.id.reciteImage:
            this.startRecite();
            break;
        case R.id.inputImage:
        {
            if (!NetworkUtils.isNetworkAvailable(this))
            {
                Toast.makeText(
                        this,
                        getString(R.string.net_error_special1),
                        Toast.LENGTH_LONG).show();
                return;
            }

            // Passes the current pair under "srcType" and "targetType", the same keys onCreate
            // reads, then finishes so back does not return here.
            Intent intent = new Intent(this,
                    com.qb.qtranslator.translate.TranslateActivity.class);
            intent.putExtra("srcType", srcLang);
            intent.putExtra("targetType", targetLang);
            startActivity(intent);
            finish();
        }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate_result);

        srcText = (TextView) findViewById(R.id.srcText);
        targetText = (TextView) findViewById(R.id.targetText);

        reciteImage = (ImageView) findViewById(R.id.reciteImage);
        inputImage = (ImageView) findViewById(R.id.inputImage);

        ClickUtils.setOnClickListener(reciteImage, this);
        ClickUtils.setOnClickListener(inputImage, this);

        // One AnimationDrawable is reused for every playback. showStatus puts it into reciteImage
        // and starts it, and each reset swaps back to the static mipmap.
        reciteAnimation = (AnimationDrawable) getResources().getDrawable(
                R.drawable.recite_animation);
        
        Intent intent = getIntent();
        if (intent != null)
        {
            String src = intent.getStringExtra("src");
            String target = intent.getStringExtra("target");
            // Missing extras leave these null, and TextUtils.equals then treats srcLang as not
            // "zh".
            srcLang = getIntent().getStringExtra("srcType");
            targetLang = getIntent().getStringExtra("targetType");
            
            srcText.setText(src);
            targetText.setText(target);
        }
        
        ttsService = TtsService.getInstance();
        ttsService.setListener(this);
        // When automatic recitation is active, speaking starts as soon as the screen opens, using
        // the texts just set.
        if (ReciteManager.getInstance().active)
        {
            this.startRecite();
        }
        
        ReciteManager reciteManager = ReciteManager.getInstance();
        // The contains check keeps this instance from being listed twice; onDestroy removes it
        // again.
        if (!reciteManager.listeners.contains(this))
        {
            reciteManager.listeners.add(this);
        }
    }
    
    @Override 
    public void onDestroy()
    {
        super.onDestroy();
        
        ttsService.stop();
        
        ReciteManager.getInstance().listeners.remove(this);
        
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
    public void onError(HashMap error)
    {
    }
    
    @Override 
    public void onPause()
    {
        super.onPause();
        
        ttsService.stop();

        reciting = true;
        
        reciteAnimation.stop();
        reciteImage.setImageResource(R.mipmap.icon_recite);
        
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
    public void onStatus(final int status)
    {
        // The service reports from its player thread, like the SDK's other callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStatus(status);
            }
        });
    }

    private void showStatus(int status)
    {
        switch (status) {
            default:
                break;
            // Status 0 marks the start of playback: the flag leaves idle and the animated drawable
            // replaces the static icon.
            case 0:
                reciting = false;
                reciteImage.setImageDrawable(reciteAnimation);
                reciteAnimation.start();
                break;
            // Statuses 1 and -1 are handled alike: the screen returns to idle, the static icon
            // comes back and the screen may turn off again.
            case 1:
            case -1:
                reciting = true;
                reciteAnimation.stop();
                reciteImage.setImageResource(R.mipmap.icon_recite);
                
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
        }
    }
    
    @Override
    public void onTtsAudio(byte[] audio)
    {
    }
}
