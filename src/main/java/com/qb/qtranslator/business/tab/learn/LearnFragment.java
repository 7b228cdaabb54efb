/*
 * Shows a two-column grid of short videos whose list lives in VideoListStore, picked by the
 * fromPage key, and opens ShortVideoPlayerActivity when a cover is tapped. loadData asks
 * LearnVideoLoader for a page and allows at most one request per second; onLoadResult then
 * refreshes the adapter on the UI thread and, for the first page, fetches offline bitmaps and
 * marks the first four cards as exposed. Pull-down and load-more on the UltimateRefreshView first
 * flush pending exposures, then reload from index 0 or append from the current list size. Exposure
 * ids gather in exposedVids whenever scrolling stops, and are sent in batches by a 5-second timer
 * that runs between onResume and onPause, by refreshes, or once 20 have gathered. Card-show events
 * are tracked separately, from changes in the visible position range.
 */
package com.qb.qtranslator.business.tab.learn;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qmodel.video.LearnVideoModel;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qview.ultilviewlib.UltimateRefreshView;
import com.tencent.tar.deprecated.NetWorkUtils;
import com.tencent.wemeet.sdk.base.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.cache.VideoCache;
import app.evaluation.NetworkManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.Util;

public class LearnFragment extends Fragment {

    private final String TAG = "Fragment";

    /**
     * Inflated once in onCreateView and then reused, so the view setup below runs only once per
     * fragment instance.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private UltimateRefreshView refreshView;
    private VideoAdapter adapter;
    private LearnVideoLoader loader;
    private Activity activity;

    /**
     * Overwritten by the "from" argument in onCreate when arguments exist. It keys every
     * VideoListStore lookup and decides whether exposures, disliked results and refresh analytics
     * are handled.
     */
    private String fromPage = "FROM_HOME_PAGE";

    /**
     * The last range reported by reportScrolledItems; -1 marks that no range has been recorded
     * yet.
     */
    private int firstVisiblePos = -1;
    private int lastVisiblePos = -1;
    /**
     * Only reset by pull-down and read in the broadcast log.
     */
    private int currentPage = 0;

    /**
     * Timestamp of the last load that got through the one-second guard in loadData.
     */
    private long lastUpdateTime;

    /**
     * Filled on each bind, keyed by vid; a later bind for the same vid replaces the earlier views.
     */
    private Map<String, ImageView> likeIconMap = new HashMap<>();
    private Map<String, TextView> likeCountMap = new HashMap<>();

    /**
     * Range saved for re-reporting when the tab becomes visible again; a value of 0 at index 1
     * means no range has been captured, which also lets onLayoutCompleted seed it.
     */
    private int[] visibleRange = {0, 0};
    private GridLayoutManager layoutManager;

    private boolean pendingRefresh = false;

    /**
     * Offline fallbacks indexed by list position, filled on a background thread after a first-page
     * load and cleared by every loadData.
     */
    private ArrayList<Bitmap> coverBitmaps = new ArrayList<>();
    private ArrayList<Bitmap> avatarBitmaps = new ArrayList<>();


    /**
     * Being a set, a vid seen at several scroll stops is queued only once per batch.
     */
    private HashSet<String> exposedVids = new HashSet<>();

    /**
     * Compared against item bottoms in isItemExposed.
     */
    private int screenHeight = UiUtils.getScreenLongSide();


    /**
     * Mirrors setUserVisibleHint; exposures are sent only while this is true.
     */
    private boolean isUserVisible = false;

