/*
 * Base activity for screens that need a signed-in user. It drives QQ login through the IUiListener
 * callbacks, exchanges the returned openid and access token for an app login through
 * LoginRequester, and on success broadcasts "WhiteList" and stores the uid in DeviceInfo2. It also
 * registers with WXEntryActivity's static observer list to receive WeChat login results, and shows
 * a QTLoginAlertDialog that sends both flows back to this activity. Failures end in a toast on the
 * UI thread.
 */
package app.ui2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.baas.DeviceInfo2;
import app.config.ErrorInfo;
import app.login.LoginRequester;
import com.qb.qtranslator.R;
import com.qb.qtranslator.component.login.QTLoginAlertDialog;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.wxapi.WXEntryActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import logging.Logger;

import java.util.HashMap;

import org.json.JSONObject;

import drabevia.QB.AppUserLoginReq;
import drabevia.QB.AppUserLoginRsp;

import app.account.AppUserLoginCallback;
import app.account.AppUserLoginHandler;
import app.account.LoginCallback;
import app.account.LoginCallback2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LoginActivity
	extends AppCompatActivity
	implements LoginCallback2, LoginCallback, IUiListener {
	/**
	 * Message and type used by showLoginAlertDialog; subclasses set them before showing the
	 * dialog.
	 */
	protected String alertText = "";
	protected String alertType = "all";

	@Override
	public void onLoginSuccess(AppUserLoginRsp loginRsp) {
		// A reply without a uid is ignored here, so no broadcast is sent and no uid is stored.
		if (loginRsp != null && !TextUtils.isEmpty(loginRsp.getUid())) {
			Intent intent1 = new Intent();
			intent1.setAction("WhiteList");
			LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent1);
			DeviceInfo2.getInstance().setUid(loginRsp.getUid());
		}
	}
	@Override
	public void registerWxObserver() {
		// Adds this activity to a static list; onDestroy removes it so a destroyed screen is no
		// longer held or notified.
		WXEntryActivity.observers.add(this);
	}
	@Override
	public void showLoginToast() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.getInstance().showToastRes(R.string.qt_login_toast_need_login);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with this request code are passed to the QQ SDK, which then calls
		// onComplete, onError or onCancel on this listener.
		if (requestCode == 11101) {
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}
	}
	@Override
	public void onCancel() {
		Logger.log("QQ登陆 onCancel", "LoginBaseActivity.java", "onCancel", 218);
	}
	@Override
	public void onComplete(Object o) {
		if (o != null) {

			Logger.log("Login QQ onComplete-call", "LoginBaseActivity.java", "onComplete", 146);
			// A missing "openid" or "access_token" key, or a JSON error, leaves that value as an
			// empty string, and the login request is still sent.
			JSONObject myOpenIdObject = (JSONObject)o;
			String openid = "";
			String token = "";
			try {
				if (myOpenIdObject.has("openid")) {
					openid = myOpenIdObject.getString("openid");
				}
				if (myOpenIdObject.has("access_token")) {
					token = myOpenIdObject.getString("access_token");
				}
			} catch (Exception e) {
			}
			AppUserLoginReq req = new AppUserLoginReq();
			req.setAccessToken(token);
			req.setOpenid(openid);
			// The openid is saved before the server replies, so it is stored even if the login
			// then fails.
			SharedPrefsUtil.getInstance().putString("QQ_ACCOUNT", openid);
			req.setType("qq");
			LoginRequester.login(req, true, new app.login.LoginCallback() {
				@Override
				public void onLoginSuccess(AppUserLoginRsp loginRsp) {
					Logger.log("Login QQ onLoginSuccess-call", "LoginBaseActivity.java", "onLoginSuccess", 185);
					SharedPrefsUtil.getInstance().putString("", "1");
					if (loginRsp != null) {
						String uid = loginRsp.getUid();
						//uid存在才算登陆成功，如果uid不存在按登陆失败处理
						if (!TextUtils.isEmpty(uid)) {
							AppUserLoginHandler appUserLoginHandler = new AppUserLoginHandler(new AppUserLoginCallback() {
								@Override
								public void onLoginSuccess(AppUserLoginRsp loginRsp) {
									Logger.log("Login QQ parseLoginSuccess", "LoginBaseActivity.java", "parseLoginSuccess", 195);
									LoginActivity.this.onLoginSuccess(loginRsp);
								}
							});
							appUserLoginHandler.parseLoginSuccess(loginRsp);
						} else {
							// A reply with no uid is handled as a failure with null error info, so
							// the user sees the same failure toast.
							LoginActivity.this.onLoginError(null);
						}
					}
				}
				@Override
				public void onLoginError(ErrorInfo errorInfo) {
					// A non-null error shows the toast and sends the toast analytics event; a null
					// error is only logged and shows nothing.
					if (errorInfo != null) {
						Logger.log("Login QQ onLoginFailed:" + errorInfo, "LoginBaseActivity.java", "onLoginFailed", 172);
						LoginActivity.this.onLoginError(errorInfo);
						HashMap<String, String> params = new HashMap<>();
						params.put("toast_type", "0");
						params.put("account", "1");
						EventReporter.getInstance().sendEvent("trans_h_home_user_enter_toast_common_sw", params);
					} else {
						Logger.log("Login QQ onLoginFailed: Unknown", "LoginBaseActivity.java", "onLoginFailed", 179);
					}
				}
			});

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances registerWxObserver; the logged size helps confirm the list does not grow with
		// each screen.
		WXEntryActivity.observers.remove(this);
		Logger.log("Login===observer list size===" + WXEntryActivity.observers.size(), "LoginBaseActivity.java", "onDestroy", 104);
	}
	@Override
	public void onError(UiError uiError) {
		if (uiError != null) {
			Logger.log("Login QQ登陆 onError:" + uiError, "LoginBaseActivity.java", "onError", 210);
		} else {
			Logger.log("Login QQ登陆 onError: Unknown", "LoginBaseActivity.java", "onError", 212);
		}
	}
	@Override
	public void onWarning(int i) {
		Logger.log("QQ登陆 onWarning:" + i, "LoginBaseActivity.java", "onWarning", 223);
	}
	@Override
	public void onLoginError(ErrorInfo errorInfo) {
		// Posts the toast to the UI thread, so login callbacks that arrive on other threads can
		// call this.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.getInstance().showToast(getString(R.string.qt_login_weixin_info_failed));
			}
		});
	}

	@Override
	public void onLoginFinished() {

	}

	/**
	 * Mode 1 shows the screen as a dialog over the one below it: no window background of its own,
	 * the screen behind dimmed. Other modes leave the window as it is.
	 */
	protected void setWindowMode(int mode) {
		if (mode == 1) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}

	public void showLoginAlertDialog() {
		// The activity serves as both the QQ UI listener and the login callback, so results from
		// either path come back through the methods above.
		QTLoginAlertDialog qtLoginAlertDialog = new QTLoginAlertDialog(this, alertType);
		qtLoginAlertDialog.setMessage(alertText);
		qtLoginAlertDialog.setUiListener(this);
		qtLoginAlertDialog.setLoginCallback(this);
		qtLoginAlertDialog.show();
	}
	//学过的单词状态改变
	public void broadcastLearnedStateChanged() {
		Intent intent = new Intent("LEARNED_STATE_CHANGED");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
