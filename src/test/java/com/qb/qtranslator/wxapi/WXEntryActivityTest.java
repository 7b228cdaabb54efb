/*
 * Checks that WXEntryActivity passes a WeChat sign-in answer on as a local broadcast with the
 * action "WeChat_login". A granted answer carries its code, and a refused one is still broadcast
 * but with an empty code.
 */
package com.qb.qtranslator.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void signInAnswerIsPassedOnWithItsCodeOnlyWhenGranted() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        List<String> codes = new ArrayList<>();
        // The receiver is registered before either answer is handed in, and it records the "code"
        // extra of every broadcast in the order they arrive.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getStringExtra("code"));
            }
        }, new IntentFilter("WeChat_login"));

        // What WeChat would hand back; the SDK stand-in never does, so the test plays it.
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ERR_OK;
        granted.code = "code-1";
        activity.onResp(granted);
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ERR_USER_CANCEL;
        refused.code = "code-2";
        activity.onResp(refused);
        // LocalBroadcastManager delivers through a handler on the main looper, so the receiver
        // sees nothing until the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        // Two entries show that both answers were broadcast; the refused one carries an empty
        // string instead of "code-2".
        assertEquals(List.of("code-1", ""), codes);
    }
}
