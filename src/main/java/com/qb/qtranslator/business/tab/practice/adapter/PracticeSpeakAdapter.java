/*
 * Builds the practice list. In non-flat mode it shows a banner carousel at position 0, a
 * horizontal category row at position 1 and video rows after them; in flat mode it shows only
 * video rows. The banner and category holders are kept in fields after their first bind, so
 * pauseBanner, resumeBanner and selection updates can reach them. Category exposures go to
 * EventReporter as items scroll into view, and the shared firstVisible/lastVisible range stops
 * repeat reports. Clicks go back to the host through three listener interfaces, and
 * selectedCategory decides the empty-state row and which caption each video row shows.
 */
package com.qb.qtranslator.business.tab.practice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.evaluation.VideoDetail;
import app.evaluation.VideoEntry;
import com.bumptech.glide.Glide;
import app.ui2.SpaceItemDecoration;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.tab.practice.view.BannerViewPager;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "立即学习"的适配器,需要考虑banner情况
 * */
public class PracticeSpeakAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Captured on the first banner bind; pauseBanner and resumeBanner do nothing until it is set.
     */
    private BannerHolder bannerHolder;
    /**
     * Once set, later binds only update the highlighted category instead of rebuilding the
     * category adapter and its listeners.
     */
    private CategoryListHolder categoryHolder;
    private VideoHolder videoHolder;
    /**
     * Shared with the caller and enlarged in place when it holds three or fewer entries.
     */
    private ArrayList<VideoEntry> banners;
    private ArrayList<String> categoryNames;
    private VideoCategoryAdapter categoryAdapter;
    private ArrayList<VideoDetail> videos;
    /**
     * When true, every row is a video row, with no banner or category row and no position offset.
     */
    private boolean flatList;
    /**
     * Category positions already reported for exposure; -1..-1 means none yet. Both report methods
     * update this range, and it is reset when the category row is first bound.
     */
    int firstVisible = -1;
    int lastVisible = -1;
    /**
     * Layout manager of the horizontal category list, created along with the category holder; both
     * report methods return early while it is null.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Value 0 makes video rows show the category caption instead of the learner count, and adds
     * one empty-state row when there are no videos.
     */
    public int selectedCategory = 1;
    private ItemListener itemListener;
    private BannerListener bannerListener;
    private CategoryListener categoryListener;


    /**
     * Banner is at position 0, the category row at 1 and videos after them; in flat mode every row
     * is a video.
     */
    private int TYPE_BANNER = 1;
    private int TYPE_CATEGORY = 2;
    private int TYPE_VIDEO = 3;

    /**
     * The host sets this back to true so that the next bind of position 0 passes the banner list
     * to the pager again.
     */
    public boolean bannerNeedsInit = true;
    /**
     * Chooses the empty-state texts shown when category 0 has no videos.
     */
    public boolean loggedIn = false;
    /**
     * Controls whether scrolling the category list triggers exposure reports.
     */
    public boolean trackExposure = false;


    public PracticeSpeakAdapter(Context context, ArrayList<VideoEntry> banners, ArrayList<String> categoryNames, ArrayList<VideoDetail> videos, boolean flatList) {
        super();
        this.context = context;
        this.banners = banners;
        this.categoryNames = categoryNames;
        this.videos = videos;
        this.flatList = flatList;
    }

    /**
     * Formats a count of seconds as zero-padded minutes and seconds with two spaces on each side,
     * e.g. 125 gives "  02:05  ". Minutes are not capped at 59, so 3725 gives "  62:05  ".
     */
    private String formatDuration(int duration) {
        String ret = "  ";
        int minutes = duration / 60;
        ret += ((minutes < 10) ? "0" : "") + minutes + ":";
        int seconds = duration % 60;
        ret += ((seconds < 10) ? "0" : "") + seconds + "  ";
        return ret;
    }

    /**
     * 只上报上次可见区间之外、新进入可见区域的分类曝光
     * */
    private void reportNewCategoryExposure() {
        if (layoutManager == null) {
            return;
        }
        int newFirst = layoutManager.findFirstVisibleItemPosition();
        int newLast = layoutManager.findLastVisibleItemPosition();

        // Walks the new visible range and skips positions
        // already in the old one. Example: old 0..3 and new 2..5 reports 4 and 5. On the first
        // call the old range is -1..-1, so every visible position is reported.
        int startLoop = newFirst;
        int endLoop = newLast;
        for (int i = startLoop; i <= endLoop; i ++) {
            if (i >= firstVisible &&
                    i <= lastVisible) {
                continue;
            }
            // Skips the -1 returned when nothing is laid out, and any position past the end of the
            // name list.
            if (i >= categoryNames.size() || i < 0) {
                continue;
            }
            String categoryName = categoryNames.get(i);
            System.out.println(categoryName);
            HashMap<String, String> params = new HashMap<>();
            params.put("video_category", categoryName);
            params.put("user_id", SharedPrefsUtil.getInstance().getString2("QT_UID"));
            EventReporter.getInstance().trackEventWithMap("video_category_show", params);
        }
        // Storing the new range makes the next scroll report only the positions that entered after
        // this call.
        firstVisible = newFirst;
        lastVisible = newLast;
    }

    /**
     * 上报当前所有可见分类的曝光
     * */
    public void reportCategoryExposure() {
        if (layoutManager == null) {
            return;
        }
        int newFirst = layoutManager.findFirstVisibleItemPosition();
        int newLast = layoutManager.findLastVisibleItemPosition();
        // Unlike the scroll-driven variant, this reports every visible category even if it was
        // reported before. It then records the range so that later scroll reports skip these
        // positions.
        for (int i = newFirst; i <= newLast; i ++) {
            if (i >= categoryNames.size() || i < 0) {
                continue;
            }
            String categoryName = categoryNames.get(i);
            System.out.println(categoryName);
            HashMap<String, String> params = new HashMap<>();
            params.put("video_category", categoryName);
            params.put("user_id", SharedPrefsUtil.getInstance().getString2("QT_UID"));
            EventReporter.getInstance().trackEventWithMap("video_category_show", params);

        }
        firstVisible = newFirst;
        lastVisible = newLast;
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public void setCategoryListener(CategoryListener listener) {
        categoryListener = listener;
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    /**
     * Stops the banner pager's automatic paging until resumeBanner restarts it.
     */
    public void pauseBanner() {
        if (bannerHolder != null) {
            bannerHolder.bannerPager.stopAutoScroll();
        }
    }

    public void resumeBanner() {
        if (bannerHolder != null) {
            bannerHolder.bannerPager.startAutoScroll();
        }
    }

    private class BannerHolder extends RecyclerView.ViewHolder {
        private BannerViewPager bannerPager;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            bannerPager = itemView.findViewById(R.id.banner_pager);
        }
    }

    private class CategoryListHolder extends RecyclerView.ViewHolder {
        RecyclerView categoryList;

        public CategoryListHolder(@NonNull View itemView) {
            super(itemView);
            categoryList = itemView.findViewById(R.id.category_list);
        }
    }

    private class VideoHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView durationText;
        TextView titleText;
        TextView subtitleText;
        TextView learnerCount;
        LinearLayout learnerLayout;
        RelativeLayout itemLayout;
        LinearLayout emptyLayout;
        TextView emptyTitle;
        TextView emptyHint;

        public VideoHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.video_item);
            emptyLayout = view.findViewById(R.id.empty_container);
            // The empty-state texts are looked up inside the empty container, so the section
            // layout must nest them there.
            emptyTitle = emptyLayout.findViewById(R.id.empty_title);
            emptyHint = emptyLayout.findViewById(R.id.empty_hint);
            cover = view.findViewById(R.id.video_cover);
            durationText = view.findViewById(R.id.tv_duration);
            titleText = view.findViewById(R.id.video_title);
            learnerLayout = view.findViewById(R.id.learner_layout);
            learnerCount = view.findViewById(R.id.tv_count);
            subtitleText = view.findViewById(R.id.video_subtitle);
        }
    }

    /**
     * The pager forwards its callbacks here without a null check, so the listener must be set
     * before banner pages change or are clicked.
     */
    public interface BannerListener {
        void onBannerPageSelected(int newPosition);
        void onBannerClick(int targetPosition);
    }

    /**
     * Called from the category click handler without a null check, so it must be set before a
     * category is tapped.
     */
    public interface CategoryListener {
        void onCategoryClick(int targetIndex);
    }

    public interface ItemListener {
        void onItemClick(int targetIndex);
        void onItemLongClick(int targetIndex);
    }

    @Override
    public int getItemCount() {
        // Non-flat rows 0 and 1 are the banner and the categories. Category 0 with no videos adds
        // one empty-state row, giving 3; any other category with no videos gives 2.
        if (flatList) {
            return videos.size();
        }
        if (selectedCategory == 0 && videos.size() == 0) {
            return 3;
        }
        return 2 + videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (flatList) {
            return TYPE_VIDEO;
        }
        if (position == 0) {
            return TYPE_BANNER;
        }
        if (position == 1) {
            return TYPE_CATEGORY;
        }
        return TYPE_VIDEO;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The banner and category rows are set up once and kept in fields; the early returns below
        // leave a row blank when its data list is empty.
        if (!flatList && position < 2) {
            if (position == 0) {
                if (banners.size() == 0) {
                    return;
                }
                /**
                 * 资源不足4个时，把列表整体复制到自身后再传入轮播
                 * */
                if (bannerNeedsInit || bannerHolder == null) {
                    // Doubles the list in place until it has more than three entries: 1 becomes 2
                    // then 4, 2 becomes 4, and 3 becomes 6. An empty list has already returned
                    // above, so the break always ends the loop.
                    if (banners.size() <= 3) {
                        for (int i = 0; i <= 4; i ++) {
                            banners.addAll(banners);
                            if (banners.size() > 3) {
                                break;
                            }
                        }
                    }
                    bannerHolder = (BannerHolder) holder;
                    bannerHolder.bannerPager.setResources(banners);
                    bannerHolder.bannerPager.setBannerPagerListener(new BannerViewPager.BannerPagerListener() {
                        @Override
                        public void onPageChanged(int position) {
                            bannerListener.onBannerPageSelected(position);
                        }

                        @Override
                        public void onItemClick(int position, View view) {
                            bannerListener.onBannerClick(position);
                        }
                    });
                    bannerNeedsInit = false;
                }
            }
            if (position == 1) {
                if (categoryNames.size() == 0) {
                    return;
                }
                if (categoryHolder == null) {
                    // 重置已上报曝光的可见区间
                    lastVisible = -1;
                    firstVisible = -1;
                    categoryHolder = (CategoryListHolder) holder;
                    categoryAdapter = new VideoCategoryAdapter(categoryNames, context);
                    categoryHolder.categoryList.setAdapter(categoryAdapter);
                    categoryAdapter.setOnItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is the category position, set when VideoCategoryAdapter
                            // creates the item view; selectedCategory changes only after the host
                            // has been notified.
                            int targetPosition = (int) v.getTag();
                            categoryListener.onCategoryClick(targetPosition);
                            selectedCategory = targetPosition;
                        }
                    });
                    categoryHolder.categoryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            if (PracticeSpeakAdapter.this.trackExposure) {
                                PracticeSpeakAdapter.this.reportNewCategoryExposure();
                            }
                        }
                    });
                    // Applying the selection on every bind keeps the highlight in step with
                    // selectedCategory after the host changes it.
                    categoryAdapter.setSelectedPosition(selectedCategory);
                } else {
                    categoryAdapter.setSelectedPosition(selectedCategory);
                }
            }
        } else {
            // In non-flat mode video rows start at adapter position 2, so position 2 maps to video
            // 0.
            videoHolder = (VideoHolder) holder;
            if (!flatList) {
                position -= 2;
            }
            // Only the extra row that getItemCount adds for category 0 gets here; it hides the
            // item layout and uses the login state to choose the texts.
            if (videos.size() == 0 && selectedCategory == 0) {
                videoHolder.itemLayout.setVisibility(View.GONE);
                videoHolder.emptyLayout.setVisibility(View.VISIBLE);
                if (loggedIn) {
                    videoHolder.emptyTitle.setText("还没有学过任何内容");
                    videoHolder.emptyHint.setText("挑选一个视频，现在就开始学习吧~");
                } else {
                    videoHolder.emptyTitle.setText("当前未登录");
                    videoHolder.emptyHint.setText("请在登录后查看");
                }
                return;
            }
            VideoDetail videoDetail = videos.get(position);
            // Rows with no video or no URL are returned without binding any fields.
            if (videoDetail == null || TextUtils.isEmpty(videoDetail.getUrl())) {
                return;
            }
            String coverUrl = videoDetail.getUrl();
            Glide.with(context).load(coverUrl).into(videoHolder.cover);
            videoHolder.titleText.setText(videoDetail.getTitle());
            // getWidth is shown as a duration and getHeight as the learner count.
            videoHolder.durationText.setText(formatDuration(videoDetail.getWidth()));
            videoHolder.learnerCount.setText(" " + videoDetail.getHeight() + "人在学");
            videoHolder.subtitleText.setText(videoDetail.getCategory());
            // Category 0 shows the category caption; every other category shows the learner count.
            if (selectedCategory == 0) {
                videoHolder.learnerLayout.setVisibility(View.GONE);
                videoHolder.subtitleText.setVisibility(View.VISIBLE);
            } else {
                videoHolder.learnerLayout.setVisibility(View.VISIBLE);
                videoHolder.subtitleText.setVisibility(View.GONE);
            }
            // Both visibilities are set again because a recycled holder may last have shown the
            // empty state.
            videoHolder.itemLayout.setVisibility(View.VISIBLE);
            videoHolder.emptyLayout.setVisibility(View.GONE);
            if (itemListener != null) {
                // The index is copied into a local so that each listener keeps this row's video
                // index. Returning false from the long click leaves the event unconsumed.
                int index = position;
                videoHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemClick(index);
                    }
                });
                videoHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemListener.onItemLongClick(index);
                        return false;
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_BANNER) {
            view = LayoutInflater.from(context).inflate(R.layout.widget_practice_banner, parent, false);
            return new BannerHolder(view);
        } else if (viewType == TYPE_CATEGORY) {
            view = LayoutInflater.from(context).inflate(R.layout.widget_practice_category, parent, false);
            CategoryListHolder holder = new CategoryListHolder(view);
            // A new layout manager is stored each time a category holder is created, so exposure
            // reporting reads the most recently created one.
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.categoryList.setLayoutManager(layoutManager);
            holder.categoryList.addItemDecoration(new SpaceItemDecoration(0, UiUtils.dp2px(8.0F), 0, 0));
            return holder;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.widget_practice_section, parent, false);
            return new VideoHolder(view);
        }
    }
}
