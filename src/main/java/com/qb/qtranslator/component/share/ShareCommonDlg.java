/*
 * Presents a bottom share sheet and turns the ShareData passed to setShareData into a link or
 * image share through ShareHelper. onCreate sets the layout and wires the buttons. Each platform
 * button dismisses the sheet, checks the network, reports a platform code and calls shareToWeChat
 * or shareToQq with a flag. Those dispatchers branch on shareData.type, and the helpers then
 * branch on the runtime type and cache key of shareData.extra to build a title, description and
 * URL or to render a bitmap. setShareData has to be called before any button is clicked, because
 * the dispatchers read shareData.type without a null check.
 */
package com.qb.qtranslator.component.share;

import audio.RecordAudio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.state.ShareData;
import app.state.ShareHelper;
import app.state.ShareStats;

import app.config.DictResult;
import app.config.RequestData;
import app.config.TranslateEntity;
import app.galsalor.GalsaLorManager;
import app.share.ShareImageRenderer;
import cloudactivity.CloudActivityCache;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.component.db.realm.CloudActivityModel;
import com.qb.qtranslator.qcloudConfig.qcloudLayout.CloudGalleryLayoutView;
import com.qb.qtranslator.qutil.BitmapUtil;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qview.qcommonui.ShareImageView;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

import density.DensityUtil;

public class ShareCommonDlg extends Dialog {

    private Context context = null;

    /**
     * Set through setShareData. Its type picks the dispatch branch and its extra holds the content
     * to share.
     */
    private ShareData shareData = null;
    /**
     * Stored as given and passed only to the ShareHelper calls reached from shareToQq.
     */
    private IUiListener qqListener = null;

