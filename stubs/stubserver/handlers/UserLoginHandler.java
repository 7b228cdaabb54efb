/*
 * Part of the stand-in for the WUP gateway: the app login (function userLogin, type
 * QB.AppUserLoginReq). It checks no credential with WeChat or QQ; the sign-in SDK stand-ins never
 * yield one, so only test code reaches it with one. The user id is derived from the sign-in type
 * and credential (the same credential gives the same user), the ticket is new at each login and is
 * kept in Accounts until the account is deactivated. A missing credential is answered with
 * errCode -1.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import drabevia.QB.AppUserDesc;
import drabevia.QB.AppUserLoginReq;
import drabevia.QB.AppUserLoginRsp;
import stubserver.GatewayHandler;

public class UserLoginHandler extends GatewayHandler<AppUserLoginReq> {

    @Override
    public AppUserLoginReq newRequest() {
        return new AppUserLoginReq();
    }

    @Override
    public JceStruct handle(AppUserLoginReq req, AppUserDesc user) {
        AppUserLoginRsp rsp = new AppUserLoginRsp();
        String credential = credential(req);
        if (credential == null) {
            rsp.errCode = -1;
            rsp.errMsg = "no credential";
            return rsp;
        }
        rsp.uid = Accounts.uidOf(req.type + ":" + credential);
        rsp.tid = Accounts.newTicket(rsp.uid);
        rsp.nickname = req.nickname == null ? "" : req.nickname;
        rsp.avatar = req.avatar == null ? "" : req.avatar;
        return rsp;
    }

    /** WeChat sends an authorization code, QQ an openid with its token or a uin with its ticket. */
    private static String credential(AppUserLoginReq req) {
        if ("wechat".equals(req.type) && !isEmpty(req.code)) {
            return req.code;
        }
        if ("qq".equals(req.type) && !isEmpty(req.openid) && !isEmpty(req.accessToken)) {
            return req.openid;
        }
        if ("qq".equals(req.type) && !isEmpty(req.uin) && !isEmpty(req.skey)) {
            return req.uin;
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
