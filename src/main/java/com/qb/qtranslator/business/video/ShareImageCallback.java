/*
 * Completes an image share after the link is shortened, on the path taken when no avatar is
 * stored. It decodes a background drawable and renders a poster from the loaded share image, the
 * short link, the dub data and that background. The poster then goes to WeChat or QQ according to
 * the share type.
 */
package com.qb.qtranslator.business.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qb.qtranslator.R;

import qq.QQLoginHelper;

import share.UrlShortenerCallback;

import sharesave.WeChatShare;

import video.PosterRenderer;

class ShareImageCallback implements UrlShortenerCallback {
    final ShareImageTarget target;
    final Bitmap bitmap;

    ShareImageCallback(ShareImageTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void onShortened(String shortUrl) {
        Bitmap bgBitmap = null;
        // urlEmpty picks the background: share_img_bg_image_share when the user's own video URL
        // was missing, share_head otherwise.
        if (target.urlEmpty) {
            bgBitmap = BitmapFactory.decodeResource(this.target.activity.getResources(), R.drawable.share_img_bg_image_share);
        } else {
            bgBitmap = BitmapFactory.decodeResource(this.target.activity.getResources(), R.drawable.share_head);
        }
        Bitmap posterBitmap = PosterRenderer.renderPoster(
                this.bitmap, shortUrl, this.target.activity.getApplicationContext(),
                this.target.dubData, bgBitmap);
        // A null poster ends the share without any message to the user.
        if (posterBitmap == null) {
            return;
        }
        // Types 0 and 1 go to WeChat with flag true and false, and 2 and 3 go to QQ with flag true
        // and false. Any other value, including 4, shares nothing here.
        switch (this.target.shareType) {
            case 0:
                WeChatShare chatShare1 = new WeChatShare(this.target.activity.getApplicationContext());
                chatShare1.shareImage(posterBitmap, true);
                break;
            case 1:
                WeChatShare chatShare = new WeChatShare(this.target.activity.getApplicationContext());
                chatShare.shareImage(posterBitmap, false);
                break;
            case 2:
                QQLoginHelper qqLoginHelper2 = new QQLoginHelper(this.target.activity.getApplicationContext());
                qqLoginHelper2.shareImage(posterBitmap, "示例应用", this.target.activity, new ShareImageQqListener(this), true);
                break;
            case 3:
                QQLoginHelper qqLoginHelper3 = new QQLoginHelper(this.target.activity.getApplicationContext());
                qqLoginHelper3.shareImage(posterBitmap, "示例应用", this.target.activity, new ShareImageQzoneListener(this), false);
                break;
        }
    }
}
