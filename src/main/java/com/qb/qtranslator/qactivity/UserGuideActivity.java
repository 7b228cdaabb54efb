/*
 * Shows a three-page swipeable user guide with dot indicators that follow the selected page.
 * onCreate must call initPager before addGuidePages, since initPager creates the page list and
 * adapter that addGuidePages fills and attaches. The last page's button opens MainActivity only
 * when the intent marks the launch as coming from the splash screen, then unregisters from
 * ActivityStack and finishes. Registration under guideKey happens in onCreate and is removed again
 * in onDestroy.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qview.UserGuideSinglePageView;

import java.util.ArrayList;

import stack.ActivityStack;

import app.ui.ViewListPagerAdapter;

public class UserGuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager guidePager;
	private ArrayList<View> pageViews;
	private ViewListPagerAdapter pageAdapter;
	private ArrayList<ImageView> pageIndicators = null;
	/**
	 * Starts at -1 so the first updateIndicators(0) is not skipped by the same-page check.
	 */
	private int currentPage = -1;
	private boolean fromSplash = true;

	private void initPager() {
	    
	    Intent intent = getIntent();
	    Bundle bundle = intent.getExtras();
	    if (null != bundle) {
	        // When extras exist but lack the key, the value stays true, the same as with no extras
	        // at all.
	        fromSplash = bundle.getBoolean("comeFromSplash", true);
	    }
	    
		pageViews = new ArrayList<View>();
		guidePager = (ViewPager) findViewById(R.id.general_viewpager);
		// The adapter wraps pageViews while it is still empty; addGuidePages fills the list before
		// calling setAdapter.
		pageAdapter = new ViewListPagerAdapter(pageViews);
	}
	
	private void addGuidePages() {
		UserGuideSinglePageView page = new UserGuideSinglePageView(this);
		page.setTitleText(R.string.user_guide_self_learn_title);
		page.setBtnVisible(false);
		pageViews.add(page);
		
		page = new UserGuideSinglePageView(this);
		page.setTitleText(R.string.user_guide_practice_title);
		page.setBtnVisible(false);
		pageViews.add(page);
		
		page = new UserGuideSinglePageView(this);
		page.setTitleText(R.string.user_guide_go_multi_title);
		page.setBtnVisible(true);
		pageViews.add(page);
		// Only the third page shows a button, so this handler is the only way out of the guide
		// apart from back or destroy.
		page.setOnBtnListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (fromSplash) {
                    navToMainPage();
                }

                ActivityStack.getInstance().removeListener(ActivityStack.guideKey);
                finish();
            }
		    
		});
		
		guidePager.setAdapter(pageAdapter);
		guidePager.addOnPageChangeListener(this);
		
		pageIndicators = new ArrayList<ImageView>();
		ImageView indicator = (ImageView) findViewById(R.id.guide_indi_0);
		pageIndicators.add(indicator);
		indicator = (ImageView) findViewById(R.id.guide_indi_1);
		pageIndicators.add(indicator);
		indicator = (ImageView) findViewById(R.id.guide_indi_2);
		pageIndicators.add(indicator);
		
		updateIndicators(0);
	}

	private void updateIndicators(int index) {
		int pageCnt = pageIndicators.size();
		
		// Ignores indexes outside the indicator list and repeats of the current page. With 3
		// indicators, index 3 or -1 returns and so does reselecting page 1.
		if (index < 0 || index > pageCnt -1 || currentPage == index) {
			return;
		}
		
		for (int i=0; i<pageCnt; ++i) {
			ImageView indicator = pageIndicators.get(i);
			if (indicator != null) {
				if (i==index) {
					indicator.setImageResource(R.drawable.user_guide_round_bg_selected);
				}
				else {
					indicator.setImageResource(R.drawable.user_guide_round_bg_unselected);
				}
			}
		}
		
		currentPage = index;
	}

	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		initPager();
		addGuidePages();

        ActivityStack.getInstance().addListener(ActivityStack.guideKey,
                this);
	}
	
	@Override
    protected void onDestroy() {
	    ActivityStack.getInstance().removeListener(ActivityStack.guideKey);
        super.onDestroy();
    }
	
    @Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Swiping to a page is what moves the highlighted dot; the initial dot is set by
		// addGuidePages.
		updateIndicators(arg0);
	}
	
	private void navToMainPage() {
        Intent intent = new Intent(UserGuideActivity.this, MainActivity.class);
        startActivity(intent);
    }
}
