/*
 * Builds a centered login dialog that offers QQ and WeChat sign-in behind a consent checkbox. The
 * constructor inflates the content, sizes the window and then attaches the listeners, in that
 * order because the listeners attach to views that initViews creates. Both login buttons start
 * disabled and become enabled only while the checkbox is ticked. onClick reports analytics and,
 * for an agreed tap, starts the chosen login, records the login type and dismisses the dialog.
 * Callers supply the LoginCallback and the IUiListener through setters before the user taps a
 * button, and the platform argument can hide one of the two options.
 */
package com.qb.qtranslator.component.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.WebViewActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.tencent.tauth.IUiListener;

import analytics.BeaconUtil;

import qq.QQLoginHelper;

import java.util.HashMap;

import sharesave.WeChatShare;

import app.account.LoginCallback;
import login.LoginPreferences;

// 自定义Dialog
public class QTLoginAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for resources, for starting the agreement pages and as the context for both login
     * helpers.
     */
    private Activity activity;
    /**
     * "wechat" hides the QQ option and "qq" hides the WeChat option. Any other value, including
     * null, hides neither.
     */
    private String platform;

    private TextView messageView;
    private TextView qqButton;
    private TextView wechatButton;
    private TextView agreementText;
    private CheckBox agreeCheckBox;
    private TextView wechatTipText;
    private TextView qqTipText;

    /**
     * Mirrors the checkbox. onClick ignores taps while it is false, a second guard on top of the
     * disabled buttons.
     */
    private boolean agreed = false;

    private LoginCallback loginCallback;
    private IUiListener uiListener;

    private QQLoginHelper qqLoginHelper;

    /**
     * Checks whether WeChat is installed and sends the WeChat authorization request.
     */
    private WeChatShare loginChecker;


    public QTLoginAlertDialog(Activity activity, String platform) {
        super(activity, R.style.Theme_CustomAlertDialog);
        this.activity = activity;
        this.platform = platform;
        initViews();
        initWindow();
        bindListeners();
    }

    private void bindListeners() {
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        // Enabling and disabling the buttons here is the only way they become usable, because
        // initViews disables both.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
                if (isChecked) {
                    qqButton.setEnabled(true);
                    wechatButton.setEnabled(true);
                } else {
                    qqButton.setEnabled(false);
                    wechatButton.setEnabled(false);
                }
            }
        });

    }

    /**
     * Rounds to the nearest pixel, for example 20dp at density 3.0 gives 20 × 3.0 + 0.5 = 60.5,
     * which becomes 60.
     */
    private int dpToPx(Context c, float dp) {
        float density = c.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void initViews() {
        setContentView(R.layout.dialog_layout);

        LinearLayout container = findViewById(R.id.container);

        View childView = this.getLayoutInflater().inflate(R.layout.element_layout, null);

        messageView = childView.findViewById(R.id.tv_message);
        qqButton = childView.findViewById(R.id.btn_qq);
        wechatButton = childView.findViewById(R.id.btn_wechat);
        agreementText = childView.findViewById(R.id.tv_agreement);
        agreeCheckBox = childView.findViewById(R.id.cb_agree);
        wechatTipText = childView.findViewById(R.id.tv_wechat_tip);
        qqTipText = childView.findViewById(R.id.tv_qq_tip);

        // The stored value picks which button shows the last-login flag: "0" marks the WeChat
        // option, "1" marks the QQ option, and anything else, including empty, clears both.
        String type = SharedPrefsUtil.getInstance().getString2("");
        if (TextUtils.isEmpty(type)) {
            wechatTipText.setText("");
            qqTipText.setText("");
        } else if (type.equals("0")) {
            wechatTipText.setText(activity.getString(R.string.last_login_flag));
            qqTipText.setText("");
        } else if (type.equals("1")) {
            wechatTipText.setText("");
            qqTipText.setText(activity.getString(R.string.last_login_flag));
        } else {
            wechatTipText.setText("");
            qqTipText.setText("");
        }


        qqButton.setEnabled(false);
        wechatButton.setEnabled(false);

        // The span offsets below are hard-coded character positions in this text: the prefix takes
        // 7 characters, then the four bracketed titles take 8, 10, 12 and 8. Any edit to the
        // wording means recalculating every offset.
        String agreementTxt = "我已阅读并同意《隐私保护指引》《儿童隐私保护声明》《收集个人信息明示清单》《软件许可协议》";
        SpannableString spannableString = new SpannableString(agreementTxt);

        WebLinkSpan privacyWebLinkSpan = new WebLinkSpan("https://privacy.example/document/preview/acd3fcf3304e4e7eb89a21dfee6734de", "隐私保护指引");
        WebLinkSpan childPrivacyWebLinkSpan = new WebLinkSpan("https://privacy.example/document/preview/59eb5417ec6d4e8792ca544b44f67481", "儿童隐私保护声明");
        WebLinkSpan collectInfoWebLinkSpan = new WebLinkSpan("https://privacy.example/document/preview/f990d4ff936947b1880ba68b8f259da8", "收集个人信息明示清单");
        WebLinkSpan policyLinkSpan = new WebLinkSpan("https://cloudpages.example/translator/translatorterms.html", "软件许可协议");

        // Each link span covers its title including the surrounding brackets, and the spans sit
        // next to each other from 7 to 45.
        spannableString.setSpan(privacyWebLinkSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(childPrivacyWebLinkSpan, 15, 25, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(collectInfoWebLinkSpan, 25, 37, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(policyLinkSpan, 37, 45, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Sets the link color over all four titles at once, since WebLinkSpan only removes the
        // underline.
        spannableString.setSpan(new ForegroundColorSpan(activity.getColor(R.color.themeColor)), 7, 45, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);

        if(loginChecker ==null){
            loginChecker = new WeChatShare(activity);
        }
        if(qqLoginHelper ==null){
            qqLoginHelper = new QQLoginHelper(activity);
        }

        //判断微信是否安装，如果未安装，不现实微信登录
        if(!loginChecker.isWeChatInstalled()){
            // The tip text is hidden along with the button so that no orphan last-login flag is
            // shown.
            wechatButton.setVisibility(View.GONE);
            wechatTipText.setVisibility(View.GONE);
        }
        if("wechat".equals(platform)){
            qqButton.setVisibility(View.GONE);
            qqTipText.setVisibility(View.GONE);
        }

        if("qq".equals(platform)){
            wechatButton.setVisibility(View.GONE);
            wechatTipText.setVisibility(View.GONE);
        }


        container.addView(childView);

        // Reported each time a dialog is constructed, not when it is shown.
        BeaconUtil.report2("e#login_page#all#exposure", null);
    }

    /**
     * Opens the given page in WebViewActivity, passing the URL and the title as the "url" and
     * "textStr" extras.
     */
    class WebLinkSpan extends ClickableSpan {
        private String url;
        private String title;


        public WebLinkSpan(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(activity, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("textStr",title);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 取消下划线
            ds.setUnderlineText(false);
        }
    }

    /**
     * Uses whatever listener was last given to setUiListener.
     */
    private void loginQQ() {
        qqLoginHelper.login(activity,"all",uiListener);
    }

    /**
     * Sets the dialog width to the screen width minus 20dp on each side, for example 1080 − 60 × 2
     * = 960 at density 3.0, with wrap-content height.
     */
    private void initWindow() {
        DisplayMetrics metrics = new DisplayMetrics();
        // 获取屏幕宽度
        MyApplication.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = screenWidth - dpToPx(activity, 20) * 2;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Works at any time after construction, because messageView is bound in the constructor.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLoginCallback(LoginCallback callback) {
        this.loginCallback = callback;
    }

    public void setUiListener(IUiListener callback) {
        this.uiListener = callback;
    }

    @Override
    public void onClick(View v) {

        HashMap<String, String> params = new HashMap<>();
        // Both analytics events are sent before the agreed check, and any view id other than the
        // QQ button is reported as WeChat.
        params.put("login_platform", v.getId()== R.id.btn_qq?"qq":"vx");
        BeaconUtil.report2("e#login_page#login#click",params);

        HashMap<String, String> params2 = new HashMap<>();
        params2.put("login_type", v.getId()== R.id.btn_qq?"1":"2");
        BeaconUtil.report2("e#core_indicator#user_start_login", params2);

        if (v.getId() == R.id.btn_qq) {
            if (agreed) {

                if (loginCallback != null) {
                    // The toast is requested before the QQ login starts, and only if a
                    // LoginCallback was set.
                    loginCallback.showLoginToast();
                }

                loginQQ();
                LoginPreferences.saveLoginType("qq");

                dismiss();
            }
        } else if (v.getId() == R.id.btn_wechat) {
            if (agreed) {

                if (loginCallback != null) {
                    // The WeChat observer is registered first, before sendAuth starts the request.
                    loginCallback.registerWxObserver();
                }

                loginChecker.sendAuth();
                LoginPreferences.saveLoginType("wechat");

                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
