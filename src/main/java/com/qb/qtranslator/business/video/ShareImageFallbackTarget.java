/*
 * Receives the avatar bitmap loaded for an image share and builds the same share page address as
 * the no-avatar path. The address uses the dub, video URL and urlEmpty flag of the original
 * ShareImageTarget, plus the stored avatar and nickname. It is then shortened with a
 * ShareImageFallbackCallback that holds both bitmaps.
 */
package com.qb.qtranslator.business.video;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.config.RequestData;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.net.URLEncoder;

import share.UrlShortener;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

class ShareImageFallbackTarget extends SimpleTarget<Bitmap> {
    final ShareImageTarget target;
    /**
     * fallbackBitmap is the share image that was loaded first. It becomes the poster's main image,
     * and the avatar fills the head slot.
     */
    final Bitmap fallbackBitmap;

    ShareImageFallbackTarget(ShareImageTarget target, Bitmap fallbackBitmap) {
        this.target = target;
        this.fallbackBitmap = fallbackBitmap;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        ShareImageFallbackCallback m_urlCallback = new ShareImageFallbackCallback(
                this, bitmap);
        String activityBaseUrl = RequestData.getActivityBaseUrl();
        String avatar = SharedPrefsUtil.getInstance().getString2("QT_AVATAR");
        String nickName = SharedPrefsUtil.getInstance().getString2("QT_NICK_NAME");
        StringBuilder builder = new StringBuilder();
        builder.append(activityBaseUrl);
        builder.append("/ninesec").append("?");
        // Avatar and name are appended only when both stored values are non-empty. A failing
        // encode drops the whole query and leaves only the base URL plus /ninesec?.
        try {
            // 参数全部拼接成功后才追加到链接上
            StringBuilder query = new StringBuilder();
            query.append("id=").append(this.target.dubData.id);
            query.append("&vurl=").append(URLEncoder.encode(this.target.videoUrl, "utf-8"));
            query.append("&purl=").append(URLEncoder.encode(this.target.dubData.coverUrl, "utf-8"));
            if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(nickName)) {
                query.append("&avatar=").append(URLEncoder.encode(avatar, "utf-8"));
                query.append("&name=").append(URLEncoder.encode(nickName, "utf-8"));
            }
            if (this.target.urlEmpty) {
                query.append("&gf=1");
            }
            builder.append(query);
        } catch (Exception e) {
        }
        UrlShortener shortener = new UrlShortener(m_urlCallback);
        shortener.shorten(builder.toString());
    }
}
