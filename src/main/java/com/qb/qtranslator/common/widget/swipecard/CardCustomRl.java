/*
 * A card container that decides which touches it keeps and which it leaves to the result scroll
 * view inside it. On ACTION_DOWN it picks the first result scroll view, or the second when the
 * first is not visible. It takes the whole gesture unless the touch lands inside that view and the
 * view's content can scroll; otherwise, on later moves, it leaves vertical drags to the scroll
 * view and takes horizontal ones. Touches it keeps go to a title or the third layout when they hit
 * one.
 */
package com.qb.qtranslator.common.widget.swipecard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;

import com.qb.qtranslator.R;

public class CardCustomRl extends RelativeLayout {

    private boolean ignoreTouch = false;

    private boolean touchInsideScrollView = false;
    private float lastX;
    private float lastY;
    /**
     * Set only by the two-argument constructor; the others leave it at 0.
     */
    private int touchSlop;

    private ScrollView scrollView = null;
    private View firstChildView = null;
    private View thirdChildView = null;
    private View secondChildView = null;

    private Rect scrollViewRect = new Rect();
    private Rect firstChildRect = new Rect();
    private Rect thirdChildRect = new Rect();
    private Rect secondChildRect = new Rect();

    public CardCustomRl(Context context) {
        super(context);
    }


    /**
     * Content can scroll when the view is shorter than its first child plus its vertical padding.
     * For example, height 800, padding 20 and 20 and a 790 child give 800 < 830, which is true. No
     * child means false.
     */
    private boolean isContentScrollable(ScrollView scrollView) {
        View child = scrollView.getChildAt(0);
        if (child != null) {
            int childHeight = child.getHeight();
            return scrollView.getHeight() < childHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:

                //scrollview 不处理左右滑动，需要处理中上下滑动
                scrollView = findViewById(R.id.translate_result_first_scrollview);
                if (scrollView == null) {
                    ignoreTouch = true;
                    // Intercepting on down sends the rest of the gesture to this layout's
                    // onTouchEvent.
                    return true;
                }

                if (scrollView.getVisibility() != VISIBLE) {
                    scrollView = findViewById(R.id.translate_result_second_scrollview);
                }

                if (scrollView == null) {
                    ignoreTouch = true;
                    return true;
                }

                scrollView.getHitRect(scrollViewRect);

                ignoreTouch = false;
                // The hit rect is in the scroll view's parent coordinates and the event is in this
                // layout's, so they line up only when the scroll view is a direct child.
                touchInsideScrollView = scrollViewRect.contains((int) ev.getX(), (int) ev.getY());

                // intercept unless the touch is inside a visible scroll view whose content can scroll
                if (!touchInsideScrollView
                        || scrollView.getVisibility() != VISIBLE
                        || !this.isContentScrollable(scrollView)) {
                    ignoreTouch = true;
                    return true;
                }

                float x = ev.getX();
                float y = ev.getY();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                x = ev.getX();
                y = ev.getY();

                float deltaX = x - lastX;
                float deltaY = y - lastY;

                if (!touchInsideScrollView || ignoreTouch) {
                    break;
                }
                //上下滑动中
                if (Math.abs(deltaY) > touchSlop * 0.5) {

                    lastX = x;
                    lastY = y;
                    return false;


                } else if (Math.abs(deltaX) > touchSlop * 0.5) {
                    //向左右滑动中
                    lastX = x;
                    lastY = y;
                    // Returning true takes the gesture from the scroll view, which then receives a
                    // cancel.
                    return true;
                }

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Tries the first title, the second title, then the third layout; the first one whose hit
        // rect contains the point gets the event unchanged. The titles are tested whatever their
        // visibility, the third layout only when visible.
        firstChildView = findViewById(R.id.translate_result_first_title_textview);
        if (firstChildView != null) {
            firstChildView.getHitRect(firstChildRect);
            if (firstChildRect.contains((int) event.getX(), (int) event.getY())) {
                firstChildView.dispatchTouchEvent(event);
                return true;
            }
        }


        secondChildView = findViewById(R.id.translate_result_second_title_textview);
        if (secondChildView != null) {
            secondChildView.getHitRect(secondChildRect);
            if (secondChildRect.contains((int) event.getX(), (int) event.getY())) {
                secondChildView.dispatchTouchEvent(event);
                return true;
            }
        }

        thirdChildView = findViewById(R.id.translate_result_third_layout);
        if (thirdChildView != null && thirdChildView.getVisibility() == VISIBLE) {
            thirdChildView.getHitRect(thirdChildRect);
            if (thirdChildRect.contains((int) event.getX(), (int) event.getY())) {
                thirdChildView.dispatchTouchEvent(event);
                return true;
            }
        }


        return super.onTouchEvent(event);
    }

    public CardCustomRl(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();


    }

    public CardCustomRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
