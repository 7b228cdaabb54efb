/*
 * Renders one chat-style list bubble with a source text row, a translated text row and a recite
 * (speech) button, and routes its taps, long presses and word taps to popups and speech. After XML
 * inflation, onFinishInflate caches the children; callers then use setIsLeft and setData, which
 * fills each row and binds the listeners. onMeasure caps the bubble at a fraction of the screen's
 * short side, and onLayout mirrors the children through layoutLeft or layoutRight. A 500 ms press
 * or a single click sends the bubble's screen rectangle through EditorMessageSender, and a second
 * click within 300 ms opens full-screen text. A tapped word is looked up in the local dictionary
 * or online and its rectangle is sent the same way; popupShown stays set until reset() clears it
 * along with the highlights.
 */
package com.qb.qtranslator.qview.qmainui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qutil.BaseDataUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;
import com.qb.qtranslator.qview.qlayout.flowlayout.FlowLayout;
import com.qb.qtranslator.qview.qlayout.flowlayout.TagAdapter;
import com.qb.qtranslator.qview.qlayout.flowlayout.TagFlowLayout;
import com.qb.qtranslator.qview.qlayout.flowlayout.TagView;

import tts.ReciteItem;
import tts.ReciteRateUtils;
import tts.TtsReciteManager;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.TranslateEntity;

import app.stats.ReportKeys;

import app.message.EditorMessageSender;

import translate.TextTranslateRequest;
import translate.TranslateCallback;

import analytics.BeaconUtil;

import stack.ActivityStack;

public class ListItemView extends ViewGroup {
    /**
     * Shared by every instance and read in initViews, so a change only affects views inflated
     * afterwards. Example: a 1080 px short side gives a 864 px content cap.
     */
    public static float widthRatio = 0.8f;
    private AppCompatTextView topTextView;
    private TagFlowLayout topFlowLayout;
    private AppCompatTextView bottomTextView;
    private TagFlowLayout bottomFlowLayout;
    private ReciteButton reciteButton;
    private View reciteTouchView;
    /**
     * Holds the bound entity weakly; setData compares it with the incoming entity to decide
     * whether the word-tag adapters must be rebuilt.
     */
    private WeakReference<TranslateEntity> dataRef = null;
    private Paint borderPaint;
    /**
     * Posted 500 ms after a down event and removed on every non-move event, so it only fires if
     * the finger stays down without up or cancel for that long.
     */
    private LongPressRunnable longPressRunnable = new LongPressRunnable();
    private Rect visibleRect = new Rect();
    /**
     * Upper bound on the bubble's content width, set once in initViews and used by onMeasure and
     * both max-width helpers.
     */
    private int maxContentWidth;
    private int paddingLeft;
    /**
     * Note that this 4 dp value feeds rowGap, while the left padding comes from
     * paddingLeftDpValue.
     */
    private static int paddingLeftDp = 4;
    private static int paddingLeftDpValue = 10;
    private int paddingRight;
    private static int paddingRightDp = 10;
    private int paddingTop;
    private static int paddingTopDp = 8;
    private int rowGap;
    private int paddingBottom;
    private static int paddingBottomDp = 10;
    private int buttonGap;
    private static int buttonGapDp = 9;

    /**
     * When built from code, onFinishInflate never runs, so the child fields stay null and
     * onMeasure and onLayout fall back to default behaviour.
     */
    public ListItemView(Context context) {
        super(context);

    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children only exist once inflation has finished, so the lookups and the dp conversions
        // have to happen here rather than in the constructors.
        initViews();

    }

    /**
     * Chooses the mirrored layout, the text colours, the background drawables and which language
     * the recite button speaks; the default false gives the right-hand form.
     */
    private boolean isLeft = false;

    /**
     * List index from setData, -1 before the first bind; it goes into the recite button's tag and
     * into every popup message.
     */
    private int position = -1;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getVisibility();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Missing children mean the view was not inflated from the expected layout, so plain
        // ViewGroup measuring is used.
        if (topFlowLayout == null || bottomTextView == null || reciteButton == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // With both dimensions fixed by the parent, the sizes are taken as given and no child is
        // measured here; onLayout re-measures the text views itself.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {

            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(widthSize, heightSize);
            return;
        }

        // A spec of 0 is UNSPECIFIED with size 0, so the button reports its natural size.
        reciteButton.measure(0, 0);
        int reciteFrameWidth = reciteButton.getMeasuredWidth();
        int reciteFrameHeight = reciteButton.getMeasuredHeight();
        int topTextViewMaxWidth = 0;
        int bottomTextViewMaxWidth = 0;
        // Whichever row shares its line with the button loses reciteFrameWidth + buttonGap.
        // Example at density 3: 864 - 30 - 30 = 804 for the full row, and 804 - 72 - 27 = 705 for
        // the shared row with a 72 px button.
        if (isLeft) {
            topTextViewMaxWidth = maxContentWidth - paddingLeft - paddingRight;
            bottomTextViewMaxWidth = maxContentWidth - paddingLeft - paddingRight - reciteFrameWidth - buttonGap;

        } else {
            topTextViewMaxWidth = maxContentWidth - paddingLeft - paddingRight - reciteFrameWidth - buttonGap;
            bottomTextViewMaxWidth = maxContentWidth - paddingLeft - paddingRight;

        }

