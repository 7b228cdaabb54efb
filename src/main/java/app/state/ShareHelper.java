/*
 * Static entry points that send each share request to one of two platform helpers. QQ shares build
 * a QQLoginHelper and pass an IUiListener that gets the result. WeChat shares build a WeChatShare
 * and take no callback. Each call makes a fresh helper bound to the given Activity, so nothing is
 * kept between calls. The boolean scene flag is passed through unchanged.
 */
package app.state;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.tauth.IUiListener;

import qq.QQLoginHelper;
import sharesave.WeChatShare;

public class ShareHelper {


    public static void shareBitmap(Activity context, Bitmap smallBitmap, IUiListener listener, boolean isShareToQZone) {
        QQLoginHelper shareQQHelper = new QQLoginHelper(context);
        // The fixed label string goes in as the second argument, so every QQ image share carries
        // the same label whatever the caller shows.
        shareQQHelper.shareImage(smallBitmap, "示例应用", context, listener, isShareToQZone);

    }

    public static void shareImage(Activity context, Bitmap bitmap, boolean shareToFriendGroup) {
        WeChatShare shareHelper = new WeChatShare(context);
        shareHelper.shareImage(bitmap, shareToFriendGroup);
    }


    public static void shareText(Activity context, String text, boolean shareToFriendGroup) {
        WeChatShare shareHelper = new WeChatShare(context);
        shareHelper.shareText(text, shareToFriendGroup);
    }


    public static void shareLink(Activity context, String title, String url, String desc, String thumb, boolean shareToFriendGroup, IUiListener listener) {
        QQLoginHelper shareQQHelper = new QQLoginHelper(context);
        shareQQHelper.shareLink(context, title, url, desc, thumb, shareToFriendGroup, listener);
    }

    public static void shareLinkDefaultIcon(Activity context, String title, String url, String desc, boolean shareToFriendGroup, IUiListener listener) {
        // Delegates to shareLink with a fixed remote icon URL as the thumb argument, so QQ link
        // shares still carry an image when the caller has none.
        shareLink(context, title, url, desc, "http://static.example/img_share_log.png", shareToFriendGroup, listener);
    }


    public static void shareLinkWithBitmap(Activity context, String title, String url, String desc, Bitmap bitmap, boolean shareToFriendGroup) {
        WeChatShare shareHelper = new WeChatShare(context);
        shareHelper.shareWebpage(title, url, desc, bitmap, shareToFriendGroup);
    }


    public static void shareWebLink(Activity context, String title, String url, String desc, boolean shareToFriendGroup) {
        WeChatShare shareHelper = new WeChatShare(context);
        // Unlike shareLinkWithBitmap, no thumbnail is passed here; the helper's default variant is
        // used instead.
        shareHelper.shareWebpageDefault(title, url, desc, shareToFriendGroup);
    }

    /**
     * @param userName  分享小程序要使用的微信开发者id
     */
    public static void shareImageWithText(Bitmap shareThumb, Activity context, String title, String webPageUrl, String path,String userName) {
        WeChatShare shareHelper = new WeChatShare(context);
        // Calls shareMiniProgram, forwarding webPageUrl, path and userName in that order after the
        // thumbnail and title.
        shareHelper.shareMiniProgram(shareThumb, title, webPageUrl, path,userName);
    }


}
