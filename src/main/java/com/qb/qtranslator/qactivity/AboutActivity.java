/*
 * Shows the about screen: version, an update check, web page entries, log upload, a hidden debug
 * area, and license and privacy links in one spannable text. The update check disables its row,
 * shows a spinner and hands off to UpgradeChecker. Each listener callback re-enables the row and
 * dismisses the spinner, and two of them store whether a new version exists. That flag and the
 * stored version strings decide the red dot. The activity registers in ActivityStack, and the back
 * button and back key both go through exitPage.
 */
package com.qb.qtranslator.qactivity;

import app.channel.ChannelInfo;
import app.channel.ChannelUtil;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.upgrade.UpgradeChecker;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.upgrade.VersionCheckUpgradeDialog;
import com.qb.qtranslator.qmodel.upgrade.UpgradeContent;
import com.qb.qtranslator.qutil.VersionUtil;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qview.CrossbarImgBtnView;
import com.qb.qtranslator.uploadlog.UploadLogActivity;

import loading.LoadingDialog;

import stack.ActivityStack;

/**
 * 关于界面
 */
public class AboutActivity extends Activity implements UpgradeChecker.UpgradeListener {

    /**
     * Acts as the busy flag for the update check: disabled while a check runs and re-enabled by
     * every UpgradeListener callback.
     */
    private RelativeLayout checkUpdateLayout;
    private ImageButton backButton;

    private CrossbarImgBtnView friendShareButton;
    private CrossbarImgBtnView uploadLogButton;
    private CrossbarImgBtnView miniProgramButton;
    private CrossbarImgBtnView wechatPublicButton;
    private View easterEggView;
    private TextView debugInfoText;

    /**
     * Created on each update click; the callbacks null-check it in case none was shown.
     */
    private LoadingDialog loadingDialog;
    private ImageView newVersionDot;

    /**
     * lastTapTime and previousTapTime hold the two most recent taps on the easter egg view; 0
     * means no tap yet.
     */
    private long lastTapTime = 0;
    private long previousTapTime = 0;

    /**
     * Needs setContentView to have run first, as onCreate does, since these lookups assume the
     * about layout.
     */
    private void initViews() {
        newVersionDot = (ImageView) findViewById(R.id.about_new_version_dot);
        boolean hasNew = hasUnseenNewVersion();
        if (hasNew) {
            newVersionDot.setVisibility(View.VISIBLE);
        } else {
            newVersionDot.setVisibility(View.INVISIBLE);
        }
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update_layout);
        checkUpdateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is tracked before the enabled check, so taps while a check is running
                // are still counted.
                EventReporter.getInstance().trackSimpleEvent(EventReporter.updateClickSet); // 检查更新埋点
                if (!checkUpdateLayout.isEnabled()) {
                    return;
                }
                // Disabling blocks a second overlapping check; onError, onUpgradeAvailable and
                // onNoUpdate each turn it back on.
                checkUpdateLayout.setEnabled(false);

                loadingDialog = LoadingDialog.create(AboutActivity.this)
                        .setStyle(LoadingDialog.Style.SPIN_INDETERMINATE);
                loadingDialog.show();

