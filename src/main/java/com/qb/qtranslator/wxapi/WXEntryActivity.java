package com.qb.qtranslator.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.account.LoginCallback2;
import com.qb.qtranslator.component.login.WeChatLoginBroadcastReceiver;

/**
 * Opened by WeChat with its answer. A sign-in answer is passed on as the "WeChat_login" broadcast
 * with its code (empty when refused or cancelled), which WeChatLoginBroadcastReceiver turns into
 * the app login. The login screens waiting for an answer register in observers while they live;
 * when no screen's own receiver takes the broadcast, each of them gets the answer once instead.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final List<LoginCallback2> observers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            Intent intent = new Intent("WeChat_login");
            intent.putExtra("code", resp.errCode == BaseResp.ERR_OK ? ((SendAuth.Resp) resp).code : "");
            if (!LocalBroadcastManager.getInstance(this).sendBroadcast(intent)) {
                for (LoginCallback2 observer : new LinkedHashSet<>(observers)) {
                    new WeChatLoginBroadcastReceiver(observer).onReceive(this, intent);
                }
                observers.clear();
            }
        }
    }
}
