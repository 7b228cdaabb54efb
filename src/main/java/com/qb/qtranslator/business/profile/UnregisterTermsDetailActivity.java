/*
 * Shows the account unregister terms: a string resource is parsed as HTML into the content view,
 * the header gets a fixed title, and the menu button finishes the activity.
 */
package com.qb.qtranslator.business.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.qb.qtranslator.R;

public class UnregisterTermsDetailActivity extends Activity {
    private TextView mContent_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492956);

        mContent_tv = findViewById(R.id.id_tv_contents);

        // The single-argument Html.fromHtml turns the markup into styled spans before display.
        Spanned contentText = Html.fromHtml(getString(2131821372));

        mContent_tv.setText(contentText);

        findViewById(R.id.layout_menu_title_menuButton).setOnClickListener(view -> onBackClick(view));
        ((TextView) findViewById(R.id.title_header_title_view)).setText("星河词典帐号注销协议");
    }

    private void onBackClick(View view) {
        this.finish();
    }
}
