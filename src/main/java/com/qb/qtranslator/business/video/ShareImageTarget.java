/*
 * Receives the share image loaded by Glide and chooses between two poster paths based on the
 * stored avatar. With no avatar, it builds the share page address and shortens it, handing the
 * image to ShareImageCallback. With an avatar, it loads that avatar as a bitmap and continues in
 * ShareImageFallbackTarget, which keeps this image for the poster.
 */
package com.qb.qtranslator.business.video;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.config.RequestData;

import com.qb.qtranslator.qmodel.VideoDubData;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.net.URLEncoder;

import share.UrlShortener;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

class ShareImageTarget extends SimpleTarget<Bitmap> {
    final VideoDubActivity activity;
    final VideoDubData dubData;
    final String videoUrl;
    /**
     * urlEmpty records that the user's own video URL was missing. In that case videoUrl holds the
     * dub's share video URL and the link gets gf=1.
     */
    final boolean urlEmpty;
    final int shareType;

    ShareImageTarget(VideoDubActivity activity, VideoDubData dubData, String videoUrl,
                     boolean urlEmpty, int shareType) {
        this.activity = activity;
        this.dubData = dubData;
        this.videoUrl = videoUrl;
        this.urlEmpty = urlEmpty;
        this.shareType = shareType;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        // The avatar is read first because it serves both as the branch test and, when set, as the
        // image URL that Glide loads.
        String avatar = SharedPrefsUtil.getInstance().getString2("QT_AVATAR");
        if (TextUtils.isEmpty(avatar)) {
            ShareImageCallback m_urlCallback = new ShareImageCallback(
                    this, bitmap);
            String activityBaseUrl = RequestData.getActivityBaseUrl();
            String nickName = SharedPrefsUtil.getInstance().getString2("QT_NICK_NAME");
            StringBuilder builder = new StringBuilder();
            builder.append(activityBaseUrl);
            builder.append("/ninesec").append("?");
            // An encoding failure drops the whole query and shortens only the base URL plus
            // /ninesec?. For dub id 7 with urlEmpty true, the query is
            // id=7&vurl=<encoded>&purl=<encoded>&gf=1.
            try {
                // 参数全部拼接成功后才追加到链接上
                StringBuilder query = new StringBuilder();
                query.append("id=").append(this.dubData.id);
                query.append("&vurl=").append(URLEncoder.encode(this.videoUrl, "utf-8"));
                query.append("&purl=").append(URLEncoder.encode(this.dubData.coverUrl, "utf-8"));
                if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(nickName)) {
                    query.append("&avatar=").append(URLEncoder.encode(avatar, "utf-8"));
                    query.append("&name=").append(URLEncoder.encode(nickName, "utf-8"));
                }
                if (this.urlEmpty) {
                    query.append("&gf=1");
                }
                builder.append(query);
            } catch (Exception e) {
            }
            UrlShortener shortener = new UrlShortener(m_urlCallback);
            shortener.shorten(builder.toString());
        } else {
            // The first bitmap travels along as fallbackBitmap; no link is built until the avatar
            // arrives.
            com.bumptech.glide.Glide.with(this.activity.getApplicationContext())
                    .load(avatar)
                    .asBitmap()
                    .into(new ShareImageFallbackTarget(this, bitmap));
        }
    }
}
