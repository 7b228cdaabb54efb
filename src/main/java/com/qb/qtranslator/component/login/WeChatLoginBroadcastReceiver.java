/*
 * Handles the broadcast that carries a WeChat authorization code and turns it into an app login.
 * An empty or missing code is reported as a cancellation. Otherwise the code is sent to
 * LoginRequester as a "wechat" login request, and a successful response is passed through
 * AppUserLoginHandler before the listener receives it.
 */
package com.qb.qtranslator.component.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config.ErrorInfo;
import app.login.LoginCallback;
import app.login.LoginRequester;

import logging.Logger;

import drabevia.QB.AppUserLoginReq;
import drabevia.QB.AppUserLoginRsp;

import app.account.AppUserLoginCallback;
import app.account.AppUserLoginHandler;
import app.account.LoginCallback2;

public class WeChatLoginBroadcastReceiver extends BroadcastReceiver {

    /**
     * May be null, in which case each outcome is dropped after processing.
     */
    private LoginCallback2 listener;

    public WeChatLoginBroadcastReceiver(LoginCallback2 listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent){


        Logger.log("Login===receive broadcast===", "WeChatLoginBroadcastReceiver.java", "onReceive", 32);

        if(intent == null){
            return;
        }
        String code = intent.getStringExtra("code");


        // The code extra is the only signal of success, so null and "" both count as cancelled or
        // failed authorization.
        if(TextUtils.isEmpty(code)){//判断code是否为空，如果 为空则回调微信授权被取消或失败
            if(listener != null){
                listener.onLoginCancel();
            }
            return;
        }

        AppUserLoginReq request = new AppUserLoginReq();
        request.setCode(code);
        request.setType("wechat");

        LoginRequester.login(request, false, new LoginCallback() {
            @Override
            public void onLoginSuccess(AppUserLoginRsp response) {
                // A null response produces no callback at all. A non-null one reaches the listener
                // only through AppUserLoginHandler's own callback after parseLoginSuccess.
                if(response != null){
                    AppUserLoginHandler loginHandler = new AppUserLoginHandler(new AppUserLoginCallback() {
                        @Override
                        public void onLoginSuccess(AppUserLoginRsp response) {
                            if(listener != null){
                                listener.onLoginSuccess(response);
                            }
                        }
                    });
                    loginHandler.parseLoginSuccess(response);
                }
            }

            @Override
            public void onLoginError(ErrorInfo errorInfo) {
                // A null ErrorInfo is dropped, so the listener never receives an error without
                // details.
                if(errorInfo!=null && listener != null){
                    listener.onLoginError(errorInfo);
                }
            }
        });
    }
}
