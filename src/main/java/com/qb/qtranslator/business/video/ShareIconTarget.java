/*
 * Receives the share icon that Glide loaded for a link share and turns it into a short share link.
 * It builds a page address from the activity base URL and the dub's id, then adds the encoded
 * video and cover URLs. The stored avatar and nickname are added when both are set, and a gf=1
 * marker when the user's own video URL was empty. The address is passed to UrlShortener with a
 * ShareIconCallback that carries the bitmap.
 */
package com.qb.qtranslator.business.video;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.config.RequestData;

import com.qb.qtranslator.qmodel.VideoDubData;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import share.UrlShortener;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.SimpleTarget;

class ShareIconTarget extends SimpleTarget<Bitmap> {
    final VideoDubActivity activity;
    final VideoDubData dubData;
    final String videoUrl;
    /**
     * urlEmpty is true when the user's own video URL was missing; videoUrl then holds the dub's
     * share video URL instead.
     */
    final boolean urlEmpty;
    final int shareType;
    /**
     * params is the event map built by shareLink; ShareIconCallback adds share_to to it before
     * reporting.
     */
    final HashMap params;
    final String shareText;
    final String shareTitle;
    final String iconUrl;

    ShareIconTarget(VideoDubActivity activity, VideoDubData dubData, String videoUrl,
                    boolean urlEmpty, int shareType, HashMap params, String shareText,
                    String shareTitle, String iconUrl) {
        this.activity = activity;
        this.dubData = dubData;
        this.videoUrl = videoUrl;
        this.urlEmpty = urlEmpty;
        this.shareType = shareType;
        this.params = params;
        this.shareText = shareText;
        this.shareTitle = shareTitle;
        this.iconUrl = iconUrl;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
        ShareIconCallback m_urlCallback = new ShareIconCallback(
                this, bitmap);
        String activityBaseUrl = RequestData.getActivityBaseUrl();
        String avatar = SharedPrefsUtil.getInstance().getString2("QT_AVATAR");
        String nickName = SharedPrefsUtil.getInstance().getString2("QT_NICK_NAME");
        StringBuilder builder = new StringBuilder();
        builder.append(activityBaseUrl);
        builder.append("/ninesec").append("?");
        // If any encode call throws, the whole query is dropped and only the base URL plus
        // /ninesec? is shortened. For dub id 7 with urlEmpty true and no stored profile, the query
        // is id=7&vurl=<encoded>&purl=<encoded>&gf=1.
        try {
            // 参数全部拼接成功后才追加到链接上
            StringBuilder query = new StringBuilder();
            query.append("id=").append(dubData.id);
            query.append("&vurl=").append(URLEncoder.encode(videoUrl, "utf-8"));
            query.append("&purl=").append(URLEncoder.encode(dubData.coverUrl, "utf-8"));
            if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(nickName)) {
                query.append("&avatar=").append(URLEncoder.encode(avatar, "utf-8"));
                query.append("&name=").append(URLEncoder.encode(nickName, "utf-8"));
            }
            if (urlEmpty) {
                query.append("&gf=1");
            }
            builder.append(query);
        } catch (Exception e) {
        }
        UrlShortener shortener = new UrlShortener(m_urlCallback);
        shortener.shorten(builder.toString());
    }
}
