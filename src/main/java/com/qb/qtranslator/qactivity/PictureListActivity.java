/*
 * Lists all entries of a picture-dictionary category in a RecyclerView and opens
 * PictureDragActivity on the tapped entry. onCreate reads the category from the intent, flattens
 * its sections with buildEntries and registers itself in the picture-dictionary activity group.
 * Exit requests for that group and the close button both go through exitList.
 */
package com.qb.qtranslator.qactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qcontrol.PicRecyclerViewAdapter;
import com.qb.qtranslator.qutil.EventReporter;
import com.qq.taf.jce.JceInputStream;

import java.util.ArrayList;

import picmodel.DictListItem;
import picmodel.ImageLoader;

import stack.ActivityStack;

import drabevia.QB.AbstractType;
import drabevia.QB.AppPicDictCategory;
import drabevia.QB.AppPicDictItem;
import drabevia.QB.AppPicDictSection;
import drabevia.QB.AppPicDictShareItem;

import bubble.CloudBubbleListener;

public class PictureListActivity extends Activity implements CloudBubbleListener, PicRecyclerViewAdapter.ItemClickListener {
	private RecyclerView recyclerView;
	private ArrayList<DictListItem> items = new ArrayList<DictListItem>();
	@SuppressWarnings("unused")
	private ArrayList<AppPicDictSection> sections = new ArrayList<AppPicDictSection>();
	private AppPicDictCategory category;
	private ImageButton closeButton;
	private TextView titleText;

	private void onBackClicked() {
		exitList();
	}

	@Override
	public void onItemClick(int index) {
		// A group header row has no item id of its own, so the following row's id is sent when
		// that row is a plain entry. For a header in the last row no id is put, and
		// PictureDragActivity then finishes at once because it requires that extra.
		Intent intent = new Intent();
		intent.setClass(this, PictureDragActivity.class);

		Bundle bundle = new Bundle();
		if (category == null) {
			return;
		}
		if (items.get(index).isShareItem()) {
			if (index + 1 < items.size()) {
				if (!items.get(index + 1).isShareItem()) {
					bundle.putString("MatchItemId", items.get(index + 1).getItem().itemId);
				}
				EventReporter.getInstance().trackSimpleEvent(EventReporter.dictionaryMainuiPicListLargeItemClick);
			}
		} else {
			bundle.putString("MatchItemId", items.get(index).getItem().itemId);
			EventReporter.getInstance().trackSimpleEvent(EventReporter.dictionaryMainuiPicListSmallItemClick);
		}
		bundle.putSerializable("MatchPicDictCategory", category);
		// false hides the container block in the opened page and shows the page counter instead.
		bundle.putBoolean("ShowContainerBlock", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Decodes each section element by its type name through a UTF-8 JCE stream and flattens it
	 * into rows: a plain entry gives one row, while a group gives a header row only when it has
	 * more than two sub-entries, followed by one row per sub-entry. E.g. a group of three gives
	 * four rows, a group of two gives two. Other types are skipped, and null or empty input
	 * returns null.
	 */
	public ArrayList<DictListItem> buildEntries(ArrayList<AppPicDictSection> sections) {
		if (sections == null || sections.isEmpty()) {
			return null;
		}

		ArrayList<DictListItem> entries = new ArrayList<DictListItem>();

		for (int i = 0; i < sections.size(); i++) {
			AppPicDictSection section = sections.get(i);
			for (int j = 0; j < section.items.size(); j++) {
				AbstractType item = section.items.get(j);
				if (item.getTypeName().equals("QB.AppPicDictItem")) {
					JceInputStream jceis = new JceInputStream(item.getData());
					jceis.setServerEncoding("UTF-8");
					AppPicDictItem dictItem = new AppPicDictItem();
					dictItem.readFrom(jceis);
					DictListItem listItem = new DictListItem(dictItem, null, false);
					entries.add(listItem);
				} else if (item.getTypeName().equals("QB.AppPicDictShareItem")) {
					JceInputStream jceis = new JceInputStream(item.getData());
					jceis.setServerEncoding("UTF-8");
					AppPicDictShareItem shareItem = new AppPicDictShareItem();
					shareItem.readFrom(jceis);
					if (shareItem.items.size() > 2) {
						DictListItem entry = new DictListItem(null, shareItem, true);
						entries.add(entry);
					}
					for (int k = 0; k < shareItem.items.size(); k++) {
						AppPicDictItem dictItem = shareItem.items.get(k);
						DictListItem listItem = new DictListItem(dictItem, null, false);
						entries.add(listItem);
					}
				}
			}
		}
		return entries;
	}

	/**
	 * Runs only after onCreate has checked that category is non-null, which the title lookup
	 * relies on.
	 */
	void initViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		// 设置布局管理器
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// 创建适配器
		PicRecyclerViewAdapter recyclerAdapter = new PicRecyclerViewAdapter(this, items);
		recyclerAdapter.setOnItemClickListener(this);

		// 设置适配器
		recyclerView.setAdapter(recyclerAdapter);

		closeButton = (ImageButton) findViewById(R.id.buttonCloseList);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackClicked();
			}

		});

		titleText = (TextView) findViewById(R.id.textTitle);
		titleText.setText(category.getTargetTitle());

		// 返回按钮
		findViewById(R.id.buttonCloseList).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PictureListActivity.this.exitList();
			}
		});

	}

	/**
	 * Closes the activities of the picture-dictionary group and this one, brings the main group
	 * back and drops cached images.
	 */
	public void exitList() {
		final ActivityStack act = ActivityStack.getInstance();
		act.finishGroup(ActivityStack.PIC_DICT_GROUP);
		this.finish();
		act.resumeGroup(ActivityStack.MAIN_GROUP);
		ImageLoader.clearCache();
	}

	@Override
	public void onExitRequested() {
		// Exit requests for the picture-dictionary group arrive here because onCreate registers
		// this activity as that group's listener.
		exitList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piclist);
		// The visit is tracked before the intent is checked, so it counts even when the activity
		// closes at once.
		EventReporter.getInstance().trackSimpleEvent(EventReporter.dictionaryMainuiPicList);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		category = (AppPicDictCategory) intent.getSerializableExtra("MatchPicDictCategory");
		if (category == null) {
			finish();
			return;
		}
		sections = category.getSections();
		// items is replaced by the decoded rows before initViews hands them to the adapter.
		items = buildEntries(sections);

		initViews();
		ActivityStack.getInstance().addActivity(ActivityStack.PIC_DICT_GROUP, this);
		ActivityStack.getInstance().addListener(ActivityStack.PIC_DICT_GROUP, this);
	}
}
