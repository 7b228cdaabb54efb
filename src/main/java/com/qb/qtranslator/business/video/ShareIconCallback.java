/*
 * Finishes a link share once the page link has been shortened. It sends the short link, the loaded
 * icon bitmap and the prepared text and title to WeChat or QQ according to the share type. It also
 * records that type under share_to in the shared parameter map and reports one click event.
 */
package com.qb.qtranslator.business.video;

import android.graphics.Bitmap;

import com.qb.qtranslator.qutil.EventReporter;

import qq.QQLoginHelper;

import share.UrlShortenerCallback;

import sharesave.WeChatShare;

class ShareIconCallback implements UrlShortenerCallback {
    final ShareIconTarget target;
    final Bitmap bitmap;

    ShareIconCallback(ShareIconTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void onShortened(String shortUrl) {
        // Types 0 and 1 both go to WeChat and differ only in the last flag, which is true for 0.
        // Types 2 and 3 go to QQ with flag true and false, each with its own result listener. Type
        // 4 only records share_to. Any other value records nothing.
        switch (target.shareType){
            case 1:
                target.params.put("share_to", "1");
                WeChatShare chatShare = new WeChatShare(this.target.activity.getApplicationContext());
                chatShare.shareWebpage(target.shareText, target.shareTitle, shortUrl, bitmap, false);
                break;
            case 0:
                target.params.put("share_to", "0");
                WeChatShare chatShare1 = new WeChatShare(this.target.activity.getApplicationContext());
                chatShare1.shareWebpage(target.shareText, target.shareTitle, shortUrl, bitmap, true);
                break;
            case 2:
                target.params.put("share_to", "2");
                QQLoginHelper qqLoginHelper2 = new QQLoginHelper(this.target.activity.getApplicationContext());
                qqLoginHelper2.shareLink(this.target.activity, target.shareText, target.shareTitle, shortUrl, target.iconUrl, true, new ShareIconQqListener(this));
                break;
            case 3:
                target.params.put("share_to", "3");
                QQLoginHelper qqLoginHelper3 = new QQLoginHelper(this.target.activity.getApplicationContext());
                qqLoginHelper3.shareLink(this.target.activity, target.shareText, target.shareTitle, shortUrl, target.iconUrl, false, new ShareIconQzoneListener(this));
                break;
            case 4:
                target.params.put("share_to", "4");
                break;
            default:
                break;
        }
        // The event is sent for every share type, including unknown ones, with the map that
        // shareLink filled with info, voice and type.
        EventReporter.getInstance().sendEvent("trans_h_dubbing_share_to_common_ck", target.params);
    }
}
