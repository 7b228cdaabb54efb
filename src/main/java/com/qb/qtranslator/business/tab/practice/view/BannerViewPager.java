/*
 * Shows a horizontally paging banner of VideoEntry covers and titles with a row of dot indicators,
 * and pages it forward on a timer. setResources builds a fresh adapter and one dot per entry. The
 * adapter reports a large fixed page count and maps each page back onto the list with a modulo, so
 * paging forward wraps around. A Handler re-posts autoScrollRunnable every 5000 ms; touching the
 * pager pauses it and lifting the finger restarts it. Touch dispatch also keeps an enclosing
 * RecyclerView from taking sideways drags, and the BannerPagerListener receives settled pages and
 * item clicks.
 */
package com.qb.qtranslator.business.tab.practice.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.makeramen.roundedimageview.RoundedImageView;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.UiUtils;

import java.util.ArrayList;

import app.evaluation.VideoEntry;

import com.bumptech.glide.Glide;

public class BannerViewPager extends LinearLayout {

    private ViewPager viewPager = null;
    private BannerPagerListener listener;
    private Context context;
    private LinearLayout indicatorContainer;
    private BannerPagerAdapter pagerAdapter;

    // 系统最小滑动距离
    private int touchSlop;

    private float downX = 0;
    private float downY = 0;

    /**
     * Created on the thread that builds the view, so autoScrollRunnable runs on that thread's
     * looper. Every post and removal goes through this one instance, which lets removeCallbacks
     * find pending runs.
     */
    private Handler handler = new Handler();

    /**
     * Advances one page with the ViewPager's animation and re-posts itself, so once started it
     * repeats every 5000 ms until removeAutoScroll. The index keeps growing within the 10000-page
     * count and wraps visually through the adapter's modulo.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int cur = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(cur);
            handler.postDelayed(autoScrollRunnable, 5000);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Removing first leaves at most one pending run, so repeated starts do not stack into faster
     * scrolling.
     */
    private void restartAutoScroll() {
        removeAutoScroll();
        handler.postDelayed(autoScrollRunnable, 5000);
    }

    private void removeAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //保存ACTION_DOWN的坐标，在ACTION_MOVE中作比较，横向移动超过1时不允许RecyclerView拦截
        switch (event.getAction()){
            // DOWN has no break and falls into the MOVE check. With the down and move coordinates
            // equal the offset is zero, so DOWN always dispatches directly without touching the
            // parent.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                //横向几乎没有移动，直接分发
                if (Math.abs(downX - moveX) <= 1 && Math.abs(downY - moveY) >= 0) {
                    return super.dispatchTouchEvent(event);
                }
        }
        // 不允许外层RecyclerView拦截该事件
        ViewParent viewParent = this;
        // Walks up the ancestors to the nearest RecyclerView and asks it not to intercept. UP,
        // CANCEL and larger sideways moves all reach this walk.
        while (true) {
            viewParent = viewParent.getParent();
            if (viewParent instanceof RecyclerView) {
                viewParent.requestDisallowInterceptTouchEvent(true);
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_banner_viewpager, this);

        viewPager = (ViewPager) findViewById(R.id.viewpage_banner);
        // Any action other than ACTION_UP or ACTION_CANCEL pauses auto-scroll, and those two
        // restart it with a fresh delay. Returning false leaves the swipe to the ViewPager itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP
                        && event.getAction() != MotionEvent.ACTION_CANCEL) {
                    removeAutoScroll();
                } else {
                    restartAutoScroll();
                }
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Dots update when the pager starts settling on a target page, both after swipes
                // and after timer steps. The listener is called without a null check, so
                // setBannerPagerListener must run before the first page settles. The selected dot
                // is the page index modulo the dot count: with 3 dots, page 7 selects dot 1.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    int realCurrentPage = viewPager.getCurrentItem();
                    listener.onPageChanged(realCurrentPage);
                    int childCount = indicatorContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View view = indicatorContainer.getChildAt(i);
                        if (view != null) {
                            if (i != (realCurrentPage % childCount)) {
                                view.setBackgroundResource(R.drawable.shape_banner_indicator_unselected);
                            } else {
                                view.setBackgroundResource(R.drawable.shape_banner_indicator_selected);
                            }
                        }
                    }
                }
            }
        });

        //指示器的容器
        indicatorContainer = (LinearLayout) findViewById(R.id.layout_indicator_container);
        indicatorContainer.removeAllViewsInLayout();
    }

    public void startAutoScroll() {
        restartAutoScroll();
    }

    public void stopAutoScroll() {
        removeAutoScroll();
    }

    //回调接口
    public interface BannerPagerListener {
        void onItemClick(int itemPosition, View view);

        void onPageChanged(int realPosition);
    }

    public void setBannerPagerListener(BannerPagerListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the adapter and rebuilds the dots, one per entry, each 6dp square with 6dp gaps.
     * The first dot starts selected to match page 0. Calling this again drops the old adapter and
     * its cached views. Auto-scroll is not started here; startAutoScroll does that separately.
     */
    public void setResources(ArrayList<VideoEntry> list) {
        pagerAdapter = new BannerPagerAdapter(context, list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        indicatorContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = new View(context);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.shape_banner_indicator_selected);
            } else {
                view.setBackgroundResource(R.drawable.shape_banner_indicator_unselected);
            }
            LayoutParams layoutParams = new LayoutParams(UiUtils.dp2px(6), UiUtils.dp2px(6));
            if (i != 0) {
                layoutParams.leftMargin = UiUtils.dp2px(6);
            }
            view.setLayoutParams(layoutParams);
            indicatorContainer.addView(view, i);
        }
    }

    /**
     * Presents the list as 10000 pages, mapping page p to entry p % size. Views are cached by
     * entry index and reused while the cached view has no parent. If that entry's view is still
     * attached elsewhere in the pager, a fresh view is inflated for this page.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<VideoEntry> items;
        private ArrayList<View> cachedViews;

        public BannerPagerAdapter(Context context, ArrayList<VideoEntry> items) {
            this.context = context;
            this.items = items;
            this.cachedViews = new ArrayList<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view but leaves it in cachedViews, so a later instantiateItem for
            // the same entry can reattach it.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 10000;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With an empty list no page view is created, and setResources also makes no dots.
            if (items.size() == 0) {
                return null;
            }
            int realPosition = position % (items.size());
            String description = items.get(realPosition).getCoverUrl();
            String resStr = items.get(realPosition).getTitle();
            View view = null;
            // A new view is needed when no view is cached for this entry yet, or when the cached
            // one is still attached, since a View can have only one parent.
            if (cachedViews.size() <= realPosition || cachedViews.get(realPosition).getParent() != null) {
                view = View.inflate(context, R.layout.item_banner_viewpager, null);
                TextView des = view.findViewById(R.id.tv_item_banner_des);
                des.setText(resStr);

                RoundedImageView imageView = view.findViewById(R.id.iv_item_banner_pager);
                //使用图片管理器加载图片
                Glide.with(context)
                        .load(description) //图片链接
                        .into(imageView); //imageview

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the raw pager position, which can run far beyond the list size,
                        // rather than realPosition. A cached view keeps the position from when it
                        // was first built.
                        listener.onItemClick(position, v);
                    }
                });
                if (cachedViews.size() <= realPosition) {
                    cachedViews.add(view);
                }
            } else {
                view = cachedViews.get(realPosition);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