        // setMaxWidth requests a new layout, so it is only called when the value actually differs;
        // this avoids layout requests on every measure pass.
        if (topTextView.getMaxWidth() != topTextViewMaxWidth) {
            topTextView.setMaxWidth(topTextViewMaxWidth);
        }

        if (bottomTextView.getMaxWidth() != bottomTextViewMaxWidth) {
            bottomTextView.setMaxWidth(bottomTextViewMaxWidth);
        }

        topTextView.measure(0, 0);

        int topWidth = topTextView.getMeasuredWidth();
        int topHeight = topTextView.getMeasuredHeight();
        // The raw width passed as a spec has zero mode bits, so the flow layout sees UNSPECIFIED
        // with the budget as its size. Its size replaces the text view's size only if it fits
        // within the budget.
        if (topFlowLayout.getVisibility() == View.VISIBLE) {
            topFlowLayout.measure(topTextViewMaxWidth, 0);
            int topFlowLyWidth = topFlowLayout.getMeasuredWidth();
            if (topTextViewMaxWidth >= topFlowLyWidth) {
                topWidth = topFlowLyWidth;
                topHeight = topFlowLayout.getMeasuredHeight();
            }
        }

        // The translation is capped at its budget width (AT_MOST) and can grow to any height, so
        // long text wraps instead of widening the bubble.
        bottomTextView.measure(MeasureSpec.makeMeasureSpec(
                bottomTextViewMaxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));


        int bottomWidth = bottomTextView.getMeasuredWidth();
        int bottomHeight = bottomTextView.getMeasuredHeight();
        if (bottomFlowLayout.getVisibility() == View.VISIBLE) {
            bottomFlowLayout.measure(bottomTextViewMaxWidth, 0);
            int bottomFlowLyWidth = bottomFlowLayout.getMeasuredWidth();

            if (bottomTextViewMaxWidth >= bottomFlowLyWidth) {
                bottomWidth = bottomFlowLayout.getMeasuredWidth();
                bottomHeight = bottomFlowLayout.getMeasuredHeight();
            }
        }

        int textWidth;

        // Example for the right side: with a 300 px top row, a 500 px bottom row, a 27 px gap and
        // a 72 px button, the text width is max(399, 599) = 599.
        if (!isLeft) {
            textWidth = Math.max(topWidth + buttonGap + reciteFrameWidth, bottomWidth + buttonGap + reciteFrameWidth);

        } else {
            // on the left side only the bottom row shares its line with the recite button
            textWidth = Math.max(topWidth, bottomWidth + buttonGap + reciteFrameWidth);
        }

        // The button's height is not added here; layout centres the button on a row instead of
        // giving it its own space.
        setMeasuredDimension(textWidth + paddingLeft + paddingRight, topHeight + rowGap + bottomHeight + paddingTop + paddingBottom);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Without the children there is nothing to place, which matches the fallback in onMeasure.
        if (topTextView == null || bottomTextView == null || reciteButton == null) return;

