/*
 * Shows a single text full screen with a day/night color toggle, and closes on a tap anywhere or
 * on the back key. onCreate reads the text from the launch extras, shows it, wires the views and
 * registers the screen in ActivityStack. closeScreen undoes that registration, stops any
 * recitation in progress and brings the main screen forward.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;

import tts.TtsReciteManager;

import stack.ActivityStack;

public class FullScreenTextActivity extends Activity {
    private View rootView;
    private AppCompatTextView textView;
    private ImageButton toggleButton;
    private String text = "";
    private boolean nightMode = false;

    private void initViews() {
        rootView = findViewById(R.id.full_screen_text_bg);
        textView = findViewById(R.id.full_screen_text_content);
        toggleButton = findViewById(R.id.full_screen_text_toggle_font);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Night mode uses the night background with white text. Day mode uses a white
                // background and takes its text color from the night background color resource, so
                // the two modes swap contrast.
                nightMode = !nightMode;
                if (nightMode) {
                    toggleButton.setImageResource(R.drawable.icon_nightmode);
                    rootView.setBackgroundColor(getResources().getColor(
                            R.color.full_screen_text_bg_night));
                    textView.setTextColor(Color.WHITE);
                } else {
                    toggleButton.setImageResource(R.drawable.icon_daymode);
                    rootView.setBackgroundColor(Color.WHITE);
                    textView.setTextColor(getResources().getColor(
                            R.color.full_screen_text_bg_night));
                }

                EventReporter.getInstance().trackSimpleEvent(EventReporter.fullscreenSwitchFont);
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeScreen();
            }
        });
    }

    /**
     * The isFinishing guard keeps a second close, such as a tap plus the back key, from stopping
     * recitation and touching the stack twice. bringToFront runs after finish() so the main screen
     * is shown next.
     */
    private void closeScreen() {
        if (isFinishing()) {
            return;
        }
        TtsReciteManager.getInstance().stopRecite();
        ActivityStack.getInstance().removeActivity(ActivityStack.FULL_SCREEN_TEXT);
        finish();
        ActivityStack.getInstance().bringToFront(ActivityStack.MAIN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_text);

        if (getIntent() == null) {
            closeScreen();
            return;
        }

        Bundle bundle = getIntent().getExtras();
        // This exit happens before addActivity, so plain finish() is enough and there is no stack
        // entry to remove.
        if (bundle == null) {
            finish();
            return;
        }
        text = bundle.getString("text");
        TextView contentTextView = findViewById(R.id.full_screen_text_content);
        contentTextView.setText(text);

        initViews();

        ActivityStack.getInstance().addActivity(ActivityStack.FULL_SCREEN_TEXT, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through closeScreen, so the same cleanup runs as for a tap.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
