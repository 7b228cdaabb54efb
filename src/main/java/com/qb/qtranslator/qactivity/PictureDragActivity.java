/*
 * Shows a picture-dictionary category as swipeable pages, where a page holds either one main entry
 * with a large picture or a group of sub-entries drawn as small pictures. onCreate reads the
 * category, target item id and container flag from the intent. loadData flattens the category into
 * pages and finds the start page, and initViews binds a ViewPager to those pages. On group pages,
 * flings on the touch area and the arrow buttons step through sub-entries with showNext and
 * showPrevious, crossing to the neighbouring page at either end. currentItem and currentIndex are
 * shared by the stepping code, the page-change callbacks and fragment selection, and
 * findCurrentIndex realigns the index with currentItem before each step.
 */
package com.qb.qtranslator.qactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.config.PicDictItemFinder;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;
import com.qb.qtranslator.qview.qpicture.PicPagerAdapter;
import com.qb.qtranslator.qview.qpicture.PicSliderFragment;

import picmodel.DictListItem;

import tts.OpdReciteItem;
import tts.TtsReciteManager;

import java.util.ArrayList;

import drabevia.QB.AppPicDictCategory;
import drabevia.QB.AppPicDictItem;
import drabevia.QB.AppPicDictShareItem;

/**
 * Acts as the pager's page-change listener, the drag area's touch listener and the slider
 * fragments' item-selection listener, so all three input paths update the same text, counter and
 * recite views.
 */
public class PictureDragActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener, PicSliderFragment.ItemSelectListener {
	private ViewPager viewPager;// 切换页面
	private PicPagerAdapter pagerAdapter;
	private RelativeLayout touchLayout;// 手势识别区域
	private TextView primaryText;
	private TextView secondaryText;
	private ArrayList<DictListItem> pages;
	private AppPicDictCategory category;
	private ReciteButton reciteButton;// 朗读图标
	private View reciteArea;
	private GestureDetector gestureDetector;// 手势识别器
	private RelativeLayout containerLayout;
	private TextView counterText;// 页码
	private AppPicDictItem matchedItem;// 对应词条
	/**
	 * Pager position opened first; loadData sets it from the requested item id and never below 0.
	 */
	private int startIndex = 0;
	private AppPicDictItem currentItem; // 当前词条
	/**
	 * Denominator of the counter text, counted over the whole category.
	 */
	private int totalCount = 0;
	/**
	 * Item order of the category's first entry; subtracting it makes counters start at 1, e.g.
	 * with orders 10..14 and totalCount 5 they read 1/5..5/5.
	 */
	private int firstItemOrder = 0;
	private String matchItemId;
	private TextView targetTitleText;
	private TextView prevButton; // 上一步或者上一页
	private TextView nextButton; // 下一步或者下一页
	/**
	 * When true, the block linking back to the category list is shown and the page counter stays
	 * hidden.
	 */
	private boolean showContainerBlock;

	private boolean edgeHintShown = false; // 是否已经显示过“已到达边界提示”消息框
	private int currentIndex = -1; // 当前显示的小图是子词条列表里的第几条 (范围是0..n-1, 或者超范围的, 任何负数表示在主词条
									// (非子词条) 显示大图)

	class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// Values are raw screen pixels (pixels per second for velocity): a swipe counts only
			// if it drifts at most 100 vertically, moves faster than 150 horizontally and travels
			// more than 200 horizontally; rejected flings still return true and are consumed.
			final int FLING_MIN_DISTANCE = 200;
			final int FLING_MIN_VELOCITY = 150;
			final int FLING_VERT_RANGE = 100;

			if (Math.abs(e1.getRawY() - e2.getRawY()) > FLING_VERT_RANGE) {
				return true;
			}

			if (Math.abs(velocityX) < FLING_MIN_VELOCITY) {
				return true;
			}