    /**
     * A countdown of Long.MAX_VALUE milliseconds never reaches onFinish in practice, so this acts
     * as a repeating 5-second tick. onResume starts it and onPause cancels it.
     */
    private CountDownTimer exposureTimer = new CountDownTimer(Long.MAX_VALUE, 5*1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Flushes the current batch every tick; when the batch is empty or the tab is hidden,
            // the call returns at once.
            reportExposedVideos();
            Log.w("jfk", "onTick invoked, millisUntilFinished: " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
        }
    };

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.w("jfk", "收到广播，更新第" + (currentPage + 1) + "页...");
            // Requests the next page, starting at the index just past the videos already held.
            loadData(VideoListStore.selectSource(fromPage).getVideos().size());
        }
    };

    /**
     * The fragment is not attached yet, so the application's current activity stands in until onCreate
     * replaces it. This load runs while fromPage still holds its default.
     */
    public LearnFragment() {
        activity = MyApplication.getInstance().getCurrentActivity();
        // This stamps lastUpdateTime, so another loadData within the following second is ignored
        // by the guard.
        loadData(0);
    }


    /**
     * Sends every queued vid in one reportExposure call and then empties the set, so an id seen
     * again after a flush can be sent in a later batch.
     */
    private void reportExposedVideos() {
        if (exposedVids.isEmpty() || !isUserVisible) {
            return;
        }

        if ("FROM_PROFILE_PAGE".equals(fromPage)) {
            // 从个人主页进入时不上报已曝光视频
            return;
        }

        String[] exposure = new String[exposedVids.size()];
        int i = 0;
        for (String vid : exposedVids) {
            Log.w("jfk", "【LearnFragment】上报了曝光视频：" + vid);
            exposure[i++] = vid;
        }

        // The array holds the vids in the set's iteration order.
        NetworkManager.getInstance().reportExposure(exposure, 2);

        exposedVids.clear();
    }


    /**
     * The constructor's first load runs before setArguments, so it uses the default fromPage.
     */
    public static LearnFragment newInstance(Bundle args) {
        LearnFragment fragment = new LearnFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads like counts and liked flags from VideoListStore into the cards now on screen.
        refreshLikeViews();

        exposureTimer.start();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Queued ids wait here until the next resume, a refresh, or the 20-id threshold.
        exposureTimer.cancel();
    }

    /**
     * Reports a card-show event for every position that is visible now but was outside the
     * previous range. Example: old range 0..3 and new range 2..5 make the loop walk 0..5 and
     * report only 4 and 5. Walking from the smaller start to the larger end also covers a fast
     * scroll where the two ranges do not overlap.
     */
    private void reportScrolledItems() {
        if (layoutManager == null) {
            return;
        }
        int tL = layoutManager.findFirstVisibleItemPosition(); // 最新可视top值
        int tR = layoutManager.findLastVisibleItemPosition(); // 最新可视bottom值

        // 对所有新出现的卡片上报展示事件，老的卡片已曝光
        int i = Math.min(tL, firstVisiblePos);      // 不妨从现在和之前的较小值遍历到较大值，考虑到滚动速度较快的情况
        int to = Math.max(tR, lastVisiblePos);
        for (; i <= to; i++) {
            if (i < firstVisiblePos || i > lastVisiblePos) {        // 索引在旧的可视范围之外
                if (i >= VideoListStore.selectSource(fromPage).getVideos().size()) {
                    // Positions past the end of the list end the walk.
                    break;
                }
                LearnVideoModel.ListBean videoBean = VideoListStore.selectSource(fromPage).getVideos().get(i);
                EventReporter.getInstance().trackVideoCardShow("easy_learn_tab", videoBean.getVid(), videoBean.getTitle(), "", i);
            }
        }

        // The new range becomes the baseline for the next scroll.
        firstVisiblePos = tL;
        lastVisiblePos = tR;
    }

    /**
     * Reports every card in the saved range again, stopping at the first position that is negative
     * or past the list end; a start of -1 therefore reports nothing.
     */
    private void reportVisibleItems() {

        int l = visibleRange[0];
        int r = visibleRange[1];

        for (int i = l; i <= r; i++) {
            if (i < 0 || i >= VideoListStore.selectSource(fromPage).getVideos().size()) {
                break;
            }
            LearnVideoModel.ListBean videoBean = VideoListStore.selectSource(fromPage).getVideos().get(i);
            if (videoBean != null) {
                EventReporter.getInstance().trackVideoCardShow("easy_learn_tab", videoBean.getVid(), videoBean.getTitle(), "", i);
            }
        }
    }

    /**
     * Stores the range only when the first position is valid and lower than the last, so a
     * NO_POSITION result (-1) or a single visible item leaves the previous range in place.
     */
    private void saveVisibleRange() {
        if (layoutManager == null) {
            return;
        }
        int l = layoutManager.findFirstVisibleItemPosition();
        int r = layoutManager.findLastVisibleItemPosition();
        if (l >= 0 && l < r) {
            visibleRange[0] = l;
            visibleRange[1] = r;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.w("jfk", "轻松学fragment可见性：" + isUserVisible);

        // The hint is stored first so that reportExposedVideos and onLayoutCompleted see the new
        // state.
        isUserVisible = isVisibleToUser;

        if (isUserVisible) {
            if (rootView != null && !NetWorkUtils.isNetworkConnected(rootView.getContext())) {
                Toast toast = Toast.makeText(rootView.getContext(),"加载失败，没有网络 (￣﹏￣)\u3000", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // An empty list on becoming visible triggers a first-page load, still subject to the
            // one-second guard.
            if (VideoListStore.selectSource(fromPage).getVideos().size() == 0) {
                loadData(0);
            }

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("enter_type", "undefault");
            hashMap.put("tab_name", "看世界");
            hashMap.put("user_id", SharedPrefsUtil.getInstance().getString2("QT_UID"));
            EventReporter.getInstance().trackEventWithMap("tab_show", hashMap);

            // Re-reports the saved cards only after a range has been captured and the grid exists.
            if (visibleRange[1] != 0 && layoutManager != null) {
                reportVisibleItems();
            }
        } else {
            // Captures the range on hide, so the next show can report the same cards.
            saveVisibleRange();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-home sources act on the disliked vids returned by the player screen.
        if (data != null && !"FROM_HOME_PAGE".equals(fromPage)) {
            String[] dislikedVids = data.getStringArrayExtra("dislikedVids");
            if (dislikedVids == null) {
                return;
            }
            for (String vid : dislikedVids) {
                if (!TextUtils.isEmpty(vid)) {
                    ArrayList<LearnVideoModel.ListBean> videos = VideoListStore.selectSource(fromPage).getVideos();
                    for (int i = 0; i < videos.size(); i++) {
                        LearnVideoModel.ListBean videoBean = videos.get(i);
                        if (videoBean != null && vid.equals(videoBean.getVid())) {
                            // Each match is removed from the shared store list, and the adapter is
                            // told which position went.
                            videos.remove(videoBean);
                            adapter.notifyItemRemoved(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // fromPage takes the "from" argument whenever arguments exist.
            fromPage = getArguments().getString("from");
        }
        // The attached activity replaces the one taken in the constructor.
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Log.w("jfk", VideoListStore.selectSource(fromPage).getVideos().size() + " is the size of items, FromPage ----- " + fromPage);


        if (rootView == null) {
            rootView = inflater.inflate(2131493081, container, false);

            loadingBar = rootView.findViewById(R.id.spinner);
            recyclerView = rootView.findViewById(2131297679);

            // LearnGridLayoutManager also seeds visibleRange after the first layout that has
            // items.
            layoutManager = new LearnGridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);

            adapter = new VideoAdapter();
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Guards against a click position past the end of the store list.
                    if (position >= VideoListStore.selectSource(fromPage).getVideos().size()) {
                        Toast.makeText(activity, "index of of bound", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("vid", VideoListStore.selectSource(fromPage).getVideos().get(position).getVid());
                    // A fresh ByteArrayOutputStream yields an empty array, so this extra is always
                    // zero bytes long.
                    intent.putExtra("bitmap", new ByteArrayOutputStream().toByteArray());
                    intent.setClass(rootView.getContext(), ShortVideoPlayerActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, final int position) {
                    Log.e(TAG, "onItemLongClick position = " + position);
                }
            });
            recyclerView.setAdapter(adapter);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    System.out.println("jfk-- newState " + newState);
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only when scrolling stops are the on-screen children checked, so views
                    // passed during a fling are not counted.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 当停止滚动的时候， 获取此刻能用户真实可见的view元素，将其放入数据结构
                        final int count = recyclerView.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View aView = recyclerView.getChildAt(i);
                            System.out.println("jfk-- itemView.getBottom() is " + aView.getBottom() + " while screenHeight is " + screenHeight + "itemView.getHeight() * 0.75 is " + aView.getHeight() * 0.75);
                            if (isItemExposed(aView)) {
                                // The child's tag holds the vid set in onBindViewHolder.
                                exposedVids.add((String) aView.getTag());
                                System.out.println("i : " + i + " ,jfk-- view tag: " + aView.getTag());
                            }
                        }
                        // A batch of 20 or more is sent at once rather than waiting for the next
                        // timer tick.
                        if (exposedVids.size() >= 20) {
                            reportExposedVideos();
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    //上下左右均无滚动
                    if(dx == 0 && dy == 0) {
                        return;
                    }

                    // Card-show events are tracked on every actual movement, separately from the
                    // exposure batches.
                    reportScrolledItems();
                }
            });
            initRefreshView(rootView);

            // Non-home sources load their first page here; the home source depends on the
            // constructor's load and on setUserVisibleHint when its list is empty.
            if (!fromPage.equalsIgnoreCase("FROM_HOME_PAGE")) {
                loadData(0);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Falls back to the application context when no activity was ever set.
        Context context = this.activity == null ? MyApplication.getInstance() : this.activity;

        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
    }

    /**
     * 卡片底部在屏幕内且可见高度超过卡片高度的四分之三时视为曝光
     *
     */
    private boolean isItemExposed(View itemView) {
        if (itemView == null) {
            return false;
        }
        // Example: a card 400 px high with its bottom at 350 counts, because 350 > 300 and 350 is
        // within the screen; with its bottom at 250 it does not count.
        return itemView.getBottom() > itemView.getHeight() * 0.75  && itemView.getBottom() <= screenHeight;
    }

    /**
     * Runs one second after a pull-down; the header spinner is closed right after the load
     * request, not when the result arrives.
     */
    private void reloadFromStart() {
        loadData(0);
        refreshView.finishHeaderRefresh();
    }

    /**
     * 下拉刷新数据
     */
    private void onHeaderRefresh(UltimateRefreshView view) {
        // Any queued exposures are sent before the list is reloaded.
        currentPage = 0;

        reportExposedVideos();// 补报已曝光的视频
        Handler handler = new Handler();
        // The one-second delay also keeps the reload clear of the one-second throttle in loadData
        // after a recent load.
        handler.postDelayed(this::reloadFromStart, 1000);
        if ("FROM_HOME_PAGE".equals(fromPage)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("page_name", "easy_learn_tab");
            hashMap.put("user_id", SharedPrefsUtil.getInstance().getString2("QT_UID"));
            EventReporter.getInstance().trackEventWithMap("pull_down_refresh", hashMap);
        }

    }

    private void onFooterDelayed() {
        // Appends from the current list size; the footer is closed as soon as the request is made.
        loadData(VideoListStore.selectSource(fromPage).getVideos().size());
        refreshView.finishFooterRefresh();
    }

    /**
     * 加载更多
     */
    private void onFooterRefresh(UltimateRefreshView view) {
        // Any queued exposures are sent before more items load.
        reportExposedVideos();// 补报已曝光的视频
        Handler handler = new Handler();
        handler.postDelayed(this::onFooterDelayed, 1000);
    }

    /**
     * start updating data, an index (of a list) is passed in if it's loading more
     * items
     */
    private void loadData(int index) {
        // Example: a call at 10000 ms stamps 10000; a call at 10500 returns here; one at 11000
        // passes because the difference is not below 1000.
        if (System.currentTimeMillis() - lastUpdateTime < 1000) {
            return;
        }
        lastUpdateTime = System.currentTimeMillis();

        Log.w("jfk", "[轻松学]start updating data ...");
        // Fallback bitmaps are dropped on every load; onLoadResult fills them again for a first
        // page.
        coverBitmaps.clear();
        avatarBitmaps.clear();
        if (loader == null) {
            // The loader is built once and keeps the fromPage value current at that moment, and it
            // reports back through onLoadResult.
            loader = new LearnVideoLoader(this::onLoadResult, fromPage);
        }
        loader.loadVideos(index);
    }

    /**
     * 根据VideoListStore中的数据，重新设置点赞状态
     */
    private void refreshLikeViews() {
        if (recyclerView == null) {
            return;
        }

        int count = recyclerView.getChildCount();
        for (int viewIdx = 0; viewIdx < count; viewIdx++) {
            View view = recyclerView.getChildAt(viewIdx);
            String vid = (String) view.getTag();
            if (TextUtils.isEmpty(vid)) {
                continue;
            }
            for (int i = 0; i < VideoListStore.selectSource(fromPage).getVideos().size(); i++) {
                if (vid.equals(VideoListStore.selectSource(fromPage).getVideos().get(i).getVid())) {
                    TextView likeCountText = view.findViewById(2131296786);
                    likeCountText.setText("" + VideoListStore.selectSource(fromPage).getVideos().get(i).getLike_count());
                    ImageView likeIcon = view.findViewById(2131296790);
                    // A liked value of 1 selects one icon; any other value selects the other.
                    likeIcon.setImageResource(VideoListStore.selectSource(fromPage).getVideos().get(i).getLiked() == 1 ? 2131624127 : 2131624079);
                    break;
                }
            }
        }
    }

    /**
     * A nonzero errCode stops here without touching the adapter or the exposures.
     */
    private void onLoadResult(int index, int errCode) {

        if (errCode != 0) {
            Log.w("jfk", "[轻松学]baas errCode " + errCode);
            return;
        }


        // Refreshes the whole grid on the UI thread before the bitmap work starts.
        notifyDataChanged();

        if (index == 0) {
            // we are iterating through a list here!!
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < VideoListStore.selectSource(fromPage).getVideos().size(); i++) {
                            // Glide's get() blocks until the image is ready, which is why this
                            // loop runs on its own thread.
                            Bitmap coverBitmap = Glide.with(MyApplication.getInstance()
                                    .getCurrentActivity()).load(VideoListStore
                                    .selectSource(fromPage).getVideos().get(i)
                                    .getCover()).asBitmap().into(100, 200).get();

                            Bitmap avatarBitmap = Glide.with(MyApplication
                                    .getInstance().getCurrentActivity()).load(VideoListStore
                                    .selectSource(fromPage).getVideos().get(i)
                                    .getCover()).asBitmap().into(20, 20).get();
                            // Both lists get one entry per store position, in order from 0, so
                            // their indexes match list positions for onBindViewHolder.
                            coverBitmaps.add(coverBitmap);
                            avatarBitmaps.add(avatarBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // Pages loaded after the first leave no offline fallbacks.
            coverBitmaps.clear();
            avatarBitmaps.clear();
        }

        if (index == 0) {
            // 曝光前4个视频
            for (int i = 0; i < 4 && i < VideoListStore.selectSource(fromPage).getVideos().size(); i++) {
                exposedVids.add(VideoListStore.selectSource(fromPage).getVideos().get(i).getVid());
            }
        }
        Log.w("jfk", "[轻松学]load complete");
    }

    /**
     * A two-span grid that seeds the visible range after a completed layout and logs item changes.
     */
    class LearnGridLayoutManager extends GridLayoutManager {

        LearnGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onItemsChanged(RecyclerView view) {
            super.onItemsChanged(view);

            Log.d("jfk", "[LearnGridLayoutManager]onItemsChanged");
        }

        @Override
        public void onItemsUpdated(@NonNull RecyclerView recyclerView, int positionStart, int itemCount, Object payload) {
            super.onItemsUpdated(recyclerView, positionStart, itemCount, payload);

            Log.d("jfk", "[LearnGridLayoutManager]positionStart" + positionStart + " itemCount" + itemCount + " payload" + payload.toString());
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);

            Log.d("jfk", "[LearnGridLayoutManager]" + state + "--> onLayoutCompleted");

            // Seeds the range only once, while visibleRange[1] is still 0, and only when items
            // exist.
            if (state.getItemCount() == 0 || layoutManager == null || visibleRange[1] != 0) {
                return;
            }

            int l = layoutManager.findFirstVisibleItemPosition();
            int r = layoutManager.findLastVisibleItemPosition();

            // Seeding both the saved range and the scroll baseline means later scrolls report only
            // cards that newly appear.
            visibleRange[0] = firstVisiblePos = l;
            visibleRange[1] = lastVisiblePos = r;

            Log.d("jfk", "[LearnGridLayoutManager], l is " + l + " r is  " + r);


            // The first on-screen cards are reported at once if the tab is already visible.
            if (isUserVisible) {
                reportVisibleItems();
            }
        }

    }

    /**
     * runOnUiThread runs the refresh directly when already on the UI thread and otherwise posts
     * it; with no activity, nothing is refreshed.
     */
    private void notifyDataChanged() {
        if (activity != null) {
            Log.w("jfk", "notifying dataSet Changed");
            activity.runOnUiThread(this::notifyAdapterChanged);
        } else {
            Log.w("jfk", "1111 mActivity is null");
        }
    }

    /**
     * 将秒数格式化为 mm:ss
     */
    private String formatDuration(int duration) {
        StringBuilder sb = new StringBuilder();
        int m = duration / 60;
        int s = duration % 60;
        sb.append(" ");
        sb.append(m < 10 ? "0" : "");
        sb.append(m);
        sb.append(":");
        sb.append(s < 10 ? "0" : "");
        sb.append(s);
        sb.append(" ");
        return sb.toString();
    }

    /**
     * Connects the pull-down and load-more callbacks of the refresh view to onHeaderRefresh and
     * onFooterRefresh.
     */
    private void initRefreshView(View view) {
        refreshView = (UltimateRefreshView) view.findViewById(2131297680);
        refreshView.setBaseHeaderAdapter(new LoadMoreFooter(getContext()));
        refreshView.setBaseFooterAdapter();
        refreshView.setOnHeaderRefreshListener(this::onHeaderRefresh);
        refreshView.setOnFooterRefreshListener(this::onFooterRefresh);
    }

    /**
     * Binds store entries by position and prefetches video starts on Wi-Fi.
     */
    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        private OnItemClickListener listener;

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(rootView.getContext()).inflate(2131493082, parent, false);
            VideoViewHolder holder = new VideoViewHolder(view);
            Log.e("jfkk", viewType + " onCreateViewHolder,  " + holder.getAdapterPosition()  + VideoListStore.selectSource(fromPage).getVideos().get(viewType).getTitle());
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {
            // Entries that are null or have no cover are left without any of the binding below.
            LearnVideoModel.ListBean video = VideoListStore.selectSource(fromPage).getVideos().get(position);
            if (video != null && !TextUtils.isEmpty(video.getCover())) {
                Glide.with(activity).load(video.getCover()).into(holder.coverImage);
                Glide.with(activity).load(video.getMedia().getAvatar()).into(holder.avatarImage);

                // Offline, the fallback bitmap for this position replaces the Glide request when
                // one has been fetched.
                if (activity != null && !NetWorkUtils.isNetworkConnected(activity)) {
                    if (coverBitmaps.size() > position) {
                        holder.coverImage.setImageBitmap(coverBitmaps.get(position));
                    }
                    if (avatarBitmaps.size() > position) {
                        holder.avatarImage.setImageBitmap(avatarBitmaps.get(position));
                    }
                }

                holder.durationText.setText(formatDuration(video.getDuration()));

                holder.titleText.setText(video.getTitle());

                holder.authorNameText.setText(video.getMedia().getName());

                int likeCount = video.getLike_count();

                Log.e("jfkk", position + " onBindViewHolder,  " + holder.getAdapterPosition() + video.getTitle());

                holder.likeCountText.setText(String.valueOf(likeCount));
                // The count text is set, but the count and icon are both hidden.
                holder.likeCountText.setVisibility(View.GONE);
                holder.likeIcon.setVisibility(View.GONE);

                if (video.getLiked() == 1) {
                    holder.likeIcon.setImageResource(2131624129);
                    holder.likeIcon.setImageResource(2131624127);
                } else {
                    holder.likeIcon.setImageResource(2131624079);
                }

                // Set the click listener for each item
                if (listener != null) {
                    // The position captured at bind time goes to click tracking, while navigation
                    // uses the holder's current binding position.
                    holder.coverImage.setOnClickListener(v -> onItemClick(holder, video, position, v));

                    holder.coverImage.setOnLongClickListener(v -> onItemLongClick(holder, v));
                }

                likeIconMap.put(video.getVid(), holder.likeIcon);
                likeCountMap.put(video.getVid(), holder.likeCountText);

                String vid = VideoListStore.selectSource(fromPage).getVideos().get(position).getVid();

                // The idle-scroll handler and refreshLikeViews read each RecyclerView child's tag
                // as its vid.
                holder.itemContainer.setTag(vid);

                // On Wi-Fi, every bind starts a prefetch for that card's video, including a card
                // bound again after recycling.
                if(NetWorkUtils.isWifiConnected(activity)) {
                    //如果处于wifi状态，默认开启预下载
                    preloadVideo(VideoListStore.selectSource(fromPage).getVideos().get(position).getUrl(), vid);
                }
            }
        }

        /**
         * The listener gets the holder's current position, which can differ from the bind-time
         * position after removals.
         */
        private void onItemClick(VideoViewHolder holder, LearnVideoModel.ListBean listBean, int position, View v) {
            int pos = holder.getBindingAdapterPosition();
            listener.onItemClick(holder.itemView, pos);

            EventReporter.getInstance().trackVideoCardClick("easy_learn_tab", listBean.getVid(), listBean.getTitle(), "", position);
        }

        /**
         * Returning false leaves the long press unconsumed.
         */
        private boolean onItemLongClick(VideoViewHolder holder, View v) {
            int pos = holder.getBindingAdapterPosition();
            listener.onItemLongClick(holder.itemView, pos);
            return false;
        }

        /**
         * CacheWriter.cache() blocks while it reads and stores the requested range; an IOException
         * is printed and the prefetch is dropped.
         */
        private static void cacheSegment(DataSpec dataSpec, Cache key, DefaultDataSourceFactory dataSourceFactory) {
            try {
                new CacheWriter(new CacheDataSource(key, dataSourceFactory.createDataSource()), dataSpec, null, null).cache();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void preloadVideo(String url, String vid) {
            Log.d("jfk", "[pre-loading]: " + url);
            // cache
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(MyApplication.getInstance(), Util.getUserAgent(activity, MyApplication.getInstance().getString(2131820582)));

            // Requests bytes 0 through 524287 (512 KB) of the video, with the vid as cache key.
            DataSpec dataSpec = new DataSpec(Uri.parse(url), 0, 512 * 1024, vid);

            // Each vid gets its own cache from VideoCache.
            Cache key = VideoCache.getCache(vid);

            // Each call starts a new thread, so the blocking write stays off the UI thread.
            new Thread(() -> cacheSegment(dataSpec, key, dataSourceFactory)).start();

        }

        @Override
        public int getItemCount() {
            // The count follows the store list directly, so changes to it show up after the next
            // notify.
            return VideoListStore.selectSource(fromPage).getVideos().size();
        }


        // A ViewHolder describes an item view and metadata about its place within the RecyclerView.
        class VideoViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout itemContainer;
            RoundedImageView placeholderImage, coverImage, avatarImage;
            TextView durationText, titleText, likeCountText, authorNameText;
            ImageView likeIcon;

            VideoViewHolder(View itemView) {
                super(itemView);
                itemContainer = (RelativeLayout) itemView.findViewById(2131296789);
                coverImage = (RoundedImageView) itemView.findViewById(2131297015);
                placeholderImage = (RoundedImageView) itemView.findViewById(2131296785);

                // Width scales 165 by the screen's short side over 375, and height is width times
                // 14/9. Example: a short side of 1080 gives 475.2 → 475 wide and 739.2 → 739 high.
                ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams((int) (165 * (UiUtils.getScreenShortSide() / 375.0)), (int) (165 * (UiUtils.getScreenShortSide() / 375.0) / 9.0 * 14.0));

                coverImage.setLayoutParams(params);
                placeholderImage.setLayoutParams(params);

                durationText = (TextView) itemView.findViewById(2131297016);
                titleText = (TextView) itemView.findViewById(2131296788);
                avatarImage = (RoundedImageView) itemView.findViewById(2131296784);
                likeCountText = itemView.findViewById(2131296786);
                authorNameText = itemView.findViewById(2131296787);
                likeIcon = itemView.findViewById(2131296790);
            }


        }

        // 为Adapter提供内容点击监听器
        public void setOnItemClickListener(OnItemClickListener listener) {
            // Must be set before items bind; holders bound while it is null get no click handlers.
            this.listener = listener;
        }
    }

    // Adapter使用的点击监听器接口
    public interface OnItemClickListener {
        // 内容被点击了
        void onItemClick(View view, int pos);

        // 内容被长按了
        void onItemLongClick(View view, int pos);
    }

    /**
     * A full refresh that rebinds every visible card; it does nothing before onCreateView creates
     * the adapter.
     */
    private void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
