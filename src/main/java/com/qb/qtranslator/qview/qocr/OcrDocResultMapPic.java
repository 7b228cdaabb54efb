/*
 * Overlays translated text on an image result: setData creates one AdaptiveTextView per scan
 * record, onLayout places child i inside record i's rectangle, and a tap anywhere toggles all
 * those text views between visible and gone. Child index i is taken to match record index i
 * throughout, and setData keeps that match by inserting the new views at the front. The touch
 * listener is attached only in onFinishInflate, so tapping works only when the view is inflated
 * from XML.
 */
package com.qb.qtranslator.qview.qocr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qb.qtranslator.qview.AdaptiveTextView;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import drabevia.QB.AppImageScanTranslateRecord;

/**
 * OCR识别结果，在各记录的位置上展示译文
 */
public class OcrDocResultMapPic extends ViewGroup {

    /**
     * Held by reference from setData; its order decides which child goes with which rectangle.
     */
    private List<AppImageScanTranslateRecord> records = null;
    /**
     * Reset to true by setData, so new results always start shown.
     */
    private boolean textVisible = true;

    private void initTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                // Returning true consumes the gesture, so the ACTION_UP arrives here.
                return true;
            }
        });
    }

    public OcrDocResultMapPic(Context context) {
        super(context);
    }

    public OcrDocResultMapPic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OcrDocResultMapPic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 触摸事件
     *
     * @param event 触摸事件
     */
    private void handleTouch(MotionEvent event) {
        Logger.log("motion event is " + event.getAction(), "OcrDocResultMapPic.java", "onTouchOnView", 192);

        // Only the release toggles, so one tap flips the visibility once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toggleTextVisibility();
        }
    }

    /**
     * 切换文字的显示与隐藏
     */
    private void toggleTextVisibility() {
        // 切换
        textVisible = !textVisible;

        // Loops over record indices rather than over all children, changing only AdaptiveTextView
        // children among the first records.size() positions.
        for (int i = 0; records != null && i < records.size(); i++) {
            View view = this.getChildAt(i);
            if (view == null || !(view instanceof AdaptiveTextView)) {
                continue;
            }
            if (textVisible) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);   
    }

    @Override
    protected void onFinishInflate() {
        initTouchListener();

        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.log("onLayout", "OcrDocResultMapPic.java", "onLayout", 82);
        // Uses the measured size rather than l, t, r, b; nothing is placed until that size is
        // non-zero.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (width == 0 || height == 0) {
            return;
        }

        if (this.records == null || this.records.size() == 0) {
            return;
        }

        int childCount = getChildCount();

        // A mismatch is only logged; layout goes on with as many children as both counts allow.
        if (childCount != this.records.size()) {
            Logger.log("onLayout , the child view num is not equal mDatArrays size", "OcrDocResultMapPic.java", "onLayout", 102);
        }

        for (int i = 0; i < childCount; i++) {
            View childView = super.getChildAt(i);
            if (!(childView instanceof AdaptiveTextView)) {
                continue;
            }

            if (i < this.records.size()) {
                int statusBarHeight = 0;
                // Record rectangles are used as pixel coordinates in this view's own space with no
                // scaling, and the status bar offset is fixed at 0. Example: a rect of (10, 20,
                // 110, 60) gives a 100 by 40 px box with its top-left corner at (10, 20).
                super.getChildAt(i).layout(this.records.get(i).getRect().getX1(), this.records.get(i).getRect().getY1() - statusBarHeight,
                        this.records.get(i).getRect().getX2(), this.records.get(i).getRect().getY2() - statusBarHeight);

            } else {
                // Children past the last record are left unplaced.
                return;
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setData(List<AppImageScanTranslateRecord> records) {
        // 1.移除子项
        /** 此时有可能是第二次进来 **/
        final int subviewCount = super.getChildCount();
        // Old text views are collected first and removed in a second loop, since removing while
        // indexing with getChildAt would shift the later children.
        List<View> subviews = new ArrayList<View>();

        for (int i = 0; i < subviewCount; i++) {
            View subview = super.getChildAt(i);
            if (subview instanceof AdaptiveTextView) {
                subviews.add(super.getChildAt(i));
            }
        }
        for (int i = 0; i < subviews.size(); i++) {
            super.removeView(subviews.get(i));
        }
        subviews.clear();

        this.textVisible = true; // 复位

        // 2.添加子项
        if (this.records != null) {
            this.records = null;
        }
        // Null or empty input leaves no text views and records set to null, so layout and toggling
        // do nothing.
        if (records == null || records.size() == 0) {
            return;
        }

        this.records = records;

        for (int i=0; i < this.records.size(); i++) {

            AdaptiveTextView adaptiveTextView = new AdaptiveTextView(getContext(), null);
            adaptiveTextView.setFindMode(false);
            adaptiveTextView.setText(this.records.get(i).getTargetText());

            // Inserting at index i puts the text views at positions 0 to n-1, ahead of any other
            // children, which keeps child and record indices aligned.
            this.addView(adaptiveTextView, i);
        }
    }
}
