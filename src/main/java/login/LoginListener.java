/*
 * Receives login SDK results and turns them into app outcomes. A successful quick login or
 * password-free ticket fetch reads the account's basic info and ticket into a UserLoginInfo and
 * passes it to the LoginResultCallback. Exceptions and quick login failures reach the callback as
 * an ErrorInfo, while other ticket fetch failures are only logged. Results whose code the SDK
 * marks for kicking clear the stored login data and restart MainActivity: right away for a ticket
 * fetch, and after a dialog for a quick login. The context must be an Activity, because the
 * restart finishes it and the dialog is shown on it.
 */
package login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.qb.qtranslator.MainActivity;

import app.config.ErrorInfo;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

/**
 *  登录与换票回调
 */
public class LoginListener extends WtloginListener {
    private static String TAG = "LoginListener";
    /**
     * May be null; every use checks it first, and a null callback means results are dropped.
     */
    private LoginResultCallback callback;
    /**
     * Cast to Activity in logoutAndRestart, so it must be an Activity and not an application
     * context.
     */
    private Context context;
    public LoginListener(Context context,
            LoginResultCallback listener) {
        super();
        this.context = context;
        callback = listener;
    }

    // 清除登录数据并回到主界面
    private void logoutAndRestart(String uin) {
        // The data is cleared before the restart, so MainActivity starts with this uin's login
        // data already removed.
        WtloginHelperProvider.getHelper(context).ClearUserLoginData(uin, WtloginHelperProvider.APP_ID);
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity)context).finish();
    }

    // 取用户信息并回调结果
    private void handleLoginSuccess(String uin, WUserSigInfo userSigInfo) {
        WloginSimpleInfo wloginSimpleInfo = new WloginSimpleInfo();
        // Fills wloginSimpleInfo in place with the basic info the helper holds for uin.
        WtloginHelperProvider.getHelper(context).GetBasicUserInfo(uin, wloginSimpleInfo);
        UserLoginInfo userInfo = new UserLoginInfo();
        userInfo.setUin(uin);
        userInfo.setNickname(new String(wloginSimpleInfo._nick));
        userInfo.setAvatar(new String(wloginSimpleInfo._img_url));

        // The ticket of type 0x40 is read from the sig info and turned into a string;
        // QuickLoginController sends this as the skey of the server login.
        userInfo.setA2(util.buf_to_string(WtloginHelper.GetTicketSig(userSigInfo, 0x40)));
        if (callback != null) {
            callback.onLoginResult(userInfo);
        }
    }

    // 提示票据已失效，确认后重新登录
    private void showRefreshFailedDialog(final String uin, int ret) {

        new AlertDialog.Builder(context)
                .setTitle("刷票失败")
                .setMessage("刷新票据失败" + " ret " + ret + "票据已失效，重新输入密码登录")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logoutAndRestart(uin);
                    }
                }).create().show();

    }

    /**
     * An exception ends the login: the callback gets its message as a login error.
     */
    @Override
    public void OnException(ErrMsg arg0, int arg1, WUserSigInfo arg2) {
        if (callback != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.errorMsg = arg0.getMessage();
            callback.onLoginError(errorInfo);
        }
    }

    @Override
    public void OnGetStWithoutPasswd(String uin,long dwSrcAppid, long dwDstAppid, int applt_result, long names, WUserSigInfo userSig, int nRet, ErrMsg errMsg) {
        // 需要踢下线时清除登录数据并重新登录
        if (nRet != 0 && true == util.shouldKick(nRet)) {
            logoutAndRestart(uin);
            return;
        }
        // Any other failure is only logged; the callback hears nothing, so the caller gets neither
        // a result nor an error.
        if (nRet != 0) {
            Log.e(TAG, "GetStWithoutPasswd failed ret " + nRet);
            return;
        }
        handleLoginSuccess(uin, userSig);
    }

    @Override
    public void onQuickLogin(String uin, WtloginHelper.QuickLoginParam param, int nRet, ErrMsg errMsg) {
        Log.i(TAG, "quickLogin Result");
        // Checked before the plain failure branch, because kick codes are nonzero too.
        if (nRet != 0 && true == util.shouldKick(nRet)) {
            // Login data is cleared and the restart begins once the dialog is confirmed.
            showRefreshFailedDialog(uin, nRet);
            return;
        }
        if (nRet != 0) {
            Log.e(TAG, "quickLogin failed ret " + nRet);
            if (callback != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                // The message is just the numeric code, so a ret of 7 becomes the string "7".
                errorInfo.errorMsg = String.valueOf(nRet);
                callback.onLoginError(errorInfo);
            }
            return;
        }
        // On success the ticket is read from the sig info carried in the quick login param.
        handleLoginSuccess(uin, param.userSigInfo);
    }
}
