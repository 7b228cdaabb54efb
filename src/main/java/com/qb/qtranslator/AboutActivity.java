/*
 * Screen with three tappable entries: the language setting, the privacy policy and the terms of
 * use. Each entry opens its own screen on top of this one. onCreate makes this activity the click
 * listener of all three views, and onClick picks the target screen by view id.
 */
package com.qb.qtranslator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.DeviceUtils;

public class AboutActivity extends Activity implements View.OnClickListener
{
    private TextView privacyView;
    private TextView termsView;

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId())
        {
        case R.id.langSetting: {
            intent = new Intent(this, LangSettingActivity.class);
            this.startActivity(intent);
        }
            break;
        // Any other id leaves intent null, so the null check below skips startActivity and the tap
        // does nothing.
        default: {
            switch (v.getId())
            {
            case R.id.privacy:
                intent = new Intent(this, PrivacyActivity.class);
                break;
            case R.id.terms:
                intent = new Intent(this, TermsActivity.class);
                break;
            }
            if (intent != null)
            {
                startActivity(intent);
            }
        }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        privacyView = (TextView) this.findViewById(R.id.privacy);
        termsView = (TextView) this.findViewById(R.id.terms);

        privacyView.setOnClickListener(this);
        termsView.setOnClickListener(this);
        
        this.findViewById(R.id.langSetting).setOnClickListener(this);
        
        DeviceUtils.getDeviceId(this.getApplicationContext());
        
    }
}
