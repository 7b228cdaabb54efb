package router;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qb.qtranslator.MyApplication;

import logging.Logger;

/**
 * Opens a link outside the page that holds it: a web address in the browser, one of the app's own links in the
 * screen that takes it. It starts from the current activity, else from the application.
 */
public class UrlOpener {

    public static void open(String url) {
        openUrl(url);
    }

    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Context context = MyApplication.getInstance().getCurrentActivity();
        if (context == null) {
            context = MyApplication.getInstance();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log("UrlOpener: nothing opens " + url + ": " + e, "UrlOpener.java", "openUrl", 34);
        }
    }
}
