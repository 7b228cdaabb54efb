/*
 * Renders one dictionary result as a hand-laid-out list row: a title word, an optional speak
 * button at the right end of the first line, a phonetic subtitle, an optional tag row and a detail
 * arrow. onFinishInflate must run first, because it looks up the child views and converts the dp
 * constants to pixels; until then onMeasure and onLayout return early. setData binds a DictResult
 * through a weak reference, picks the dark or light style from the result type, and rebinds the
 * touch listeners. All touch handlers share one posted long-press task and the pressHandled flag:
 * holding for 500 ms runs onLongPress, which sends the row's screen rectangle and blocks further
 * tap actions until resetPressState is called.
 */
package com.qb.qtranslator.qview.qmainui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import de.hdodenhof.circleimageview.CircleImageView;

import app.config.DictResult;
import logging.Logger;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import app.message.EditorMessageSender;
import stack.ActivityStack;
import app.stats.ReportKeys;
import tts.OcdReciteItem;
import tts.TtsReciteManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.evrenix.EvreNixManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ListItemDictionary extends ViewGroup {
	private TextView titleText = null;
	private ReciteButton reciteButton = null;
    private View reciteTouchArea = null;
    private TextView subtitleText = null;
	private ImageView detailIcon = null;
    private View detailTouchArea = null;
    private LinearLayout tagLayout;
    private ImageView thumbnailImage;
    private CircleImageView avatarImage;

    private EvreNixManager themeManager;
    /**
     * Installed in initViews; on success it puts the loaded drawable into avatarImage.
     */
    private RequestListener<String, GlideDrawable> imageLoadListener;

	/**
	 * Copied from the bound result; subtitleWord is split on "/" in setData to style the phonetic
	 * pieces.
	 */
	private String titleWord = "";
	private String subtitleWord = "";
	/**
	 * True when the bound result type is 0; it selects black text and the dark drawables, and the
	 * speak button is hidden in that case.
	 */
	private boolean darkTheme = false;
	/**
	 * Set by onLongPress. While true, ACTION_UP in every touch handler neither restores the
	 * background nor fires the speak or detail action; only resetPressState clears it.
	 */
	private boolean pressHandled = false;
	/**
	 * Weak, so the row does not keep the result alive; every action checks for null and does
	 * nothing once the result is gone.
	 */
	private WeakReference<DictResult> dataRef = null;
	/**
	 * Stays -1 until setData.
	 */
	private int position = -1; // position of the item in its list

	/**
	 * Pixel values filled in initViews from the dp constants below; they stay 0 until
	 * onFinishInflate.
	 */
	private int paddingTop = 0;
	private int verticalGap = 0;
    private int titleGap = 0;
	private int bottomPadding = 0;
	private int startPadding = 0;
	private int endPadding = 0;
	/**
	 * Row width budget, the screen's short side times ListItemView.widthRatio; onMeasure uses it
	 * to cap the title and subtitle widths.
	 */
	private int itemWidth = 0;
	private int buttonGap = 0;

	/**
	 * Lower bound on the measured width, in dp.
	 */
	final private int minWidthDp = 130;
	private static int paddingStartDp = 9; 		//  top padding
	private static int verticalGapDp = 5; 		//  vertical gap between title and subtitle
    private static int titleGapDp = 8; 			//  gap between subtitle and the tag row
	private static int bottomGapDp = 8; 		//  bottom padding
	private static int sidePaddingDp = 11; 		//	padding at left side
	private static int endPaddingDp = 11; 		//	padding at right side
	private static int buttonGapDp = 9; 		//  space between title and button
    private static int tagSpacingDp = 16;

    /**
     * Posted by startLongPressTimer and removed on any touch event other than MOVE, so it runs
     * only if the finger stays down for 500 ms with no other event.
     */
    private class LongPressTask implements Runnable {
		@Override
        public void run() {
            onLongPress();
		}
	}

	private LongPressTask longPressTask = new LongPressTask();

	public ListItemDictionary(Context ctx) {
		super(ctx);
	}

	public ListItemDictionary(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called once from onFinishInflate; it must come before any measuring, because onMeasure reads
	 * the pixel gaps and child references set here.
	 */
	private void initViews() {
		paddingTop = UiUtils.dp2px(paddingStartDp);
		verticalGap = UiUtils.dp2px(verticalGapDp);
        titleGap = UiUtils.dp2px(titleGapDp);
		bottomPadding = UiUtils.dp2px(bottomGapDp);
		startPadding = UiUtils.dp2px(sidePaddingDp);
		endPadding = UiUtils.dp2px(endPaddingDp);
		itemWidth = (int) (UiUtils.getScreenShortSide() * ListItemView.widthRatio);
		buttonGap = UiUtils.dp2px(buttonGapDp);

        titleText = (TextView)findViewById(R.id.list_item_dict_title_tv);
        reciteButton = (ReciteButton)findViewById(R.id.list_item_recite_btn);
        reciteTouchArea = findViewById(R.id.list_item_recite_btn_touch_area);
        subtitleText = (TextView)findViewById(R.id.list_item_dict_subtitle_tv);
        detailIcon = (ImageView)findViewById(R.id.right_arrow);
        detailTouchArea = findViewById(R.id.right_arrow_touch_area);
        tagLayout = (LinearLayout) findViewById(R.id.dict_tag_layout);
        thumbnailImage = (ImageView)findViewById(R.id.video_thumbnail_iv);
        avatarImage = (CircleImageView)findViewById(R.id.avatar_iv);

        themeManager = EvreNixManager.getInstance();

        // The listener only fills the avatar; returning false from both callbacks leaves Glide's
        // normal handling of the target in place.
        imageLoadListener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                avatarImage.setImageDrawable(resource);
                return false;
            }
        };
    }

	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initViews();
	}

    /**
     * Places every child by hand inside the measured size, re-measuring each with an unspecified
     * spec so its size comes from its content and the max widths set in onMeasure.
     */
    private void layoutChildViews() {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // Nothing can be placed before a real measurement.
        if (w <= 0 || h <= 0) {
            return;
        }

        //1. 布局 title： 第一行。
        int left = startPadding;
        int top = paddingTop;
        titleText.measure(0, 0);
        titleText.layout(left, top, left + titleText.getMeasuredWidth(), top + titleText.getMeasuredHeight());

        //2. 布局 recite btn. 固定第一行右端。
        if (reciteButton.getVisibility() == View.VISIBLE) {
            reciteButton.measure(0,0);
            left = w - endPadding - reciteButton.getMeasuredWidth();
            // Centres the button on the title line: the title centre is paddingTop +
            // titleHeight/2, and the top is that minus half the button height. E.g. paddingTop 27,
            // title 60 and button 40 give (54+60-40)/2 = 37, so the button spans 37 to 77 around
            // centre 57.
            top = (paddingTop * 2 + titleText.getMeasuredHeight() - reciteButton.getMeasuredHeight()) / 2;
            reciteButton.layout(left, top, left+reciteButton.getMeasuredWidth(), top+reciteButton.getMeasuredHeight());

            // The invisible hit area for the button is larger than the icon: it runs from the
            // row's top edge down to where the subtitle starts, and from one button width left of
            // the button to the right edge.
            int triggerBtnTop = paddingTop + titleText.getMeasuredHeight() + verticalGap;
            int triggerBtnRight = w;
            int triggerBtnLeft = left - reciteButton.getMeasuredWidth();
            int triggerBtnBottom = triggerBtnTop;
            reciteTouchArea.layout(triggerBtnLeft, 0, triggerBtnRight, triggerBtnBottom);
        }

        //3. 布局 subtitle： 第二行。
        subtitleText.measure(0, 0);
        left = startPadding;
        top = paddingTop + titleText.getMeasuredHeight() + verticalGap;
        subtitleText.layout(left, top, left + subtitleText.getMeasuredWidth(), top + subtitleText.getMeasuredHeight());

        //5. 布局 right_arrow
        detailIcon.measure(0, 0);
        // The tag row and the arrow sit one titleGap below the subtitle.
        top = paddingTop + titleText.getMeasuredHeight() + verticalGap + subtitleText.getMeasuredHeight() + titleGap;
        left = w - endPadding - detailIcon.getMeasuredWidth();
        if(tagLayout.getVisibility() != View.GONE) {
            tagLayout.measure(0, 0);
            tagLayout.layout(startPadding, top, startPadding + tagLayout.getMeasuredWidth(), top + tagLayout.getMeasuredHeight());
            // With the tag row shown, the arrow is centred on it vertically; e.g. a tag row 50
            // tall and an arrow 30 tall give an offset of 10.
            top = top + (tagLayout.getMeasuredHeight() - detailIcon.getMeasuredHeight())/2;
            detailIcon.layout(left, top, left + detailIcon.getMeasuredWidth(), top + detailIcon.getMeasuredHeight());
        } else {
            detailIcon.layout(left, top, left + detailIcon.getMeasuredWidth(), top + detailIcon.getMeasuredHeight());
        }

        // The detail hit area reaches 20 px left of and above the arrow, out to the right edge,
        // and one pixel past the bottom.
        int detailBtnTop = top - 20;
        int detailBtnRight = w;
        int detailBtnLeft = left - 20;
        int detailBtnBottom = h + 1;
        detailTouchArea.layout(detailBtnLeft, detailBtnTop , detailBtnRight, detailBtnBottom);
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are only known after onFinishInflate.
		if (this.titleText == null)
			return;

		layoutChildViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.titleText == null)
			return;

		// The width is the widest of three candidates, each padded on both sides: the title line
		// (plus gap and button when the button is visible), the subtitle line, and the arrow. The
		// result is then raised to minWidthDp. E.g. paddings 33, buttonGap 27, button 60 and title
		// 200 give 33+200+27+60+33 = 353.
		int itemWidth = this.itemWidth;
		int width = 0;
        int buttonWidth = 0;
        int titleMaxWidth = 0;

        if (reciteButton.getVisibility() == View.VISIBLE) {
            this.reciteButton.measure(0, 0);
            buttonWidth = this.reciteButton.getMeasuredWidth();
            // The title is capped so that it and the button fit in itemWidth; the subtitle gets
            // the full inner width.
            titleMaxWidth = itemWidth - startPadding - endPadding - buttonGap - buttonWidth;
        } else {
            titleMaxWidth = itemWidth - startPadding - endPadding;
        }
        this.titleText.setMaxWidth(titleMaxWidth);
        this.subtitleText.setMaxWidth(itemWidth - startPadding - endPadding);

        this.detailIcon.measure(0, 0);
        this.titleText.measure(0, 0);
        this.subtitleText.measure(0, 0);

        if (buttonWidth == 0)
        {
            int w = startPadding + this.titleText.getMeasuredWidth() + endPadding;
            width = w;
        }
        else
        {
            int w = startPadding + this.titleText.getMeasuredWidth() +
                    buttonGap + buttonWidth;
            width = w + endPadding;
        }

        int w2 = startPadding + this.subtitleText.getMeasuredWidth() + endPadding;
        if (width < w2) {
            width = w2;
        }

        // When the arrow alone is wider than both text lines, 20 px more is added.
        int w3 = startPadding + this.detailIcon.getMeasuredWidth() + endPadding + 0;
        if (w3 > width) {
            width = w3 + 20;
        }

        // The fixed tag spacing is always counted; a further 10 dp is added whenever the tag row
        // is not GONE.
        int height = paddingTop + this.titleText.getMeasuredHeight() +
                verticalGap + this.subtitleText.getMeasuredHeight() + titleGap + UiUtils.dp2px(tagSpacingDp) +bottomPadding
                + (tagLayout.getVisibility() != View.GONE ? UiUtils.dp2px(10.0F) : 0);;

		if (width < UiUtils.dp2px((float) minWidthDp))
			width = UiUtils.dp2px((float) minWidthDp);

		this.setMeasuredDimension(width, height);
	}

    /**
     * A click within 300 ms of the previous click, while the result is still alive, opens the
     * full-screen text in the main activity and records a double-click event. The first click on
     * this view compares against 0, so it never counts as a double click.
     */
    private void onItemClick() {
        lastClickTime = clickTime;
        clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 300 && dataRef != null && dataRef.get() != null) {
            MainActivityUIMgr.getInstance().openFullScreenText(ActivityStack.getInstance()
                    .getActivity(ActivityStack.MAIN), dataRef.get().getEntityId());
            EventReporter
                    .getInstance()
                    .trackSimpleEvent(
                            EventReporter.doubleClickBubble);
        }

        onLongPress();
    }

	/**
	 * Opens the result's detail page in a web view, using its detail key as the URL, and reports a
	 * recite event with type values 2 and 1.
	 */
	private void onDetailClick() {
        if (dataRef == null || dataRef.get() == null) {
            return;
        }

        // A visible tag row adds an analytics event; is_login is "1" when the stored TID string is
        // non-empty.
        if (tagLayout.getVisibility() == View.VISIBLE) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page", "home");
            String tid = SharedPrefsUtil.getInstance().getString2("TID");
            params.put("is_login", TextUtils.isEmpty(tid) ? "0" : "1");
            params.put("element", "dic_btn");
            params.put("exp_name", "fea_exp_category_id");
            params.put("switch_status", String.valueOf(SharedPrefsUtil.getInstance().getIntOrDefault("KEY_CLOUD_ABTEST")));
            params.put("group_id", String.valueOf(SharedPrefsUtil.getInstance().getIntOrDefault("KEY_ADHOC_WORD_KING_GROUP_ID")));
            EventReporter.getInstance().trackEventWithFlag("kingofpron_page_click",
                    params, 3);
        }

        // The web view needs an Activity, so any other context skips both the page and the report.
        if (this.getContext() instanceof Activity) {
            Activity activity = (Activity) this.getContext();
            String webUrl = dataRef.get().getDetailKey();
            LogicFunctionUtil.showWebViewFromResult(activity, webUrl, dataRef.get(), true, getContext().getString(2131820685), true);
            app.stats.EventReporter.reportRecite(dataRef.get().getEntityId(), 2, 1, dataRef.get().getSourceText2());
        }
    }

	/**
	 * Schedules longPressTask 500 ms from now on this view's message queue.
	 */
	private void startLongPressTimer(float x, float y) {
		this.postDelayed(longPressTask, 500L);
	}

    /**
     * Runs on every setData, and setting a listener replaces the earlier one on that view. The
     * three touch listeners share one pattern: any event other than MOVE cancels a pending long
     * press, a single-finger DOWN starts it and shows the pressed background, and UP restores the
     * background unless a long press already fired. All of them return false, so the views' own
     * click handling still runs.
     */
    private void bindTouchListeners() {
        //处理recite Touch事件
        if (reciteButton.getVisibility() == View.VISIBLE) {
            reciteTouchArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    Logger.log("on recite button touch the event is " + action,
                            "ListItemDictionary.java", "onTouch", 313);

                    if (longPressTask != null && action != MotionEvent.ACTION_MOVE) {
                        removeCallbacks(longPressTask);
                    }

                    if (action == MotionEvent.ACTION_DOWN) {
                        if (event.getPointerCount() == 1) {
                            startLongPressTimer(event.getX(), event.getY());
                            setBg(true);
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        if (!pressHandled) {
                            setBg(false);
                            if (dataRef == null || dataRef.get() == null) {
                                return false;
                            }
                            // Static flags on the stats reporter are set before the passive-recite
                            // report is sent.
                            app.stats.EventReporter.enabled = false;
                            app.stats.EventReporter.cachedIndex = 1;
                            app.stats.EventReporter.reportUserOperation(ReportKeys.recitePassiveCommon, app.stats.EventReporter.cachedIndex, 0, dataRef.get().getEntityId());
                            TtsReciteManager.getInstance().reciteTextWithAni(reciteButton);
                            EventReporter.getInstance().trackSimpleEvent(
                                    EventReporter.bubbleClickShare);
                        }
                    }
                    return false;
                }
            });
        }

        //处理detail Touch事件
        detailTouchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                Logger.log("on detail button touch the event is " + action,
                        "ListItemDictionary.java", "onTouch", 376);

                if (longPressTask != null && action != MotionEvent.ACTION_MOVE) {
                    removeCallbacks(longPressTask);
                }

                if (action == MotionEvent.ACTION_DOWN) {
                    if (event.getPointerCount() == 1) {
                        startLongPressTimer(event.getX(), event.getY());
                        setBg(true);
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    if (!pressHandled) {
                        setBg(false);
                        onDetailClick();
                    }
                }
                return false;
            }
        });

		//处理Item的Click事件
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				onItemClick();
			}
		});

		//处理长按手势
		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				Logger.log("on item touch the event is " + action,
						"ListItemDictionary.java", "onTouch", 414);

				if (longPressTask != null && action != MotionEvent.ACTION_MOVE) {
					removeCallbacks(longPressTask);
				}

				if (action == MotionEvent.ACTION_DOWN) {
					if (event.getPointerCount() == 1) {
						startLongPressTimer(event.getX(), event.getY());
						setBg(true);
					}
				} else if (action == MotionEvent.ACTION_UP) {
					if (!pressHandled) {
						setBg(false);
					}
				}
				return false;
			}
		});
    }

    /**
     * Sends the row's on-screen rectangle, list position and entity id through the editor message
     * channel. It then marks the press as handled, so the coming UP does nothing more, and reports
     * a long press with type 2.
     */
    private void onLongPress() {
        DictResult data = dataRef == null ? null : dataRef.get();
        if (data == null) {
            return;
        }

        Rect rect = new Rect();
        super.getGlobalVisibleRect(rect);
        EditorMessageSender.getInstance().sendItemRect(position, rect, data.getEntityId());
        pressHandled = true;

        app.stats.EventReporter.reportBubbleLongPress(data.getEntityId(), 2);
	}

	/**
	 * Chooses one of two background pairs by theme; pressed selects the first resource of each
	 * pair.
	 */
	private void setBg(boolean pressed) {
        if(darkTheme){
            this.setBackgroundResource(pressed ? 2131230835 : 2131230834);
        }else{
            this.setBackgroundResource(pressed ? 2131230839 : 2131230838);
        }

	}

	/**
	 * Called by the row's owner after a long press; until then, taps on the row stay blocked.
	 */
	public void resetPressState() {

		pressHandled = false;
		setBg(false);

	}

	/**
	 * A null result leaves the earlier binding in place.
	 */
	public void setData(DictResult result, int position) {

		if (result == null)
			return;

		this.position = position;

		if (dataRef != null && dataRef.get() != null)
			dataRef.clear();

		dataRef = new WeakReference<DictResult>(result);

		titleWord = result.getSourceText2();
		subtitleWord = result.getPhonetic();

		// Type 0 gives the dark style with no speak button. Any other type gives the light style
		// and a speak button with a TTS item built from the source text, and it hides the tag row
		// while tagging it with the detail key.
		if (result.getResultType() == 0) {
			darkTheme = true;

            reciteButton.setVisibility(View.GONE);
            reciteTouchArea.setVisibility(View.GONE);
        }     else {
			darkTheme = false;

            reciteTouchArea.setVisibility(View.VISIBLE);
            reciteButton.setVisibility(View.VISIBLE);
            reciteButton.setImageResource(2131624261);

            //Init recite button item for TTS
            OcdReciteItem reciteItem = new OcdReciteItem();
            reciteItem.setOriginText(result.getSourceText2());
            reciteItem.setSourceKey("ocd_AmE");
            reciteItem.setText(titleWord);
            reciteItem.setLang("ocd");
            reciteItem.setIndex(0);
            reciteButton.setReciteTtsItem(reciteItem, 2131624261);

            //Tag the layout with the detail key
            tagLayout.setTag(result.getDetailKey());
            tagLayout.setVisibility(View.GONE);

        }

        titleText.setText(titleWord);
        subtitleText.setText(subtitleWord);

		if (darkTheme) {
			titleText.setTextColor(Color.BLACK);
			subtitleText.setTextColor(Color.BLACK);
			detailIcon.setImageResource(2131623963);
			this.setBackgroundResource(2131230836);

            // A phonetic string such as "ab/cd" is split into pieces. Every piece except the last
            // gets a black 14 dp span, and the character after it, the slash, gets a thin 16 dp
            // translucent span; for "ab/cd" that means [0,2) and [2,3), and "cd" keeps the plain
            // style.
            String[] pronunciations = subtitleWord.split("/");
            if (pronunciations.length >= 2) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(subtitleWord);
                ColorStateList subTitleTs = ColorStateList.valueOf(Color.BLACK);
                ColorStateList slashTs = ColorStateList.valueOf(0xB3000000);
                for (int i = 0; i < pronunciations.length - 1; ++i) {
                    // indexOf finds the first occurrence, so a piece that also appears earlier in
                    // the string is matched at that earlier spot.
                    int begin = subtitleWord.indexOf(pronunciations[i]);
                    int end = begin + pronunciations[i].length();
                    spannableString.setSpan(new TextAppearanceSpan(null, 0, UiUtils.dp2px(14.0F), subTitleTs, null),
                            begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    //pronunciation slash character
                    begin = end;
                    end++;
                    spannableString.setSpan(new TextAppearanceSpan("sans-serif-thin", 0, UiUtils.dp2px(16.0F), slashTs, null),
                            begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                subtitleText.setText(spannableString);
            }
        } else {
			titleText.setTextColor(Color.WHITE);
			subtitleText.setTextColor(Color.WHITE);
			detailIcon.setImageResource(2131624018);
			this.setBackgroundResource(2131230840);
            // Same styling as the dark branch, but with white text at 15 dp and translucent white
            // slashes.
            String[] pronunciations = subtitleWord.split("/");
            if (pronunciations.length >= 2) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(subtitleWord);
                ColorStateList subTitleTs = ColorStateList.valueOf(Color.WHITE);
                ColorStateList slashTs = ColorStateList.valueOf(0xB3FFFFFF);
                for (int i = 0; i < pronunciations.length - 1; ++i) {
                    int begin = subtitleWord.indexOf(pronunciations[i]);
                    int end = begin + pronunciations[i].length();
                    spannableString.setSpan(new TextAppearanceSpan(null, 0, UiUtils.dp2px(15.0F), subTitleTs, null),
                            begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    //pronunciation slash character
                    begin = end;
                    end++;
                    spannableString.setSpan(new TextAppearanceSpan("sans-serif-thin", 0, UiUtils.dp2px(16.0F), slashTs, null),
                            begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                subtitleText.setText(spannableString);
            }
        }
        // The button tag carries the list position and the row tag carries the entity id.
        String reciteTag = "mainListItemTagReciteBtnEx" + position;
        this.reciteButton.setTag(reciteTag);

        // Text and button visibility may have changed, so measuring and layout must run again.
        this.requestLayout();
        bindTouchListeners();
        String entityTag = "mainListItemTagEx" + result.getEntityId();
        this.setTag(entityTag);
	}

    private long lastClickTime = 0;
    private long clickTime = 0;
}