    public ShareCommonDlg(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void setupButtons(){
        // Every platform handler dismisses first, so the sheet closes even when the network check
        // fails and only a toast follows.
        findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (!NetworkUtil2.isNetworkAvailable()) {
                    ToastUtils.getInstance().showToastRes(R.string.network_tips4);
                    return;
                }
                ShareStats.reportSharePlatform(0);
                shareToWeChat(true);
            }
        });

        findViewById(R.id.btn_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (!NetworkUtil2.isNetworkAvailable()) {
                    ToastUtils.getInstance().showToastRes(R.string.network_tips4);
                    return;
                }
                ShareStats.reportSharePlatform(1);
                shareToWeChat(false);
            }
        });

        findViewById(R.id.btn_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (!NetworkUtil2.isNetworkAvailable()) {
                    ToastUtils.getInstance().showToastRes(R.string.network_tips4);
                    return;
                }
                ShareStats.reportSharePlatform(3);
                shareToQq(false);
            }
        });

        findViewById(R.id.btn_wechat_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (!NetworkUtil2.isNetworkAvailable()) {
                    ToastUtils.getInstance().showToastRes(R.string.network_tips4);
                    return;
                }
                ShareStats.reportSharePlatform(2);
                shareToQq(true);
            }
        });

        //取消
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ShareStats.reportSharePlatform(6);
            }
        });

        //对话布局
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM;

        // Offsets the window 10dp from the left and bottom edges and makes it 20dp narrower than
        // the screen. With dp2px(10) = 30 on a 1080px screen, x = y = 30 and width = 1020.
        int space = UiUtils.dp2px(10);
        lp.x = space;
        lp.y = space;
        lp.width  = UiUtils.getScreenRect().width() - space*2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * Repeats the click handler's network check and stops with the same toast. Types ONE to THREE
     * all go through shareQqContent, which decides by the extra object. TYPE_FOUR shares
     * shareData's own title, description and url as a link with the default icon. Any other type
     * does nothing.
     */
    private void shareToQq(boolean isQZone) {
        if (!NetworkUtil2.isNetworkAvailable()) {
            ToastUtils.getInstance().showToastRes(R.string.network_tips4);
            return;
        }
        if (ShareStats.TYPE_ONE == shareData.type) {
            shareQqContent(isQZone);
        } else if (ShareStats.TYPE_TWO == shareData.type) {//单张图片
            shareQqContent(isQZone);
        } else if (ShareStats.TYPE_THREE == shareData.type) {//网页
            shareQqContent(isQZone);
        } else if (ShareStats.TYPE_FOUR == shareData.type) {//web页面分享
            //分享网页，并且标明图标是默认的
            ShareHelper.shareLinkDefaultIcon((Activity) context, shareData.title, shareData.description, shareData.url, isQZone ,qqListener);
        }
    }

    /**
     * There is no network check here because the click handlers already make it. Each type maps to
     * one helper, and the helpers' boolean results are ignored, so a failed precondition shares
     * nothing without any feedback.
     */
    private void shareToWeChat(boolean isCircleFriend) {
        if (ShareStats.TYPE_ONE == shareData.type) {
            shareWeChatContent(isCircleFriend);
        } else if (ShareStats.TYPE_TWO == shareData.type) {//单张图片
            shareWebPage(isCircleFriend);
        } else if (ShareStats.TYPE_THREE == shareData.type) {//网页
            shareCloudActivity(isCircleFriend);
        } else if(ShareStats.TYPE_FOUR == shareData.type){
            shareSingleImage(isCircleFriend);
        }
    }

    /**
     * Shares a rendered transcript image only for a TranslateEntity whose cache key is
     * "siEntityType". Any failed check returns false before ShareHelper is called.
     */
    private boolean shareWebPage(boolean isCircleFriend){
        if (null == shareData) {
            return false;
        }
        if (shareData.extra == null || !(shareData.extra instanceof TranslateEntity)) {
            return false;
        }

        TranslateEntity entity = (TranslateEntity) shareData.extra;
        if (entity == null || !entity.getCacheKey().equals("siEntityType")) {
            return false;
        }

        // 1. 由 audioName 拼出 txt 记录文件路径
        String audioName = entity.getSourceExtra();
        // A source extra of "rec1" looks up "rec1.txt" through RecordAudio.findSiRecordFile, and a
        // path that doesn't exist ends the share.
        String siFileName = audioName + ".txt";
        String siFileFullPath = RecordAudio.findSiRecordFile(siFileName);
        if (!FileUtil.isPathExist(siFileFullPath)) {
            return false;
        }

        // 2. 解析 txt 文件并渲染分享图
        Bitmap bitmap = ShareImageRenderer.renderShareImage(
                GalsaLorManager.getInstance().readSegmentsFromTxt(siFileFullPath),
                DensityUtil.dip2px(MyApplication.getInstance(), 12),
                UiUtils.getScreenShortSide(), MyApplication.getInstance(), audioName);

        // 3. 调用 ShareHelper 分享
        ShareHelper.shareImage((Activity) context, bitmap, isCircleFriend);

        return true;
    }

    /**
     * Shares the cloud activity at index CloudGalleryLayoutView.sharedGalleryPos of the cached
     * activity list. This requires a TranslateEntity with cache key "clEntityType".
     */
    private boolean shareCloudActivity(boolean isCircleFriend) {
        if (null == shareData) {
            return false;
        }
        if (shareData.extra == null || !(shareData.extra instanceof TranslateEntity)) {
            return false;
        }

        TranslateEntity entity = (TranslateEntity) shareData.extra;
        if (entity == null || !entity.getCacheKey().equals("clEntityType")) {
            return false;
        }

        ArrayList<CloudActivityModel> data = CloudActivityCache.getInstance().getActivities();
        if (data == null || CloudGalleryLayoutView.sharedGalleryPos >= data.size()) {
            //容错,防止本地没活动数据时走这个逻辑
            return false;
        }

        CloudActivityModel model = data.get(CloudGalleryLayoutView.sharedGalleryPos);
        if (model == null) {
            return false;
        }

        String url = model.getShareUrl();
        String title = "";
        String description = "";
        // Moments get the title and description separately. A chat share folds the H5 title and
        // share description into the title, so "Guide" and "Learn more" give "Guide - Learn more"
        // with an empty description.
        if (isCircleFriend) {
            title = model.getShareTitle();
            description = model.getShareDesc();
        } else {
            title = model.getH5Title() + " - " + model.getShareDesc();
            description = "";
        }
        ShareHelper.shareWebLink((Activity) context, title, description, url, isCircleFriend);
        return true;
    }

    /**
     * Shares shareData's url as a link. When a thumbnail is present it is attached as the link
     * image; otherwise ShareHelper.shareWebLink is used.
     */
    private boolean shareSingleImage(boolean isCircleFriend) {
        if (shareData == null) {
            return false;
        }
        String sharePage = shareData.url;
        String title = "";
        String description = "";
        // Uses the same title split as shareCloudActivity: for chat the description is appended to
        // the title and the description stays empty.
        if (!isCircleFriend) {
            title = shareData.title + " - " + shareData.description;
        } else {
            title = shareData.title;
            description = shareData.description;
        }
        if (shareData.thumbnail != null) {
            ShareHelper.shareLinkWithBitmap((Activity) context, title, description, sharePage, shareData.thumbnail, isCircleFriend);
        } else {
            //分享网页
            ShareHelper.shareWebLink((Activity) context, title, description, sharePage, isCircleFriend);
        }
        return true;
    }

    /**
     * Returns without sharing when extra is null or is neither a DictResult nor a TranslateEntity.
     * A dictionary result becomes a link to its detail page. A TranslateEntity becomes a cloud
     * activity link, a rendered transcript image or a text card image, depending on its cache key.
     */
    private void shareQqContent(boolean isQZone) {
        Object content = shareData.extra;
        if (content == null) {
            return;
        }

        if (content instanceof DictResult) {//词典类型
            DictResult dictResult = (DictResult)content;
            // Source text "apple" gives "apple - " followed by the share_dict_default_title
            // string.
            String title = dictResult.getSourceText2() + " - " + MyApplication.getInstance().getResources().getString(R.string.share_dict_default_title);

            String description =  dictResult.getShortText();
            String url = RequestData.getDictShareUrl(dictResult.getDetailKey());

            //分享网页，并且标明图标是默认的
            ShareHelper.shareLinkDefaultIcon((Activity) context, title, description, url, isQZone ,qqListener);
        } else if (content instanceof TranslateEntity) {
            TranslateEntity entity = (TranslateEntity)content;
            if (entity.getCacheKey().equals("clEntityType")) {//云服务类型
                ArrayList<CloudActivityModel> data = CloudActivityCache.getInstance().getActivities();
                if (data == null || CloudGalleryLayoutView.sharedGalleryPos >= data.size()) {
                    //容错,防止本地没活动数据时走这个逻辑
                    return;
                }

                CloudActivityModel model = data.get(CloudGalleryLayoutView.sharedGalleryPos);
                if (model == null) {
                    return;
                }
                ShareHelper.shareLinkDefaultIcon((Activity) context, model.getShareTitle(), model.getShareDesc(), model.getShareUrl(), isQZone, qqListener);
            } else {//其他类型
                // Filled by one of the two branches below and passed to shareBitmap together with
                // qqListener.
                Bitmap sharedContent = null;
                if (entity.getCacheKey().equals("siEntityType")) {
                    // 1. 由 audioName 拼出 txt 记录文件路径
                    String audioName = entity.getSourceExtra();
                    String siFileName = audioName + ".txt";
                    String siFileFullPath = RecordAudio.findSiRecordFile(siFileName);
                    if (!FileUtil.isPathExist(siFileFullPath)) {
                        return;
                    }

                    // 2. 解析 txt 文件并渲染分享图
                    sharedContent = ShareImageRenderer.renderShareImage(
                            GalsaLorManager.getInstance().readSegmentsFromTxt(siFileFullPath),
                            DensityUtil.dip2px(MyApplication.getInstance(), 12),
                            UiUtils.getScreenShortSide(), MyApplication.getInstance(), audioName);
                } else {
                    // 普通文字
                    ShareImageView sharedView = (ShareImageView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.share_dialog_layout, null);
                    sharedView.setData(entity.getSourceText2(), entity.getTargetText2());
                    // Draws the inflated card into an RGB_565 bitmap, which has no alpha channel
                    // and uses two bytes per pixel.
                    sharedContent = BitmapUtil.viewToBitmap(sharedView, Bitmap.Config.RGB_565);
                }
                ShareHelper.shareBitmap((Activity) context, sharedContent, qqListener, isQZone);
            }
        }
    }

    /**
     * Returns false only when shareData or its extra is null; every other extra ends in a share
     * and true. Any extra that is not a DictResult is cast to TranslateEntity.
     */
    private boolean shareWeChatContent(boolean isCircleFriend) {
        if (shareData == null) {
            return false;
        }
        Object content = shareData.extra;
        if (content == null) {
            return false;
        }
        if (content instanceof DictResult) {//词典类型
            String title = ((DictResult)content).getSourceText2();
            String description = ((DictResult)shareData.extra).getShortText();
            String url = RequestData.getDictShareUrl(((DictResult)shareData.extra).getDetailKey());

            // Moments get "source - default title". Chat also appends "-" and the short text, so
            // the short text appears in both the title and the description.
            if (isCircleFriend) {
                title = title + " - " + MyApplication.getInstance().getResources().getString(R.string.share_dict_default_title);
            } else {
                title = title + " - " + MyApplication.getInstance().getResources().getString(R.string.share_dict_default_title) + "-" + description;
            }
            ShareHelper.shareWebLink((Activity) context, title, description, url, isCircleFriend);
            return true;
        } else {//非词典类型
            // Renders the source and target texts into a text card image the same way as the
            // plain-text QQ path.
            ShareImageView sharedView = (ShareImageView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.share_dialog_layout, null);
            sharedView.setData(((TranslateEntity)shareData.extra).getSourceText2(), ((TranslateEntity)shareData.extra).getTargetText2());
            Bitmap bitmap = BitmapUtil.viewToBitmap(sharedView, Bitmap.Config.RGB_565);

            ShareHelper.shareImage((Activity) context, bitmap, isCircleFriend);
        }

        return true;
    }

    /**
     * Replaces both fields. Call this before any button is clicked.
     */
    public void setShareData(ShareData shareData ,IUiListener qqListener){
        this.shareData = shareData;
        this.qqListener = qqListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupButtons must follow setContentView, because it looks up the buttons in the inflated
        // layout and adjusts the window attributes.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dlg_common_share);
        setupButtons();
    }
}
