/*
 * A drop-down list under the search input that shows either recent translation history with a
 * clear control, or suggestion rows while the user types. When there are no suggestions it falls
 * back to a spell-correction request. After XML inflation, onFinishInflate binds the clear icon
 * and label and creates up to 30 hidden row views. loadHistory, showSuggestions and the correction
 * reply handlers all end in setData, which moves to the UI handler when off the main thread,
 * stores the list and requests layout. onMeasure sizes the view from the item count and the clear
 * control, and onLayout shows one row per item and hides the rest.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qactivity.SearchActivity;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.UiUtils;

import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.TranslateEntity;
import app.message.EditorMessageSender;
import app.message.PlaybackMessageSender;

import db.DaoFactory;

import logging.Logger;

import stack.ActivityStack;

import request.CorrectSpellCallback;
import request.CorrectSpellRequest;

import translate2.MainLogicStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainDropList extends ViewGroup {

    /**
     * setData keeps the caller's list itself rather than a copy, and the next setData or
     * clearItems calls clear() on that same list object.
     */
    private List<TranslateEntity> items = null;
    private ImageView clearButton = null;
    private TextView clearLabel = null;

    /**
     * Pixel sizes converted from the dp constants in initViews; they stay 0 until then.
     */
    private int itemHeight, spacing, footerMargin;
    private static int itemHeightDp = 46, spacingDp = 10, footerMarginDp = 15;

    /**
     * true while history is shown. A correction reply is applied only when this is false and its
     * keyword equals inputText.
     */
    private boolean historyMode = true;
    private String inputText = "";
    private int maxItems = 30;

    private boolean darkTheme = false;

    public MainDropList(Context context) {
        super(context);
    }

    public MainDropList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainDropList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Touches the clear views directly, so initViews must have run first; the rows take the dark
     * style on the next layout pass.
     */
    public void enableDarkTheme() {
        darkTheme = true;
        clearLabel.setTextColor(Color.parseColor("#FFFFFF"));
        clearButton.setImageResource(R.drawable.delete_white);
    }

    /**
     * Deletes the stored history, not just the visible rows. With items empty and the clear icon
     * not VISIBLE, the next onMeasure yields a height of 0.
     */
    private void clearItems() {
        DaoFactory.getTranslationMgr().clearHistory();
        if (items != null) {
            items.clear();
        }

        clearButton.setVisibility(INVISIBLE);
        clearLabel.setVisibility(INVISIBLE);

        requestLayout();
    }

    public  String getInputText() {
        return  inputText;
    }

    /**
     * Does nothing unless the search activity is on the activity stack. The stored list is walked
     * from its end backwards, skipping null entries and empty source text, and at most 30 are
     * kept; 50 valid stored entries yield the last 30.
     */
    public void loadHistory() {
        Logger.log("initHistoryData, begin","MainDropList.java","initHistoryData",206);
        SearchActivity searchActivity = (SearchActivity)ActivityStack.getInstance().findActivity(ActivityStack.searchActivityKey);
        if (searchActivity == null) {
            Logger.log("initHistoryData, return","MainDropList.java","initHistoryData",210);
            return;
        }
        searchActivity.refreshClipboardTip();
        List<TranslateEntity> list = DaoFactory.getTranslationMgr().getHistoryList();
        List<TranslateEntity> recentList = null;
        if (list != null) {
            Logger.log("initHistoryData, find history data num is : " + list.size(),"MainDropList.java","initHistoryData",222);
            recentList = new ArrayList<TranslateEntity>();
            int maxHistoryCount = 30;
            int count = 0;
            // newest entries first
            for(int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) == null || list.get(i).getSourceText2().isEmpty()) {
                    continue;
                }
                recentList.add(list.get(i));
                count++;
                if (maxHistoryCount == count) {
                    break;
                }
            }
        } else {
            Logger.log("initHistoryData, find history data is null","MainDropList.java","initHistoryData",239);
        }

        // Only a non-empty history reports its appear event and sends mute state false. An empty
        // one still reaches setData, so older rows are cleared.
        if (recentList != null && recentList.size() > 0) {
            EventReporter.getInstance().trackSimpleEvent(EventReporter.mainuiAppearHistory);
            PlaybackMessageSender.getInstance().sendMuteState(false);
        }

        inputText = "";
        historyMode = true;

        // The clear controls are made VISIBLE even for an empty history. onMeasure then gives a
        // nonzero height, so onLayout runs and hides them as GONE.
        clearButton.setVisibility(VISIBLE);
        clearLabel.setVisibility(VISIBLE);

        setData(recentList);
    }
    /**
     * Switches to suggestion mode and records rawText as the text a later correction reply must
     * match. Each suggestion's target text is overwritten in place with explanation text derived
     * from its JSON target text, so the caller's entities change. With no suggestions it requests
     * a spell correction for the same text.
     */
    public void showSuggestions(final String rawText,
                                List<TranslateEntity> suggestion)
    {
        SearchActivity searchActivity = (SearchActivity) ActivityStack.getInstance()
                .findActivity(ActivityStack.searchActivityKey);
        if (searchActivity == null) {
            return;
        }

        searchActivity.hideClipboardTip();

        inputText = rawText;
        historyMode = false;

        clearButton.setVisibility(INVISIBLE);
        clearLabel.setVisibility(INVISIBLE);

        if (suggestion != null && suggestion.size() > 0) {
            EventReporter.getInstance().trackSimpleEvent(EventReporter.mainuiAppearLianxiang);
            PlaybackMessageSender.getInstance().sendMuteState(false);

            String targetText2;
            for (int i = 0; i < suggestion.size(); i++) {

                targetText2 = MyApplication.getInstance().getDictionaryHelper()
                        .getExplainInfoByJson(suggestion.get(i).getTargetText2(), rawText);
                suggestion.get(i).setTargetText(targetText2);
            }

            setData(suggestion);
        } else
        {
            requestCorrectSpell(inputText);
        }

    }
    /**
     * A request goes out only for input that starts with an ASCII letter, is at most 50 chars long
     * and is not only whitespace, and only while the network is connected. Every other case clears
     * the list and sends mute state false. For example, "apple" is sent, while " apple" and
     * "1apple" are not.
     */
    private void requestCorrectSpell(String input) {
        if (input == null || input.isEmpty()) {
            setData(null);
            PlaybackMessageSender.getInstance().sendMuteState(false);
            return;
        }
        // 英文的话就把模式进行搜索纠错
        char first = input.charAt(0);
        boolean isEnglish;
        isEnglish = (first >= 'a' && first <= 'z' || first >= 'A' && first <= 'Z');
        if (!isEnglish) {
            setData(null);
            PlaybackMessageSender.getInstance().sendMuteState(false);
            return;
        }
        if (input.length() > 50) {
            setData(null);
            PlaybackMessageSender.getInstance().sendMuteState(false);
            return;
        }
        String stripped = input.replaceAll("\t|\n|\r", "");
        if (stripped.isEmpty()) {
            setData(null);
            PlaybackMessageSender.getInstance().sendMuteState(false);
            return;
        }
        if (stripped.replaceAll(" ", "").isEmpty()) {
            setData(null);
            PlaybackMessageSender.getInstance().sendMuteState(false);
            return;
        }
        boolean networkConnected = NetworkUtil2.isNetworkConnected();
        if (!networkConnected) {
            setData(null);
            PlaybackMessageSender.getInstance().sendMuteState(false);
            return;
        }
        // The unstripped input is sent; handleCorrectSpellResponse compares the reply's keyword
        // with inputText, which holds this same text.
        correctSpellRequestImpl(input);
    }

    /**
     * Both callbacks re-post their work through EditorMessageSender. If that task runs off the
     * main thread, setData then moves itself to the UI handler.
     */
    private void correctSpellRequestImpl(String input) {
        Logger.log("CorrectSpellRequest do ","MainDropList.java","correctSpellRequestImpl",435);

        CorrectSpellRequest.send(input, true, new CorrectSpellCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.log("onGetCorrectSpellResponseMsg","MainDropList.java","onGetCorrectSpellResponseMsg",443);
                EditorMessageSender.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        handleCorrectSpellResponse(response);
                    }
                });
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Logger.log("onGetCorrectSpellFailure","MainDropList.java","onGetCorrectSpellFailure",454);
                EditorMessageSender.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        handleCorrectSpellFailure();
                    }
                });
            }
        });
    }

    private void initViews() {
        clearButton = (ImageView)findViewById(R.id.main_drop_list_clear_icon);
        clearLabel =(TextView)findViewById(R.id.main_drop_list_clear_label);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearItems();
            }
        });

        clearLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearItems();
                //清空历史按钮点击数
                EventReporter.getInstance().trackSimpleEvent(EventReporter.mainuiEditClearHistory);
            }
        });

        // addView(v, i) inserts row i at child index i, ahead of the children from XML, so
        // onLayout can treat getChildAt(i) for i below maxItems as row i.
        for (int i = 0; i < maxItems; ++i) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.main_drop_list_dictionary_item, null);
            if (v == null) {
                break;
            }
            v.setVisibility(GONE);
            addView(v, i);
        }

        // Converted after the rows are added; onMeasure and onLayout use these pixel sizes.
        this.itemHeight = UiUtils.dp2px(itemHeightDp);
        this.spacing = UiUtils.dp2px(spacingDp);
        this.footerMargin = UiUtils.dp2px(footerMarginDp);

    }

    /**
     * Field names in the correction reply: an object holding keyword and a suggestions array whose
     * elements hold word and translate.
     */
    private static String keywordKey = "keyword", suggestionsKey = "suggestions", wordKey = "word", translateKey = "translate";
    private void handleCorrectSpellResponse(String jasonStr) {
        if (jasonStr == null || jasonStr.isEmpty()) {
            return;
        }
        Logger.log("onGetCorrectSpell jason string is : " + jasonStr,"MainDropList.java","onGetCorrectSpell",547);
        try {
            JSONObject jObj = new JSONObject(jasonStr);
            // A reply is used only if its keyword equals the current input.
            // A late reply for older text is dropped. A missing key throws, and the catch logs it
            // without touching the list.
            if (jObj.has(suggestionsKey)) {
                String keyword = jObj.getString(keywordKey);
                // ignore responses for an outdated input
                if (!historyMode && keyword.equals(inputText))
                {
                    JSONArray jArr = jObj.getJSONArray(suggestionsKey);
                    if (jArr == null) {
                        setData(null);
                        PlaybackMessageSender.getInstance().sendMuteState(false);
                        return;
                    }
                    int size = jArr.length();
                    if (size == 0) {
                        setData(null);

                        PlaybackMessageSender.getInstance().sendMuteState(false);
                        return;
                    }

                    // Each element becomes a new entity, with its source text taken from word and
                    // its target text from translate. An element missing either field aborts the
                    // whole reply in the catch, and the list stays as it was.
                    List<TranslateEntity> resultList = new ArrayList<TranslateEntity>();

                    TranslateEntity tmpEntity;
                    JSONObject jObjTmp;
                    for (int i = 0; i < size; i++) {
                        jObjTmp = jArr.getJSONObject(i);
                        tmpEntity = new TranslateEntity();
                        tmpEntity.setSourceText(jObjTmp.getString(wordKey));
                        tmpEntity.setTargetText(jObjTmp.getString(translateKey));
                        resultList.add(tmpEntity);
                    }
                    Logger.log("onGetCorrectSpell setdata and show tips ","MainDropList.java","onGetCorrectSpell",591);
                    // With at least one entry this path sends mute state true, unlike every other
                    // path, and reports the entry count.
                    int num = resultList.size();
                    if (num == 0) {
                        PlaybackMessageSender.getInstance().sendMuteState(false);
                    } else {
                        PlaybackMessageSender.getInstance().sendMuteState(true);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put(EventReporter.paramNum, String.valueOf(num));
                        EventReporter.getInstance().sendEvent(EventReporter.mainuiAppearCorrectSpell, params);
                    }
                    setData(resultList);
                }
            }
        } catch (JSONException e) {
            Logger.log(e.toString(),"MainDropList.java","onGetCorrectSpell",609);
            return;
        }
    }

    private void handleCorrectSpellFailure() {
        setData(null);
        PlaybackMessageSender.getInstance().sendMuteState(false);
        return;
    }

    /**
     * Off the main thread, this re-posts itself to the UI handler and returns, and the data is
     * dropped if that handler is null. On the main thread it clears the list held so far.
     * Non-empty data becomes the new items; with null or empty data, items stays as the cleared
     * old list, so layout shows no rows.
     */
    private void setData(final List<TranslateEntity> data) {
        if (!MainLogicStatusManager.getInstance().isMainThread()) {
            if (MainActivityUIMgr.getInstance().getUiHandler() != null) {
                MainActivityUIMgr.getInstance().getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setData(data);
                    }
                });
            }
            return;
        }

        if (this.items != null) {
            items.clear();
        }
        if (data != null && !data.isEmpty()) {
            Logger.log("initHistoryData, setData history data num is : " + data.size(),"MainDropList.java","setData",325);
            this.items = data;
            requestLayout();
            postInvalidate();
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are stacked from the top at itemHeight each, with their right edge at r. With 46 dp
        // at density 2 (92 px) and 3 items, rows start at 0, 92 and 184, and currentTop reaches
        // 276 before the footer margin.
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // With no items every row and both clear controls become GONE, so the next onMeasure no
        // longer adds the clear icon's height.
        if (items == null || items.isEmpty()) {
            for (int i = 0; i < maxItems; ++i) {
                getChildAt(i).setVisibility(View.GONE);
            }
            clearButton.setVisibility(GONE);
            clearLabel.setVisibility(GONE);
            return;
        }

        int currentTop = 0;
        for (int i = 0; i < maxItems; ++i) {
            if (i > items.size() - 1) {
                getChildAt(i).setVisibility(View.GONE);
                continue;
            }

            // Only children of the row type are shown and placed. DictResult items show their
            // formatted text; other entities show their second target text.
            if (getChildAt(i) instanceof MainDropListDictionItem) {
                getChildAt(i).setVisibility(View.VISIBLE);
                if (darkTheme) {
                    getChildAt(i).setBackground(null);
                    ((MainDropListDictionItem) getChildAt(i)).applyDarkTheme();
                }
                if (items.get(i) instanceof DictResult) {
                    if (items.get(i).getSourceLang() == 1) {
                        ((MainDropListDictionItem) getChildAt(i)).setData(((DictResult) items.get(i)).getSourceText2(), ((DictResult) items.get(i)).getFormattedText());
                    } else  {
                        ((MainDropListDictionItem) getChildAt(i)).setData(((DictResult) items.get(i)).getSourceText2(), ((DictResult) items.get(i)).getFormattedText());
                    }
                } else {
                    ((MainDropListDictionItem) getChildAt(i)).setData(items.get(i).getSourceText2(), items.get(i).getTargetText2());
                }

                getChildAt(i).layout(0, currentTop, r, currentTop + itemHeight);
                currentTop += itemHeight;
            }
        }

        // clear icon and label are centered together below the items
        currentTop += footerMargin;
        // Icon and label are centered as a pair: leftPadding = (w - spacing - iconW - labelW) / 2.
        // For w 1080, spacing 20, icon 40 and label 100 this gives 460 for the icon and 520 for
        // the label. The label is moved down by half the height difference between the two.
        if (clearButton.getVisibility() == VISIBLE) {
            int leftPadding = 0;
            // measure(0, 0) passes UNSPECIFIED specs, so the icon and label take their natural
            // sizes.
            clearButton.measure(0, 0);
            clearLabel.setVisibility(VISIBLE);
            clearLabel.measure(0, 0);
            leftPadding = (w - spacing - clearButton.getMeasuredWidth() - clearLabel.getMeasuredWidth()) / 2;
            clearButton.layout(leftPadding, currentTop, leftPadding + clearButton.getMeasuredWidth(), currentTop + clearButton.getMeasuredHeight());
            leftPadding += clearButton.getMeasuredWidth() + spacing;
            currentTop += (clearButton.getMeasuredHeight() - clearLabel.getMeasuredHeight()) / 2;
            clearLabel.setVisibility(VISIBLE);
            clearLabel.measure(0, 0);
            clearLabel.layout(leftPadding, currentTop, leftPadding + clearLabel.getMeasuredWidth(), currentTop + clearLabel.getMeasuredHeight());
        }
    }

    /**
     * Ignores the incoming specs: width is the screen width, and height is item count times
     * itemHeight, plus the icon height and 25 dp when the icon is VISIBLE. For example, 3 items of
     * 92 px, a 40 px icon and 50 px give 366 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rect screenRect = UiUtils.getScreenRect();
        int height = 0;
        if (items != null) {
            height += (itemHeight * items.size());
        }
        if (clearButton.getVisibility() == VISIBLE) {
            clearButton.measure(0, 0);
            height += clearButton.getMeasuredHeight();

            height += UiUtils.dp2px(25);
        }

        setMeasuredDimension(screenRect.width(), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The constructors do not call initViews, so the clear views and rows exist only for an
     * instance inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }
}
