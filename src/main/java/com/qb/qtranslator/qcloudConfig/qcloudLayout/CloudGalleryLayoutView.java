/*
 * Shows one cloud activity card: a cover image, a tag and a title over a bubble background, inside
 * a RelativeLayout. setData binds the model and setGalleryPos gives the card its pager position.
 * The touch listener turns a held press into a long press after 500 ms and turns a release into a
 * click. A click routes by activity type to one of several activities or a URL opener, then
 * reports an event. A long press sends a bubble message carrying the card's screen rectangle and
 * sets bubbleShown, which blocks click handling until clearBubbleShown is called.
 */
package com.qb.qtranslator.qcloudConfig.qcloudLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.follow.FollowAndRepeatActivity;
import com.qb.qtranslator.business.postershare.PlaybillWebViewActivity;
import com.qb.qtranslator.business.video.VideoDubActivity;
import com.qb.qtranslator.component.db.realm.CloudActivityModel;
import com.qb.qtranslator.qactivity.CloudBubbleWebViewActivity;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;

import java.util.HashMap;
import java.util.Map;

import stack.ActivityStack;

import com.bumptech.glide.Glide;

import app.message.EditorMessageSender;

import com.qb.qtranslator.qutil.EventReporter;
import app.stats.ReportKeys;

import velrotro.VelroTroModel;

import logging.Logger;

import router.UrlOpener;

public class CloudGalleryLayoutView extends RelativeLayout {

    /**
     * Static, so shared by every card. It is overwritten with the card's position on each long
     * press and stays -1 before the first one.
     */
    public static int sharedGalleryPos = -1;

    private CloudActivityModel activityModel;

    private Context context = null;
    private ViewGroup backgroundContainer = null;

    /**
     * One reusable runnable per card. Scheduling it again reposts the same instance, and
     * removeCallbacks cancels it.
     */
    private LongPressTask longPressTask = new LongPressTask();
    /**
     * A negative value makes handleBubbleClick skip the current-page check.
     */
    private int galleryPos = -1;
    /**
     * Set by a long press. While true, ACTION_UP opens nothing.
     */
    private boolean bubbleShown = false;

    private ImageView coverImage;
    private TextView tagText;
    private TextView titleText;

    public CloudGalleryLayoutView(Context context) {
        this(context, null);
    }

    public CloudGalleryLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudGalleryLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        // The background layout must be inflated first so findBackgroundContainer can locate its
        // container.
        inflate(context, R.layout.cloud_gallery_background, this);

        findBackgroundContainer();

        View groupView = LayoutInflater.from(context).inflate(R.layout.cloud_gallery_item, null);
        coverImage = groupView.findViewById(R.id.cover);
        tagText = groupView.findViewById(R.id.tag_text_id);
        titleText = groupView.findViewById(R.id.title_text_id);

        // The tag lets handleBubbleClick find this view again to read its alpha and scale.
        groupView.setTag("group_view");
        this.addView(groupView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View bgView = new View(getContext());
        bgView.setBackgroundResource(R.drawable.bubble_bg_common);
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bgView.setTag("bg_view");
        // Index 0 places the background beneath any other children of the container.
        backgroundContainer.addView(bgView, 0, layoutParam);
        setupTouchListener();
    }

