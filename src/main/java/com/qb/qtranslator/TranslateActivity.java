/*
 * Splash screen that checks four runtime permissions before moving on to MainActivity. If onCreate
 * finds all of them granted, it schedules the jump at once. Otherwise it requests them, and
 * onRequestPermissionsResult either jumps or closes the splash. ConfigInitializer.init runs from
 * onCreate and again on each onAppForeground call.
 */
package com.qb.qtranslator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;

import com.qb.qtranslator.config.ConfigInitializer;
import com.tencent.common.BaseActivity;

public class TranslateActivity extends BaseActivity
{
    private Handler handler;
    private String[] permissions = new String[] {
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.RECORD_AUDIO, };

    /**
     * Posts a runnable to the main thread with a 200 ms delay. The runnable forwards this screen's
     * intent data URI, if there is one, to MainActivity, then finishes the splash so back does not
     * return to it.
     */
    private void jumpToMain()
    {
        handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public final void run()
            {
                Intent currentIntent = TranslateActivity.this.getIntent();
                Intent mainIntent = new Intent(TranslateActivity.this, MainActivity.class);
                if (currentIntent != null && currentIntent.getData() != null)
                {
                    mainIntent.setData(currentIntent.getData());
                }
                
                TranslateActivity.this.startActivity(mainIntent);
                TranslateActivity.this.finish();
            }
        }, 200L);
    }

    @Override
    public final void onAppForeground(Context context)
    {
        super.onAppForeground(context);

        ConfigInitializer.init();
    }

    /**
     * Declared final with a constant initializer, which makes it a constant variable and so usable
     * as the case label in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        boolean hasAllPermissions = true;
        for (String p : permissions)
        {
            // Stops at the first permission not granted; one missing permission is enough to
            // request the whole array.
            if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED)
            {
                hasAllPermissions = false;
                break;
            }
        }

        if (hasAllPermissions)
        {
            this.jumpToMain();
        }
        else
        {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }

        ConfigInitializer.init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        
        switch (requestCode)
        {
        case permissionRequestCode:
        {
            boolean hasFailedPermission = false;
            // The platform delivers an empty result array when the request is interrupted, and
            // this code treats that as a denial.
            if (grantResults.length > 0)
            {
                for (int result : grantResults)
                {
                    if (result != PackageManager.PERMISSION_GRANTED)
                    {
                        hasFailedPermission = true;
                        break;
                    }
                }
            }
            else
            {
                hasFailedPermission = true;
            }

            if (hasFailedPermission)
            {
                // A single denied permission closes the splash without reaching MainActivity.
                finish();
            }
            else
            {
                this.jumpToMain();
            }
        }
            break;
        }
    }
}
