/*
 * Shows a scrolling feed of short practice videos, using either the single-column HomeAdapter or
 * PracticeSpeakAdapter's banner, category row and video list, depending on useNewLayout.
 * loadVideos starts background requests on NetworkManager. Results come back through
 * videoRequestListener by method name, are parsed into VideoDetail lists and are stored in
 * categoryVideoCache under a category label. updateView then copies the current category's cache
 * into videoList, which both adapters render, and posts the adapter refresh to the UI thread. A
 * "from" argument switches the fragment between the home feed and the profile page's liked-videos
 * list. Exposure reporting runs alongside: scroll callbacks and a five-second timer collect
 * visible video ids and flush them, and reportVideoCardShow reports newly visible list positions.
 */
package com.qb.qtranslator.business.tab.practice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.tab.learn.LoadMoreFooter;
import com.qb.qtranslator.business.tab.practice.adapter.PracticeSpeakAdapter;
import com.qb.qtranslator.component.unionbridge.QTBaseBridgeWebView;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qview.ultilviewlib.UltimateRefreshView;
import com.tencent.tar.deprecated.NetWorkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import feature.FeatureFlags;
import app.baas.DeviceInfo2;
import com.bumptech.glide.Glide;
import app.evaluation.NetworkManager;
import app.evaluation.ResultCallback;
import app.evaluation.VideoDetail;
import app.evaluation.VideoEntry;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * State is written from NetworkManager callbacks and from Threads started here, and is read on the
 * UI thread. Adapter refreshes are therefore always posted through runOnUiThread.
 */
