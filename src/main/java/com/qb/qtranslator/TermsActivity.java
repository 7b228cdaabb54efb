/*
 * Shows the terms-of-use layout; it reads no extras and handles no taps.
 */
package com.qb.qtranslator;

import android.app.Activity;
import android.os.Bundle;

public class TermsActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
    }
}
