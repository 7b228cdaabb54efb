/*
 * Stand-in for the WeChat Open SDK (package com.tencent.mm.opensdk), written from its callers in
 * this source tree. No WeChat client is reached: it reports the client as not installed and
 * sends nothing.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;
    }
}
