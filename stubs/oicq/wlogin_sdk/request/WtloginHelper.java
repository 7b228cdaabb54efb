/*
 * Stand-in for the QQ account sign-in SDK (package oicq.wlogin_sdk), written from its callers in
 * this source tree. No account server or QQ client is reached: no quick login ever yields an
 * account or a ticket.
 */
package oicq.wlogin_sdk.request;

import android.content.Context;
import android.content.Intent;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * Sign-in helper. Quick login needs the QQ client's result; without it no account is found and
 * onQuickLoginActivityResultData returns an error without calling the listener.
 */
public class WtloginHelper {
    public static final int E_NO_ACCOUNT = -1000;

    private final Context context;
    private WtloginListener listener;

    public WtloginHelper(Context context) {
        this.context = context;
    }

    public static class QuickLoginParam {
        public long appid;
        public long subAppid;
        public long sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    public void SetImgType(int type) {
    }

    public void SetTestHost(int host, String address) {
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    /** The account named in a quick-login result, or null when there is none. */
    public String getUserAccountFromQuickLoginResultData(Intent data) {
        return null;
    }

    public int onQuickLoginActivityResultData(QuickLoginParam param, Intent data) {
        return E_NO_ACCOUNT;
    }

    public boolean ClearUserLoginData(String uin, long appid) {
        return true;
    }

    public int GetBasicUserInfo(String uin, WloginSimpleInfo info) {
        return E_NO_ACCOUNT;
    }

    public static byte[] GetTicketSig(WUserSigInfo userSigInfo, int sigType) {
        if (userSigInfo == null) {
            return null;
        }
        return userSigInfo._tickets.get(sigType);
    }
}
