/*
 * Shows a complaint or feedback web page in an embedded WebView, with a title bar, a back button
 * and a logout button. onCreate runs initViews, updateLoginState, bindListeners and initWebView in
 * that order. initViews has to come first because the other three use the views it looks up. The
 * page address comes from the "qturl" extra and is loaded only when its scheme is http or https.
 * The logout button opens a confirmation dialog whose confirm path clears the stored login values
 * and closes the screen. File inputs on the page go through FileChooserChromeClient, which stores
 * the pending callback in a field and starts a picker; onActivityResult then delivers the picked
 * Uri, using request code 1 for the array callback and 2 for the single one.
 */
package com.qb.qtranslator.business.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.wemeet.sdk.base.R;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.DeviceInfo2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

import dialogs.CenterDialog;

/**
 * 反馈页面
 */

public class TuCaoFeedbackActivity extends Activity implements View.OnClickListener {

    private TextView logoutButton;
    private TextView accountText;
    private ImageButton backButton;
    private WebView webView;
    private CenterDialog exitDialog;

    /**
     * Pending callback for the single-Uri picker (request code 2). It is set to null once
     * answered.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Pending callback for the Uri-array picker (request code 1). It is answered once, with a
     * value or null, and then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private String cameraImagePath;

    /**
     * 更新页面标题和退出按钮
     */
    private void updateLoginState() {
        if (getIntent() == null) {
            return;
        }

        // When the "logout" extra is absent it defaults to true, so the complaint title and its
        // page-view event are chosen.
        boolean isTuCao = getIntent().getBooleanExtra("logout", true);
        if (isTuCao) {
            //跳转到吐槽页面
            accountText.setText(getResources().getString(R.string.PX_TUCAO));
            logoutButton.setVisibility(View.VISIBLE);
            //上报首页吐槽页面浏览
            EventReporter.getInstance().trackSimpleEvent(EventReporter.mainuiTucaoPage);
        } else {
            //跳转到反馈页面
            accountText.setText(getResources().getString(R.string.PX_FEEDBACK));
            logoutButton.setVisibility(View.INVISIBLE);
            //上报首页反馈页面浏览
            EventReporter.getInstance().trackSimpleEvent(EventReporter.mainuiFeedbackPage);
        }
        logoutButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化资源
     */
    private void initViews() {
        setContentView(R.layout.activity_tucao);
        logoutButton = (TextView) findViewById(R.id.tv_logout);
        accountText = (TextView) findViewById(R.id.tv_account);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        webView = (WebView) findViewById(R.id.wv_tucao);
    }

    /**
     * 初始化WebView控件
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are on, every load skips the cache, and file access is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Removes these named JavaScript interfaces before any page is loaded, and only on SDK
        // version 11 and above.
        if (DeviceInfo2.getSdkVersion() >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setWebChromeClient(new FileChooserChromeClient());
        //设置加载错误页面
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Reports the error code, the failing URL and the error description for each load
                // error.
                EventReporter.getInstance().trackLoadingFail(i, s1, getApplicationContext(), s);
            }
        });
        //拿取启动的额外信息，跳转吐槽或者反馈页面
        if (getIntent() == null) {
            return;
        }
        String url = getIntent().getStringExtra("qturl");
        if (!isWebUrl(url)) {
            return;
        }
        webView.loadUrl(url);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        logoutButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result of openFileChooser. The picked Uri is passed on only for RESULT_OK with a
        // non-null intent; every other case sends null.
        if (requestCode == 2) {
            if (fileUploadCallback == null) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK)
                result = intent.getData();
            fileUploadCallback.onReceiveValue(result);
            fileUploadCallback = null;
        } else if (requestCode == 1) {
            if (null == filePathCallback) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                Uri[] results;
                if (null == intent) {
                    if (null != cameraImagePath) {
                        String result = cameraImagePath;
                        Log.d("camera_photo_path", result);
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    } else
                        results = null;
                } else {
                    String dataString = intent.getDataString();
                    Log.d("camera_dataString", String.valueOf(dataString));
                    if (null != dataString)
                        results = new Uri[]{Uri.parse(dataString)};
                    else
                        results = null;
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } else {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logout: {
                // Reports the exposure of the logout prompt with exit_from "0" before the dialog
                // is built.
                HashMap<String, String> statPramas = new HashMap<>();
                statPramas.put("exit_from", "0");
                EventReporter.getInstance().sendEvent("trans_h_home_user_exit_prompt_common_sw", statPramas);

                View logoutView = getLayoutInflater().inflate(R.layout.layout_home_logout, null);
                TextView tv_cancel = (TextView) logoutView.findViewById(R.id.tv_cancel);
                tv_cancel.setText(getString(R.string.MSG_CONFIRM_LOGOUT));
                // Cancel choice: dismisses the dialog and reports exit_choose "0", and leaves the
                // stored login values as they are.
                logoutView.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }
                        HashMap<String, String> statMap = new HashMap<>();
                        statMap.put("exit_choose", "0");
                        EventReporter.getInstance().sendEvent("trans_h_home_user_exit_prompt_choose_ck", statMap);

                    }
                });
                logoutView.findViewById(R.id.tv_exit_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //上报首页吐槽页面退出确定登录点击
                        EventReporter.getInstance().trackSimpleEvent(EventReporter.mainuiTucaoLogoutConfirmClick);
                        //退出登录
                        SharedPrefsUtil.getInstance().putString("QT_UID", "");
                        SharedPrefsUtil.getInstance().putString("TID", "");
                        SharedPrefsUtil.getInstance().putString("QQ_ACCOUNT", "");
                        SharedPrefsUtil.getInstance().putString("AISEE_DATA", "");
                        HashMap<String, String> statMap = new HashMap<>();
                        statMap.put("exit_choose", "1");
                        EventReporter.getInstance().sendEvent("trans_h_home_user_exit_prompt_choose_ck", statMap);
                        if (exitDialog != null) {
                            exitDialog.dismiss();
                        }

                        //销毁界面
                        finish();
                    }
                });
                // Each click builds a new dialog and keeps it in exitDialog so that both choice
                // handlers can dismiss it.
                exitDialog = new CenterDialog(this, logoutView);
                exitDialog.show();

                break;
            }
            case R.id.ib_back: {
                // Behaves the same as the hardware back key: step back through the web history
                // first, and close the screen only when there is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化页面
        initViews();
        //更新登录信息
        updateLoginState();
        //绑定监听
        bindListeners();
        //webview浏览器控件
        initWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, whether it goes back a page or finishes. Every other
        // key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes the page's file inputs to a system image picker, keeping the pending callback in the
     * activity's fields for onActivityResult.
     */
    public class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // A callback still waiting from an earlier request is answered with null before it is
            // replaced, so it is not left pending.
            if (TuCaoFeedbackActivity.this.filePathCallback != null) {
                TuCaoFeedbackActivity.this.filePathCallback.onReceiveValue(null);
            }
            TuCaoFeedbackActivity.this.filePathCallback = filePathCallback;

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            // No initial intents are given, so the chooser offers only the image content picker.
            intentArray = new Intent[0];

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // Request code 1 matches the Uri-array branch in onActivityResult.
            startActivityForResult(chooserIntent, 1);
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileUploadCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), 2);
        }
    }

}