        if (isLeft) {
            layoutLeft();
        } else {
            layoutRight();
        }

    }

    /**
     * Places both rows from paddingLeft and right-aligns the button at width - paddingRight,
     * centred on the bottom row. The touch mask covers the area from one button width left of the
     * button to the right edge, and from the bottom row's top to the bottom of the view.
     */
    private void layoutLeft() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // 父容器尺寸无效
        if (width <= 0 || height <= 0) return;
        // Re-measuring with UNSPECIFIED specs gives each text view its natural size, still limited
        // by the max width set in onMeasure.
        topTextView.measure(0, 0);
        int topTextViewWidth = topTextView.getMeasuredWidth();
        int topTextViewHeight = topTextView.getMeasuredHeight();
        bottomTextView.measure(0, 0);
        int bottomTextViewWidth = bottomTextView.getMeasuredWidth();
        int bottomTextViewHeight = bottomTextView.getMeasuredHeight();
        int left = paddingLeft;
        int top = paddingTop;
        int right = left + topTextViewWidth;
        int bottom = top + topTextViewHeight;
        if (topTextView.getVisibility() == View.VISIBLE) {
            topTextView.layout(left, top, right, bottom);

        }
        // setData leaves exactly one of the text view and the flow layout visible in each row, and
        // a visible flow layout sets the top row height from which the bottom row starts.
        if (topFlowLayout.getVisibility() == View.VISIBLE) {
            int flowLyM = topFlowLayout.getMeasuredWidth();
            topTextViewHeight = topFlowLayout.getMeasuredHeight();
            right = left + flowLyM;
            bottom = top + topTextViewHeight;
            topFlowLayout.layout(left, top, right, bottom);
        }


        top = top + topTextViewHeight + rowGap;
        bottom = top + bottomTextViewHeight;
        if (bottomTextView.getVisibility() == View.VISIBLE) {
            bottomTextView.layout(left,
                    top, left + bottomTextViewWidth, bottom);
        }
        if (bottomFlowLayout.getVisibility() == View.VISIBLE) {
            int flowLyM = bottomFlowLayout.getMeasuredWidth();
            // The flow layout's own size is used only when it is narrower than the whole view;
            // otherwise it keeps the text view's size.
            if (width > flowLyM) {
                bottomTextViewWidth = bottomFlowLayout.getMeasuredWidth();
                bottomTextViewHeight = bottomFlowLayout.getMeasuredHeight();
            }
            bottomFlowLayout.layout(left,
                    top, left + bottomTextViewWidth, top + bottomTextViewHeight);
        }

        reciteButton.measure(0, 0);
        int reciteFrameWidth = reciteButton.getMeasuredWidth();
        int reciteFrameHeight = reciteButton.getMeasuredHeight();
        int reciteFrameleft = width - paddingRight - reciteFrameWidth;
        // Vertical centring on the row. Example: a 60 px row and a 72 px button give a top 6 px
        // above the row's top.
        int reciteFrametop = top + bottomTextViewHeight / 2 - reciteFrameHeight / 2;

        int reciteFrameRight = reciteFrameleft + reciteFrameWidth;
        int reciteFrameBottom = reciteFrametop + reciteFrameHeight;
        reciteButton.layout(reciteFrameleft, reciteFrametop, reciteFrameRight, reciteFrameBottom);
        // The mask extends the tap target to twice the button's width, which makes the recite tap
        // easier to hit than the small icon.
        reciteTouchView.layout(reciteFrameleft - reciteFrameWidth, top, width, height);

    }


    /**
     * Mirror of layoutLeft: the rows start at the paddingRight inset and the button sits at width
     * - paddingLeft. The row the button is centred on depends on a stored preference, and the
     * touch mask spans the full height.
     */
    private void layoutRight() {
        // Read on every layout pass, so a change of the preference takes effect at the next
        // layout.
        boolean isDefaultType = SharedPrefsUtil.getInstance().getBoolean("default recite translation type");
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // 父容器尺寸无效
        if (width <= 0 || height <= 0) return;
        topTextView.measure(0, 0);
        int topTextViewWidth = topTextView.getMeasuredWidth();
        int topTextViewHeight = topTextView.getMeasuredHeight();
        bottomTextView.measure(0, 0);
        int bottomTextViewWidth = bottomTextView.getMeasuredWidth();
        int bottomTextViewHeight = bottomTextView.getMeasuredHeight();
        int left = paddingRight;
        int top = paddingTop;

        if (topTextView.getVisibility() == View.VISIBLE) {
            topTextView.layout(left, top, left + topTextViewWidth, top + topTextViewHeight);
        }

        if (topFlowLayout.getVisibility() == View.VISIBLE) {
            int flowLyM = topFlowLayout.getMeasuredWidth();
            if (width > flowLyM) {
                topTextViewWidth = topFlowLayout.getMeasuredWidth();
                topTextViewHeight = topFlowLayout.getMeasuredHeight();
            }

            topFlowLayout.layout(left, top, left + topTextViewWidth, top + topTextViewHeight);

        }


        top = top + topTextViewHeight + rowGap;
        if (bottomTextView.getVisibility() == View.VISIBLE) {
            bottomTextView.layout(left, top, left + bottomTextViewWidth, top + bottomTextViewHeight);
        }


        if (bottomFlowLayout.getVisibility() == View.VISIBLE) {
            // Unlike layoutLeft, the bottom flow layout's size is always used here, whatever its
            // width.
            bottomTextViewWidth = bottomFlowLayout.getMeasuredWidth();
            bottomTextViewHeight = bottomFlowLayout.getMeasuredHeight();

            bottomFlowLayout.layout(left,
                    top, left + bottomTextViewWidth, top + bottomTextViewHeight);
        }
        reciteButton.measure(0, 0);
        int reciteFrameWidth = reciteButton.getMeasuredWidth();
        int reciteFrameHeight = reciteButton.getMeasuredHeight();
        int reciteFrameleft = width - paddingLeft - reciteFrameWidth;
        int reciteFrametop = 0;
        // When true the button is centred on the translation row, otherwise on the source row,
        // which starts at paddingTop.
        if (isDefaultType) {
            reciteFrametop = top + bottomTextViewHeight / 2 - reciteFrameHeight / 2;
        } else {
            reciteFrametop = paddingTop + topTextViewHeight / 2 - reciteFrameHeight / 2;
        }

        int reciteFrameRight = reciteFrameleft + reciteFrameWidth;
        int reciteFrameBottom = reciteFrametop + reciteFrameHeight;
        reciteButton.layout(reciteFrameleft, reciteFrametop, reciteFrameRight, reciteFrameBottom);
        // The mask starts one button width left of the button and runs 2 px past the right and
        // bottom edges, from the top of the view.
        reciteTouchView.layout(reciteFrameleft - reciteFrameWidth, 0, width + 2, height + 2);

    }

    /**
     * The two most recent click times, used to detect a double click.
     */
    private long previousClickTime = 0;
    private long lastClickTime = 0;

    private void handleClick() {
        if (dataRef == null) {
            return;
        }

        if (dataRef.get() == null) {
            return;
        }

        // Example: clicks at t=1000 and then t=1200 give a gap of 200 ms, so the second click
        // opens full-screen text. A third click at t=1400 is also 200 ms after the previous one
        // and counts again.
        previousClickTime = lastClickTime;
        lastClickTime = System.currentTimeMillis();


        // two clicks within 300 ms count as a double click
        if (lastClickTime - previousClickTime < 300) {

            MainActivityUIMgr.getInstance().openFullScreenText(ActivityStack.getInstance().getActivity(ActivityStack.MAIN), dataRef.get().getSourceExtra());
            EventReporter.getInstance().trackSimpleEvent(EventReporter.doubleClickBubble);
        } else {
            showTranslation();
        }
    }

    // 是否展示了弹窗
    private boolean popupShown = false;

    /**
     * Picks one of four backgrounds, by side and by pressed state.
     */
    private void setBg(boolean selected) {
        int resId = 0;
        if (isLeft) {
            resId = selected ? R.drawable.leftlistitem_selected : R.drawable.left_listitem_default;
        } else {
            resId = selected ? R.drawable.rightlistitem_selected : R.drawable.right_listitem_default;
        }

        setBackgroundResource(resId);
    }


    /**
     * Returns false so the view's normal touch handling still runs and click events reach
     * handleClick.
     */
    private boolean onItemTouch(MotionEvent event) {
        int action = event.getAction();
        Logger.log("on item touch the event is " + action, "ListItemView.java", "onItemTouchEvent", 1095);
        // Removing the callback on every non-move event cancels the long press on up or cancel,
        // and on down it drops any pending run before a new one is posted.
        if (longPressRunnable != null && action != MotionEvent.ACTION_MOVE) {
            removeCallbacks(longPressRunnable);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (longPressRunnable != null) {
                startLongPress(event.getX(), event.getY());
            }
            setBg(true);
        } else if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
            if (!popupShown) {
                setBg(false);
            }
        }
        return false;
    }


    /**
     * The press point is stored, but run() does not depend on it; only the 500 ms delay matters.
     */
    private void startLongPress(final float x, final float y) {
        if (longPressRunnable == null) {
            return;
        }
        longPressRunnable.setPressPoint(x, y);
        postDelayed(longPressRunnable, 500);
    }

    /**
     * Called from every setData; each setter replaces the previous listener, so repeated binding
     * does not stack handlers.
     */
    private void bindListeners() {

        // Returning true for every event consumes the touch, so taps on the mask never reach the
        // item's click or long-press handling beyond the timer started here.
        reciteTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.log("on recite button touch the event is " + event.getAction(), "ListItemView.java", "onTouch", 330);
                if (longPressRunnable != null) {
                    removeCallbacks(longPressRunnable);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startLongPress(event.getX(), event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (popupShown) {
                        return true;
                    }
                    // Static reporter fields are set just before the report so that it carries
                    // index 1.
                    app.stats.EventReporter.enabled = false;
                    app.stats.EventReporter.cachedIndex = 1;
                    app.stats.EventReporter.reportUserOperation(ReportKeys.recitePassiveCommon, app.stats.EventReporter.cachedIndex, 0, dataRef.get().getSourceExtra());
                    // Clears any earlier listener before starting speech of the item that setData
                    // handed to the button.
                    TtsReciteManager.getInstance().setListener(null);
                    TtsReciteManager.getInstance().reciteTextWithAni(reciteButton);
                    BeaconUtil.report2("e#main#listen#click", null);
                }


                return true;
            }

        });


        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return onItemTouch(event);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();

            }


        });


    }


    /**
     * Paint, dp sizes and child lookups all come from here; the casts fail if the inflated layout
     * uses other view types for these ids.
     */
    private void initViews() {
        borderPaint = new Paint();
        borderPaint.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
        borderPaint.setStrokeCap(Paint.Cap.ROUND);      // set the paint cap to round too
        borderPaint.setStrokeWidth(1);

        // Example: a 1080 px short side times 0.8 gives 864 px.
        maxContentWidth = (int) (UiUtils.getScreenShortSide() * widthRatio);

        paddingLeft = UiUtils.dp2px(paddingLeftDpValue);
        paddingRight = UiUtils.dp2px(paddingRightDp);
        paddingTop = UiUtils.dp2px(paddingTopDp);
        rowGap = UiUtils.dp2px(paddingLeftDp);
        paddingBottom = UiUtils.dp2px(paddingBottomDp);
        buttonGap = UiUtils.dp2px(buttonGapDp);


        topTextView = (AppCompatTextView) findViewById(R.id.text_top);
        topFlowLayout = (TagFlowLayout) findViewById(R.id.topflowLayout);
        bottomTextView = (AppCompatTextView) findViewById(R.id.text_bottom);
        bottomFlowLayout = (TagFlowLayout) findViewById(R.id.bottomflowLayout);
        reciteButton = (ReciteButton) findViewById(R.id.recite_button);
        reciteTouchView = findViewById(R.id.recite_touch_mask);


    }


    /**
     * borderPaint is created in initViews, so this must run after inflation. It should also
     * precede setData, because setData and the tag adapters read isLeft when they colour the text.
     */
    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;

        if (isLeft) {
            borderPaint.setColor(Color.argb(25, 0, 0, 0));
        } else {
            borderPaint.setColor(Color.argb(65, 255, 255, 255));
        }
    }

    /**
     * Binds an entity: sets both rows in text or word-tag form, builds the recite item for the
     * side, sets the tags, requests layout and rebinds the listeners.
     */
    public void setData(TranslateEntity data, int position) {
        this.position = position;
        boolean isDataChanged = false;
        // An entity counts as unchanged only if its id, source text and target text all match the
        // previous one; with no previous entity it always counts as changed.
        if (dataRef != null && dataRef.get() != null) {
            if (!(data.getSourceExtra().equals(dataRef.get().getSourceExtra())
                    && data.getSourceText2().equals(dataRef.get().getSourceText2())
                    && data.getTargetText2().equals(dataRef.get().getTargetText2()))) {
                isDataChanged = true;
            }
            dataRef.clear();

        } else {
            isDataChanged = true;
        }
        dataRef = new WeakReference<>(data);


        final String id = dataRef.get().getSourceExtra();
        final String sourceText = dataRef.get().getSourceText2();
        String targetText = dataRef.get().getTargetText2();
        // Only the translation has its newlines removed, before it is both shown and split into
        // words.
        targetText = BaseDataUtil.removeNewlines(targetText);

        final int targetLang = dataRef.get().getTargetLang();//to
        final int sourceLang = dataRef.get().getSourceLang();//from

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        topTextView.setText(sourceText);

        // Language code 1 shows the row as separate word tags split on single spaces; any other
        // code uses the plain text view.
        if (1 != sourceLang) {

            topTextView.setVisibility(View.VISIBLE);
            topFlowLayout.setVisibility(View.INVISIBLE);
        } else {
            topFlowLayout.setVisibility(View.VISIBLE);
            topTextView.setVisibility(View.INVISIBLE);
            // Splitting on single spaces yields empty tokens for repeated spaces, so "a  b" gives
            // three tags, and trailing empty tokens are dropped by String.split.
            final String[] mTopArr = sourceText.split(" ");
            int splitSize = mTopArr.length;
            int count = topFlowLayout.getChildCount();
            Logger.log(" mTextViewTopFlowLy splitSize is " + splitSize + ", count:" + count, "ListItemView.java", "setData", 489);
            // Skipping the rebuild when the same entity returns with the same tag count keeps the
            // existing tag views and any highlight on them.
            if (isDataChanged || splitSize != count) {
                final int maxWidth = getTextTopMaxWidth();
                //adapter - start
                topFlowLayout.setAdapter(new TagAdapter<String>(mTopArr) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        AppCompatTextView tv;
                        // The last token is inflated from a different layout than the others.
                        if (position == splitSize - 1) {
                            tv = (AppCompatTextView) layoutInflater.inflate(R.layout.wordtv,
                                    topFlowLayout, false);
                        } else {
                            tv = (AppCompatTextView) layoutInflater.inflate(R.layout.wordtv_nospace,
                                    topFlowLayout, false);
                        }

                        tv.setText(s);
                        tv.setMaxWidth(maxWidth);
                        tv.setMinimumHeight(10);
                        tv.setMinimumWidth(10);
                        if (isLeft) {
                            tv.setTextColor(0xff333333);
                        } else {
                            tv.setTextColor(0xffffffff);
                        }


                        return tv;
                    }
                });
                //adapter - end

            }
            // Measured right away so the tag children have sizes before the next layout; the
            // listeners are reattached on every bind.
            topFlowLayout.measure(0, 0);
            topFlowLayout.invalidate();
            setFlowLayoutOnTaggingListener(topFlowLayout);
            setFlowLayoutOnTaggedClickListener(topFlowLayout);

        }


        bottomTextView.setText(targetText);

        if (1 != targetLang) {
            bottomTextView.setVisibility(View.VISIBLE);
            bottomFlowLayout.setVisibility(View.INVISIBLE);
        } else {

            final String[] mBottomArr = targetText.split(" ");
            int splitSize = mBottomArr.length;
            int count = bottomFlowLayout.getChildCount();
            Logger.log(" mTextViewBottomFlowLy splitSize is " + splitSize + ", count:" + count, "ListItemView.java", "setData", 539);
            bottomFlowLayout.setVisibility(View.VISIBLE);

            // Uses the same rebuild rule as the top row: the adapter is rebuilt only for new
            // content or a tag count that no longer matches.
            if (isDataChanged || count != splitSize) {
                //adapter - start
                final int maxWidth = getTextBottomMaxWidth();
                bottomFlowLayout.setAdapter(new TagAdapter<String>(mBottomArr) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        AppCompatTextView tv;
                        if (position == splitSize - 1) {
                            tv = (AppCompatTextView) layoutInflater.inflate(R.layout.wordtv,
                                    bottomFlowLayout, false);
                        } else {
                            tv = (AppCompatTextView) layoutInflater.inflate(R.layout.wordtv_nospace,
                                    bottomFlowLayout, false);
                        }

                        tv.setText(s);
                        tv.setMaxWidth(maxWidth);
                        tv.setMinimumHeight(10);
                        tv.setMinimumWidth(10);
                        if (isLeft) {
                            tv.setTextColor(0xff333333);
                        } else {
                            tv.setTextColor(0xffffffff);
                        }
                        return tv;
                    }
                });
            }

            bottomFlowLayout.measure(0, 0);
            setFlowLayoutOnTaggingListener(bottomFlowLayout);
            setFlowLayoutOnTaggedClickListener(bottomFlowLayout);
            bottomTextView.setVisibility(View.INVISIBLE);

        }


        // The left bubble speaks the translation in the target language, and the right bubble
        // speaks the source in the source language. The item's text is the entity id, and the
        // displayed string is set as its origin text.
        if (isLeft) {
            topTextView.setTextColor(0xff333333);
            bottomTextView.setTextColor(0xff333333);
            setBackgroundResource(R.drawable.left_listitem_default);
            reciteButton.setImageResource(R.drawable.ic_tts_left);


            ReciteItem item = new ReciteItem();
            item.setText(id);
            item.setOriginText(targetText);

            item.setIndex(targetLang);

            // Dictionary entries keep the item's default speed; every other entity uses the user's
            // recite rate.
            if (!(data instanceof DictResult)) {
                item.setSpeed(ReciteRateUtils.getRate());
            }

            reciteButton.setReciteTtsItem(item, R.drawable.ic_tts_left);
        } else {
            topTextView.setTextColor(0xffffffff);
            bottomTextView.setTextColor(0xffffffff);
            setBackgroundResource(R.drawable.right_listitem_default);
            reciteButton.setImageResource(R.drawable.ic_tts_right);

            ReciteItem item = new ReciteItem();
            item.setText(id);
            item.setOriginText(sourceText);

            item.setIndex(sourceLang);
            if (!(data instanceof DictResult)) {
                item.setSpeed(ReciteRateUtils.getRate());
            }
            reciteButton.setReciteTtsItem(item, R.drawable.ic_tts_right);

        }


        // The button's tag follows the list position and the item's tag follows the entity id, so
        // a recycled view always carries the tags of its current binding.
        String tag = "mainListItemTagReciteBtnEx" + this.position;
        reciteButton.setTag(tag);

        String listItemTag = "mainListItemTagEx" + data.getSourceExtra();
        setTag(listItemTag);

        requestLayout();

        bindListeners();
    }


    /**
     * Highlights the selected word tags. For each selected position it takes the text view inside
     * the TagView and finds the trimmed word by a case-insensitive search, then sets a yellow
     * background span, plus black text when the source language code is 1.
     */
    private void setFlowLayoutOnTaggingListener(TagFlowLayout layout) {
        if (layout == null) {
            return;
        }

        layout.setOnTaggingListener(new TagFlowLayout.OnTaggingListener() {
            @Override
            public void onTagging(Set<Integer> selectPosSet) {

                for (Integer pos : selectPosSet) {
                    if (!(layout.getChildAt(pos) instanceof TagView)) {
                        continue;
                    }
                    AppCompatTextView childView = (AppCompatTextView) ((TagView) layout.getChildAt(pos)).getChildAt(0);
                    if (childView == null) {
                        continue;
                    }
                    String text = childView.getText().toString();
                    String tag = BaseDataUtil.trimNonAlphanumeric(text);
                    int start = text.toLowerCase().indexOf(tag.toLowerCase());
                    int end = start + tag.length();

                    // A trimmed word that does not occur in the text gives -1, and the tag is left
                    // untouched.
                    if (-1 == start) {
                        continue;
                    }

                    SpannableStringBuilder spanString = new SpannableStringBuilder(text);
                    spanString.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end, 34);
                    if (1 == dataRef.get().getSourceLang()) {
                        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, 34);
                    }
                    childView.setText(spanString);
                    childView.invalidate();

                }

                layout.invalidate();
            }
        });


    }

    /**
     * The touch listener repeats onItemTouch's long-press and background handling and returns
     * false so tag clicks still fire. A tag click looks up the word at the tag's screen rectangle,
     * highlights it when the lookup starts, and reports the word.
     */
    private void setFlowLayoutOnTaggedClickListener(final TagFlowLayout layout) {
        if (layout == null) {
            return;
        }

        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                Logger.log("on tagFlowLayout touch the event is " + action, "ListItemView.java", "onTouch", 692);
                if (longPressRunnable != null && action != MotionEvent.ACTION_MOVE) {
                    removeCallbacks(longPressRunnable);
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startLongPress(event.getX(), event.getY());
                    setBg(true);
                } else if ((event.getAction() == MotionEvent.ACTION_UP) || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (!popupShown) {
                        setBg(false);
                    }
                }
                return false;
            }


        });

        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, final int position, FlowLayout parent) {
                AppCompatTextView textView = (AppCompatTextView) view;
                String text = textView.getText().toString();
                if (text == null || text.isEmpty()) {
                    return false;
                }
                String lowerCaseText = BaseDataUtil.trimNonAlphanumeric(text).toLowerCase();
                final Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // True means either a dictionary result was already shown or an online request is
                // in flight, so the highlight is shown before any online result arrives.
                boolean isSelected = lookupWord(text, rect);
                if (isSelected) {
                    selectTagAt(view, position);

                }
                app.stats.EventReporter.reportRecite(dataRef.get().getSourceExtra(), 1, 2, lowerCaseText);
                // One fixed entity id triggers an extra tracking event.
                if (dataRef.get().getSourceExtra().equals("b337ad30-500f-4d62-838e-e3b1f0bd5745")) {
                    EventReporter.getInstance().trackSimpleEvent(EventReporter.clickGuideImportantDict);
                }


                return true;

            }
        });


    }

    /**
     * Replaces the tagging list of the isLeft-chosen layout with the single clicked position and
     * marks the entity as loaded; resetHighlights later undoes both.
     */
    private void selectTagAt(final View view, final int position) {

        TagFlowLayout layout = null;

        if (isLeft) {
            layout = bottomFlowLayout;
        } else {
            layout = topFlowLayout;
        }
        if (layout == null) {
            return;
        }
        List<Integer> preCheckedList = new ArrayList<>();
        preCheckedList.add(position);
        layout.setTaggingList(preCheckedList);
        dataRef.get().setLoaded(true);
        new HashMap<>().put(EventReporter.paramAction, String.valueOf(1));
        EventReporter.getInstance().trackSimpleEvent(EventReporter.importantDictTagShow);
    }


    /**
     * Tries the local dictionary first and shows a result at once when it yields an explanation
     * and an entity. Otherwise, with a network connection, it starts an online translation and
     * returns true straight away, and it returns false for an empty word or when offline.
     */
    private boolean lookupWord(final String word, final Rect rect) {
        if (word == null || word.isEmpty()) {
            return false;
        }
        String searchWord = BaseDataUtil.trimNonAlphanumeric(word);
        BaseDataUtil.trimNonAlphanumeric(searchWord).toLowerCase();
        String searchWordName = MyApplication.getInstance().getDictionaryHelper().getWordExplain(searchWord);
        String searchWordType = MyApplication.getInstance().getDictionaryHelper().findWordInDict(searchWord);
        if (searchWordName != null && !searchWordName.isEmpty()) {
            DictResult wordEntity = LogicFunctionUtil.createWordEntity(searchWordType, searchWordName);
            if (wordEntity != null) {
                showTranslationAt(wordEntity, rect);
                return true;
            }
        }
        if (!NetworkUtil2.isNetworkAvailable()) {
            return false;
        }

        final String word2 = searchWord;
        // The callback runs after this method has returned; errors leave the highlight in place,
        // since onError does nothing.
        TextTranslateRequest.translate(searchWord, IdUtils.randomUuid(), "", 1, 0, true, new TranslateCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {

            }

            @Override
            public void onSuccess(TranslateEntity result) {
                // a translation equal to the word itself is not worth showing
                if (word2.equals(result.getTargetText2())) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetHighlights();
                        }
                    }, 300);

                    return;
                }
                showTranslationAt(result, rect);
            }
        });
        return true;
    }

    /**
     * Picks the same layout as getFlowLayoutTVNum and exits if there is none or nothing is tagged.
     * Otherwise it clears the tagging and rewrites every word with a transparent background, and
     * with white text when the source language code is 1, which reverses the colouring done by the
     * tagging listener.
     */
    private void resetHighlights() {
        dataRef.get().setLoaded(false);
        TagFlowLayout layout = null;
        final int targetLang = dataRef.get().getTargetLang();//to
        final int sourceLang = dataRef.get().getSourceLang();//from
        if (isLeft == true && 1 == targetLang) {
            layout = bottomFlowLayout;
        } else if (isLeft == false && 1 == sourceLang) {
            layout = topFlowLayout;
        } else {
            layout = null;
        }

        if (layout == null) {
            return;
        }

        if (!layout.hasTagging()) {
            return;
        }

        layout.clearTagging();
        new HashMap<>().put(EventReporter.paramAction, String.valueOf(0));
        EventReporter.getInstance().trackSimpleEvent(EventReporter.importantDictTagShow);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!(layout.getChildAt(i) instanceof TagView)) {
                continue;
            }
            AppCompatTextView childView = (AppCompatTextView) ((TagView) layout.getChildAt(i)).getChildAt(0);
            if (childView == null) {
                continue;
            }
            String text = childView.getText().toString();
            SpannableStringBuilder spanString = new SpannableStringBuilder(text);
            spanString.setSpan(new BackgroundColorSpan(0x00ffffff), 0, text.length(), 34);
            if (1 == sourceLang) {
                spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), 34);
            }
            childView.setText(spanString);
            childView.invalidate();
        }
    }


    /**
     * Sends the bubble's on-screen rectangle with its position and id, which lets the receiver
     * place a popup next to the bubble, and marks popupShown.
     */
    private void showTranslation() {

        Rect visibleRect = new Rect();
        super.getGlobalVisibleRect(visibleRect);
        EditorMessageSender.getInstance().sendItemRect(position, visibleRect, dataRef.get().getSourceExtra());
        popupShown = true;
        app.stats.EventReporter.reportBubbleLongPress(dataRef.get().getSourceExtra(), 1);

    }

    /**
     * Sends the word's rectangle together with the bubble's left edge and width. Example: a word
     * at (200,500)-(320,560) goes out as x 200, y 500, w 120, h 60.
     */
    private void showTranslationAt(final TranslateEntity data, final Rect rect) {
        if (data == null || rect == null) {
            return;
        }

        Rect visibleRect = new Rect();
        super.getGlobalVisibleRect(visibleRect);
        int xOff = rect.left;
        int yOff = rect.top;
        int w = rect.width();
        int h = rect.height();
        int bubbleViewWidth = visibleRect.width();
        int bubbleViewStartX = visibleRect.left;
        EditorMessageSender.getInstance().sendImportantWord(xOff, yOff, w, h, bubbleViewStartX, bubbleViewWidth, data, position, dataRef.get().getSourceExtra());
        popupShown = true;

    }


    /**
     * The same translation-row budget as in onMeasure, used to cap the width of each word tag when
     * the bottom adapter builds its views.
     */
    private int getTextBottomMaxWidth() {
        reciteButton.measure(0, 0);
        int reciteFrameWidth = reciteButton.getMeasuredWidth();
        int bottomTextViewMaxWidth = 0;
        if (isLeft) {
            bottomTextViewMaxWidth = maxContentWidth - paddingLeft - paddingRight - reciteFrameWidth - buttonGap;
        } else {
            bottomTextViewMaxWidth = maxContentWidth - paddingLeft - paddingRight;
        }
        return bottomTextViewMaxWidth;

    }


    /**
     * The same source-row budget as in onMeasure, used to cap the width of each word tag in the
     * top adapter.
     */
    private int getTextTopMaxWidth() {
        reciteButton.measure(0, 0);
        int reciteFrameWidth = reciteButton.getMeasuredWidth();
        int topTextViewMaxWidth = 0;
        if (isLeft) {
            topTextViewMaxWidth = maxContentWidth - paddingLeft - paddingRight;
        } else {
            topTextViewMaxWidth = maxContentWidth - paddingLeft - paddingRight - reciteFrameWidth - buttonGap;
        }
        return topTextViewMaxWidth;

    }


    /**
     * Undoes a shown popup: it clears the flag, restores the unpressed background and removes any
     * word highlight, so the next up event can deselect normally.
     */
    public void reset() {
        popupShown = false;
        setBg(false);
        resetHighlights();
    }

    /**
     * Posted by startLongPress; when the press lasts 500 ms it shows the bubble popup as a plain
     * click would.
     */
    private class LongPressRunnable implements Runnable {
        private int pressX;
        private int pressY;

        public void setPressPoint(float x, float y) {
            pressX = (int) x;
            pressY = (int) y;
        }

        @Override
        public void run() {
            showTranslation();
        }
    }

    /**
     * Counts the children of the flow layout whose words can be highlighted (the bottom row on the
     * left, the top row on the right). It returns 0 when no entity is bound or that row is not in
     * word-tag mode.
     */
    public int getFlowLayoutTVNum() {

        int count = 0;

        if (dataRef != null && dataRef.get() != null) {
            int targetLang = dataRef.get().getTargetLang();
            int sourceLang = dataRef.get().getSourceLang();
            if (isLeft && 1 == targetLang) {
                count = bottomFlowLayout.getChildCount();
            } else if (!isLeft && 1 == sourceLang) {
                count = topFlowLayout.getChildCount();
            }
        }
        return count;
    }


}
