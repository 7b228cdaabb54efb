/*
 * Builds a list item at runtime from a JSON layout description carried by a TranslateEntity.
 * setData parses the JSON with VelroTroParser, puts a background view under the content, and
 * recursively creates nested RelativeLayouts, images, texts, tag labels and divider lines inside
 * the inflated container, each placed by createLayoutParams. Images come from an on-disk cache or,
 * on a miss, from WebPicRequest. pendingPicNum holds back layoutFrame until every request has
 * answered; layoutFrame then sizes the background and a frame overlay to the measured content and
 * shows the item. A touch listener separates taps, which open one of three screens through
 * handleItemClick, from 500 ms long presses, which report the item's on-screen rectangle through
 * onLongPress.
 */
package com.qb.qtranslator.qcloudConfig.qcloudLayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.follow.FollowAndRepeatActivity;
import com.qb.qtranslator.business.postershare.PlaybillWebViewActivity;
import com.qb.qtranslator.qactivity.CloudBubbleWebViewActivity;
import com.qb.qtranslator.qutil.BitmapUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.UiUtils;

import app.config.TranslateEntity;
import app.message.EditorMessageSender;

import velrotro.VelroTroModel;
import velrotro.VelroTroParser;
import velrotro.LayoutElement;

import logging.Logger;

import stack.ActivityStack;


import request.WebPicCallback;
import request.WebPicRequest;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 *
 * @notes: This is a view is used in main list item with cloud config layout api
 */
public class MainListItemCloudView extends RelativeLayout {
    /**
     * Kept so the image callbacks can call runOnUiThread. cacheAndShowWebPic and finishPendingPic
     * cast it to Activity, so the view must be created with an Activity context.
     */
    private Context context = null;
    /**
     * The inflated item_cloud_container that receives every generated child and the background
     * view. Each constructor sets it before setData can run.
     */
    private ViewGroup container = null;
    /**
     * Weak, so this view does not keep the entity alive. onLongPress checks get() before use, and
     * the duplicate check in setData compares its JSON with the incoming one.
     */
    private WeakReference<TranslateEntity> dataRef = null;
    /**
     * Parsed model of the layout currently shown. Image callbacks compare their captured model
     * with this field and drop answers that belong to an older layout.
     */
    private VelroTroModel cloudData = null;
    /**
     * One reusable runnable. A single-pointer ACTION_DOWN posts it, and any later non-move event
     * removes it.
     */
    private LongPressTask longPressTask = new LongPressTask();
    /**
     * Pager index passed on to sendItemRect when a long press fires. setData updates it even when
     * it skips the rebuild.
     */
    private int position = 0;
    /**
     * Set by onLongPress so the ACTION_UP that ends the press does not also count as a tap. It
     * stays true until clearLongPressed resets it.
     */
    private boolean longPressed = false;
    /**
     * Runs onLongPress when it is still posted 500 ms after a single-pointer down, meaning no up
     * or cancel arrived in between.
     */
    private class LongPressTask implements Runnable{
        private int downX;
        private int downY;
        public void setPressPosition(float x, float y) {
            downX = (int) x;
            downY = (int) y;
        }
        @Override
        public void run() {
            Logger.log("on long press to do something", "MainListItemCloudView.java", "run", 724);
            // Does nothing if the entity has been garbage-collected, because onLongPress first
            // checks dataRef.
            onLongPress();
        }
    }
    /**
     * Counts image requests still in flight for the current layout. setData resets it and
     * addViewByVelroTroView raises it once per cache miss. Answers for the current layout lower
     * it: cacheAndShowWebPic after a bitmap, finishPendingPic after a failure or a null bitmap.
     */
    private int pendingPicNum = 0; //需要在获取图片的时候增加，在获取图片之后减少

