package com.qb.qtranslator.uploadlog;

import android.os.Bundle;

import translate2.BaseActivity;

/**
 * Hosts UploadLogFragment, handing it the extras it was started with (its title under "textStr").
 */
public class UploadLogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            UploadLogFragment fragment = new UploadLogFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
