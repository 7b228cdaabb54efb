/*
 * Account settings screen with a back button and a link to LogoutActivity. It listens for the
 * local unregister broadcast that LogoutActivity sends after a successful deactivation and
 * finishes itself when it arrives, so this screen closes along with the account. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
 * activity.
 */
package com.qb.qtranslator.business.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.wemeet.sdk.base.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AccountSettingActivity extends Activity {
    private UnregisterReceiver unregisterReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        ((TextView) findViewById(R.id.activity_title)).setText("\u8d26\u53f7\u4e0e\u5b89\u5168");
        findViewById(R.id.logout).setOnClickListener(this::onLogoutClick);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        registerUnregisterReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterUnregisterReceiver();
    }

    private void onLogoutClick(View v) {
        Intent intent = new Intent(this, LogoutActivity.class);
        startActivity(intent);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void registerUnregisterReceiver() {
        unregisterReceiver = new UnregisterReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qb.qtranslator.unregister");
        // Registered through LocalBroadcastManager, so only broadcasts sent the same way inside
        // this process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(unregisterReceiver, intentFilter);
    }

    private void unregisterUnregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unregisterReceiver);
    }

    /**
     * Finishes the enclosing activity on any matching broadcast; the intent's contents are
     * ignored.
     */
    private class UnregisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AccountSettingActivity.this.finish();
        }
    }
}
