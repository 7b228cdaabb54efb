/*
 * Wraps one Tencent instance created for APP_ID, using the application context when there is one.
 * login and the share methods pass the caller's activity and listener straight to it. shareImage
 * first writes the bitmap as a PNG to the cache folder and shares that path. shareLink shares a
 * title, summary, target URL and thumbnail URL to a QQ chat or to Qzone.
 */
package qq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.connect.common.Constants;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * QQ sign-in and share through the QQ Connect SDK. An image is written to the cache folder first,
 * since QQ shares a local file; toFriend true shares to a QQ chat with the Qzone item hidden,
 * false opens Qzone.
 */
public class QQLoginHelper {
    public static final String APP_ID = "YOUR_QQ_APP_ID";

    private final Context context;
    private final Tencent tencent;

    public QQLoginHelper(Context context) {
        this.context = context;
        // The application context keeps the instance from holding an activity, and the fallback
        // covers a context that returns null for it.
        this.tencent = Tencent.createInstance(APP_ID, context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        tencent.login(activity, scope, listener);
    }

    public void shareImage(Bitmap bitmap, String appName, Activity activity, IUiListener listener, boolean toFriend) {
        String path = saveImage(bitmap);
        // A null bitmap or a failed write reports ERROR_UNKNOWN to the listener, if there is one,
        // and nothing is shared.
        if (path == null) {
            if (listener != null) {
                listener.onError(new UiError(Constants.ERROR_UNKNOWN, "Failed to save share image", null));
            }
            return;
        }
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
        // For image shares, toFriend only picks this flag; both cases go through shareToQQ.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, toFriend ? QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE : QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        tencent.shareToQQ(activity, params, listener);
    }

    public void shareLink(Activity activity, String title, String desc, String url, String thumb, boolean toFriend, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, thumb);
        if (toFriend) {
            tencent.shareToQQ(activity, params, listener);
        } else {
            // Qzone gets the same default-type bundle that a chat share would get.
            tencent.shareToQzone(activity, params, listener);
        }
    }

    private String saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The current time in milliseconds gives each share its own file name; the files are not
        // deleted here.
        File file = new File(context.getCacheDir(), "qq_share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