    private void startFollowActivity(String url, String title, String desc, String shareTitle) {
        Intent intent = new Intent(getContext(), FollowAndRepeatActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("url", url);
        intent.putExtra("shareTitle", shareTitle);
        // Launches from the activity ActivityStack holds under the default key instead of from
        // this view's context.
        ActivityStack.getInstance().getActivity(ActivityStack.DEFAULT_KEY).startActivity(intent);
    }

    private void startPlaybillActivity(String url, String title, String desc, String shareTitle) {
        Intent intent = new Intent(getContext(), PlaybillWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        intent.putExtra("url", url);
        intent.putExtra("shareTitle", shareTitle);
        ActivityStack.getInstance().getActivity(ActivityStack.DEFAULT_KEY).startActivity(intent);
    }
    private void startDubbingActivity(String url){
        Intent intent = new Intent();
        HashMap<String, String> map = new HashMap<>();
        int dubbingId = -1;
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                // For a URL ending in "?id=42" the id is 42. A missing or non-numeric id throws
                // inside the try, and the id stays -1.
                dubbingId = Integer.parseInt(uri.getQueryParameter("id"));
            }
        } catch (Exception e) {
        }
        intent.putExtra("DUB_ACTIVITY_ID", dubbingId);
        intent.setClass(getContext(), VideoDubActivity.class);
        ActivityStack.getInstance().getActivity(ActivityStack.DEFAULT_KEY).startActivity(intent);
        // The event is reported with from=1 after the activity starts.
        map.put("from", "1");
        com.qb.qtranslator.qutil.EventReporter.getInstance().trackEvent("trans_h_dubbing_common_common_common_sw", map);
    }
    private void openBubbleWebView(String url, String title) {
        Intent intent = new Intent();
        intent.setClass(getContext(), CloudBubbleWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        ActivityStack.getInstance().getActivity(ActivityStack.DEFAULT_KEY).startActivity(intent);
    }

    private void findBackgroundContainer() {
        backgroundContainer = (ViewGroup) findViewById(R.id.bubble_background_container);
    }

    private void handleBubbleClick() {
        if(activityModel == null){
            return;
        }

        // Only the grandparent is checked. When it is a ViewPager, a tap counts only on a fully
        // presented card: alpha at least 0.8 and scaleX at least 0.9.
        ViewParent parent = getParent().getParent();
        if (parent instanceof ViewPager) {
            View groupView = findViewWithTag("group_view");
            if (groupView.getAlpha() < 0.8f ||
                    groupView.getScaleX() < 0.9f) {
                return;
            }
            int currentItem = ((ViewPager) parent).getCurrentItem();
            // For example, with galleryPos 2 and current page 3, the tap is ignored.
            if (galleryPos>=0 && galleryPos != currentItem) {
                return;
            }
        }

        String url = activityModel.getActionUrl();
        // With a null or empty URL, nothing is launched and nothing is reported.
        if (url != null && !url.isEmpty()) {
            String shareTitle = activityModel.getShareTitle();
            String title = activityModel.getH5Title();
            String desc = activityModel.getShareDesc();
            String activityType = activityModel.getAssociatedActivityType();
            // VIDEO opens the in-app web view with only the title. POSTER and REPEAT also receive
            // the description and share title. NINE_SEC extracts a dubbing id. Any other type goes
            // to UrlOpener.
            if (activityType.equals(VelroTroModel.VIDEO)) {
                openBubbleWebView(url, title);
            } else if (activityType.equals(VelroTroModel.POSTER)) {
                startPlaybillActivity(url, title, desc, shareTitle);
            } else if (activityType.equals(VelroTroModel.REPEAT)) {
                startFollowActivity(url, title, desc, shareTitle);
            }else if(activityType.equals(VelroTroModel.NINE_SEC)){
                startDubbingActivity(activityModel.getActionUrl());
            } else {
                if (activityModel.getActionUrl() != null) {
                    UrlOpener.open(activityModel.getActionUrl());
                }
            }
            // Reported for every type once a URL exists, carrying the bubble id and type "0".
            HashMap<String, String> params = new HashMap<>();
            params.put("bubble_info", activityModel.getBubbleId());
            params.put(ReportKeys.bubbleType, "0");
            com.qb.qtranslator.qutil.EventReporter.getInstance().trackEvent(ReportKeys.bubbleSeeCommon, params);
        }
    }

    /**
     * Posted on the UI thread by postDelayed, so run fires 500 ms after a single-finger press that
     * nothing cancels.
     */
    private class LongPressTask implements Runnable {
        private int pressX;
        private int pressY;

        public void setPressPosition(float x, float y) {
            pressX = (int) x;
            pressY = (int) y;
        }

        @Override
        public void run() {
            Logger.log("on long press to do something", "CloudGalleryLayoutView.java", "run", 137);
            showBubbleOnLongPress();
        }
    }

    private void schedulePress(float x, float y) {
        longPressTask.setPressPosition(x, y);
        postDelayed(longPressTask, 500);
    }

    private void setupTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                Logger.log("on touch the event is " + action, "CloudGalleryLayoutView.java", "onTouch", 152);

                // Any non-move event cancels the pending long press, so lifting or cancelling
                // before 500 ms makes the gesture a tap. Moves leave it pending.
                if (longPressTask != null && action != MotionEvent.ACTION_MOVE) {
                    removeCallbacks(longPressTask);
                }

                // Returning true consumes every event, which ensures this view also receives
                // ACTION_UP.
                if (action == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) {
                    schedulePress(event.getX(), event.getY());
                } else if (action == MotionEvent.ACTION_UP && !bubbleShown) {
                    handleBubbleClick();
                }
                return true;
            }
        });
    }

    /**
     * 长按手势调用
     */
    private void showBubbleOnLongPress() {
        // The position is recorded even when no model is bound.
        sharedGalleryPos = galleryPos;
        if(activityModel == null){
            return;
        }
        // A result of -1 aborts before any message is sent or bubbleShown is set.
        int bubbleId = MainActivityUIMgr.getInstance().getBubbleId("b337ad30-500f-4d62-838e-e3b1f0bd5766");

        // 气泡id 为 -1 说明出错，放弃执行
        if (-1 == bubbleId) {
            return;
        }

        Rect r = new Rect();
        // Gets the card's visible rectangle in screen coordinates, which is sent so the bubble can
        // be placed.
        super.getGlobalVisibleRect(r);
        String suggest = "";
        // The "ninesec" type prefixes the suggestion with "dubbing" before the fixed id string.
        if("ninesec".equals(activityModel.getAssociatedActivityType())){
            suggest = "dubbing";
        }
        suggest += "b337ad30-500f-4d62-838e-e3b1f0bd5766";
        EditorMessageSender.getInstance().send(bubbleId, r, suggest);
        // Blocks tap handling on release until clearBubbleShown resets it.
        bubbleShown = true;
        app.stats.EventReporter.reportBubbleSee("b337ad30-500f-4d62-838e-e3b1f0bd5766", 0);
    }

    public String getCloudID(){
        if(activityModel == null){
            // Returns an empty string when no model is bound yet.
            return "";
        }else{
            return activityModel.getBubbleId();
        }
    }

    public void clearBubbleShown() {
        bubbleShown = false;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setData(CloudActivityModel item, int index, int dataSize) {
        // A null item leaves any previously bound model and views unchanged.
        if(item == null){
            return;
        }
        activityModel = item;

        // Glide loads the cover asynchronously into coverImage.
        Glide.with(context).load(activityModel.getCover()).into(coverImage);
        tagText.setText(activityModel.getTag());
        titleText.setText(activityModel.getTitle());
    }

    public void setGalleryPos(int pos) {
        galleryPos = pos;
    }
}
