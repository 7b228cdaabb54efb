/*
 * Stand-in for the QQ account sign-in SDK (package oicq.wlogin_sdk), written from its callers in
 * this source tree. No account server or QQ client is reached: no quick login ever yields an
 * account or a ticket.
 */
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

/** Results of the helper's sign-in steps. */
public class WtloginListener {
    public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSigInfo) {
    }

    public void OnGetStWithoutPasswd(String uin, long dwSrcAppid, long dwDstAppid, int applt_result, long names, WUserSigInfo userSig, int nRet, ErrMsg errMsg) {
    }

    public void onQuickLogin(String uin, WtloginHelper.QuickLoginParam param, int nRet, ErrMsg errMsg) {
    }
}
