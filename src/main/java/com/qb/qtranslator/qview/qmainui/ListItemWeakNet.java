/*
 * Renders one list item in weak-network mode, either as a block of text or as a play button for a
 * recorded clip, chosen by the cache key of the TranslateEntity passed to setData. setData keeps
 * the entity only through a WeakReference, switches child visibility, background and recite image,
 * installs the touch listener and requests layout. onMeasure and onLayout then size and place the
 * visible child from that same entity, and each of them returns early once the entity has been
 * collected. Touches drive a 500 ms long-press timer: a long press sends the item's on-screen
 * rectangle, while a release before the timer fires plays the recording.
 */
package com.qb.qtranslator.qview.qmainui;

import audio.RecordAudio;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.TranslateEntity;
import app.message.EditorMessageSender;
import app.stats.EventReporter;
import app.stats.ReportKeys;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import logging.Logger;

import java.lang.ref.WeakReference;

import tts.ReciteItem;
import tts.TtsReciteManager;

/**
 * 弱网模式下的列表item
 */
public class ListItemWeakNet extends ViewGroup {

    private Context context = null;

    private View contentView = null;

    private TextView textView = null;

    private ReciteButton reciteButton = null;

    /**
     * Index handed in by setData and sent with the rectangle on long press; stays -1 until setData
     * runs.
     */
    private int position = -1;

    /**
     * Set only by onLongPress and reset on each ACTION_DOWN, so ACTION_UP can tell a completed
     * long press from a tap.
     */
    private boolean longPressed = false;

    /**
     * Weak, so this view does not keep the entity alive; once it is collected, measuring yields
     * 0x0, layout does nothing and taps play nothing.
     */
    private WeakReference<TranslateEntity> dataRef = null;

    /**
     * The margin and width fields from here on are in dp and are converted through UiUtils.dp2px
     * wherever they are used.
     */
    private int topMargin = 10;

    private int bottomMargin = 10;

    private int textLeftOffset = 10;

    private int textLeftPadding = 16;

    private int endMargin = 10;

    private int endMarginAlt = 16;

    private int minWidth = 126;

    /**
     * Text items are capped at this fraction of the screen's short side.
     */
    private float maxWidthRatio = 0.75f;

    /**
     * One reusable task, so removeCallbacks in the touch listener can cancel whichever delay is
     * pending.
     */
    private ListItemWeakNet.LongPressTask longPressTask = new ListItemWeakNet.LongPressTask();

    private class LongPressTask implements Runnable {

        private int touchX;
        private int touchY;

        public void setTouchPosition(float x, float y) {
            touchX = (int)x;
            touchY = (int)y;
        }

        /**
         * Runs on the view's handler 500 ms after ACTION_DOWN, unless a later non-MOVE event
         * removed it first.
         */
        public void run() {
            Logger.log("on long press to do something", "ListItemWeakNet.java", "run", 278);
            onLongPress();
        }
    }

    public ListItemWeakNet(Context context) {
        super(context);
    }

    public ListItemWeakNet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from onFinishInflate, so the item must be inflated from a layout holding these three
     * IDs before setData or measuring uses them.
     */
    private void bindViews() {
        contentView = findViewById(R.id.list_item_weaknet_content);
        reciteButton = (ReciteButton)findViewById(R.id.list_item_weaknet_recite_btn);
        textView = (TextView)findViewById(R.id.list_item_weaknet_text);
    }

    /**
     * Plays only audio items; text items reach this on every tap and fall through without effect.
     */
    private void playAudioEntity() {
        if (dataRef == null) {
            return;
        }
        if (dataRef.get() == null) {
            return;
        }

        String entityType = dataRef.get().getCacheKey();
        String sourceContent = dataRef.get().getSourceExtra();
        if (entityType.equals("weakNetAudioEntityType")) {
            // The entity's source extra is the base file name of the recording, so extra "abc"
            // gives the record directory plus "/abc.wav".
            String filePath = RecordAudio.getRecordDir() + "/" + sourceContent + ".wav";

            TtsReciteManager.getInstance().reciteWavWithAni(filePath, null, reciteButton);

            // The static reporter fields are set before reporting, and the report reads
            // cachedIndex back, so it is sent with index 1.
            EventReporter.enabled = false;
            EventReporter.cachedIndex = 1;

            EventReporter.reportUserOperation(ReportKeys.recitePassiveCommon, EventReporter.cachedIndex, 1, "");
        }
    }

    /**
     * 按下后延时500毫秒触发长按处理，抬起时若未触发长按则播放语音
     *
     * @param x 触摸点x坐标
     * @param y 触摸点y坐标
     */
    private void startLongPress(float x, float y) {
        // Clearing the flag here means each gesture counts as a tap until the delayed task proves
        // otherwise.
        longPressed = false;
        longPressTask.setTouchPosition(x, y);
        postDelayed(longPressTask, 500L);
    }

