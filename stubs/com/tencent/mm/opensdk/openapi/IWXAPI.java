/*
 * Stand-in for the WeChat Open SDK (package com.tencent.mm.opensdk), written from its callers in
 * this source tree. No WeChat client is reached: it reports the client as not installed and
 * sends nothing.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
