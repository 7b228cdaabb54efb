/*
 * Shows a star-rating popup and routes the user by score: ratings that round up to four or less
 * lead to an in-app feedback page, and higher ones open the app's market page. onCreate wires the
 * rating bar and close button. onRatingChanged reveals the action text and binds its click to
 * onRateSubmit with the chosen rating. The feedback path needs a stored UID; without one it asks
 * the user to log in, and onLoginSuccess then resumes the same path. Each path that closes the
 * popup writes a timestamp under KEY_USER_ACTIVE_DATE and clears MyApplication.isUserAgreed.
 */
package com.qb.qtranslator.qactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import feedback.FeedbackUrlLoader;
import app.ui2.LoginActivity;
import app.channel.ChannelInfo;
import app.channel.ChannelUtil;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.business.feedback.TuCaoFeedbackActivity;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.HashMap;

import drabevia.QB.AppUserLoginRsp;

public class RatingDialogActivity extends LoginActivity {

    /**
     * Maps a channel ID to a store package name; filled by initStoreMaps and read by
     * getStorePackage.
     */
    HashMap<String, String> storePackages = new HashMap<String, String>();

    // Map between channels and store IDs
    HashMap<String, String> storePageIds = new HashMap<String, String>();

    // Open feedback page
    private void openFeedback(String qturl) {
        // The suffix is either the cached AISEE_DATA value or a freshly fetched response; the full
        // URL reaches TuCaoFeedbackActivity as the "qturl" extra.
        String url = FeedbackUrlLoader.getBaseUrl() + qturl;
        Intent goTucaoActivityIntent = new Intent(RatingDialogActivity.this, TuCaoFeedbackActivity.class);
        goTucaoActivityIntent.putExtra("qturl", url);
        startActivity(goTucaoActivityIntent);
    }

    /**
     * Returns a package only when the channel has an entry and isStoreValid accepts it; an empty
     * result makes onRateSubmit leave the market intent without a target package and report
     * store_to "1".
     */
    private String getStorePackage(ChannelInfo channelInfo) {
        String channel = channelInfo.getChannelId();

        String storePackage = storePackages.get(channel);
        if (TextUtils.isEmpty(storePackage)) {
            return "";
        }

        if (isStoreValid(storePackage)) {
            return storePackage;
        }

        return "";
    }

    /**
     * Both maps use the same channel-ID keys, so a channel that has a package also has the page ID
     * reported as page_to. onCreate calls this before any listener can fire.
     */
    private void initStoreMaps() {

        // Map between channels and store package names.
        storePackages.put("10024521", "com.bbk.appstore");
        storePackages.put("10024522", "com.oppo.market");
        storePackages.put("10024523", "com.meizu.mstore");
        storePackages.put("10023665", "com.huawei.appmarket");
        storePackages.put("10023659", "com.xiaomi.market");
        storePackages.put("10023678", "com.qihoo.appstore");
        storePackages.put("10023671", "com.wandoujia.phoenix2");
        storePackages.put("10023580", "com.tencent.android.qqdownloader");
        storePackages.put("10023668", "com.baidu.appsearch");
        storePackages.put("10023677", "com." + "hiapk" + ".marketpho");
        storePackages.put("10025125", "com.yingyonghui.market");
        storePackages.put("10024526", "com.lenovo.leos.appstore");
        storePackages.put("10024527", "com.gionee.aora.market");
        storePackages.put("10023672", "com." + "sogou" + ".androidtool");
        storePackages.put("10023657", "com.sec.android.app.samsungapps");
        storePackages.put("10028434", "com.android.vending");

        // Map between channels and store ids.
        storePageIds.put("10024521", "2");
        storePageIds.put("10024522", "3");
        storePageIds.put("10024523", "1");
        storePageIds.put("10023665", "4");
        storePageIds.put("10023659", "0");
        storePageIds.put("10023678", "5");
        storePageIds.put("10023671", "7");
        storePageIds.put("10023580", "6");
        storePageIds.put("10023668", "10");
        storePageIds.put("10023677", "9");
        storePageIds.put("10025125", "13");
        storePageIds.put("10024526", "12");
        storePageIds.put("10024527", "8");
        storePageIds.put("10023672", "11");
        storePageIds.put("10023657", "14");
        storePageIds.put("10028434", "15");
    }

