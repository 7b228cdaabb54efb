/*
 * Shows the user's liked content in a two-page ViewPager under a TabLayout of custom tab views.
 * One page is a speaking-practice fragment and the other a learn-video fragment, both built with
 * the stored uid and the profile-page source marker. Tabs and pages are kept in step through the
 * listener callbacks: choosing a tab moves the pager and restyles the tabs, and swiping a page
 * selects the matching tab. When the activity is destroyed, the video store for that source marker
 * is cleared.
 */
package com.qb.qtranslator.business.profile.favor;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.tab.learn.LearnFragment;
import com.qb.qtranslator.business.tab.learn.VideoListStore;
import com.qb.qtranslator.business.tab.practice.PracticeSpeakingFragment;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import tabs.TabPagerAdapter;

import java.util.ArrayList;

public class FavorVideoActivity extends AppCompatActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener,
        TabLayout.OnTabSelectedListener {

    protected ImageButton backButton;
    protected TextView titleView;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;

    /**
     * Builds a fresh holder each time by looking up the title and indicator views, so the tab must
     * carry a custom view made by createTab.
     */
    private void updateTabView(TabLayout.Tab tab, boolean active) {
        View tabView = tab.getCustomView();
        TabViewHolder holder = new TabViewHolder(tabView);
        holder.setActive(active);

    }

    private TabLayout.Tab createTab(String title) {
        TabLayout.Tab tab = tabLayout.newTab();
        // Inflated without a parent; the view_tab layout must contain tab_title and indicator, or
        // the holder's lookups return null.
        View tabView = getLayoutInflater().inflate(R.layout.view_tab, null, false);

        TabViewHolder holder = new TabViewHolder(tabView);
        holder.setTitle(title);
        tab.setCustomView(tabView);

        return tab;
    }

    private void initViews() {
        setContentView(R.layout.activity_favor_video);

        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.title);


        titleView.setText("喜欢");

        backButton.setOnClickListener(this);
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabs);

        // The listeners are attached before the tabs are added, so TabLayout's automatic selection
        // of the first added tab already runs onTabSelected.
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);

        SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
        String uid = prefs.getString2("QT_UID");


        // Both fragments share this Bundle. The "from" value matches the store source cleared in
        // onDestroy.
        Bundle arg = new Bundle();
        arg.putString("uid", uid);
        arg.putString("from", "FROM_PROFILE_PAGE");

        PracticeSpeakingFragment practiceSpeakingFragment
                = PracticeSpeakingFragment.newInstance(arg);
        LearnFragment learnFragment = LearnFragment.newInstance(arg);

        // List order defines page indexes 0 and 1, which must match the tab positions used in
        // onTabSelected and onPageSelected.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(practiceSpeakingFragment);
        fragments.add(learnFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        TabLayout.Tab tab = createTab("练听说");
        tabLayout.addTab(tab, 0);
        updateTabView(tab, true);

        tab = createTab("看世界");
        tabLayout.addTab(tab, 1);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // do nothing
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabView(tab, true);
        // The resulting onPageSelected selects this already-selected tab again, which TabLayout
        // reports as a reselect, a no-op here, so the two listeners do not loop.
        viewPager.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabView(tab, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Pages and tabs both number two, so every page position has a tab; getTabAt would return
        // null if a page had no tab.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.select();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the videos kept under the profile-page source that both fragments were given.
        VideoListStore store = VideoListStore.selectSource("FROM_PROFILE_PAGE");
        store.clearVideos();
    }

    /**
     * A throwaway wrapper around one tab's custom view; it holds no state of its own beyond the
     * two view references.
     */
    private class TabViewHolder {

        private TextView title;
        private View indicator;

        public TabViewHolder(View v) {
            title = v.findViewById(R.id.tab_title);
            indicator = v.findViewById(R.id.indicator);
        }

        /**
         * The inactive state uses INVISIBLE rather than GONE, so the indicator keeps its space and
         * the tab layout does not shift.
         */
        public void setActive(boolean active) {
            title.setSelected(active);
            if (active) {
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                indicator.setVisibility(View.VISIBLE);
            } else {
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                indicator.setVisibility(View.INVISIBLE);
            }
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }
    }

}
