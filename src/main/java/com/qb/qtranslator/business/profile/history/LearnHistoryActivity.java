/*
 * Lists the videos the user has learned, fetched page by page through LearnedVideoLoader with the
 * stored uid. It shows them in either a detail-list adapter or a grid adapter, both backed by the
 * same videos list. A scroll listener asks for the next page when the last visible item nears the
 * end, using the current list size as the offset and recording each requested offset so it is
 * fetched once. Results arrive through onVideosLoaded, which appends them and, on the UI thread,
 * refreshes the adapter and switches between the empty-state container and the list. Tapping an
 * item opens PracticeSpeakActivity with that item's fields as extras.
 */
package com.qb.qtranslator.business.profile.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ContentListActivity;
import app.ui2.SpaceItemDecoration;
import feature.FeatureFlags;
import video.ui.VideoDetailAdapter;
import video.ui.VideoListAdapter;
import video.ui.VideoListCallback;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.tab.practice.PracticeSpeakActivity;
import com.qb.qtranslator.qmodel.video.LearnVideoModel;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class LearnHistoryActivity extends ContentListActivity implements View.OnClickListener,
        VideoListCallback {

    private VideoListAdapter gridAdapter;
    private VideoDetailAdapter listAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Offsets already requested by scrolling; never cleared, so scrolling does not request an
     * offset a second time.
     */
    private HashSet<Integer> requestedOffsets = new HashSet<>();
    /**
     * Both adapters receive this same list instance, so appending here followed by
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<LearnVideoModel.ListBean> videos = new ArrayList<>();
    private LearnedVideoLoader loader;
    /**
     * Starts from the feature flag; onCreate can still force it on before the adapter is chosen.
     */
    private boolean useListLayout = FeatureFlags.isListLayoutEnabled();

    private void initViews() {
        titleText.setText("学过");
        // A span count of 1 makes the grid adapter lay out one item per row as well.
        layoutManager = new GridLayoutManager(getApplicationContext(), 1);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
        backButton.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Request the next page once the end of the list is near, each offset only once
                int position = layoutManager.findLastVisibleItemPosition();
                // With 10 videos the threshold is 10-1-2 = 7, so a last visible position of 7, 8
                // or 9 requests offset 10.
                if (position != RecyclerView.NO_POSITION
                        && (position >= videos.size() - 1 - 2 || position >= videos.size() - 1 - 1)) {
                    int offset = videos.size();
                    if (requestedOffsets.contains(offset)) {
                        return;
                    }
                    requestedOffsets.add(offset);
                    loader.load(offset);
                }
            }
        });

        if (useListLayout) {
            listAdapter = new VideoDetailAdapter(this, videos);

            listAdapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter stores the item position in the view tag; positions past the end
                    // of the list are ignored.
                    int adapterPos = (int) v.getTag();
                    if (adapterPos >= videos.size()) {
                        return;
                    }

                    LearnVideoModel.ListBean item = videos.get(adapterPos);
                    Intent intent = new Intent(LearnHistoryActivity.this, PracticeSpeakActivity.class);
                    intent.putExtra("vid", item.getVid());
                    intent.putExtra("url", item.getUrl());
                    // When media is null, the name and avatar extras are left out entirely.
                    if (item.getMedia() != null) {
                        intent.putExtra("name", item.getMedia().getName());
                        intent.putExtra("avatar", item.getMedia().getAvatar());
                    }
                    intent.putExtra("status", item.getStatus());
                    intent.putExtra("liked", item.getLiked());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("duration", item.getDuration());
                    startActivity(intent);
                }
            });

            recyclerView.setAdapter(listAdapter);
        } else {
            gridAdapter = new VideoListAdapter(this, videos);
            gridAdapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPos = (int) v.getTag();
                    if (adapterPos >= videos.size()) {
                        return;
                    }

                    LearnVideoModel.ListBean item = videos.get(adapterPos);
                    Intent intent = new Intent(LearnHistoryActivity.this, PracticeSpeakActivity.class);
                    intent.putExtra("vid", item.getVid());
                    intent.putExtra("url", item.getUrl());
                    if (item.getMedia() != null) {
                        intent.putExtra("name", item.getMedia().getName());
                        intent.putExtra("avatar", item.getMedia().getAvatar());
                    }
                    intent.putExtra("status", item.getStatus());
                    intent.putExtra("liked", item.getLiked());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("duration", item.getDuration());
                    startActivity(intent);
                }
            });

            recyclerView.setAdapter(gridAdapter);
        }
    }

    /**
     * The loader is created after initViews has attached the scroll listener. The first page,
     * offset 0, is requested directly and is not recorded in requestedOffsets.
     */
    private void loadHistory() {
        SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
        String uid = prefs.getString2("QT_UID");
        loader = new LearnedVideoLoader(this, uid);
        loader.load(0);
    }

    @Override
    public void onVideosLoaded(int offset, ArrayList<LearnVideoModel.ListBean> objects) {
        // Only callbacks with offset 0 and a non-null list are applied; every other callback is
        // ignored.
        if (offset != 0 || objects == null) {
            return;
        }
        videos.addAll(objects);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (useListLayout) {
                    listAdapter.notifyDataSetChanged();
                } else {
                    gridAdapter.notifyDataSetChanged();
                }

                // An empty result shows the inherited containerLayout and hides the list.
                if (videos.size() == 0) {
                    containerLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    containerLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
        // A nonzero KEY_SWITCH_TEST value forces the list layout whatever the feature flag says.
        // This must happen before initViews, which picks the adapter.
        if (prefs.getIntOrDefault("KEY_SWITCH_TEST") != 0) {
            useListLayout = true;
        }
        initViews();
        loadHistory();
    }
}
