/*
 * Part of the stand-in for the WUP gateway: deleting an account (function userDeactivating, type
 * QB.AppUserDeactivatingReq). A ticket issued by UserLoginHandler is revoked with errCode 0; an
 * unknown or empty ticket is answered with errCode -1.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import drabevia.QB.AppUserDeactivatingReq;
import drabevia.QB.AppUserDeactivatingRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;

public class UserDeactivatingHandler extends GatewayHandler<AppUserDeactivatingReq> {

    @Override
    public AppUserDeactivatingReq newRequest() {
        return new AppUserDeactivatingReq();
    }

    @Override
    public JceStruct handle(AppUserDeactivatingReq req, AppUserDesc user) {
        AppUserDeactivatingRsp rsp = new AppUserDeactivatingRsp();
        if (Accounts.revoke(req.tid)) {
            rsp.errCode = 0;
        } else {
            rsp.errCode = -1;
            rsp.errMsg = "unknown ticket";
        }
        return rsp;
    }
}
