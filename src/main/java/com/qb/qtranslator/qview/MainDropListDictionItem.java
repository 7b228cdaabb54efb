/*
 * A dictionary suggestion row for a drop-down list. It shows a word, its explanation and a search
 * icon, lays them out by hand, and sends taps on to the app. After inflation, initViews finds the
 * children and installs two handlers: a touch on the icon area sends the word through
 * PlaybackMessageSender, and a click on the row, debounced to one second, translates the word in
 * the host activity. setData stores the texts and colours the part that matches the parent
 * MainDropList's input. If the row already has a size, setData also queues a new layout, which
 * layoutChildren shares with onLayout.
 */
package com.qb.qtranslator.qview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.SearchActivity;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.UiUtils;

import analytics.BeaconUtil;

import app.message.PlaybackMessageSender;

public class MainDropListDictionItem extends ViewGroup
{
    /**
     * Read by both listeners when they fire, so they always act on the word from the latest
     * setData call.
     */
    private String word = "";
    private String explanation = "";

    private TextView wordText = null;
    private TextView explanationText = null;
    private View touchArea = null;
    private ImageView iconView = null;
    private View divider = null;

    //重复点击问题
    private long lastClickTime = 0;

    /**
     * Spacing in dp; initViews converts it into the pixel fields below, which stay 0 until
     * inflation finishes.
     */
    private static int startPaddingDp = 16;
    private static int gapDp = 10;
    private int startPadding;
    private int gap;

    /**
     * Set only by applyDarkTheme; once true, setData stops colouring the matched part of the word.
     */
    private boolean highlighted = false;

    public MainDropListDictionItem(Context context)
    {
        super(context);
    }