    // Store verification is disabled; no store package is ever reported as valid.
    private boolean isStoreValid(String storePackage) {
        if (TextUtils.isEmpty(storePackage)) {
            return false;
        }

        return false;
    }

    private void onRateSubmit(final String[] params, float rating, View view) {
        if (params[0] != null) {
            HashMap ext = new HashMap();
            ext.put("page_name", params[0]);

            String goRating;
            // Strictly above 4.0 counts as "positive", the same cut that onRatingChanged uses for
            // its label.
            if (rating > 4.0f) {
                goRating = "positive";
            } else {
                goRating = "negative";
            }

            ext.put("go_rating", goRating);
            EventReporter.getInstance().trackEvent("trans_i_home_rate_popup_common_ck_recommend", ext);
        }

        // Rounding up keeps this split in line with the 4.0 cut above: 4.5 becomes 5 and goes to
        // the store, 4.0 stays 4 and goes to feedback, and 0.5 becomes 1.
        int intRating = (int) Math.ceil(rating);
        if (intRating == 0 || intRating == 1 || intRating == 2 || intRating == 3 || intRating == 4) {
            // User Not Happy with rating -> feedback submission
            EventReporter.getInstance().trackSimpleEvent(EventReporter.ratingClickFeedback);

            // Without a UID the login dialog is shown and the popup stays open; onLoginSuccess
            // repeats the feedback steps once login succeeds.
            String uid = SharedPrefsUtil.getInstance().getString2("QT_UID");
            if (TextUtils.isEmpty(uid)) {
                showLoginAlertDialog();
            } else {
                fetchAiseeData(uid);

                // Set EventReporter setting & notification
                EventReporter.getInstance().trackSimpleEvent(EventReporter.settingsClickFeedback);
                // Non-store exits write a "Y" prefix before the millisecond time, and the store
                // path writes "X".
                SharedPrefsUtil.getInstance().putString("KEY_USER_ACTIVE_DATE", "Y" + System.currentTimeMillis());
                MyApplication.isUserAgreed = false;
                RatingDialogActivity.this.finish();
                RatingDialogActivity.this.overridePendingTransition(0, 0);
            }
        } else {
            // User happy with rating -> Explicit rating
            EventReporter.getInstance().trackSimpleEvent("EVENT_CLICK_APPSTORE_RATE");

            HashMap ext = new HashMap();
            Intent goToMarket = null;
            try {
                // Targets this app's own package on whichever market handles the URI;
                // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ChannelInfo channelInfo = ChannelUtil.getChannel(RatingDialogActivity.this);
                String storePackage = getStorePackage(channelInfo);
                if (!TextUtils.isEmpty(storePackage)) {
                    goToMarket.setPackage(storePackage);

                    // Store To success.
                    ext.put("store_to", "0");

                    ext.put("page_to", storePageIds.get(channelInfo.getChannelId()));
                } else {
                    // No store package for this channel.
                    ext.put("store_to", "1");
                }

                // If no app can handle the market URI, startActivity throws
                // ActivityNotFoundException. The catch then records store_to "2" and shows a toast
                // instead.
                startActivity(goToMarket);
            } catch (Exception e) {
                // Store To fail.
                ext.put("store_to", "2");
                Toast.makeText(RatingDialogActivity.this, "去应用商店给个好评鼓励叭！", Toast.LENGTH_LONG).show();

                e.printStackTrace();
            }

            // Sent once after either branch, carrying store_to "0", "1" or "2".
            EventReporter.getInstance().sendEvent("trans_h_appstore_rate_ck", ext);

            SharedPrefsUtil.getInstance().putString("KEY_USER_ACTIVE_DATE", "X" + System.currentTimeMillis());
            MyApplication.isUserAgreed = false;
            RatingDialogActivity.this.finish();
            RatingDialogActivity.this.overridePendingTransition(0, 0);
        }
    }

