/*
 * Stand-in for the WeChat Open SDK (package com.tencent.mm.opensdk), written from its callers in
 * this source tree. No WeChat client is reached: it reports the client as not installed and
 * sends nothing.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