public class PracticeSpeakingFragment extends Fragment {
    private final String logTag = "PracticeSpeakingFrag";
    /**
     * The three tab labels serve as cache keys and are compared with currentCategory, so they
     * share one key space with the category titles the server sends.
     */
    private final String likeTab = "喜欢";
    private final String learnedTab = "学过";
    private final String recommendTab = "推荐";
    /**
     * Starts on the recommend label, so the first home-data response's updateView(recommendTab)
     * passes updateView's current-category check.
     */
    private String currentCategory = "推荐";
    /**
     * pageSize is used for the recommend, learned and liked requests; otherPageSize is used for
     * server-defined categories.
     */
    private int pageSize = 15;
    private int otherPageSize = 10;
    private final String loadErrorMessage = "请检查网络连接或上拉加载... (￣﹏￣)　";
    private final String noMoreDataMessage = "没有更多数据了... (￣﹏￣)　";
    /**
     * Not assigned anywhere else in this class, so every request and event sends this initial
     * value.
     */
    private String userId = "";
    /**
     * Set in onCreate when the "from" argument equals FROM_PROFILE_PAGE, ignoring case. When true,
     * handleLikedVideos is the only handler that does anything; the other handlers return at once.
     */
    private boolean fromProfilePage = false;
    /**
     * Null when there were no arguments or no "from" key. loadVideos then requests both the liked
     * list and the home data.
     */
    private String fromPage;
    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    private PracticeSpeakAdapter practiceAdapter;
    private UltimateRefreshView refreshView;
    private NetworkManager videoDataManager = new NetworkManager();
    /**
     * Holds the isFooterRefresh flag of the last loadVideos call that got past the debounce, so
     * true means a load-more. Handlers clear videoList, and the liked handler also clears the
     * cache, only when it is false.
     */
    private boolean isRefresh = true;
    /**
     * Set on the first visible hint. Until then, onScrolled skips exposure reporting and the
     * hidden branch of setUserVisibleHint returns early.
     */
    private boolean hasBeenShown = false;
    /**
     * Dispatches NetworkManager results by method name. Each throwaway JSONObject construction
     * only prints a parse failure; the handler still runs with the same string and does its own
     * parsing.
     */
    private ResultCallback videoRequestListener = new ResultCallback() {
        @Override
        public void onResult(String method, int code, String result) {
            Log.e(logTag, "Method = " + method + " code = " + code + " result = " + result);
            // Home data, learned lists and per-category lists are handled only in the new layout;
            // recommend and liked lists are handled in both layouts.
            if (useNewLayout) {
                if (method.equals("getShortVideoData") && code == 0) {
                    try {
                        new JSONObject(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handleHomeData(result);
                }
                if (method.equals("getLearnedVideoList")) {
                    if (code == 0) {
                        try {
                            new JSONObject(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for any response code, so a failed learned request still re-renders the
                    // learned tab from whatever is cached.
                    handleLearnedVideos(result, code);
                }
                if (method.equals("getOtherVideoList") && code == 0) {
                    try {
                        new JSONObject(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only successful responses reach handleOtherVideos here, so it always
                    // receives code 0.
                    handleOtherVideos(result, code);
                }
            }
            if (method.equals("getRecommendVideoList") && code == 0) {
                try {
                    new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleRecommendVideos(result, code);
            }
            if (method.equals("getLikeVideoList") && code == 0) {
                try {
                    new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleLikedVideos(result, code);
            }
        }
    };
    /**
     * True whenever an arguments bundle was present. Together with an empty videoList, it makes a
     * visible hint trigger a reload.
     */
    private boolean hasFromArgument = false;
    /**
     * Mirrors the latest setUserVisibleHint value. It gates toasts, exposure flushing and banner
     * auto-scroll.
     */
    private boolean isUserVisible = false;
    /**
     * One list object is shared by reference with both adapters; PracticeSpeakAdapter gets it in
     * its constructor and HomeAdapter reads the field. It is always cleared and refilled in place
     * rather than replaced, so the adapters keep seeing current data.
     */
    private ArrayList<VideoDetail> videoList = new ArrayList<>();
    /**
     * Maps a category label to its accumulated videos. Later pages are appended to the same list,
     * so switching back to a category shows everything loaded so far.
     */
    private HashMap<String, ArrayList<VideoDetail>> categoryVideoCache = new HashMap<>();
    /**
     * A set, so an id seen in several scroll passes is sent once per flush.
     */
    private HashSet<String> exposedVideoIds = new HashSet<>();
    private int screenHeight = UiUtils.getScreenLongSide();
    /**
     * A Long.MAX_VALUE duration with a 5000 ms interval makes this a repeating five-second
     * exposure flush. It is started in onResume and cancelled in onPause, so it ticks only while
     * the fragment is resumed.
     */
    private CountDownTimer refreshTimer = new CountDownTimer(Long.MAX_VALUE, 5 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.w("jfk","onTick invoked, millisUntilFinished: " + millisUntilFinished);
            reportExposedVideos();
        }

        @Override
        public void onFinish() {
        }
    };
    /**
     * Null until onCreateView runs, and reportVideoCardShow returns early until then.
     */
    private GridLayoutManager layoutManager;
    /**
     * Together with lastReportedPosition, bounds the positions already reported as shown. A value
     * of -1 means none, so resetting both to -1 makes the next report treat every visible position
     * as new.
     */
    private int firstReportedPosition = -1;
    private int lastReportedPosition = -1;
    /**
     * Filled by handleHomeData with the learned and recommend labels first, then the server
     * titles. The adapter shares this list, so a category click position indexes it directly.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<VideoEntry> bannerList = new ArrayList<>();
    /**
     * Starts at 1 and later holds the filtered banner count. The banner listeners reduce pager
     * positions modulo this value; for example, position 7 with 3 banners maps to banner 1.
     */
    private int bannerCount = 1;
    /**
     * Time of the last loadVideos call that passed the debounce. Starting at 0 means the first
     * call always passes.
     */
    private long lastRequestTime;
    /**
     * Read from the feature flag when the fragment is constructed; loadVideos can also switch it
     * on from a stored test switch. onCreateView picks the adapter from the value it holds at that
     * moment.
     */
    private boolean useNewLayout = FeatureFlags.isNewLayoutEnabled();
    private View rootView;
    /**
     * Matches the broadcast "vid" against list ids, ignoring case, and writes the new like count
     * into the model objects. A missing "liked" extra is read as 0. Only the models change; no
     * adapter notification is posted.
     */
    private BroadcastReceiver likeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String likedVid = intent.getStringExtra("vid");
            int likeCount = intent.getIntExtra("liked", 0);
            for(int i = 0; i < videoList.size(); i++) {
                if(videoList.get(i).getId().equalsIgnoreCase(likedVid)
                        && videoList.get(i).getLikeCount() != likeCount) {
                    videoList.get(i).setLikeCount(likeCount);
                }
            }
        }
    };

    /**
     * Drops the cached learned list. If a uid exists, it refetches the first 20 learned videos,
     * which handleLearnedVideos then caches and shows. Otherwise updateView re-renders the learned
     * tab, which only takes effect when that tab is current.
     */
    private BroadcastReceiver learnedChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新学过的数据
            categoryVideoCache.remove(learnedTab);
            //更新学过数据
            if (!DeviceInfo2.getInstance().getUid().isEmpty()) {
                videoDataManager.getLearnedVideoList(userId, 0, 20);
            } else {
                updateView(learnedTab);
            }
        }
    };

    /**
     * Runs before onCreate has read the arguments, so fromPage is still null and loadVideos takes
     * the home-feed path. The debounce timestamp it records would block another load within one
     * second, which is why onCreate resets it for the profile page.
     */
    public PracticeSpeakingFragment() {
        videoDataManager.setCallback(videoRequestListener);
        loadVideos(false);
    }

    /**
     * Converts seconds into a padded "MM:SS" string with two spaces on each side. For example, 125
     * gives 2 minutes and 5 seconds, so "  02:05  ". Minutes are not wrapped into hours, so 3725
     * gives "  62:05  ".
     */
    private String formatDuration(int duration) {
        StringBuilder dateTimeBuilder = new StringBuilder();
        int min = duration / 60;
        int second = duration % 60;
        dateTimeBuilder.append("  ");
        if (min < 10) {
            dateTimeBuilder.append("0").append(min);
        } else {
            dateTimeBuilder.append(min);
        }
        dateTimeBuilder.append(":");
        if (second < 10) {
            dateTimeBuilder.append("0").append(second);
        } else {
            dateTimeBuilder.append(second);
        }
        dateTimeBuilder.append("  ");
        return dateTimeBuilder.toString();
    }

    /**
     * Called at the end of onCreateView. It rebinds the callback and empties the cache and shared
     * list, so a newly built view starts empty until responses repopulate it.
     */
    private void resetData() {
        videoDataManager.setCallback(videoRequestListener);
        categoryVideoCache.clear();
        videoList.clear();
    }

    /**
     * Pull-down and pull-up gestures are routed to onHeaderRefresh and onFooterRefresh.
     */
    private void initRefreshView(View layout) {
        refreshView = layout.findViewById(R.id.refresh_view);
        refreshView.setBaseHeaderAdapter(new LoadMoreFooter(getContext()));
        refreshView.setBaseFooterAdapter();
        refreshView.setOnHeaderRefreshListener(view -> onHeaderRefresh(view));
        refreshView.setOnFooterRefreshListener(view -> onFooterRefresh(view));
    }

    /**
     * A row counts as exposed when its bottom edge is below 75% of its own height and not past the
     * screen's long side. For example, with height 400, a bottom of 320 qualifies because 320 >
     * 300, while a bottom of 280 does not.
     */
    private boolean isViewExposed(View view) {
        if (view == null) {
            return false;
        }
        // view底部超过自身高度的75%，且不超过屏幕长边
        return view.getBottom() > view.getHeight() * 0.75 && view.getBottom() <= screenHeight;
    }

    /**
     * Starts a full reload and ends the header animation immediately, without waiting for the
     * response.
     */
    private void onHeaderRefreshDone() {
        loadVideos(false);
        refreshView.finishHeaderRefresh();
    }

    /**
     * Flushes pending exposures first, so ids gathered before the reload are sent with the old
     * feed. The Handler is bound to the calling thread's looper, and the reload runs one second
     * later.
     */
    private void onHeaderRefresh(UltimateRefreshView view) {
        if (!fromProfilePage) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page_name", "listen_oral_tab");
            params.put("user_id", userId);
            EventReporter.getInstance().reportEvent("pull_down_refresh", params);
        }
        reportExposedVideos();
        new Handler().postDelayed(this::onHeaderRefreshDone, 1000);
    }

    /**
     * Requests the next page, with offsets taken from videoList.size() inside loadVideos, and ends
     * the footer animation immediately.
     */
    private void onFooterRefreshDone() {
        loadVideos(true);
        refreshView.finishFooterRefresh();
    }

    private void onFooterRefresh(UltimateRefreshView view) {
        reportExposedVideos();
        new Handler().postDelayed(this::onFooterRefreshDone, 1000);
    }

    /**
     * Sends nothing while hidden or on the profile page, so ids accumulate until a later flush.
     * The set is cleared only after the ids are handed to the shared NetworkManager instance.
     */
    private void reportExposedVideos() {
        if (!exposedVideoIds.isEmpty() && isUserVisible && !"FROM_PROFILE_PAGE".equals(fromPage)) {
            String[] vidList = new String[exposedVideoIds.size()];
            int index = 0;
            for (String vid : exposedVideoIds) {
                Log.w("jfk", "【PracticeSpeakFragment】上报了曝光视频：" + vid);
                vidList[index] = vid;
                index++;
            }
            NetworkManager.getInstance().reportExposure(vidList, 1);
            exposedVideoIds.clear();
        }
    }

    /**
     * Arguments are attached after the constructor has already started its load, so that first
     * load never sees them.
     */
    public static PracticeSpeakingFragment newInstance(Bundle args) {
        PracticeSpeakingFragment pSFragment = new PracticeSpeakingFragment();
        pSFragment.setArguments(args);
        return pSFragment;
    }

    /**
     * Missing fields become "" or 0 through the opt getters, so the type comparison always has a
     * string. A missing "video" object leaves an empty VideoDetail, and type "other" is stored as
     * "h5".
     */
    private VideoEntry parseBanner(JSONObject jsonBanner) {
        String bid = jsonBanner.optString("bid");
        String type = jsonBanner.optString("type");
        String title = jsonBanner.optString("title");
        String cover = jsonBanner.optString("image");
        String url = jsonBanner.optString("action");
        int rank = jsonBanner.optInt("rank");
        JSONObject jsonVideo = jsonBanner.optJSONObject("video");
        VideoDetail video = new VideoDetail();
        if (jsonVideo != null) {
            video = parseVideo(jsonVideo);
        }
        if (type.equals("other")) type = "h5";
        return new VideoEntry(bid, type, title, cover, url, rank, video);
    }

    /**
     * The server's "duration" is stored in the VideoDetail width slot; formatDuration and the
     * "duration" intent extra read it from there.
     */
    private VideoDetail parseVideo(JSONObject videoItem) {
        String id = videoItem.optString("vid");
        String title = videoItem.optString("title");
        String coverUrl = videoItem.optString("cover");
        int width = videoItem.optInt("duration");
        int viewCount = videoItem.optInt("heat");
        String videoUrl = videoItem.optString("url");
        int status = videoItem.optInt("status");
        int likeCount = videoItem.optInt("liked");
        String description = videoItem.optString("firstCategory");
        JSONObject media = videoItem.optJSONObject("media");
        // Default author name and avatar, used only when the item has no "media" object.
        String name = "媒体名：企鹅号";
        String avatar = "https://upload-images.jianshu.io/upload_images/3326381-52a41fcf6081bf39.png";
        if (media != null) {
            name = media.optString("name");
            avatar = media.optString("avatar");
        }
        // The timestamp is reformatted to "MM-dd yyyy". The trailing Z is a quoted literal, so it
        // is parsed in the device's default time zone. If parsing fails, the raw string is kept;
        // for example, an absent field stays "".
        String lastTime = videoItem.optString("lastTime");
        if (lastTime != null) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd yyyy");
            try {
                lastTime = outputFormat.format(inputFormat.parse(lastTime));
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
        }
        // Status 3 items get a fixed marker prefixed to their title.
        if (status == 3) {
            title = "【预发布】" + title;
        }

        return new VideoDetail(id, title, coverUrl, width, viewCount, videoUrl, name, avatar, status,
                likeCount, description, lastTime);
    }

    /**
     * Every caller passes currentCategory as firstCategory, so both branch tests look at the same
     * label. Recommend requests pageSize items with no category filter, learned requests its own
     * list, and any other label requests otherPageSize items filtered by that name.
     */
    private void requestVideos(boolean isRefresh, int offset, String firstCategory) {
        if (firstCategory.equals(recommendTab)) {
            videoDataManager.getShortVideoList(userId, isRefresh, offset, pageSize, "");

        } else if (currentCategory.equals(learnedTab)) {
            videoDataManager.getLearnedVideoList(userId, offset, pageSize);

        } else {
            videoDataManager.getShortVideoList(userId, isRefresh, offset, otherPageSize, firstCategory);
        }
    }

    /**
     * The position must already be reduced into bannerList's range. Non-video banners report empty
     * video id and title values.
     */
    private void reportBannerEvent(String event, int position) {
        VideoEntry banner = bannerList.get(position);
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id", userId);
        if (banner.getType().equals("video")) {
            params.put("video_id", banner.getVideo().getId());
            params.put("video_title", banner.getVideo().getTitle());
        } else {
            params.put("video_id", "");
            params.put("video_title", "");
        }
        params.put("index", String.valueOf(position));
        params.put("type", banner.getType());
        System.out.println("BannerReport Event:" + event + " params:" + params);
        EventReporter.getInstance().reportEvent(event, params);
    }

    /**
     * Reports only positions outside the previously reported window. For example, after reporting
     * 0..3, a new window of 2..6 gives start 0 and end 6, and only 4, 5 and 6 are reported. After
     * a reset to -1, every position from 0 to the new last is new.
     */
    private void reportVideoCardShow(boolean scrollUp) {
        if (layoutManager == null) {
            return;
        }
        if (fromProfilePage) {
            return;
        }
        int newFirst = layoutManager.findFirstVisibleItemPosition();
        int newLast = layoutManager.findLastVisibleItemPosition();
        if (useNewLayout) {
            // The new layout's first two adapter rows are the banner and the category strip.
            // Subtracting 2 converts the adapter position into a videoList index.
            newLast -= 2; //newLast需要减2，因为排除了banner和category部分
        }
        int i, start = Math.min(newFirst, firstReportedPosition), end = Math.max(newLast, lastReportedPosition);
        for (i = start; i <= end; i++) {
            if ((i < firstReportedPosition || i > lastReportedPosition) && (i < videoList.size()) && (i >= 0)) {
                VideoDetail video = videoList.get(i);
                if (useNewLayout) {
                    // While scrolling up in the new layout, the entry before index i is reported
                    // instead.
                    if (scrollUp && i >= 1) video = videoList.get(i - 1);
                    System.out.println("VideoCardShowReport Title:" + video.getTitle() + " Category:" + currentCategory + " Position:" + i);
                    EventReporter.getInstance().reportVideoShow("listen_oral_tab", video.getId(), video.getTitle(), currentCategory, i);
                } else {
                    System.out.println("VideoCardShowReport Title:" + video.getTitle() + " Position:" + i);
                    EventReporter.getInstance().reportVideoShow("listen_oral_tab", video.getId(), video.getTitle(),"", i);
                }
            }
        }
        // The visible window is saved even when nothing was reported, so the next call compares
        // against it.
        firstReportedPosition = newFirst;
        lastReportedPosition = newLast;
    }

    /**
     * No toast appears on the learned or liked tabs. rootView must already exist.
     */
    private void showToast(String message) {
        if (!currentCategory.equals(learnedTab) && !currentCategory.equals(likeTab)) {
            Toast toast = Toast.makeText(rootView.getContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 20);
            toast.show();
        }
    }

    /**
     * The cache key is the firstCategory of the last parsed video, so a category's videos are
     * stored under the name the server gives them. An empty page received while hidden gives key
     * "", which is cached under "" and then dropped by updateView's current-category check.
     */
    private void handleOtherVideos(String jsonStr, int code) {
        if (this.fromProfilePage) {
            return;
        }
        try {
            //code！=0 表示请求错误
            if ((code != 0) && !currentCategory.equals(recommendTab) && isUserVisible) {
                showToast(loadErrorMessage);
                return;
            }

            JSONObject json = new JSONObject(jsonStr);
            JSONArray jsonArray = json.getJSONArray("list");
            String key = "";
            if (jsonArray.length() == 0 && isUserVisible && !currentCategory.equals(recommendTab)) {
                showToast(noMoreDataMessage);
                return;
            }
            ArrayList<VideoDetail> tempVideoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                VideoDetail video = this.parseVideo(object);
                key = video.getDescription();
                tempVideoList.add(video);

            }
            // Appending rather than replacing lets a load-more page extend the category already
            // shown.
            if (!categoryVideoCache.containsKey(key)) {
                categoryVideoCache.put(key, tempVideoList);
            } else {
                ArrayList<VideoDetail> cachedList = categoryVideoCache.get(key);
                cachedList.addAll(tempVideoList);
            }
            updateView(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadVideos(boolean isFooterRefresh) {
        // A non-zero stored test switch turns the new layout on permanently for this instance.
        if (SharedPrefsUtil.getInstance().getInt("KEY_SWITCH_TEST") != 0) {
            useNewLayout = true;
        }

        //1秒内不重复触发刷新
        long currentRequestTime = System.currentTimeMillis();
        // Calls within 1000 ms of the last accepted one return before touching isRefresh or the
        // banner flag. For example, requests at 0 ms and 600 ms result in only the first being
        // sent.
        if (currentRequestTime - lastRequestTime < 1000) {
            return;
        }

        if (!isFooterRefresh && practiceAdapter != null) {
            // On a full reload, the adapter is told to rebuild its banner from the fresh
            // bannerList.
            practiceAdapter.bannerNeedsInit = true;
        }

        isRefresh = isFooterRefresh;

        lastRequestTime = currentRequestTime;

        // Requests run on a new thread; their results come back through videoRequestListener.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (fromPage == null) {
                    videoDataManager.getLikeVideoList(1, userId, 0, pageSize);
                    if (useNewLayout) {
                        videoDataManager.getShortVideoData(userId);
                    } else {
                        videoDataManager.getShortVideoList(userId, false, 0, pageSize, "");
                    }

                } else if (fromProfilePage) {
                    Log.e(logTag, "getLikeVideoList isMore:" + isFooterRefresh + " offset:" + videoList.size());
                    // A load-more continues from the number of liked videos already shown; a full
                    // reload starts at offset 0.
                    videoDataManager.getLikeVideoList(1, userId, (isFooterRefresh ? videoList.size() : 0), pageSize);
                } else {
                    if (!isFooterRefresh) {
                        if (useNewLayout) {
                            videoDataManager.getShortVideoData(userId);
                        } else {
                            videoDataManager.getShortVideoList(userId, false, 0, pageSize, "");
                        }
                    } else {
                        int offset = videoList.size();
                        // An empty list means nothing is loaded yet, so even a footer pull is sent
                        // as a first page.
                        boolean isLoadMore = offset != 0;
                        if (useNewLayout) {
                            requestVideos(isLoadMore, offset, currentCategory);
                        } else {
                            videoDataManager.getShortVideoList(userId, isLoadMore, offset, pageSize, "");
                        }
                    }
                }

            }
        }).start();

    }

    /**
     * On error the cache is left as it was, but the learned tab is still re-rendered.
     */
    private void handleLearnedVideos(String jsonStr, int code) {
        if (this.fromProfilePage) {
            return;
        }
        try {
            if (code == 0) {
                JSONObject json = new JSONObject(jsonStr);
                JSONArray jsonArray = json.getJSONArray("list");
                ArrayList<VideoDetail> tempVideoList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    VideoDetail shortVideo = this.parseVideo(object);
                    tempVideoList.add(shortVideo);
                }

                //更新缓存信息
                if (!categoryVideoCache.containsKey(learnedTab)) {
                    categoryVideoCache.put(learnedTab, tempVideoList);
                } else {
                    ArrayList<VideoDetail> cachedList = categoryVideoCache.get(learnedTab);
                    cachedList.addAll(tempVideoList);
                }
            }
            updateView(learnedTab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared lists first, so the adapter shows nothing until updateView runs. If a
     * required key is missing, the JSONException leaves only the parts parsed before it.
     */
    private void handleHomeData(String jsonStr) {
        if (this.fromProfilePage) {
            return;
        }
        videoList.clear();
        bannerList.clear();
        categoryNames.clear();

        try {
            JSONObject json = new JSONObject(jsonStr);

            // 处理banner
            JSONArray bannerArray = json.getJSONObject("bannerResults").getJSONArray("data");
            for (int i = 0; i < bannerArray.length(); i++) {
                VideoEntry banner = this.parseBanner((JSONObject)bannerArray.get(i));
                if (!banner.getType().equals("group")) {
                    bannerList.add(banner);
                }
            }
            // Counted after "group" banners are filtered out, so it matches bannerList's size.
            bannerCount = bannerList.size();

            // 处理category
            JSONArray categoryArray = json.getJSONObject("categoryResults").getJSONArray("data");
            categoryNames.add(learnedTab);
            categoryNames.add(recommendTab);
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject item = (JSONObject) categoryArray.get(i);
                categoryNames.add(item.optString("title"));
            }

            // 处理video
            // 移除当前分类的缓存数据，重新获取数据后再更新
            if (categoryVideoCache.containsKey(currentCategory)) {
                categoryVideoCache.remove(currentCategory);
            }
            categoryVideoCache.remove(recommendTab);

            // A thread is started for every category, but only the one matching currentCategory
            // makes a request. The recommend tab needs none because its videos come from this same
            // response.
            for (int i = 0; i < categoryNames.size(); i++) {
                String categoryName = categoryNames.get(i);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (categoryName.equals(currentCategory)) {
                            // 学过
                            if (categoryName.equals(learnedTab)) {
                                videoDataManager.getLearnedVideoList(userId, 0, pageSize);
                            } else if (!categoryName.equals(recommendTab)) {
                                videoDataManager.getShortVideoList(userId, false, 0, otherPageSize, categoryName);
                            }
                        }
                    }
                }).start();
            }


            JSONArray videoArray = json.getJSONObject("videoResults").getJSONObject("data").getJSONArray("list");
            ArrayList<VideoDetail> tempVideoList = new ArrayList<>();
            for (int i = 0; i < videoArray.length(); i++) {
                JSONObject object = (JSONObject) videoArray.get(i);
                VideoDetail shortVideo = this.parseVideo(object);
                tempVideoList.add(shortVideo);
                // On a full reload, the first two videos are treated as exposed without waiting
                // for a scroll.
                if (!isRefresh && i < 2) {
                    exposedVideoIds.add(shortVideo.getId());
                }
            }

            //更新缓存信息
            if (!categoryVideoCache.containsKey(recommendTab)) {
                categoryVideoCache.put(recommendTab, tempVideoList);
            } else {
                ArrayList<VideoDetail> cachedList = categoryVideoCache.get(recommendTab);
                cachedList.addAll(tempVideoList);
            }

            updateView(recommendTab);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only for the profile page. A full reload clears every cache and the shared list before
     * parsing, so that page starts over from offset 0.
     */
    private void handleLikedVideos(String jsonStr, int code) {
        if (!this.fromProfilePage) {
            return;
        }
        if (!isRefresh) {
            categoryVideoCache.clear();
            videoList.clear();
        }
        try {
            if ((code != 0) && fromProfilePage && isUserVisible) {
                showToast(loadErrorMessage);
                return;
            }

            JSONObject json = new JSONObject(jsonStr);
            JSONArray jsonArray = json.getJSONArray("list");

            ArrayList<VideoDetail> tempVideoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                VideoDetail shortVideo = this.parseVideo(object);
                tempVideoList.add(shortVideo);
            }

            if (useNewLayout) {
                if (!categoryVideoCache.containsKey(likeTab)) {
                    categoryVideoCache.put(likeTab, tempVideoList);
                } else {
                    ArrayList<VideoDetail> cachedList = categoryVideoCache.get(likeTab);
                    cachedList.addAll(tempVideoList);
                }
                // Forces the current category to the liked label so the following updateView
                // passes its check.
                currentCategory = likeTab;
                updateView(likeTab);
            } else {
                // The old layout appends straight to the shared list, with no cache involved.
                videoList.addAll(tempVideoList);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            homeAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRecommendVideos(String jsonStr, int code) {
        if (this.fromProfilePage) {
            return;
        }
        // The shared list is cleared before the error check, so a failed full reload in the old
        // layout leaves the list empty.
        if (!isRefresh) {
            videoList.clear();
        }
        try {
            if ((code != 0) && currentCategory.equals(recommendTab) && isUserVisible) {
                showToast(loadErrorMessage);
                return;
            }

            JSONObject json = new JSONObject(jsonStr);
            JSONArray jsonArray = json.getJSONArray("list");
            if (jsonArray.length() == 0 && currentCategory.equals(recommendTab) && isUserVisible) {
                showToast(noMoreDataMessage);
                return;
            }

            ArrayList<VideoDetail> tempVideoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                VideoDetail shortVideo = this.parseVideo(object);
                tempVideoList.add(shortVideo);
            }

            if (useNewLayout) {
                if (!categoryVideoCache.containsKey(recommendTab)) {
                    categoryVideoCache.put(recommendTab, tempVideoList);
                } else {
                    ArrayList<VideoDetail> cachedList = categoryVideoCache.get(recommendTab);
                    cachedList.addAll(tempVideoList);
                }
                updateView(recommendTab);
            } else {
                videoList.addAll(tempVideoList);
                // After a full reload, the reported window is reset so the new first screen of
                // cards is reported again.
                if (!isRefresh) {
                    lastReportedPosition = -1;
                    firstReportedPosition = -1;
                    reportVideoCardShow(false); //重置曝光区间后重新上报视频卡片曝光
                }
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            homeAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores keys other than currentCategory, so late responses for other tabs only fill the
     * cache. A key with no cache entry leaves the list empty while its request is pending; an
     * empty cached list shows the no-more-data toast instead.
     */
    private void updateView(String key) {
        if (!this.currentCategory.equals(key))  {
            return;
        }
        Log.e(logTag, "updateView-" + key);
        //没有登录的情况不显示学过
        if (DeviceInfo2.getInstance().getUid().isEmpty()) {
            categoryVideoCache.remove(learnedTab);
            practiceAdapter.loggedIn = false;
        } else {
            practiceAdapter.loggedIn = true;
        }

        // 清空之前的数据
        videoList.clear();

        if (categoryVideoCache.containsKey(key)) {
            ArrayList<VideoDetail> cache = categoryVideoCache.get(key);
            if (cache.size() != 0) {
                videoList.addAll(cache);
                lastReportedPosition = -1;
                firstReportedPosition = -1;
                reportVideoCardShow(false); //重置曝光区间后重新上报视频卡片曝光
            } else {
                if (isUserVisible) {
                    showToast(noMoreDataMessage);
                }
            }
        }

        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    practiceAdapter.notifyDataSetChanged();
                    // The banner resumes only after a full reload (isRefresh false) while the
                    // fragment is visible.
                    if (isUserVisible && !isRefresh) {
                        practiceAdapter.resumeBanner();
                    }
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;

        // Becoming visible reports the cards now on screen, starts banner auto-scroll and enables
        // exposure tracking in the adapter.
        if (isVisibleToUser) {
            reportVideoCardShow(false); //fragment变为可见时，手动上报一下视频卡片曝光
            if (!hasBeenShown) {
                hasBeenShown = true;
            }
            if (practiceAdapter != null) {
                practiceAdapter.resumeBanner();
                practiceAdapter.trackExposure = true;
                practiceAdapter.resumeBanner();
            }
        } else {
            if (!hasBeenShown) {
                return;
            }
            lastReportedPosition = --firstReportedPosition;
            if (practiceAdapter != null) {
                practiceAdapter.pauseBanner();
            }
        }
        if (isVisibleToUser && rootView != null) {
            if (!NetWorkUtils.isNetworkConnected(rootView.getContext())) {
                Toast toast = Toast.makeText(rootView.getContext(), "加载失败，没有网络 (￣﹏￣)　", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        // Reloads on a background thread when arguments exist but nothing has loaded yet; the
        // one-second debounce still applies.
        if (isVisibleToUser && videoList.size() == 0 && hasFromArgument) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadVideos(false);
                }
            }).start();
        }
        Log.w("jfk", "练练听说fragment可见性：" + isUserVisible);

        // tab曝光上报
        if (isVisibleToUser) {
            HashMap<String, String> params = new HashMap<>();
            params.put("enter_type", "undefault");
            params.put("tab_name", "练听说");
            params.put("user_id", SharedPrefsUtil.getInstance().getString("QT_UID"));
            EventReporter.getInstance().reportEvent("tab_show", params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic exposure flush while the fragment is not resumed.
        refreshTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receivers registered in onCreate, using the same application-wide
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(likeChangeReceiver);
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(learnedChangeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile page reloads its liked list on every resume, so likes changed elsewhere show
        // up.
        if ("FROM_PROFILE_PAGE".equalsIgnoreCase(fromPage)) {
            loadVideos(false);
        }
        refreshTimer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromPage = getArguments().getString("from");
            if ("FROM_PROFILE_PAGE".equalsIgnoreCase(fromPage)) {
                fromProfilePage = true;
                // Resetting the timestamp clears the constructor's debounce, so the load in
                // onResume is not dropped.
                lastRequestTime = 0;
            }
            hasFromArgument = true;
        }
        Log.e(logTag, "onCreate=" + userId + " from = " + fromPage);

        // 注册点赞变更监听器
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(likeChangeReceiver,
                new IntentFilter("UPDATE_SHORT_VIDEO_LIKE"));

        // 注册学过变更监听器
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(learnedChangeReceiver,
                new IntentFilter("LEARNED_STATE_CHANGED"));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept across view recreations; a later call returns it at once,
        // without building new adapters or listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_practice_speaking, container, false);
        } else {
            return rootView;
        }

        recyclerView = rootView.findViewById(R.id.recycle_view);
        layoutManager = new GridLayoutManager(rootView.getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);

        if (useNewLayout) {
            // The adapter receives the shared lists themselves, so later in-place changes show up
            // after each notify.
            practiceAdapter = new PracticeSpeakAdapter(rootView.getContext(), bannerList, categoryNames, videoList, fromProfilePage);
            recyclerView.setAdapter(practiceAdapter);

            if (!fromProfilePage) {
                practiceAdapter.setBannerListener(new PracticeSpeakAdapter.BannerListener() {
                    @Override
                    public void onBannerPageSelected(int position) {
                        // Pager positions can exceed the banner count; the modulo maps them back
                        // to a bannerList index.
                        Log.e(logTag, "BannerShow position = " + position % bannerCount);
                        reportBannerEvent("focus_card_show", position % bannerCount);
                    }
                    @Override
                    public void onBannerClick(int position) {
                        position = position % bannerCount;
                        Log.e(logTag, "BannerClick position = " + position);
                        reportBannerEvent("focus_card_click", position);
                        VideoEntry banner = bannerList.get(position);
                        if (banner.getType().equals("video")) { // 视频类型，跳到播放页
                            VideoDetail video = banner.getVideo();
                            Intent intent = new Intent();
                            intent.putExtra("vid", video.getId());
                            intent.putExtra("url", video.getCoverUrl());
                            intent.putExtra("name", video.getAuthorName());
                            intent.putExtra("avatar", video.getAuthorAvatar());
                            // The player receives the view count under "status" and the duration
                            // held in the width slot under "duration".
                            intent.putExtra("status", video.getViewCount());
                            intent.putExtra("liked", video.getLikeCount());
                            intent.putExtra("title", video.getTitle());
                            intent.putExtra("duration", video.getWidth());
                            intent.setClass(rootView.getContext(), PracticeSpeakActivity.class);
                            rootView.getContext().startActivity(intent);
                        } else { // 非视频类型，使用web跳转
                            Intent intent = new Intent(rootView.getContext(), QTBaseBridgeWebView.class);
                            intent.putExtra("url", banner.getAction());
                            startActivity(intent);
                        }
                    }
                });

                practiceAdapter.setCategoryListener(new PracticeSpeakAdapter.CategoryListener() {
                    @Override
                    public void onCategoryClick(int position) {
                        // The click position indexes categoryNames directly.
                        currentCategory = categoryNames.get(position);
                        Log.e(logTag, "VideoCategoryClick:" + currentCategory);

                        // The reported window is reset so the new category's first screen counts
                        // as newly shown.
                        firstReportedPosition = lastReportedPosition = -1;
                        // Cached videos appear at once. A request follows only when the category
                        // has no cache entry or an empty one.
                        updateView(currentCategory);
                        if (categoryVideoCache.containsKey(currentCategory)) {
                            if (categoryVideoCache.get(currentCategory).size() == 0) {
                                requestVideos(false, 0, currentCategory);
                            }
                        } else {
                            requestVideos(false, 0, currentCategory);
                        }
                    }
                });
            }

            practiceAdapter.setItemListener(new PracticeSpeakAdapter.ItemListener() {
                @Override
                public void onItemClick(int position) {
                    // The click position indexes videoList directly.
                    Log.e(logTag, "onItemClick position = " + position + " vid = " +  videoList.get(position).getId());
                    Intent intent = new Intent();
                    intent.putExtra("vid", videoList.get(position).getId());
                    intent.putExtra("url", videoList.get(position).getCoverUrl());
                    intent.putExtra("name", videoList.get(position).getAuthorName());
                    intent.putExtra("avatar", videoList.get(position).getAuthorAvatar());
                    intent.putExtra("status", videoList.get(position).getViewCount());
                    intent.putExtra("liked", videoList.get(position).getLikeCount());
                    intent.putExtra("title", videoList.get(position).getTitle());
                    intent.putExtra("duration", videoList.get(position).getWidth());
                    intent.setClass(rootView.getContext(), PracticeSpeakActivity.class);
                    Log.e(logTag, "vid = " + videoList.get(position).getId() + " url = " + videoList.get(position).getCoverUrl());
                    rootView.getContext().startActivity(intent);

                    VideoDetail video = videoList.get(position);
                    if (video != null) {
                        System.out.println("ItemClickReport Title:" + video.getTitle() + " Category:" + currentCategory + " Position:" + position);
                        // Click and play events are both sent right after the player is started.
                        EventReporter.getInstance().reportVideoClick("listen_oral_tab", video.getId(), video.getTitle(), currentCategory, position);
                        EventReporter.getInstance().reportVideoPlay("listen_oral_tab", video.getId());
                    }
                }

                @Override
                public void onItemLongClick(int position) {
                    Log.e(logTag, "onItemLongClick position = " + position);
                }
            });
        } else {
            // The old layout gets no banner or category listeners; item clicks use the list
            // position directly.
            homeAdapter = new HomeAdapter();
            homeAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Log.e(logTag, "onItemClick position = " + position + " vid = " +  videoList.get(position).getId());
                    Intent intent = new Intent();
                    intent.putExtra("vid", videoList.get(position).getId());
                    intent.putExtra("url", videoList.get(position).getCoverUrl());
                    intent.putExtra("name", videoList.get(position).getAuthorName());
                    intent.putExtra("avatar", videoList.get(position).getAuthorAvatar());
                    intent.putExtra("status", videoList.get(position).getViewCount());
                    intent.putExtra("liked", videoList.get(position).getLikeCount());
                    intent.putExtra("title", videoList.get(position).getTitle());
                    intent.putExtra("duration", videoList.get(position).getWidth());
                    intent.setClass(rootView.getContext(), PracticeSpeakActivity.class);
                    Log.e(logTag, "vid = " + videoList.get(position).getId() + " url = " + videoList.get(position).getCoverUrl());
                    rootView.getContext().startActivity(intent);

                    VideoDetail video = videoList.get(position);
                    if (video != null) {
                        System.out.println("ItemClickReport Title:" + video.getTitle() + " Position:" + position);
                        // The old layout reports an empty category.
                        EventReporter.getInstance().reportVideoClick("listen_oral_tab", video.getId(), video.getTitle(), "", position);
                        EventReporter.getInstance().reportVideoPlay("listen_oral_tab", video.getId());
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    Log.e(logTag, "onItemLongClick position = " + position);
                }
            });
            recyclerView.setAdapter(homeAdapter);
        }

        // Handles two things: on idle, it gathers exposed ids; while scrolling, it reports shown
        // cards and toggles the banner.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 遍历所有可见的item，检查是否满足曝光条件
                    int itemCount = recyclerView.getChildCount();
                    for (int i = 0; i < itemCount; i++) {
                        View item = recyclerView.getChildAt(i);
                        if (isViewExposed(item)) {
                            // 记录曝光
                            exposedVideoIds.add((String)item.getTag());
                        }
                    }
                    if (exposedVideoIds.size() >= 20) { //累计20个曝光视频时上报
                        reportExposedVideos();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.canScrollVertically(1);
                recyclerView.canScrollVertically(-1);
                if (!hasBeenShown) {
                    return;
                }
                // A negative dy means the content moved up, which switches reportVideoCardShow to
                // the previous entry.
                reportVideoCardShow(dy < 0); //dy < 0 表示向上滚动
                if (useNewLayout && layoutManager != null) {
                    int checkPos = layoutManager.findFirstVisibleItemPosition();
                    if (practiceAdapter != null) {
                        // Banner auto-scroll runs only while the banner row, adapter position 0,
                        // is the first visible item.
                        if (checkPos == 0) {
                            practiceAdapter.resumeBanner();
                        } else {
                            practiceAdapter.pauseBanner();
                        }
                    }
                }
            }
        });

        // Listeners and the reset come last. Clearing data here removes anything loaded before the
        // view existed.
        initRefreshView(rootView);
        resetData();

        return rootView;
    }

    /**
     * Click callbacks used by HomeAdapter; positions index videoList.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Renders videoList directly, one cell per video, so getItemCount always matches the shared
     * list.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
        private ItemClickListener itemClickListener;

        @Override
        public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(rootView.getContext()).inflate(R.layout.recycle_practice_speak_cell, parent, false);
            HomeAdapter.ViewHolder holder = new HomeAdapter.ViewHolder(item);
            Log.e(logTag, "holder = " + holder);
            return holder;
        }

        public void setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        @Override
        public void onBindViewHolder(HomeAdapter.ViewHolder myViewHolder, int i) {
            VideoDetail item = videoList.get(i);
            // Items without a URL return before binding, leaving the holder's views as they were.
            if (item == null || TextUtils.isEmpty(item.getUrl())) {
                return;
            }
            Log.e(logTag, "myViewHolder = " + myViewHolder + " item = " + item.getWidth() + " i = " + i + " size = " + videoList.size());
            String url = item.getUrl();
            // Glide loads the item's url field into the cover image.
            Glide.with(rootView.getContext()).load(url).into(myViewHolder.coverImage);
            myViewHolder.durationText.setText(formatDuration(videoList.get(i).getWidth()));
            String category = videoList.get(i).getDescription();
            String title = "";
            // A non-empty category is prefixed to the title; for example, "Travel" and "Ordering
            // food" give "Travel | Ordering food".
            if (category != null && !category.isEmpty()) {
                title = title + category + " | ";
            }
            title = title + videoList.get(i).getTitle();
            myViewHolder.titleText.setText(title);
            myViewHolder.durationText.setText(formatDuration(item.getWidth()));
            if (itemClickListener != null) {
                myViewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it reflects list changes made
                        // after binding; it is NO_POSITION (-1) if the holder is no longer bound.
                        int index_end = myViewHolder.getBindingAdapterPosition();
                        itemClickListener.onItemClick(myViewHolder.itemView, index_end);
                    }
                });

                myViewHolder.coverImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int index_end = myViewHolder.getBindingAdapterPosition();
                        itemClickListener.onItemLongClick(myViewHolder.itemView, index_end);
                        // Returning false leaves the long press unconsumed, so the view's normal
                        // click also fires when the finger lifts.
                        return false;
                    }
                });
            }
        }

        /**
         * Holds the views of one recycle_practice_speak_cell row, looked up once when the holder
         * is created.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemContainer;
            ImageView coverImage;
            TextView durationText;
            TextView titleText;

            public ViewHolder(View view) {
                super(view);
                itemContainer = view.findViewById(R.id.recycle_practice_speak_container);
                coverImage = view.findViewById(R.id.recycle_practice_speak_item);
                durationText = view.findViewById(R.id.recycle_practice_speak_duration);
                titleText = view.findViewById(R.id.recycle_practice_speak_title);
            }
        }
    }

}