    public MainDropListDictionItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MainDropListDictionItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The children exist only after inflation, so the view lookups, the dp conversion and the
        // listeners are set up here rather than in the constructors.
        initViews();
    }

    private void initViews()
    {
        wordText = (TextView)findViewById(R.id.diction_item_word);
        explanationText = (TextView)findViewById(R.id.diction_item_explanation);
        iconView = (ImageView)findViewById(R.id.diction_item_search_icon);
        touchArea = findViewById(R.id.diction_item_search_icon_area);
        divider = findViewById(R.id.dictionary_item_divider);

        startPadding = UiUtils.dp2px(startPaddingDp);
        gap = UiUtils.dp2px(gapDp);

        touchArea.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                int action = event.getAction();
                // Only ACTION_UP acts, but every action returns true, so a touch that starts in
                // the icon area is used up there and does not also reach the row's click handling.
                if(MotionEvent.ACTION_UP == action)
                {
                    EventReporter.getInstance().trackSimpleEvent(EventReporter.mainUiEditClickQuickInput);
                    PlaybackMessageSender.getInstance().sendPath(word);
                }
                return true;
            }
        });

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                long curClickTime = System.currentTimeMillis();
                // A click less than 1000 ms after the previous one is dropped but still moves
                // lastClickTime. For clicks at 0, 600 and 1700 ms, the one at 600 is dropped and
                // the one at 1700 (1100 ms after 600) opens.
                if((curClickTime - lastClickTime) < 1000)
                {
                    lastClickTime = curClickTime;
                    return;
                }
                lastClickTime = curClickTime;

                openDetail();

                BeaconUtil.report2("e#text_input_page#history#click", null);
            }
        });
    }

    private void openDetail()
    {
        // The spell-correction event is counted only when the host is a SearchActivity that is
        // showing spell tips.
        if(getContext() instanceof SearchActivity
                && ((SearchActivity) getContext()).isSpellTipsVisible())
        {
            EventReporter.getInstance().trackSimpleEvent(EventReporter.mainuiEditClickSpellModifyWord);
        }

        // getContext() must be an Activity here, otherwise this cast throws ClassCastException.
        LogicFunctionUtil.translateAndShowResult((Activity)getContext(), word);

        EventReporter.getInstance().trackEntryType(4, 1);
    }

    public void setData(final String word, final String explanation)
    {
        this.word = word;
        this.explanation = explanation;
        explanationText.setText(explanation);

        if(getParent() instanceof MainDropList)
        {
            MainDropList parent = (MainDropList)getParent();
            String key = parent.getInputText();
            String lowerFullWord = word.toLowerCase();
            String lowerKey = key.toLowerCase();

            // Both strings are lowercased, so the match ignores case, and its offsets are then
            // used on the original word. For word "Apple" and input "pp": index 1, end 3, and "pp"
            // is coloured.
            int keyPositionInFullWord = lowerFullWord.indexOf(lowerKey);

            final int keyLen = key.length();
            final int end = keyPositionInFullWord + keyLen;

            // An empty input gives keyLen 0, so end equals the index and the word is shown plain.
            // A missing match (-1) or the dark theme also leave it plain.
            if(-1 != keyPositionInFullWord
                    && end > keyPositionInFullWord
                    && !highlighted)
            {
                SpannableStringBuilder builder = new SpannableStringBuilder(word);
                ForegroundColorSpan keySpan = new ForegroundColorSpan(getResources().getColor(R.color.key_highlight));
                builder.setSpan(keySpan, keyPositionInFullWord, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                wordText.setText(builder);
            }
            else
            {
                wordText.setText(word);
            }
        }
        else
        {
            wordText.setText(word);
        }

        //已完成过布局时，重新摆放子控件
        if(0 == getWidth() || 0 == getHeight())
        {
            return;
        }

        // The layout is posted so that it runs after this call returns and measures the new text
        // against the current size.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                layoutChildren(getWidth(), getHeight());
            }
        });
    }

    public void applyDarkTheme()
    {
        wordText.setTextColor(Color.parseColor("#FFFFFF"));
        explanationText.setTextColor(Color.parseColor("#FFFFFF"));
        explanationText.setAlpha(0.5f);
        divider.setBackgroundColor(Color.parseColor("#FFFFFF"));
        divider.setAlpha(0.5f);
        iconView.setImageResource(R.drawable.sug_py_scan_icon_white);
        // This marks the row so that later setData calls skip the highlight colour, which would
        // clash with the white text.
        highlighted = true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean b, int i, int i2, int i3, int i4)
    {
        // Hidden rows and rows with no area skip layout; setData's posted call ends up in the same
        // layoutChildren.
        if(View.VISIBLE != getVisibility())
        {
            return;
        }

        int parentWidth = i3 - i;
        int parentHeight = i4 - i2;

        if(parentWidth <= 0
                || parentHeight <= 0)
        {
            return;
        }

        layoutChildren(parentWidth, parentHeight);
    }

    private void layoutChildren(int parentWidth, int parentHeight)
    {
        if(parentWidth <= 0
                || parentHeight <= 0)
        {
            return;
        }

        //查询词
        int childLeft = startPadding;
        int childRight = childLeft;
        int childTop = 0;
        int childBottom = 0;

        //右箭头
        iconView.measure(0, 0);
        int iconWidth = iconView.getMeasuredWidth();

        //左侧查询词
        int wordMaxRight = parentWidth - iconWidth - 2 * gap;
        int maxWordWidth = wordMaxRight - childLeft;
        wordText.setMaxWidth(maxWordWidth);
        // measure(0, 0) is an UNSPECIFIED measure, so setMaxWidth above is what limits a long
        // word.
        wordText.measure(0, 0);
        int wordWidth = wordText.getMeasuredWidth();
        int wordMeasuredHeight = wordText.getMeasuredHeight();
        childRight = wordWidth + childLeft;
        if(childRight >= wordMaxRight)
        {
            childRight = wordMaxRight;
        }
        // The word is centred vertically, and the icon and the explanation use the same top.
        childTop = (parentHeight - wordMeasuredHeight) / 2;
        childBottom = wordMeasuredHeight + childTop;
        wordText.layout(childLeft, childTop, childRight, childBottom);

        int iconLeft = parentWidth - iconWidth - gap;
        iconView.layout(iconLeft, childTop, parentWidth - gap, childTop + iconView.getMeasuredHeight());
        // The touch area spans the full height from 10 dp left of the icon to the right edge,
        // which makes it easier to hit than the icon itself.
        touchArea.layout(iconLeft - UiUtils.dp2px(10.0f), 0, parentWidth, parentHeight);

        //中间Explanation
        int expLeft = childRight + gap;
        // expRight equals wordMaxRight, so when the word is clamped to wordMaxRight, expLeft ends
        // up one gap past expRight and the explanation is hidden.
        int expRight = iconLeft - gap;

        if(expLeft >= expRight)
        {
            explanationText.setVisibility(INVISIBLE);
        }
        else
        {
            explanationText.setVisibility(VISIBLE);

            explanationText.setMaxWidth(expRight - expLeft);
            explanationText.measure(0, 0);
            childBottom = explanationText.getMeasuredHeight() + childTop;
            explanationText.layout(expLeft, childTop, expRight, childBottom);
        }

        //分割线
        divider.layout(startPadding, parentHeight - 1, parentWidth, parentHeight);
    }

    @Override
    protected void onMeasure(int i, int i2)
    {
        super.onMeasure(i, i2);
    }
}
