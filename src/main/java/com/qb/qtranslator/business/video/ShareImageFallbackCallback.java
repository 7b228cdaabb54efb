/*
 * Completes an image share for a user with a stored avatar. The poster is rendered from the share
 * image held by ShareImageFallbackTarget, the short link and the dub data, with the loaded avatar
 * in the last image slot. It then goes to WeChat or QQ according to the share type.
 */
package com.qb.qtranslator.business.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qb.qtranslator.R;

import qq.QQLoginHelper;

import share.UrlShortenerCallback;

import sharesave.WeChatShare;

import video.PosterRenderer;

class ShareImageFallbackCallback implements UrlShortenerCallback {
    final ShareImageFallbackTarget target;
    final Bitmap bitmap;

    ShareImageFallbackCallback(ShareImageFallbackTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void onShortened(String shortUrl) {
        // When no avatar bitmap was delivered, the share_head drawable takes its place so the
        // poster can still be rendered.
        Bitmap headBitmap = bitmap == null ?
                BitmapFactory.decodeResource(this.target.target.activity.getResources(), R.drawable.share_head) :
                bitmap;
        // target.target is the original ShareImageTarget, which holds the activity, the dub data
        // and the share type.
        Bitmap posterBitmap = PosterRenderer.renderPoster(
                this.target.fallbackBitmap, shortUrl, this.target.target.activity.getApplicationContext(),
                this.target.target.dubData, headBitmap);
        if (posterBitmap == null) {
            return;
        }
        // Same routing as the no-avatar path: 0 and 1 go to WeChat with flag true and false, 2 and
        // 3 go to QQ with flag true and false, and other values do nothing.
        switch (this.target.target.shareType) {
            case 0:
                WeChatShare chatShare1 = new WeChatShare(this.target.target.activity.getApplicationContext());
                chatShare1.shareImage(posterBitmap, true);
                break;
            case 1:
                WeChatShare chatShare = new WeChatShare(this.target.target.activity.getApplicationContext());
                chatShare.shareImage(posterBitmap, false);
                break;
            case 2:
                QQLoginHelper qqLoginHelper2 = new QQLoginHelper(this.target.target.activity.getApplicationContext());
                qqLoginHelper2.shareImage(posterBitmap, "示例应用", this.target.target.activity, new ShareImageFallbackQqListener(this), true);
                break;
            case 3:
                QQLoginHelper qqLoginHelper3 = new QQLoginHelper(this.target.target.activity.getApplicationContext());
                qqLoginHelper3.shareImage(posterBitmap, "示例应用", this.target.target.activity, new ShareImageFallbackQzoneListener(this), false);
                break;
        }
    }
}