			// Example: a finger going from x 600 to x 350 travels 250 to the left, so the next
			// sub-entry is shown; going from 350 to 600 shows the previous one.
			if (e1.getRawX() - e2.getRawX() > FLING_MIN_DISTANCE) {
				// 向左飞，
				showNext();
				return true;
			} else if (e2.getRawX() - e1.getRawX() > FLING_MIN_DISTANCE) {
				// 向右飞
				showPrevious();
				return true;
			} else {
				// A fast but short horizontal swipe hides both texts until showCurrentItem makes
				// them visible again.
				primaryText.setVisibility(View.INVISIBLE);
				secondaryText.setVisibility(View.INVISIBLE);
			}

			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	/**
	 * Example with three sub-entries and currentItem at position 1: the index becomes 2 and that
	 * sub-entry is shown. From position 2 it becomes 3, out of range, so the pager moves to the
	 * next page, or on the last page a toast reports the end.
	 */
	private void showNext() {
		currentIndex =  findCurrentIndex()+1;
		

		// 如果当前是子词条的最后一个，不看下一个。
		
		if (pages.get(viewPager.getCurrentItem()).getShareItem()!= null 
				&& currentIndex >= pages.get(viewPager.getCurrentItem()).getShareItem().getItems().size()) {
			// 后面的，比如主词条大图，或下一页的小图堆
			if (viewPager.getCurrentItem() + 1 >= pagerAdapter.getCount()) {
				// 已经到底
				ToastUtils.getInstance().showToastRes(R.string.picdict_alert_reach_the_end);
				return;
			}
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
			return;
		}


		// 当前子词条索引为负时，先归零
		if (currentIndex < 0) {
			// An unknown position (-1) becomes 0, so the first step on a fresh group page shows
			// its first sub-entry.
			while(currentIndex <0) {
				currentIndex ++;
			}
		}

		
		// 切换子词条索引
		showCurrentItem();
		// Leaves currentIndex one past the shown position; the next step does not rely on it when
		// findCurrentIndex finds currentItem on the page, because that call overwrites the index.
		currentIndex ++;
		

	}

	/**
	 * Steps back one sub-entry; from position 0 the index becomes -1, so the pager moves to the
	 * previous page, or nothing happens on page 0.
	 */
	private void showPrevious() {
		currentIndex = findCurrentIndex()-1;
		
		// 如果当前显示的是子词条第一小项，则返回主词条的大图或则上一页
		if (currentIndex < 0) {
			if (viewPager.getCurrentItem() - 1 < 0) {
				// 已经到头不用继续处理
				return;
			}
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
			return;
		}

		// 如果 currentIndex 超出最大子词条范围，跳到最后一个
		if (pages.get(viewPager.getCurrentItem()).getShareItem()!= null 
				&& currentIndex >= pages.get(viewPager.getCurrentItem()).getShareItem().getItems().size()) {
			// Example with three sub-entries and an index of 5 left from earlier: the step gives
			// 4, this loop lowers it to 2 and the next line to 1, so the second sub-entry is
			// shown.
			while(currentIndex >= pages.get(viewPager.getCurrentItem()).getShareItem().getItems().size()) {
				currentIndex --;
			}
			// 直接打开到倒数第二小项，即当前项的上一项
			currentIndex --;
		}
		// 切换子词条索引
		showCurrentItem();
		// Leaves currentIndex one before the shown position, mirroring showNext.
		currentIndex --;

	}

	// 显示当前子词条 currentItem
	private void showCurrentItem() {
		// Texts are made visible before the page check, which undoes the hiding done by a short
		// fling even when no sub-entry gets shown.
		primaryText.setVisibility(View.VISIBLE);
		secondaryText.setVisibility(View.VISIBLE);

		// 当前页不是子词条页
		if (pages.get(viewPager.getCurrentItem()).getShareItem() == null) {
			return;
		}

		// currentIndex must already lie in 0..size-1 here; showNext and showPrevious clamp it
		// before calling.
		currentItem = pages.get(viewPager.getCurrentItem()).getShareItem().getItems().get(currentIndex);

		if (currentItem == null) {
			return;
		}

		// Uses the same counter formula as the main-entry paths, so sub-entries and main entries
		// share one numbering.
		counterText.setText(currentItem.getItemOrder() - firstItemOrder + 1 + "/" + totalCount);
		primaryText.setText(currentItem.getTitle());
		secondaryText.setText(currentItem.getSubtitle());
		reciteButton.setVisibility(View.VISIBLE);
		reciteArea.setVisibility(View.VISIBLE);
		showCounter();

		int index = viewPager.getCurrentItem();
		// When no fragment exists for this position only the texts change; otherwise the fragment
		// highlights the sub-entry's area of the picture.
		PicSliderFragment fragment = pagerAdapter.getFragmentAt(index);
		if (fragment != null) {
			fragment.focusItemRect(currentItem);
		}
	}

