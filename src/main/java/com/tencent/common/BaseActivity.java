package com.tencent.common;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the screens that follow the app going to the background and coming back: when the
 * last started screen stops (not for a configuration change), every open screen hears
 * onAppBackground; when a screen starts again after that, every open screen hears onAppForeground.
 */
public class BaseActivity extends AppCompatActivity {
    private static final List<BaseActivity> sOpen = new ArrayList<>();
    private static int sStarted;
    private static boolean sInBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sOpen.add(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sStarted++ == 0 && sInBackground) {
            sInBackground = false;
            for (BaseActivity activity : new ArrayList<>(sOpen)) {
                activity.onAppForeground(activity);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (--sStarted == 0 && !isFinishing() && !isChangingConfigurations()) {
            sInBackground = true;
            for (BaseActivity activity : new ArrayList<>(sOpen)) {
                activity.onAppBackground(activity);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sOpen.remove(this);
    }

    public void onAppForeground(Context context) {
    }

    public void onAppBackground(Context context) {
    }
}