    /**
     * Runs on each change of the bar and rebinds the click listener each time, so a click submits
     * the latest rating captured by this call.
     */
    private void onRatingChanged(View footerLayout, TextView actionView, final String[] params, RatingBar ratingBar, float rating, boolean fromUser) {
        footerLayout.setVisibility(View.VISIBLE);
        String actionStr = "";
        if (rating <= 4.0f) {
            actionStr = "求提提建议";
        } else {
            actionStr = "求赏个好评";
        }
        actionView.setText(actionStr);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(v -> onRateSubmit(params, rating, v));

        if (params[0] != null) {
            HashMap ext = new HashMap();
            ext.put("page_name", params[0]);
            // The cast truncates, so 4.5 is reported as "4" here while onRateSubmit rounds it up
            // to 5.
            ext.put("num_stars", "" + (int) rating);
            EventReporter.getInstance().trackEvent("trans_i_home_rate_popup_common_ck", ext);
        }
    }

    private void onCloseRating(View view) {
        SharedPrefsUtil.getInstance().putString("KEY_USER_ACTIVE_DATE", "Y" + System.currentTimeMillis());
        MyApplication.isUserAgreed = false;
        RatingDialogActivity.this.finish();
        RatingDialogActivity.this.overridePendingTransition(0, 0);
    }

    /**
     * A null response stores nothing and opens no page, so the next attempt fetches again.
     */
    private void onAiseeDataFetched(String respStr) {
        if (respStr != null) {
            SharedPrefsUtil.getInstance().putString("AISEE_DATA", respStr);
            openFeedback(respStr);
        }
    }

    /**
     * The fetch is skipped once AISEE_DATA is cached; the request description joins the UID and
     * the device UUID.
     */
    private void fetchAiseeData(String uid) {
        String description = uid + DeviceIdUtil.getUUID();
        String aiseeSignData = SharedPrefsUtil.getInstance().getString2("AISEE_DATA");
        if (TextUtils.isEmpty(aiseeSignData)) {
            FeedbackUrlLoader fetcher = new FeedbackUrlLoader();
            fetcher.load(description, respStr -> onAiseeDataFetched(respStr));
        } else {
            openFeedback(aiseeSignData);
        }
    }

    @Override
    public void onLoginSuccess(AppUserLoginRsp respBody) {
        super.onLoginSuccess(respBody);
        // A null response or a nonzero errCode returns after the superclass handling and leaves
        // the popup open.
        if (respBody == null || respBody.errCode != 0) {
            return;
        }

        fetchAiseeData(SharedPrefsUtil.getInstance().getString2("QT_UID"));

        // Set EventReporter setting & notification
        EventReporter.getInstance().trackSimpleEvent(EventReporter.settingsClickFeedback);
        SharedPrefsUtil.getInstance().putString("KEY_USER_ACTIVE_DATE", "Y" + System.currentTimeMillis());
        MyApplication.isUserAgreed = false;
        RatingDialogActivity.this.finish();
        RatingDialogActivity.this.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Writes the same markers as the close button, but does not call
        // overridePendingTransition.
        super.onBackPressed();
        SharedPrefsUtil.getInstance().putString("KEY_USER_ACTIVE_DATE", "Y" + System.currentTimeMillis());
        MyApplication.isUserAgreed = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindowMode(1);
        setContentView(2131492940);

        RatingBar ratingBar = (RatingBar) findViewById(2131297667);
        View footerLayout = findViewById(2131297668);
        TextView actionView = (TextView) findViewById(2131297669);

        initStoreMaps();

        // Report EventReporter
        Intent intent = getIntent();
        // A one-element array lets the lambdas below read the page name. It stays null without an
        // intent or a "fromPage" extra, and then the page events are skipped.
        final String[] params = new String[1];
        if (intent != null) {
            params[0] = intent.getStringExtra("fromPage");
            if (!TextUtils.isEmpty(params[0])) {
                HashMap ext = new HashMap();
                ext.put("page_name", params[0]);
                EventReporter.getInstance().trackEvent("trans_i_home_rate_popup_common_sw", ext);
            }
        }

        // The lambda parameters are, in order, the bar, the new rating and whether the user made
        // the change.
        ratingBar.setOnRatingBarChangeListener((param1, param2, param3) -> onRatingChanged(footerLayout, actionView, params, param1, param2, param3));

        View closeLayout = findViewById(2131297670);
        closeLayout.setOnClickListener(v -> onCloseRating(v));
    }

}