    private void onLongPress() {
        if (dataRef == null || dataRef.get() == null) {
            return;
        }
        Rect rt = new Rect();
        // Takes the visible part of this item in root-view coordinates, which is sent along with
        // the position and the source extra.
        super.getGlobalVisibleRect(rt);

        int allPageItemIndex = position;

        EditorMessageSender.getInstance().sendItemRect(allPageItemIndex, rt, dataRef.get().getSourceExtra());

        // Set after the rectangle is sent; ACTION_UP checks it so a long press does not also play
        // audio.
        longPressed = true;

        /** 上报行为日志 **/
        if (dataRef != null && dataRef.get() != null) {
            String entityType = dataRef.get().getCacheKey();
            if (entityType.equals("weakNetTextEntityType")) {
                EventReporter.reportBubbleLongPress(dataRef.get().getSourceExtra(), 6);

            } else if (entityType.equals("weakNetAudioEntityType")) {
                EventReporter.reportBubbleLongPress(dataRef.get().getSourceExtra(), 5);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the size the parent assigned; for text items this matches the width chosen in
        // onMeasure, so the text spec below equals the one used there.
        int width = r - l;
        int height = b - t;
        if (width <= 0 || height <= 0) {
            return;
        }
        if (contentView == null) {
            return;
        }
        if (dataRef == null) {
            return;
        }
        if (dataRef.get() == null) {
            return;
        }

        String entityType = dataRef.get().getCacheKey();
        // Text width leaves room for textLeftPadding and endMargin. AT_MOST lets short text stay
        // narrower, and UNSPECIFIED height lets it wrap freely.
        if (entityType.equals("weakNetTextEntityType")) {
            
            // Example: a 252 px item with 52 px of left padding plus end margin gives the text at
            // most 200 px.
            int textWidth = width 
                    - (UiUtils.dp2px(this.textLeftPadding) + UiUtils.dp2px(this.endMargin));

            int widthMeasureSpec = 
                    MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            textView.measure(widthMeasureSpec, heightMeasureSpec);
            int textHeight = textView.getMeasuredHeight();

            int textLeft = UiUtils.dp2px(this.textLeftPadding);
            int textTop = UiUtils.dp2px(this.topMargin);
            int textRight = textLeft + textWidth;
            int textBottom = textTop + textHeight;

            textView.layout(textLeft, textTop, textRight, textBottom);

        } else if (entityType.equals("weakNetAudioEntityType")) {
            // A spec of 0 is UNSPECIFIED in both directions, so the button takes its own preferred
            // size.
            reciteButton.measure(0, 0);
            int reciteBtnHeight = reciteButton.getMeasuredHeight();
            int reciteBtnWidth = reciteButton.getMeasuredWidth();

            // 靠右上角放置
            int reciteBtnLeft = 0;
            int reciteBtnTop = 0;

            // Source language 0 keeps endMargin (10 dp) from the right edge, any other value
            // endMarginAlt (16 dp); setData picks the background with the same test.
            if (dataRef.get().getSourceLang() == 0) {
                reciteBtnLeft = width - reciteBtnWidth - UiUtils.dp2px(this.endMargin);

            } else {
                reciteBtnLeft = width - reciteBtnWidth - UiUtils.dp2px(this.endMarginAlt);
            }
            reciteBtnTop = UiUtils.dp2px(this.topMargin);
            reciteButton.layout(reciteBtnLeft, reciteBtnTop,
                    reciteBtnLeft + reciteBtnWidth,
                    reciteBtnTop + reciteBtnHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts at 0x0 so every early return below still leaves a measured size set, as onMeasure
        // requires.
        setMeasuredDimension(0, 0);
        if (contentView == null) {
            return;
        }
        if (dataRef == null) {
            return;
        }
        if (dataRef.get() == null) {
            return;
        }

        // The cap comes from the screen's short side rather than from widthMeasureSpec, so the
        // parent's width constraint is not applied here.
        int parentWidth = UiUtils.getScreenShortSide();
        int wantedWidth = (int)(parentWidth * this.maxWidthRatio);
        int minWidth = UiUtils.dp2px(this.minWidth);

        String entityType = dataRef.get().getCacheKey();
        if (entityType.equals("weakNetAudioEntityType")) {

            reciteButton.measure(0, 0);

            // Audio items are always minWidth wide; their height is the button plus top and bottom
            // margins.
            int viewWidth = minWidth;
            int viewHeight = reciteButton.getMeasuredHeight()
                    + UiUtils.dp2px(this.topMargin) + UiUtils.dp2px(this.bottomMargin);
            
            setMeasuredDimension(viewWidth, viewHeight);

        } else if (entityType.equals("weakNetTextEntityType")) {

            // First pass measures the text without limits to get its natural width.
            textView.measure(0, 0);

            int viewWidth = textView.getMeasuredWidth() 
                    + (UiUtils.dp2px(this.textLeftPadding) + UiUtils.dp2px(this.endMargin));

            // Clamps the width to the range from minWidth to wantedWidth. Example, if dp2px
            // doubles values: a short side of 1080 gives wantedWidth 810 and minWidth 252, and
            // padding adds 52. A 100 px text gives 152, raised to 252, while a 1000 px text gives
            // 1052, cut to 810, so the text wraps inside 758 px.
            if (viewWidth <= wantedWidth) {
                if (viewWidth < minWidth) {
                    viewWidth = minWidth;
                }
                
            } else {
                viewWidth = wantedWidth;
            }

            int textWidth = viewWidth 
                    - (UiUtils.dp2px(this.textLeftPadding) + UiUtils.dp2px(this.endMargin));
            int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST);
            int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Second pass with the final width yields the wrapped height.
            textView.measure(widthMeasureSpec2, heightMeasureSpec2);

            int viewHeight = textView.getMeasuredHeight()
                    + UiUtils.dp2px(this.topMargin) + UiUtils.dp2px(this.bottomMargin);

            setMeasuredDimension(viewWidth, viewHeight);

        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * 设置数据
     *
     * @param srcItem 依赖的源数据，真实数据
     */
    public void setData(TranslateEntity srcItem, int position) {
        if (srcItem == null) {
            return;
        }

        // Position is stored before the type check, so it changes even when the entity type is
        // rejected.
        this.position = position;

        // 先清空，再添加新的
        if (this.dataRef != null && this.dataRef.get() != null) {
            // clear() only empties the old reference object; the entity it pointed to is left as
            // it is.
            this.dataRef.clear();
        }
        this.dataRef = new WeakReference<TranslateEntity>(srcItem);

        String sourceLangContent = dataRef.get().getSourceExtra();
        String entityType = dataRef.get().getCacheKey();

        // Text items show the text and hide the button, and audio items do the reverse; any other
        // cache key is logged and returns before the listener, tag and layout request are set.
        if (entityType.equals("weakNetTextEntityType")) {
            this.textView.setVisibility(View.VISIBLE);
            this.reciteButton.setVisibility(View.GONE);

            textView.setText(dataRef.get().getSourceText2());

        } else if (entityType.equals("weakNetAudioEntityType")) {
            this.textView.setVisibility(View.GONE);
            this.reciteButton.setVisibility(View.VISIBLE);            

        } else {
            Logger.log("setData ,the entity type is error: " + entityType, "ListItemWeakNet.java", "setData", 225);
            return;
        }

        // The two language branches differ only in the button image, which is set just for audio
        // items, and in the content background.
        if (dataRef.get().getSourceLang() == 0) {
            if (reciteButton.getVisibility() == View.VISIBLE) {
                int sourceResId = R.drawable.translate_audio_h_btn;
                reciteButton.setImageResource(sourceResId);
                ReciteItem reciteItem = new ReciteItem();
                reciteItem.setText(sourceLangContent);
                reciteButton.setReciteTtsItem(reciteItem, sourceResId);
            }
            contentView.setBackgroundResource(R.drawable.bg_weak_net_item_cn);

        } else {
            if (reciteButton.getVisibility() == View.VISIBLE) {
                int sourceResId = R.drawable.translate_audio_source_h_btn;
                reciteButton.setImageResource(sourceResId);
                ReciteItem reciteItem = new ReciteItem();
                reciteItem.setText(sourceLangContent);
                reciteButton.setReciteTtsItem(reciteItem, sourceResId);
            }
            contentView.setBackgroundResource(R.drawable.bg_weak_net_item_source);
        }

        // 设置监听器
        setEventListener();
        setTag("mainListItemTagEx" + sourceLangContent);
        // Relayout is needed because onMeasure derives the size from the newly stored entity and
        // its type.
        this.requestLayout();
    }

    /**
     * Must follow setData, since it dereferences dataRef at once and needs an entity to still be
     * held.
     */
    public void setEventListener() {
        dataRef.get().getCacheKey();

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int touchEvent = event.getAction();

                Logger.log("on touch the event is " + touchEvent, "ListItemWeakNet.java", "onTouch", 298);

                // Every non-MOVE event cancels the pending long press, including the DOWN that
                // starts the next timer, so finger movement keeps the timer running while lifting
                // or cancelling stops it.
                if (longPressTask != null
                        && touchEvent != MotionEvent.ACTION_MOVE) {
                    removeCallbacks(longPressTask);
                }

                // A DOWN starts the timer only when a single pointer is down.
                if (touchEvent == MotionEvent.ACTION_DOWN
                        && event.getPointerCount() == 1) {
                    startLongPress(event.getX(), event.getY());

                } else if (touchEvent == MotionEvent.ACTION_UP) {
                    if (!longPressed) {
                        // 播放音频
                        playAudioEntity();
                    }
                }
                // Consuming every event keeps the rest of the gesture coming to this listener.
                return true;
            }
        });
    }
}