                // Starting a check marks the advertised version as seen. Storing it as the skipped
                // version makes hasUnseenNewVersion return false until a different version is
                // recorded.
                if (newVersionDot.getVisibility() == View.VISIBLE) {
                    String version = SharedPrefsUtil.getInstance().getString("KEY_CURRENT_NEW_VERSION");
                    SharedPrefsUtil.getInstance().putString("KEY_SKIP_ABOUT_PAGE_VERSION", version);
                    newVersionDot.setVisibility(View.INVISIBLE);
                }
                // The activity is both the context and the listener, so the result comes back to
                // the callbacks below.
                new UpgradeChecker(AboutActivity.this, AboutActivity.this)
                        .checkUpdate();
            }
        });
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });

        friendShareButton = (CrossbarImgBtnView) findViewById(R.id.friend_share_button);
        friendShareButton.setTitleText(R.string.app_friend_share_str);
        friendShareButton.setBtnIcon(R.drawable.as_clearbtn);
        friendShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://downloads.translator.example/translator/friendshare/intro/index.html");
                intent.putExtra("textStr", AboutActivity.this.getString(R.string.product_intro_title));
                startActivity(intent);
                EventReporter.getInstance().trackSimpleEvent(EventReporter.clickRpoductDescription);
            }
        });

        miniProgramButton = (CrossbarImgBtnView) findViewById(R.id.mini_program_button);
        miniProgramButton.setTitleText(getString(R.string.trans_share_mini_program));
        miniProgramButton.setBtnIcon(R.drawable.as_clearbtn);
        miniProgramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://m.translator.example/product/miniprogram/");
                intent.putExtra("textStr", AboutActivity.this.getString(R.string.trans_share_mini_program));
                startActivity(intent);
                EventReporter.getInstance().trackSimpleEvent("trans_h_sets_about_webapp_common_ck");
            }
        });

        wechatPublicButton = (CrossbarImgBtnView) findViewById(R.id.wechat_public_button);
        wechatPublicButton.setTitleText(R.string.trans_product_about_entry_wechat_public);
        wechatPublicButton.setBtnIcon(R.drawable.as_clearbtn);
        wechatPublicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, WebViewActivity.class);

                // This entry and upload log put url and title into a Bundle, while the other
                // entries use putExtra; both end up as the same intent extras.
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://m.translator.example/product/wechatpublic/");
                bundle.putString("textStr", AboutActivity.this.getText(R.string.trans_product_about_entry_wechat_public).toString());
                intent.putExtras(bundle);
                startActivity(intent);

                EventReporter.getInstance().trackSimpleEvent(EventReporter.clickWeixinGongzhonghao);
            }
        });

        uploadLogButton = (CrossbarImgBtnView) findViewById(R.id.upload_log_button);
        uploadLogButton.setTitleText(R.string.app_upload_log_str);
        uploadLogButton.setBtnIcon(R.drawable.as_clearbtn);
        uploadLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, UploadLogActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("textStr", AboutActivity.this.getText(R.string.app_upload_log_str).toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        easterEggView = findViewById(R.id.about_easter_egg);
        debugInfoText = (TextView) findViewById(R.id.about_debug_info);
        debugInfoText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies the shown debug text to the clipboard; returning false leaves the long
                // press unconsumed.
                String copiedText = ((TextView) view).getText().toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", copiedText);
                clipboard.setPrimaryClip(clip);

                ToastUtils.getInstance().showToast(getString(R.string.success_copy_str_trans));
                return false;
            }
        });
        easterEggView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Double-tap check. Taps at t=1000 and t=1200 give previousTapTime 1000 and
                // lastTapTime 1200, a gap of 200 ms, which is under 300, so the UUID appears. On
                // the very first tap previousTapTime is still 0, the gap is the whole clock value,
                // and nothing shows.
                if (0 != lastTapTime) {
                    previousTapTime = lastTapTime;
                }
                lastTapTime = System.currentTimeMillis();
                if (lastTapTime - previousTapTime < 300) {
                    debugInfoText.setVisibility(View.VISIBLE);
                    debugInfoText.setText(DeviceIdUtil.getUUID());
                }
            }
        });
        easterEggView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Shows the channel id. Any exception from ChannelUtil, including a null
                // ChannelInfo, shows "unknown". Returning true consumes the press, so the click
                // listener does not also fire.
                debugInfoText.setVisibility(View.VISIBLE);
                try {
                    ChannelInfo ci = ChannelUtil.getChannel(getApplicationContext());
                    debugInfoText.setText(ci.getChannelId());
                } catch (Exception e) {
                    debugInfoText.setText("unknown");
                }
                return true;
            }
        });

        TextView versionView = (TextView) findViewById(R.id.version_id);
        // The version view is null-checked, unlike the other views, so a layout without it still
        // works.
        if (null != versionView) {
            versionView.setText(VersionUtil.getVersionName());
        }

        // 给textview设置部分链接
        TextView protocolView = (TextView) findViewById(R.id.version_protocol);
        // The span offsets below are fixed to this text. The first bracketed title is 11
        // characters (0 to 11), "和" is at 11, the second title is 6 characters (12 to 18), the
        // newline is at 18, and the last line spans 19 to 37. Changing the text or its length
        // means updating every offset.
        SpannableString msp = new SpannableString("《软件许可及服务协议》和《隐私政策》\n" +
                "粤B2-20090059-2088A");

        ClickableLinkSpan license = new ClickableLinkSpan("https://pages.translator.example/translator/translatorterms.html",
                getString(R.string.trans_product_about_license_title));
        ClickableLinkSpan privacy = new ClickableLinkSpan("https://privacy.translator.example/document/preview/privacy",
                getString(R.string.trans_product_about_privacy_title));
        ClickableLinkSpan icp = new ClickableLinkSpan("https://beian.miit.gov.cn/",
                "备案号：粤B2-20090059-2088A");

        msp.setSpan(license, 0, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(privacy, 12, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(icp, 19, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The color comes from these spans because ClickableLinkSpan.updateDrawState skips super,
        // which would otherwise apply the link color.
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clickableTextBlue)), 0, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clickableTextBlue)), 12, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clickableTextBlue)), 19, 37, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        protocolView.setText(msp);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links are not
        // clickable.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 点击返回
     */
    private void exitPage() {
        // Unregisters before finishing so ActivityStack no longer holds this activity, then brings
        // the main screen forward.
        ActivityStack.getInstance().unregister(ActivityStack.ABOUT_ACTIVITY_KEY);
        finish();
        ActivityStack.getInstance().show(ActivityStack.MAIN_ACTIVITY_KEY);
    }

    /**
     * True only if a new version is flagged and either no version has been skipped or the skipped
     * one differs from the current one. With current "2.1", a skipped "2.0" returns true and a
     * skipped "2.1" returns false. An unflagged state returns false whatever the strings are.
     */
    private boolean hasUnseenNewVersion() {
        boolean has = SharedPrefsUtil.getInstance().getBoolean("KEY_HAS_NEW_VERSION");
        String newVersion = SharedPrefsUtil.getInstance().getString("KEY_CURRENT_NEW_VERSION");
        String skippedVersion = SharedPrefsUtil.getInstance().getString("KEY_SKIP_ABOUT_PAGE_VERSION");
        if (has && TextUtils.isEmpty(skippedVersion)) {
            return true;
        }
        if (has && !TextUtils.isEmpty(skippedVersion) && !skippedVersion.equals(newVersion)) {
            return true;
        }
        return false;
    }

    /**
     * Opens its URL in WebViewActivity with linkText as the page title.
     */
    class ClickableLinkSpan extends ClickableSpan {

        private String url;
        private String linkText;

        public ClickableLinkSpan(String paraUrl, String paraLinkText) {
            url = paraUrl;
            linkText = paraLinkText;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(AboutActivity.this, WebViewActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("textStr", linkText);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Skipping super means neither the default underline nor the default link color is
            // applied.
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onError() {
        // A failure re-enables the row and shows the no-update toast; KEY_HAS_NEW_VERSION is left
        // unchanged.
        checkUpdateLayout.setEnabled(true);
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        ToastUtils.getInstance().showToast(getString(R.string.sdk_st_no_update_str_trans));
    }

    @Override
    public void onUpgradeAvailable(Activity activity, UpgradeContent upgradeResponse) {
        checkUpdateLayout.setEnabled(true);
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }

        // Setting the flag lets the red dot logic see a new version; the dialog is built on the
        // activity UpgradeChecker passes back.
        SharedPrefsUtil.getInstance().putBoolean("KEY_HAS_NEW_VERSION", true);
        VersionCheckUpgradeDialog dialog = new VersionCheckUpgradeDialog(activity, upgradeResponse);
        dialog.showUpgradeDialog();
    }

    @Override
    public void onNoUpdate() {
        checkUpdateLayout.setEnabled(true);
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        ToastUtils.getInstance().showToast(getString(R.string.settings_newest_version_str));

        // Clearing the flag hides the red dot on the next visit, whatever the stored version
        // strings are.
        SharedPrefsUtil.getInstance().putBoolean("KEY_HAS_NEW_VERSION", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();

        // Registered after the views are ready; exitPage removes this entry.
        ActivityStack.getInstance().register(ActivityStack.ABOUT_ACTIVITY_KEY, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on ACTION_DOWN so exitPage replaces the default finish and keeps
        // ActivityStack in step.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
