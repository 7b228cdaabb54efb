/*
 * Finishes a quick login that comes back as an activity result and hands the outcome to a
 * LoginCallback2. On success it installs a LoginListener on the shared helper and then lets the
 * helper process the result data. The listener reports to a LoginResultForwarder, which sends the
 * uin, nickname, avatar and ticket to the app server through LoginRequester and passes the server
 * reply on. A cancelled screen with no data reports a cancel and an event, and failures from
 * either stage reach the same LoginCallback2.
 */
package login;

import android.content.Context;
import android.content.Intent;

import app.account.AppUserLoginCallback;
import app.account.AppUserLoginHandler;
import app.account.LoginCallback2;

import app.config.ErrorInfo;
import app.login.LoginCallback;
import app.login.LoginRequester;

import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.HashMap;

import drabevia.QB.AppUserLoginReq;
import drabevia.QB.AppUserLoginRsp;

public class QuickLoginController {
    private Context context;
    private LoginCallback2 loginCallback;
    /**
     * Built once in the constructor with the same loginCallback, so every listener installed later
     * reports to it.
     */
    private LoginResultForwarder resultForwarder;

    public QuickLoginController(LoginCallback2 loginCallback,Context context){
        this.context = context;
        this.loginCallback = loginCallback;
        resultForwarder = new LoginResultForwarder(loginCallback);
    }

    /**
     * Must be forwarded from the host activity's onActivityResult; request codes other than 1201
     * and 1202 are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode){
            case 1201:
            case 1202:
                // -1 is Activity.RESULT_OK.
                if (-1 == resultCode){
                    // 快速登录回调
                    WtloginHelperProvider.getHelper(context).getUserAccountFromQuickLoginResultData(data);
                    // The listener is set before the result data is handed over, so the quick
                    // login outcome reaches this forwarder.
                    WtloginHelperProvider.getHelper(context).SetListener(new LoginListener(context,resultForwarder));
                    WtloginHelperProvider.getHelper(context).onQuickLoginActivityResultData(
                            WtloginHelperProvider.createQuickLoginParam(),data);
                }else if (data == null && loginCallback != null){

                    HashMap<String,String> jsonMap = new HashMap<>();
                    // toast_type 1 marks this cancel path; the server error path below sends 0
                    // under the same event name.
                    jsonMap.put("toast_type", "1");
                    jsonMap.put("account", "1");
                    EventReporter.getInstance().sendEvent("trans_h_home_user_enter_toast_common_sw",jsonMap);

                    loginCallback.onLoginCancel();
                }
                break;
            default:break;
        }

    }

    /**
     * Forwards a login result to the server login and passes the server reply, or the quick
     * login's own error, to listener.
     */
    private static class LoginResultForwarder implements LoginResultCallback{

        private LoginCallback2 listener;

        public LoginResultForwarder(LoginCallback2 listener){
            this.listener = listener;
        }

        @Override
        public void onLoginResult(UserLoginInfo userLoginInfo) {
            // A null info ends here without any call to listener.
            if (null != userLoginInfo){
                AppUserLoginReq appUserLoginReq = new AppUserLoginReq();
                // The ticket string from UserLoginInfo.getA2 goes out as the request's skey.
                appUserLoginReq.setSkey(userLoginInfo.getA2());
                appUserLoginReq.setAvatar(userLoginInfo.getAvatar());
                appUserLoginReq.setNickname(userLoginInfo.getNickname());
                appUserLoginReq.setUin(userLoginInfo.getUin());
                // The uin is saved before the request, so it stays stored even when the server
                // login fails.
                SharedPrefsUtil.getInstance().putString("QQ_ACCOUNT",userLoginInfo.getUin());
                appUserLoginReq.setType("qq");
                LoginRequester.login(appUserLoginReq, false, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(AppUserLoginRsp rsp) {
                        SharedPrefsUtil.getInstance().putString("","1");
                        // A null reply produces no callback at all; otherwise AppUserLoginHandler
                        // parses it, and its success callback passes rsp on to listener.
                        if (rsp != null) {
                            AppUserLoginHandler handler = new AppUserLoginHandler(new AppUserLoginCallback() {
                                @Override
                                public void onLoginSuccess(AppUserLoginRsp rsp) {
                                    if (listener != null) {
                                        listener.onLoginSuccess(rsp);
                                    }
                                }
                            });
                            handler.parseLoginSuccess(rsp);
                        }
                    }

                    @Override
                    public void onLoginError(ErrorInfo errorInfo) {

                        // A null errorInfo is neither forwarded nor reported as an event.
                        if (errorInfo != null) {

                            if (listener != null) {
                                listener.onLoginError(errorInfo);
                            }

                            HashMap<String,String> jsonMap = new HashMap<>();
                            jsonMap.put("toast_type", "0");
                            jsonMap.put("account", "1");
                            EventReporter.getInstance().sendEvent("trans_h_home_user_enter_toast_common_sw",jsonMap);
                        }

                    }
                });
            }
        }

        /**
         * Errors from the quick login stage itself are forwarded without an event report.
         */
        @Override
        public void onLoginError(ErrorInfo errorInfo) {
            if (listener != null) {
                listener.onLoginError(errorInfo);
            }
        }
    }
}