	/**
	 * Must run after initViews, which assigns reciteButton and viewPager.
	 */
	private void bindListeners() {
		// 返回按钮
		findViewById(R.id.buttonCloseList).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PictureDragActivity.this.finish();
			}
		});

		// 朗读按钮
		reciteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TtsReciteManager reciteManager = TtsReciteManager.getInstance();

				DictListItem item = pages.get(viewPager.getCurrentItem());

				// 大图朗读主词条
				if (item.getItem() != null) {
					OpdReciteItem ttsItem = new OpdReciteItem();
					// The TTS text is the title's hash code as a decimal string, while the
					// readable title goes in as origin text and the item id as source key; every
					// recite path here builds the item this way.
					ttsItem.setText(String.valueOf(item.getItem().getTitle().hashCode()));
					ttsItem.setLang("opd");
					ttsItem.setOriginText(item.getItem().getTitle());
					ttsItem.setIndex(1);
					ttsItem.setSourceKey(item.getItem().getItemId());

					reciteButton.setReciteTtsItem(ttsItem, R.drawable.recite_main);
					reciteManager.reciteTextWithAni(reciteButton);
				} else {
					// 小图朗读子词条
					if (currentItem != null) {
						OpdReciteItem ttsItem = new OpdReciteItem();
						ttsItem.setText(String.valueOf(currentItem.getTitle().hashCode()));
						ttsItem.setLang("opd");
						ttsItem.setOriginText(currentItem.getTitle());
						ttsItem.setIndex(1);
						ttsItem.setSourceKey(currentItem.getItemId());

						reciteButton.setReciteTtsItem(ttsItem, R.drawable.recite_main);
						reciteManager.reciteTextWithAni(reciteButton);
					}
				}

				EventReporter.getInstance().trackSimpleEvent(EventReporter.dictionaryMainuiPicPageRecite);
			}
		});

	}

	private void showCounter() {
		// 显示容器块时不显示页码
		if (!showContainerBlock) {
			counterText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true once the activity has been finished because the intent, an extra or a decoded
	 * value is missing; onCreate must then stop, since finish() does not end onCreate. All three
	 * keys must be present even though the flag has a default.
	 */
	private boolean readIntentArgs() {

		if (getIntent() == null || getIntent().getExtras() == null) {
			finish();
			return true;
		}
		if (!getIntent().getExtras().containsKey("MatchPicDictCategory")
				|| !getIntent().getExtras().containsKey("MatchItemId")
				|| !getIntent().getExtras().containsKey("ShowContainerBlock")) {
			finish();
			return true;
		}

		category = (AppPicDictCategory) getIntent().getSerializableExtra("MatchPicDictCategory");
		matchItemId = getIntent().getStringExtra("MatchItemId");
		// The field's initial false serves as the default.
		showContainerBlock = getIntent().getBooleanExtra("ShowContainerBlock", showContainerBlock);

		if (category == null || matchItemId == null) {
			finish();
			return true;
		}
		return false;
	}

	// 查找当前词条在子词条列表中的位置，找到时同时更新 currentIndex
	private int findCurrentIndex() {
		// Each guard returns currentIndex unchanged, so without a current sub-entry the value set
		// by onPageSelected or the last step is reused.
		if (currentItem == null) {
			return currentIndex;
		}

		if (pages == null) {
			return currentIndex;
		}

		if (viewPager == null) {
			return currentIndex;
		}

		if (pages.get(viewPager.getCurrentItem()) == null) {
			return currentIndex;
		}
		if (pages.get(viewPager.getCurrentItem()).getShareItem() == null) {
			return currentIndex;
		}
		if (pages.get(viewPager.getCurrentItem()).getShareItem().getItems() == null) {
			return currentIndex;
		}
		
		AppPicDictShareItem page = pages.get(viewPager.getCurrentItem()).getShareItem();

		// When currentItem belongs to another page, e.g. right after the pager moved, the stored
		// index is kept rather than reset.
		if (!containsItem(page)) {
			return currentIndex;
		}

		// The first non-null sub-entry with an equal item id sets the index; null entries are
		// skipped.
		for (int i = 0; i < page.getItems().size(); i++) {
			if (page.getItems().get(i) == null) {
				continue;
			}
			if (page.getItems().get(i).getItemId().equals(currentItem.getItemId())) {
				currentIndex = i;
				break;
			}
		}
		return currentIndex;
	}

	/**
	 * Fills the data fields from the category; initViews relies on pages, startIndex, matchedItem
	 * and firstItemOrder being set first.
	 */
	private void loadData() {
		pages = PicDictItemFinder.buildItemList(category);
		// An id not in the category (-1) opens the first page.
		startIndex = Math.max(PicDictItemFinder.indexOfItem(category, matchItemId), 0);
		matchedItem = PicDictItemFinder.findItemById(category, matchItemId);
		totalCount = PicDictItemFinder.countItems(category);

		// firstItemOrder comes from the first page: its first sub-entry on a group page, otherwise
		// its main entry; it stays 0 when neither is available.
		if (pages != null && pages.size() != 0 && pages.get(0) != null) {
			AppPicDictShareItem shareItem = pages.get(0).getShareItem();
			if (shareItem != null) {
				if (shareItem.getItems() != null && shareItem.getItems().size() != 0
						&& shareItem.getItems().get(0) != null) {
					firstItemOrder = shareItem.getItems().get(0).getItemOrder();
				}
			} else if (pages.get(0).getItem() != null) {
				firstItemOrder = pages.get(0).getItem().getItemOrder();
			}
		}
	}

	/**
	 * Wires the arrow buttons, chooses between the container block and the page counter, attaches
	 * the pager adapter and fills the texts for the start page.
	 */
	private void initViews() {
		prevButton = (TextView) findViewById(R.id.leftImage);
		nextButton = (TextView) findViewById(R.id.rightImage);

		prevButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On group pages the arrow steps through sub-entries; on main-entry pages it moves
				// one page, and at the first page it does nothing.
				DictListItem dictItem = pages.get(viewPager.getCurrentItem());
				if (dictItem.getShareItem() != null) {
					showPrevious();
				} else {
					if (viewPager.getCurrentItem() != 0) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
					}
				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the previous-arrow handler; on the last main-entry page the click does
				// nothing.
				DictListItem dictItem = pages.get(viewPager.getCurrentItem());
				if (dictItem.getShareItem() != null) {
					showNext();
				} else {
					if (viewPager.getCurrentItem() + 1 < viewPager.getAdapter().getCount()) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					}
				}
			}
		});

		primaryText = (TextView) findViewById(R.id.replyText);
		secondaryText = (TextView) findViewById(R.id.sampleText);
		touchLayout = (RelativeLayout) findViewById(R.id.drag_area);
		counterText = (TextView) findViewById(R.id.pageNo);
		targetTitleText = (TextView) findViewById(R.id.textTitle);
		containerLayout = (RelativeLayout) findViewById(R.id.containerBlock);
		// With no category only the plain views are looked up; the pager and recite views stay
		// unset.
		if (category == null) {
			return;
		}
		if (true == showContainerBlock) {
			containerLayout.setClickable(true);
			containerLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the list of the same category so all its entries can be browsed.
					Intent intent = new Intent();
					intent.setClass(PictureDragActivity.this, PictureListActivity.class);

					Bundle bundle = new Bundle();
					bundle.putSerializable("MatchPicDictCategory", category);

					intent.putExtras(bundle);
					startActivity(intent);

					EventReporter.getInstance().trackSimpleEvent(EventReporter.dictionaryReferCategoryClick);
				}
			});
			TextView containerTitleText = (TextView) findViewById(R.id.containerTitleText);

			containerTitleText.setText(category.getSourceTitle());
			TextView containerSubtitleText = (TextView) findViewById(R.id.containerSubtitleText);

			containerSubtitleText.setText(category.getTargetTitle());
			counterText.setVisibility(View.INVISIBLE);
			containerLayout.setVisibility(View.VISIBLE);
			targetTitleText.setText(getString(R.string.picture_recognition));

		} else {
			containerLayout.setClickable(false);
			containerLayout.setVisibility(View.INVISIBLE);
			counterText.setVisibility(View.VISIBLE);
			targetTitleText.setText(category.getTargetTitle());
		}

		reciteButton = (ReciteButton) findViewById(R.id.recite_button);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		reciteArea = findViewById(R.id.sampleBlock);
		// Observe
		viewPager.setOnPageChangeListener(this);

		// Adapter
		pagerAdapter = new PicPagerAdapter(getSupportFragmentManager(), pages, matchedItem, this);

		// The adapter is built from pages, with matchedItem and this activity passed as the
		// item-selection listener.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(startIndex);

		DictListItem item = pages.get(startIndex);
		// Fills the start page the way onPageSelected does but without starting a recitation; a
		// group page shows only the hint text until a sub-entry is picked.
		if (item.getItem() != null) {
			reciteButton.setVisibility(View.VISIBLE);
			reciteArea.setVisibility(View.VISIBLE);
			showCounter();

			counterText.setText(item.getItem().getItemOrder() - firstItemOrder + 1 + "/" + totalCount);
			// Main entries show the subtitle as the upper text and the title below it, the reverse
			// of the order used for sub-entries.
			primaryText.setText(item.getItem().getSubtitle());
			secondaryText.setText(item.getItem().getTitle());

			OpdReciteItem ttsItem = new OpdReciteItem();
			ttsItem.setText(String.valueOf(item.getItem().getTitle().hashCode()));
			ttsItem.setLang("opd");
			ttsItem.setOriginText(item.getItem().getTitle());
			ttsItem.setIndex(1);
			ttsItem.setSourceKey(item.getItem().getItemId());

			reciteButton.setReciteTtsItem(ttsItem, R.drawable.recite_main);
		} else {
			counterText.setVisibility(View.INVISIBLE);
			reciteButton.setVisibility(View.INVISIBLE);
			reciteArea.setVisibility(View.INVISIBLE);

			// Fixed hint text shown while no sub-entry is selected; onPageSelected uses the same
			// text.
			primaryText.setText("\u70b9\u51fb . \u653e\u5927\u67e5\u770b\n\u5de6\u53f3\u6ed1\u52a8\u6765\u5207\u6362\u56fe\u793a");
			secondaryText.setText("");
		}
		// Touches on the drag area reach the fling detector only on group pages, as onTouch
		// decides.
		touchLayout.setOnTouchListener(this);

		// 手势识别器
		gestureDetector = new GestureDetector(this, new FlingListener());
		// On a group start page the requested item becomes currentItem, so the first fling or
		// arrow step starts from its position via findCurrentIndex.
		if (matchedItem != null) {
			if (pages.get(startIndex).getShareItem() != null) {
				currentItem = matchedItem;
			}
		}

	}

	/**
	 * True when any non-null sub-entry of page has the same item id as currentItem; a null page,
	 * list, currentItem or id gives false. The whole list is scanned without stopping early.
	 */
	private boolean containsItem(AppPicDictShareItem page) {
		boolean contains = false;

		if (page == null) {
			return false;
		}
		if (page.getItems() == null) {
			return false;
		}

		for (int i = 0; i < page.getItems().size(); i++) {
			if (currentItem == null) {
				continue;
			}

			if (currentItem.getItemId() == null) {
				continue;
			}

			if (page.getItems().get(i) == null) {
				continue;
			}
			if (currentItem.getItemId().equals(page.getItems().get(i).getItemId())) {
				contains = true;
			}
		}
		return contains;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picdrag);

		// Order matters: loadData needs the intent fields, initViews needs the loaded pages and
		// bindListeners needs the views from initViews.
		if (readIntentArgs()) {
			return;
		}
		loadData();
		initViews();
		bindListeners();
	}

	// Page Change Listener

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.i(getClass().toString(), "onPageScrollStateChanged===");
		// States follow ViewPager: 0 idle, 1 dragging, 2 settling. The end-of-list toast fires
		// only when the pager rests on the last page right after a drag with no settling phase,
		// e.g. pulling past the last page; a swipe that settles onto the last page does not show
		// it.
		switch (state) {
		case 0:
			// 从第一页或则最后一页滑动到最后一页，显示提示消息
			if (viewPager.getCurrentItem() == (viewPager.getAdapter().getCount() - 1) && !edgeHintShown) {
				ToastUtils.getInstance().showToastRes(R.string.picdict_alert_reach_the_end);
			}
			edgeHintShown = true;
			break;
		case 1:
			// 滑动中，由边界提示标志置false
			edgeHintShown = false;
			break;
		case 2:
			// 滑动到目的页，由边界提示标志置true
			edgeHintShown = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.i(getClass().toString(), "onPageScrolled===" + position);
		Log.i(getClass().toString(), "position=" + position + "=" + viewPager.getAdapter().getCount());
		// position is the first page currently visible during a scroll, so the arrows take their
		// disabled look at the first and last pages.
		if (position == 0) {
			prevButton.setBackgroundResource(R.drawable.leftimage_disable);
		} else {
			prevButton.setBackgroundResource(R.drawable.leftimage2);
		}

		if (position == viewPager.getAdapter().getCount() - 1) {
			nextButton.setBackgroundResource(R.drawable.rightimage_disable);
		} else {
			nextButton.setBackgroundResource(R.drawable.rightimage);
		}
	}

	@Override
	public void onPageSelected(int position) {
		EventReporter.getInstance().trackSimpleEvent(EventReporter.dictionaryMainuiPicPageSwitch);

		// Main-entry pages update the texts and recite the entry at once. Group pages restore the
		// fragment's selected sub-entry, or show the hint and reset currentIndex to -1 when there
		// is none or the fragment is missing.
		DictListItem item = pages.get(position);
		if (item.getItem() != null) {
			reciteButton.setVisibility(View.VISIBLE);
			reciteArea.setVisibility(View.VISIBLE);
			showCounter();

			primaryText.setVisibility(View.VISIBLE);
			secondaryText.setVisibility(View.VISIBLE);

			counterText.setText(item.getItem().getItemOrder() - firstItemOrder + 1 + "/" + totalCount);
			primaryText.setText(item.getItem().getSubtitle());
			secondaryText.setText(item.getItem().getTitle());

			TtsReciteManager reciteManager = TtsReciteManager.getInstance();
			OpdReciteItem ttsItem = new OpdReciteItem();
			ttsItem.setText(String.valueOf(item.getItem().getTitle().hashCode()));
			ttsItem.setLang("opd");
			ttsItem.setOriginText(item.getItem().getTitle());
			ttsItem.setIndex(1);
			ttsItem.setSourceKey(item.getItem().getItemId());

			reciteButton.setReciteTtsItem(ttsItem, R.drawable.recite_main);
			reciteManager.reciteTextWithAni(reciteButton);
		} else {
			PicSliderFragment fragment = pagerAdapter.getFragmentAt(position);
			if (fragment != null) {
				currentItem = fragment.getSelectedItem();
			} else {
				currentItem = null;
			}
			if (currentItem == null) {
				currentIndex = -1;
			}
			if (currentItem != null) {
				reciteButton.setVisibility(View.VISIBLE);
				reciteArea.setVisibility(View.VISIBLE);
				showCounter();

				primaryText.setVisibility(View.VISIBLE);
				secondaryText.setVisibility(View.VISIBLE);

				primaryText.setText(currentItem.getTitle());
				secondaryText.setText(currentItem.getSubtitle());
				counterText.setText(currentItem.getItemOrder() - firstItemOrder + 1 + "/" + totalCount);
			} else {
				reciteButton.setVisibility(View.INVISIBLE);
				reciteArea.setVisibility(View.INVISIBLE);
				counterText.setVisibility(View.INVISIBLE);

				primaryText.setVisibility(View.VISIBLE);
				primaryText.setText("\u70b9\u51fb . \u653e\u5927\u67e5\u770b\n\u5de6\u53f3\u6ed1\u52a8\u6765\u5207\u6362\u56fe\u793a");
				secondaryText.setVisibility(View.INVISIBLE);
				counterText.setText("");
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// Touch Listener
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true on group pages keeps the rest of the touch sequence coming to the gesture
		// detector; on main-entry pages false lets the event go to other handlers.
		DictListItem item = pages.get(viewPager.getCurrentItem());
		if (item.getShareItem() != null) {
			gestureDetector.onTouchEvent(event);
			return true;
		}
		return false;
	}

	@Override
	public void onItemSelected(AppPicDictItem item) {

		// Receives a tapped sub-entry or null; a non-null item is shown and recited right away,
		// then the arrow looks are recomputed.
		currentItem = item;

		if (item != null) {
			counterText.setText(currentItem.getItemOrder() - firstItemOrder + 1 + "/" + totalCount);
			primaryText.setText(currentItem.getTitle());
			secondaryText.setText(currentItem.getSubtitle());
			primaryText.setVisibility(View.VISIBLE);
			secondaryText.setVisibility(View.VISIBLE);
			reciteButton.setVisibility(View.VISIBLE);
			reciteArea.setVisibility(View.VISIBLE);
			showCounter();

			TtsReciteManager reciteManager = TtsReciteManager.getInstance();
			OpdReciteItem ttsItem = new OpdReciteItem();
			ttsItem.setText(String.valueOf(currentItem.getTitle().hashCode()));
			ttsItem.setLang("opd");
			ttsItem.setOriginText(currentItem.getTitle());
			ttsItem.setIndex(1);
			ttsItem.setSourceKey(currentItem.getItemId());

			reciteButton.setReciteTtsItem(ttsItem, R.drawable.recite_main);
			reciteManager.reciteTextWithAni(reciteButton);

			EventReporter.getInstance().trackSimpleEvent(EventReporter.dictionaryMainuiPicSmallItemAreaClick);

		}

		// 第一个子词条且在第一页时，上一步按钮显示为禁用
		prevButton.setBackgroundResource(R.drawable.leftimage2);
		nextButton.setBackgroundResource(R.drawable.rightimage);
		// This call also realigns currentIndex with the new currentItem, so later steps start from
		// the tapped position.
		if (findCurrentIndex() == 0) {
			if (viewPager.getCurrentItem() == 0) {
				prevButton.setBackgroundResource(R.drawable.leftimage_disable);
			} else {
				prevButton.setBackgroundResource(R.drawable.leftimage2);
			}
		}

		// The next-arrow check needs the page's sub-entry list, so main-entry pages stop here.
		if (pages.get(viewPager.getCurrentItem()).getShareItem() == null) {
			return;
		}

		// 最后一个子词条且在最后一页时，下一步按钮显示为禁用
		if ((findCurrentIndex() + 1) == pages.get(viewPager.getCurrentItem()).getShareItem().getItems().size()) {
			// Example: with four sub-entries a tapped item at position 3 is the last, so on the
			// last page the next arrow looks disabled.
			if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
				nextButton.setBackgroundResource(R.drawable.rightimage_disable);
			} else {
				nextButton.setBackgroundResource(R.drawable.rightimage);
			}
		}
	}
}
