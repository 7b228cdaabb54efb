/*
 * Shows the privacy-policy layout; it reads no extras and handles no taps.
 */
package com.qb.qtranslator;

import android.app.Activity;
import android.os.Bundle;

public class PrivacyActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }
}
