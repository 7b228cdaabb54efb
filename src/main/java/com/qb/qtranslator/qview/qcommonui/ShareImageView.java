/*
 * Builds a fixed-width share card: a title, a one-pixel divider, then the recitation text below
 * it. The children are bound once after inflation. setData then sets the texts, measures them and
 * lays out the view and its children in one pass, without waiting for a parent layout. onLayout is
 * empty, so the child positions come only from setData.
 */
package com.qb.qtranslator.qview.qcommonui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.UiUtils;

import java.lang.ref.WeakReference;

import app.config.TranslateEntity;

public class ShareImageView extends ViewGroup {
    private TextView titleView = null;
    private View dividerView = null;
    private TextView subtitleView = null;
    private WeakReference<TranslateEntity> itemRef = null;
    private int viewWidth;
    private int leftMargin;
    private int verticalGap;
    private int rightMargin;
    /**
     * These dp sizes are turned into pixels once in initViews; card width is 200dp, left margin
     * 15dp, right margin 10dp and vertical gap 12dp.
     */
    private static int maxWidthDp = 200;
    private static int gapDp = 15;
    private static int smallGapDp = 10;
    private static int textPaddingDp = 12;

    public ShareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Runs from onFinishInflate, so the three child lookups find the inflated children and the
     * pixel sizes exist before setData is called.
     */
    private void initViews(){
        viewWidth = UiUtils.dp2px(maxWidthDp);
        leftMargin = UiUtils.dp2px(gapDp);
        rightMargin = UiUtils.dp2px(smallGapDp);
        verticalGap = UiUtils.dp2px(textPaddingDp);

        titleView = findViewById(R.id.share_image_title);
        dividerView = findViewById(R.id.share_image_divider);
        subtitleView = findViewById(R.id.share_image_recite);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public void setData(String title, String reciteText){
        // If either text is null, nothing is changed and the previous content and size stay.
        if(title == null || reciteText == null){
            return;
        }
        titleView.setText(title);
        subtitleView.setText(reciteText);

        // Both texts wrap within the card width minus the side margins; at a density of 1dp = 1px
        // this is 200 - 15 - 10 = 175 px.
        int maxWidth = viewWidth - leftMargin - rightMargin;
        titleView.setMaxWidth(maxWidth);
        subtitleView.setMaxWidth(maxWidth);

        int startX = leftMargin;
        int startY = verticalGap;
        int width = 0;
        int height = 0;

//        title and recite measure
        titleView.measure(0, 0);
        subtitleView.measure(0, 0);
        width = titleView.getMeasuredWidth();
        height = titleView.getMeasuredHeight();

        // The divider sits one gap below the title's bottom edge.
        int dividerTop = startY + height + verticalGap;
//        divider measure
        int dividerWidth = viewWidth;
        int dividerHeight = 1;

//        total dimension
        int contentWidth = viewWidth;
        // Four gaps are used: above the title, above the divider, above the recitation text and
        // below it. At 1dp = 1px, a 40px title and a 60px text give 40 + 48 + 60 + 1 = 149 px.
        int contentHeight = titleView.getMeasuredHeight() + verticalGap * 4 + subtitleView.getMeasuredHeight() + dividerHeight;

        setMeasuredDimension(contentWidth, contentHeight);
        // The view sets its own size and places itself at the origin, so it has real bounds even
        // if no parent has laid it out.
        layout(0, 0, contentWidth, contentHeight);
//        title layout
        titleView.layout(startX, startY, startX + titleView.getMeasuredWidth(), startY + titleView.getMeasuredHeight());
//        divider layout
        dividerView.layout(0, dividerTop, dividerWidth, dividerTop + dividerHeight);
//        recite layout
        startY = dividerTop + dividerHeight + verticalGap;
        // Continuing the example, the title spans 12 to 52, the divider 64 to 65 and the text 77
        // to 137, leaving a 12px gap at the bottom.
        subtitleView.layout(startX, startY, startX + subtitleView.getMeasuredWidth(), startY + subtitleView.getMeasuredHeight());
        // The default for a ViewGroup is to skip onDraw; clearing that flag lets its draw pass
        // run.
        setWillNotDraw(false);

        invalidate();
        return;
    }
}