    /**
     * Each constructor inflates main_item_cloud_layout into this view and then looks up the
     * container, which addChildViews and setData depend on.
     */
    public MainListItemCloudView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.main_item_cloud_layout, this);
        initContainerView();
    }

    public MainListItemCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.main_item_cloud_layout, this);
        initContainerView();
    }

    public MainListItemCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.main_item_cloud_layout, this);
        initContainerView();
    }

    @Override
    protected void onVisibilityChanged( View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * The owner must call this after a long press has been handled. Until then every ACTION_UP
     * skips handleItemClick, so taps do nothing.
     */
    public void clearLongPressed() {
        longPressed = false;
    }

    /**
     * Rebuilds the item for a new entity. It clears the old children, hides the view, resets the
     * image counter, parses the JSON, adds the background and generated views, and then either
     * schedules layoutFrame or leaves that to the last image answer. The method returns early for
     * a foreign entity, an unchanged layout, empty JSON or a failed parse.
     */
    public void setData(TranslateEntity entity, int viewPagerLastPosition, boolean ifIsClickHandle) {
        Logger.log("will setData", "MainListItemCloudView.java", "setData", 120);
        // Only entities whose cache key is exactly "clEntityType" describe a cloud layout. Any
        // other entity leaves the current content untouched.
        if(null == entity || null == entity.getCacheKey()
                || !entity.getCacheKey().equals("clEntityType")) {
            Logger.log("in setData, the entity is error", "MainListItemCloudView.java", "setData", 124);
            return;
        }
        // 防止重复请求
        this.position = viewPagerLastPosition;
        // If the held entity carries the same layout JSON, the views are already built, so only
        // the position stored just above changes and no image is requested again.
        if(null != dataRef && null != dataRef.get()
                && dataRef.get().getSourceText2().equals(entity.getSourceText2())) {
            return;
        }
        // The new entity is recorded before the JSON checks below. An empty or unparsable layout
        // therefore still replaces the old reference and leaves the item empty and invisible.
        dataRef = new WeakReference<>(entity);
        if(container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // 防止显示时候加载保存
        setVisibility(View.INVISIBLE);
        // Reset before addChildViews so the counter covers only cache misses of the new layout.
        // Answers for the old layout are ignored by the requestData check and do not touch it.
        pendingPicNum = 0;
        this.position = viewPagerLastPosition;

        // 获取布局数据
        String layoutJson = entity.getSourceText2();
        if(null == layoutJson || layoutJson.isEmpty()) {
            Logger.log("in setData, the entity json is error", "MainListItemCloudView.java", "setData", 149);
            return;
        }

        // 解析布局数据
        cloudData = VelroTroParser.getInstance().parseLayoutJson(layoutJson);
        if(null == cloudData) {
            return;
        }

        // The user-guide operation also stores its page URL, title and full JSON in shared
        // preferences under fixed keys, so they can be read back without this view.
        if (cloudData.operationName.equals("user_guide_video")) {
            SharedPrefsUtil.getInstance().putString("KEY_CLOUD_BUBBLE_USER_GUIDE_URL", cloudData.pageUrl);
            SharedPrefsUtil.getInstance().putString("KEY_CLOUD_BUBBLE_USER_GUIDE_TITLE", cloudData.pageTitle);
            SharedPrefsUtil.getInstance().putString("KEY_CLOUD_BUBBLE_USER_GUIDE_JSON", entity.getSourceText2());
        }

        // Inserted at index 0 so every generated child draws above it. The "bg_view" tag is how
        // layoutFrame finds it later and stretches it to the measured size.
        View bgView = new View(getContext());
        bgView.setBackgroundColor(Color.parseColor("#FFEFEEF5"));
        bgView.setTag("bg_view");
        container.addView(bgView, 0);
        addChildViews(cloudData);

        // 300 ms when the rebuild comes from a click, otherwise 50 ms. The delay is used only when
        // every image came from the cache; otherwise the last image answer triggers layoutFrame.
        long delayTime = ifIsClickHandle ? 300 : 50;
        if(pendingPicNum <= 0) {
            // 没有下载图片，直接在对应时间后显示内容
            EditorMessageSender.getInstance().postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutFrame();
                }
            }, delayTime);
        }
        // For example, a source extra of "7" gives the tag "mainListItemTagEx7".
        this.setTag("mainListItemTagEx" + entity.getSourceExtra());

        this.requestLayout();
        // Installed on every rebuild. Each call replaces the previous listener, so only one is
        // ever active.
        setupTouchListener();
    }

    /**
     * Top-level elements are added in list order, which is also their drawing order above bgView.
     * Null entries are skipped without affecting the others.
     */
    private void addChildViews(VelroTroModel cLayout) {
        if(null == cLayout || null == cLayout.layout || null == container) {
            return;
        }

        for(int i=0;i<cLayout.layout.size();++i) {
            LayoutElement childView = cLayout.layout.get(i);
            if(null == childView) {
                continue;
            }
            addViewByVelroTroView(container, childView);
        }
    }

    /**
     * Creates the view named by viewStyle, sets viewId as its Android id and adds it to parent
     * with params from createLayoutParams. The id is what sibling rules and cacheAndShowWebPic's
     * findViewById resolve against. Unknown styles add nothing. RELATIVE_LAYOUT recurses into its
     * subviews, and images may start a network request that raises pendingPicNum.
     */
    private void addViewByVelroTroView(ViewGroup parent, LayoutElement layoutViewData) {
        if(null == layoutViewData) {
            return;
        }
        // A screen counts as small only when both sides fit: 480x800 qualifies, while 540x960 and
        // 720x1280 do not.
        final int SMALL_WIDTH = 480;
        final int SMALL_HEIGHT = 854;
        int shortSide = UiUtils.getScreenShortSide();
        int longSide = UiUtils.getScreenLongSide();
        String viewClassName = layoutViewData.viewStyle;
        // An empty style skips this element together with any subviews it declares.
        if(viewClassName.isEmpty()) {
            return;
        }
        // start to add child view of root
        if(viewClassName.equals(VelroTroModel.RELATIVE_LAYOUT)){
            // relative layout will create child views inside
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            // The layout is attached to parent before its children are built, so the children's
            // relative rules resolve against siblings inside this nested layout.
            relativeLayout.setId(layoutViewData.viewId);
            parent.addView(relativeLayout, createLayoutParams(layoutViewData));
            if(layoutViewData.subviews != null && layoutViewData.subviews.size() > 0) {
                for(int index=0;index<layoutViewData.subviews.size();++index) {
                    addViewByVelroTroView(relativeLayout, layoutViewData.subviews.get(index));
                }
            }
        } else if(viewClassName.equals(VelroTroModel.IMAGE_VIEW)) {
            // will handle image view by model data
            ImageView imageView = new ImageView(getContext());
            RelativeLayout.LayoutParams params = createLayoutParams(layoutViewData);
            parent.addView(imageView, params);
            int viewId = layoutViewData.viewId;
            imageView.setId(viewId);
            // Every image except full-width, wrap-height ones is stretched with FIT_XY. On small
            // screens its size is forced to a 61 dp square, whatever the JSON says.
            if (!(params.width == RelativeLayout.LayoutParams.MATCH_PARENT
                    && params.height == RelativeLayout.LayoutParams.WRAP_CONTENT)) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (shortSide <= SMALL_WIDTH && longSide <= SMALL_HEIGHT) {
                    // 小屏幕手机处理
                    params.width = UiUtils.dp2px(61);
                    params.height = UiUtils.dp2px(61);
                }
            }
            // 检查内部存储是否已经存在该图片
            String picCachePath = VelroTroParser.getInstance().getCacheDir()
                    +"/"+cloudData.operationId+"_"+viewId+".png";
            boolean ifHasPicCache = false;
            if(FileUtil.isPathExist(picCachePath)) {
                try {
                    // A missing or undecodable file leaves ifHasPicCache false, so the network
                    // request below still runs. Exceptions are only logged.
                    Bitmap srcBitmap = BitmapUtil.decodeFileNoScale(picCachePath);
                    if(null != srcBitmap) {
                        ifHasPicCache = true;
                        imageView.setImageBitmap(srcBitmap);
                        // Full-width, wrap-height images are capped at 75% of the screen's short
                        // side and keep their aspect ratio. With a 1080 short side and a 600x300
                        // bitmap: width 810, height 810/600*300 = 405.
                        if (params.width == RelativeLayout.LayoutParams.MATCH_PARENT
                                && params.height == RelativeLayout.LayoutParams.WRAP_CONTENT) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setAdjustViewBounds(true);
                            int ratioWidth = (int) (UiUtils.getScreenShortSide()*0.75f);
                            int ratioHeight = (int) ((float) ratioWidth/((float)srcBitmap.getWidth())*(float)srcBitmap.getHeight());
                            imageView.setMaxWidth(ratioWidth);
                            imageView.setMaxHeight(ratioHeight);
                        }
                    }
                    Logger.log("in addViewByVelroTroView already has pic in cache dir", "MainListItemCloudView.java",
                            "addViewByVelroTroView", 388);
                } catch (Exception e) {
                    Logger.log(e.toString(), "MainListItemCloudView.java", "addViewByVelroTroView", 390);
                }
            }
            // 如果没有内部图片存储，就请求网络获取图片
            if(!ifHasPicCache) {
                // 发送网络请求获取图片并保存在内部存储
                pendingPicNum++;
                Logger.log("in addViewByVelroTroView, request web image, " +
                        "the view_id is: "+viewId + "; mRequestPicNum is: " + pendingPicNum, "MainListItemCloudView.java",
                        "addViewByVelroTroView", 397);
                // Captures the model in use when the request starts. If setData replaces cloudData
                // before the answer arrives, both callbacks return without touching the counter,
                // which the newer setData has already reset.
                final VelroTroModel requestData = cloudData;
                WebPicRequest.load(layoutViewData.imageUrl, new WebPicCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        Logger.log("onGetWebPicResponseMsg", "MainListItemCloudView.java", "onGetWebPicResponseMsg", 403);
                        // Stale answers for an older layout are dropped so they cannot overwrite
                        // the new views or miscount the new layout's requests.
                        if(requestData != cloudData) {
                            return;
                        }
                        // A null bitmap counts as a finished request so layoutFrame is not held
                        // back forever.
                        if(null == bitmap) {
                            Logger.log("onGetWebPicResponseMsg bitmap is null", "MainListItemCloudView.java",
                                    "onGetWebPicResponseMsg", 406);
                            finishPendingPic();
                            return;
                        }
                        // Shows, saves and counts down in one step. cacheAndShowWebPic lowers
                        // pendingPicNum itself.
                        cacheAndShowWebPic(viewId, bitmap);
                    }

                    @Override
                    public void onFailure() {
                        // A failed request for the current layout still lowers pendingPicNum.
                        Logger.log("onGetWebPicFailure", "MainListItemCloudView.java", "onGetWebPicFailure", 415);
                        if(requestData == cloudData) {
                            finishPendingPic();
                        }
                    }
                });
            }
        } else if(viewClassName.equals(VelroTroModel.TEXT_VIEW)) {
            // Plain text. Font size is in dip, an unparsable color falls back to black and a bad
            // background color is skipped. Line spacing is added in pixels, unscaled. A
            // non-numeric line-space or line-count string throws NumberFormatException out of
            // setData.
            TextView textView = new TextView(getContext());
            parent.addView(textView, createLayoutParams(layoutViewData));
            textView.setId(layoutViewData.viewId);
            textView.setText(layoutViewData.text);
            // init textSize
            int textSize = layoutViewData.fontSize;
            // init textColor
            int textColor = Color.BLACK;
            if(!layoutViewData.fontColor.isEmpty()) {
                try {
                    textColor = Color.parseColor(layoutViewData.fontColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // init textStyle
            String textStyle = layoutViewData.fontStyle;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setTextColor(textColor);
            // Bold is drawn as fake bold on the paint rather than through a typeface. Any other
            // style explicitly clears it.
            if(textStyle.equals(VelroTroModel.BOLD)) {
                TextPaint tp = textView.getPaint();
                tp.setFakeBoldText(true);
            } else {
                TextPaint tp = textView.getPaint();
                tp.setFakeBoldText(false);
            }
            // init background
            if(!layoutViewData.backgroundColor.isEmpty()) {
                try {
                    int bgColor = Color.parseColor(layoutViewData.backgroundColor);
                    textView.setBackgroundColor(bgColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // init line spacing
            if(!layoutViewData.clTextLineSpace.isEmpty()) {
                int spacingExtra = Integer.parseInt(layoutViewData.clTextLineSpace);
                textView.setLineSpacing(spacingExtra, 1.0f);
            }
            if(!layoutViewData.clTextLineNum.isEmpty()) {
                int maxLine = Integer.parseInt(layoutViewData.clTextLineNum);
                textView.setMaxLines(maxLine);
                // A count of "1" gives one line ending in an ellipsis. A count of "3" caps the
                // text at three lines with no ellipsis.
                if(1 == maxLine) {
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        } else if(viewClassName.equals(VelroTroModel.TEXT_ROUND_FRAME_VIEW)) {
            // Centered tag text on the bg_tag_view drawable. The cast requires that drawable to be
            // a GradientDrawable, and only its fill color is replaced by backgroundColor, so the
            // shape from the resource is kept.
            TextView textView = new TextView(getContext());
            parent.addView(textView, createLayoutParams(layoutViewData));
            textView.setId(layoutViewData.viewId);
            textView.setText(layoutViewData.text);
            // init textSize
            int textSize = layoutViewData.fontSize;
            // init textColor
            int textColor = Color.BLACK;
            if(!layoutViewData.fontColor.isEmpty()) {
                try {
                    textColor = Color.parseColor(layoutViewData.fontColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.bg_tag_view);
            GradientDrawable gradientDrawable = (GradientDrawable)textView.getBackground();
            if(null != gradientDrawable) {
                if(!layoutViewData.backgroundColor.isEmpty()) {
                    try {
                        int bgColor = Color.parseColor(layoutViewData.backgroundColor);
                        gradientDrawable.setColor(bgColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // init line spacing
            if(!layoutViewData.clTextLineSpace.isEmpty()) {
                int spacingExtra = Integer.parseInt(layoutViewData.clTextLineSpace);
                textView.setLineSpacing(spacingExtra, 1.0f);
            }
        } else if(viewClassName.equals(VelroTroModel.SPLIT_LINE_VIEW)) {
            // A divider is a bare View whose size comes entirely from its layout params and whose
            // look comes from backgroundColor.
            View splitLine = new View(getContext());
            splitLine.setId(layoutViewData.viewId);
            parent.addView(splitLine, createLayoutParams(layoutViewData));
            if(!layoutViewData.backgroundColor.isEmpty()) {
                try {
                    int bgColor = Color.parseColor(layoutViewData.backgroundColor);
                    splitLine.setBackgroundColor(bgColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns an element's layout fields into RelativeLayout params. Width and height default to
     * WRAP_CONTENT, and any string other than the two constants also yields wrap. At most one
     * centering rule, one align-parent rule and one sibling-alignment rule are applied. The four
     * sibling-position ids each add a rule when they are nonzero. Margins are dp strings converted
     * to pixels.
     */
    private RelativeLayout.LayoutParams createLayoutParams(LayoutElement viewLayout) {
        RelativeLayout.LayoutParams viewLayoutParams;
        int viewLayoutWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int viewLayoutHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        if(viewLayout.width.equals(VelroTroModel.MATCH_PARENT)) {
            viewLayoutWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else if(viewLayout.width.equals(VelroTroModel.WRAP_CONTENT)) {
            viewLayoutWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        if(viewLayout.height.equals(VelroTroModel.MATCH_PARENT)) {
            viewLayoutHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else if(viewLayout.height.equals(VelroTroModel.WRAP_CONTENT)) {
            viewLayoutHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        viewLayoutParams = new RelativeLayout.LayoutParams(viewLayoutWidth, viewLayoutHeight);
        // set view position
        if(viewLayout.clCenterParentType.equals(VelroTroModel.CENTER)) {
            viewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else if(viewLayout.clCenterParentType.equals(VelroTroModel.CENTER_V)) {
            viewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else if(viewLayout.clCenterParentType.equals(VelroTroModel.CENTER_H)) {
            viewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        // support only one single rule
        if(viewLayout.clAlignParentType.contains(VelroTroModel.ALIGN_PARENT_TOP)) {
            viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else if(viewLayout.clAlignParentType.contains(VelroTroModel.ALIGN_PARENT_LEFT)) {
            viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if(viewLayout.clAlignParentType.contains(VelroTroModel.ALIGN_PARENT_RIGHT)) {
            viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if(viewLayout.clAlignParentType.contains(VelroTroModel.ALIGN_PARENT_BOTTOM)) {
            viewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if(viewLayout.clRelativeAlignType.equals(VelroTroModel.ALIGN_LEFT)) {
            viewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, viewLayout.clRelativeAlignId);
        } else if(viewLayout.clRelativeAlignType.equals(VelroTroModel.ALIGN_RIGHT)) {
            viewLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, viewLayout.clRelativeAlignId);
        } else if(viewLayout.clRelativeAlignType.equals(VelroTroModel.ALIGN_TOP)) {
            viewLayoutParams.addRule(RelativeLayout.ALIGN_TOP, viewLayout.clRelativeAlignId);
        } else if(viewLayout.clRelativeAlignType.equals(VelroTroModel.ALIGN_BOTTOM)) {
            viewLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, viewLayout.clRelativeAlignId);
        }
        int viewPos = viewLayout.clRelativeAboveId;
        // Zero means "not set", so an element can never be placed relative to a view whose id is
        // 0.
        if (viewPos != 0) {
            viewLayoutParams.addRule(RelativeLayout.ABOVE, viewPos);
        }
        viewPos = viewLayout.clRelativeBelowId;
        if (viewPos != 0) {
            viewLayoutParams.addRule(RelativeLayout.BELOW, viewPos);
        }
        viewPos = viewLayout.clRelativeLeftOfId;
        if (viewPos != 0) {
            viewLayoutParams.addRule(RelativeLayout.LEFT_OF, viewPos);
        }
        viewPos = viewLayout.clRelativeRightOfId;
        if (viewPos != 0) {
            viewLayoutParams.addRule(RelativeLayout.RIGHT_OF, viewPos);
        }
        // Empty strings leave the margin at 0. For example, "8" becomes dp2px(8), and a
        // non-numeric value throws NumberFormatException.
        if(!viewLayout.clLeftMargin.isEmpty()) {
            viewLayoutParams.leftMargin = UiUtils.dp2px(Integer.parseInt(viewLayout.clLeftMargin));
        }
        if(!viewLayout.clRightMargin.isEmpty()) {
            viewLayoutParams.rightMargin = UiUtils.dp2px(Integer.parseInt(viewLayout.clRightMargin));
        }
        if(!viewLayout.clTopMargin.isEmpty()) {
            viewLayoutParams.topMargin = UiUtils.dp2px(Integer.parseInt(viewLayout.clTopMargin));
        }
        if(!viewLayout.clBottomMargin.isEmpty()) {
            viewLayoutParams.bottomMargin = UiUtils.dp2px(Integer.parseInt(viewLayout.clBottomMargin));
        }
        return viewLayoutParams;
    }

    /**
     * Passes title, desc, url and shareTitle as extras. The launch goes through the default
     * activity in ActivityStack rather than this view's context.
     */
    private void startFollowActivity(String eventUrl, String title, String desc, String shareTitle) {
        Intent followIntent = new Intent(getContext(), FollowAndRepeatActivity.class);
        followIntent.putExtra("title", title);
        followIntent.putExtra("desc", desc);
        followIntent.putExtra("url", eventUrl);
        followIntent.putExtra("shareTitle", shareTitle);
        ActivityStack.getInstance().getActivity(ActivityStack.DEFAULT_KEY).startActivity(followIntent);
    }

    /**
     * Uses the same four extras as startFollowActivity, but targets PlaybillWebViewActivity.
     */
    private void startPlaybillActivity(String eventUrl, String title, String desc, String shareTitle) {
        Intent followIntent = new Intent(getContext(), PlaybillWebViewActivity.class);
        followIntent.putExtra("title", title);
        followIntent.putExtra("desc", desc);
        followIntent.putExtra("url", eventUrl);
        followIntent.putExtra("shareTitle", shareTitle);
        ActivityStack.getInstance().getActivity(ActivityStack.DEFAULT_KEY).startActivity(followIntent);
    }

    /**
     * Only url and title are passed, bundled together.
     */
    private void startCloudBubbleWebView(String eventUrl, String title) {
        Intent intent = new Intent();
        intent.setClass(getContext(), CloudBubbleWebViewActivity.class);
        Bundle b = new Bundle();
        b.putString("url", eventUrl);
        b.putString("title", title);
        intent.putExtras(b);
        ActivityStack.getInstance().getActivity(ActivityStack.DEFAULT_KEY).startActivity(intent);
    }

    private void initContainerView() {
        container = (ViewGroup) findViewById(R.id.item_cloud_container);
    }

    /**
     * Shows the item and measures it with a width of at most 75% of the screen's short side and an
     * unbounded height; a 1080 short side gives at most 810 px. It then stretches bgView and the
     * frame overlay to the measured size with zero margins, so both exactly cover the content.
     */
    private void layoutFrame() {
        Logger.log("layoutFramePosition position is:"+position, "MainListItemCloudView.java", "layoutFramePosition", 209);
        setVisibility(View.VISIBLE);
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(UiUtils.getScreenShortSide()*0.75f), MeasureSpec.AT_MOST);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        Logger.log("layoutFramePosition the width is:"+this.getMeasuredWidth(), "MainListItemCloudView.java",
                "layoutFramePosition", 226);
        Logger.log("layoutFramePosition the height is:"+this.getMeasuredHeight(), "MainListItemCloudView.java",
                "layoutFramePosition", 227);

        // The frame is created once and found by tag on later calls. It is added to this view
        // after the container, so it draws on top of all content.
        ImageView frameView = (ImageView)findViewWithTag("frame_view");
        if(null == frameView) {
            frameView = new ImageView(getContext());
            frameView.setTag("frame_view");
            frameView.setScaleType(ImageView.ScaleType.FIT_XY);
            frameView.setImageResource(R.drawable.main_list_item_frame);
            addView(frameView);
        }

        // set color bg view
        View bgView = findViewWithTag("bg_view");
        if(null != bgView) {
            RelativeLayout.LayoutParams bgViewParams = (RelativeLayout.LayoutParams)bgView.getLayoutParams();
            bgViewParams.leftMargin = 0;
            bgViewParams.topMargin = 0;
            bgViewParams.bottomMargin = 0;
            bgViewParams.rightMargin = 0;
            bgViewParams.width = width;
            bgViewParams.height = height;
            bgView.setLayoutParams(bgViewParams);
            bgView.setVisibility(VISIBLE);
        }
        // set frame bg pic
        RelativeLayout.LayoutParams frameViewParams = (RelativeLayout.LayoutParams)frameView.getLayoutParams();
        frameViewParams.leftMargin = 0;
        frameViewParams.topMargin = 0;
        frameViewParams.bottomMargin = 0;
        frameViewParams.rightMargin = 0;
        frameViewParams.width = width;
        frameViewParams.height = height;
        frameView.setLayoutParams(frameViewParams);
        frameView.setVisibility(VISIBLE);
    }

    /**
     * Puts a downloaded bitmap into the view with this id on the UI thread and writes it to the
     * cache directory for the next setData. It then lowers pendingPicNum. When the last pending
     * image answers, the item is shown, relaid out, and framed 500 ms later.
     */
    private void cacheAndShowWebPic(final int viewId, final Bitmap bitmap) {
        if(null == context) {
            return;
        }
        // Read now so the saved file name matches the layout that made the request, even if the
        // view-update runnable runs later.
        final  String operationId = cloudData.operationId;
        // 先显示图片
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the view is gone, only the display step is skipped. The bitmap is still saved
                // and counted below.
                View finalView = findViewById(viewId);
                if(null == finalView) {
                    return;
                }
                RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams)finalView.getLayoutParams();
                boolean ifIsImageView = finalView instanceof ImageView;
                // Uses the same 75%-of-short-side aspect sizing as the cached path in
                // addViewByVelroTroView, so cached and downloaded images look the same.
                if(ifIsImageView && imageViewParams.width == RelativeLayout.LayoutParams.MATCH_PARENT
                        && imageViewParams.height == RelativeLayout.LayoutParams.WRAP_CONTENT) {
                    // 设置图片长宽适配显示
                    ((ImageView)finalView).setAdjustViewBounds(true);
                    int ratioWidth = (int) (UiUtils.getScreenShortSide()*0.75f);
                    int ratioHeight = (int) ((float) ratioWidth/(float)bitmap.getWidth()*(float)bitmap.getHeight());
                    ((ImageView)finalView).setMaxWidth(ratioWidth);
                    ((ImageView)finalView).setMaxHeight(ratioHeight);
                    ((ImageView)finalView).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // 设置图片
                if(ifIsImageView) {
                    ((ImageView)finalView).setImageBitmap(bitmap);
                }
            }
        });
        // 网络图片保存本地
        String picCacheDir = VelroTroParser.getInstance().getCacheDir();
        // Creates the cache directory on first use, before the save.
        if(!FileUtil.isPathExist(picCacheDir)) {
            FileUtil.createFolder(picCacheDir);
        }
        try {
            // A save failure is only logged. The counter still drops, so the layout is not held
            // back.
            BitmapUtil.saveBitmap(picCacheDir, operationId+"_"+String.valueOf(viewId), bitmap, false);
        } catch (Exception e) {
            Logger.log(e.toString(), "MainListItemCloudView.java", "onGetWebPic", 686);
        }
        pendingPicNum--;
        Logger.log("onGetWebPic, the view_id is: "+viewId + "; mRequestPicNum is: " + pendingPicNum,
                "MainListItemCloudView.java", "onGetWebPic", 691);
        // Only the answer that brings the counter to zero triggers layout. The 500 ms delay gives
        // the bitmap-driven relayout time to settle before layoutFrame measures.
        if(pendingPicNum <= 0) {
            // 等待图片全部加载完毕再进行布局统一
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainListItemCloudView.this.setVisibility(VISIBLE);
                    MainListItemCloudView.this.forceLayout();
                    MainListItemCloudView.this.invalidate();
                    Logger.log("set list item view visible", "MainListItemCloudView.java", "run", 701);
                    EditorMessageSender.getInstance().postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutFrame();
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Pre-decrement: with two pending requests, the first failure leaves 1 and does nothing, and
     * the second reaches 0 and runs layoutFrame. Unlike cacheAndShowWebPic, this path adds no 500
     * ms delay.
     */
    private void finishPendingPic() {
        if(--pendingPicNum <= 0 && null != context) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutFrame();
                }
            });
        }
    }

    /**
     * Needs a parsed layout with a nonempty pageUrl. It reports the click, then opens a screen
     * chosen by urlAbility: VIDEO, POSTER or REPEAT. Any other value reports the click and opens
     * nothing.
     */
    private void handleItemClick() {
        if (null == cloudData) {
            return;
        }

        String eventUrl = cloudData.pageUrl;
        if(null == eventUrl || eventUrl.isEmpty()) {
            return;
        }
        String shareTitle = cloudData.shareTitle;
        String title = cloudData.pageTitle;
        String shareContent = cloudData.shareContent;
        // Only operation id "999" sends the extra cloud-bubble click event; the common report
        // below runs for every operation.
        if("999".equals(cloudData.operationId)) {
            // 点击气泡统计
            EventReporter.getInstance().trackSimpleEvent(EventReporter.userClickCloudBubble);
        }
        if(null != dataRef.get()) {
            app.stats.EventReporter.reportBubbleSeeCommon(dataRef.get().getSourceExtra(), 0, cloudData.operationId);
        }
        if (cloudData.urlAbility.equals(VelroTroModel.VIDEO)) {
            startCloudBubbleWebView(eventUrl, title);
        } else if (cloudData.urlAbility.equals(VelroTroModel.POSTER)) {
            startPlaybillActivity(eventUrl, title, shareContent, shareTitle);
        } else if (cloudData.urlAbility.equals(VelroTroModel.REPEAT)) {
            startFollowActivity(eventUrl, title, shareContent, shareTitle);
        }
    }

    /**
     * Records the touch point and posts the long-press task to fire 500 ms later unless a later
     * event removes it.
     */
    private void schedulePressCheck(float x, float y) {
        longPressTask.setPressPosition(x, y);
        postDelayed(longPressTask, 500);
    }
    /**
     * Every non-move event cancels a pending long press, so finger movement alone does not. A tap
     * released at 300 ms cancels the task and runs handleItemClick. A press held for 600 ms fires
     * onLongPress, which sets longPressed, so the release skips the click. Returning true consumes
     * every event.
     */
    private void setupTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                int action = ev.getAction();
                Logger.log("on touch the event is "+action, "MainListItemCloudView.java", "onTouch", 739);
                if(null != longPressTask && action != MotionEvent.ACTION_MOVE) {
                    removeCallbacks(longPressTask);
                }
                if(action == MotionEvent.ACTION_DOWN && ev.getPointerCount() == 1) {
                    schedulePressCheck(ev.getX(), ev.getY());
                } else if(action == MotionEvent.ACTION_UP && !longPressed) {
                    handleItemClick();
                }
                return true;
            }
        });
    }

    /**
     * Sends the pager position, the visible on-screen rectangle and the entity's source extra, and
     * marks the press so the following ACTION_UP is not treated as a tap. It then reports the
     * detail event with the operation id from the raw JSON. Nothing happens if the entity is gone.
     */
    private void onLongPress() {
        if(null != dataRef && null != dataRef.get()) {
            Rect rect = new Rect();
            super.getGlobalVisibleRect(rect);
            EditorMessageSender.getInstance().sendItemRect(this.position, rect, dataRef.get().getSourceExtra());
            longPressed = true;

            TranslateEntity item = dataRef.get();
            if (item != null) {
                String operationID = "";
                try {
                    // The JSON is parsed again here, and any parse error is swallowed. A missing
                    // "operationID" key or bad JSON reports an empty id.
                    JSONObject obj = new JSONObject(item.getSourceText2());
                    if (obj.has("operationID")) {
                        operationID = obj.getString("operationID");
                    }
                } catch (Exception e){}

                app.stats.EventReporter.reportBubbleDetail(item.getSourceExtra(), 0, operationID);
            }
        }
    }
}
