/*
 * Binds favourite words to recite cards in a RecyclerView, each card showing a word on a front
 * face and its meaning, pronunciation and grammar on a detail face. onBindViewHolder resets the
 * recycled holder, fills it by card type (1 for DictResult entries, 0 for anything else) and then
 * sets up listeners. A tap on the card swaps faces with short fade animations, and the swap state
 * is read from the visibility of the detail prompt view. Showing details also sends an
 * example-sentence request, whose result is appended to the grammar text on the UI thread only if
 * the holder still shows the same item. The left and right arrows and the detail label forward
 * touches to the injected listener or open a detail page.
 */
package com.qb.qtranslator.business.recitewords.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.common.widget.AutoResizeTextView;
import com.qb.qtranslator.qactivity.FavoriteActivity;
import com.qb.qtranslator.qutil.BaseDataUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.LogicFunctionUtil;
import com.qb.qtranslator.qutil.UiUtils;

import view.callback.ViewClickListener;
import logging.Logger;
import app.config.DictResult;
import app.config.ErrorInfo;
import request.WordExamplesCallback;
import request.WordExamplesRequest;

import java.util.ArrayList;

import org.json.JSONObject;

import drabevia.QB.AppDictEntry;
import drabevia.QB.AppDictGrammarBlock;

public class WordCardAdapter extends RecyclerView.Adapter {

    private ViewClickListener listener;
    /**
     * Max text size for the large word view, computed once in the constructor from 36 via dpToPx.
     */
    private int cardHeight;
    /**
     * Replaced wholesale by updateWords; positions index straight into this list.
     */
    private ArrayList<FavoriteActivity.FavItem> words = new ArrayList<>();
    private Context context;

    public WordCardAdapter(Context context, ArrayList<FavoriteActivity.FavItem> words, ViewClickListener viewClickListener) {
        this.context = context;
        this.words = words;
        this.listener = viewClickListener;// 对外的接口声明
        cardHeight = dpToPx(36);
    }

    /**
     * Makes a view visible only when its 100 ms fade-in animation ends; views that are already
     * visible are left alone. clearAnimation cancels any fade still running on the view so two end
     * callbacks cannot both fire.
     */
    private void fadeIn(final View v) {
        if (v.getVisibility() != View.VISIBLE) {
            v.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fadein);
            anim.setDuration(100);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.setVisibility(View.VISIBLE);
                }
            });
            v.startAnimation(anim);
        }
    }

    /**
     * Mirror of fadeIn: a visible view runs a 100 ms fade-out and becomes INVISIBLE (not GONE, so
     * layout space is kept) when it ends; views already not visible are skipped.
     */
    private void fadeOut(final View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fadeout);
            anim.setDuration(100);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.setVisibility(View.INVISIBLE);
                }
            });
            v.startAnimation(anim);
        }
    }

    /**
     * Type 1 for DictResult entries, which carry structured entries with pronunciation and grammar
     * blocks; type 0 for every other entry, which only has plain source and target text.
     */
    private int getCardType(int position) {
        if (words.get(position).entry instanceof DictResult) {
            return 1;
        }
        return 0;
    }

    /**
     * Divides pixels by scaledDensity and truncates, e.g. 45 px at scaledDensity 2.0 gives 22.
     */
    private int pxToSp(float pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scaledDensity);
    }

    /**
     * Multiplies by scaledDensity and adds 0.5 before truncating to round to the nearest pixel,
     * e.g. 36 at 2.0 gives 72.5, stored as 72.
     */
    private int dpToPx(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Swaps the list reference and redraws every card, since no finer change notification is sent.
     */
    public void updateWords(ArrayList<FavoriteActivity.FavItem> words) {
        this.words = words;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both card types; getItemViewType is not overridden, so holders of
        // either type are reused for the other.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtranslator_recite_item, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int arg) {
        int position = arg;
        final FavoriteActivity.FavItem favItem = words.get(position);
        // The source text is the word shown on both faces, the headword for type 0 and the word
        // sent in the example request.
        String key = favItem.entry.getSourceText2();

        final CardViewHolder holder = (CardViewHolder) viewHolder;
        final AutoResizeTextView wordTextView = holder.wordTextView;
        final TextView pronunciationView = holder.pronunciationView;
        // The layout must declare this view as an AppCompatTextView or the cast throws.
        final AppCompatTextView headwordView = (AppCompatTextView) holder.headwordView;
        final TextView wordSmallView = holder.wordSmallView;
        final TextView meaningView = holder.meaningView;
        final TextView detailView = holder.detailTextView; // (点击查看详情)
        final TextView detailLabel = holder.detailLabel;

        final LinearLayout pronunciationLayout = holder.pronunciationLayout;
        final View exampleLayout = holder.exampleLayout;
        final View expandLayout = holder.expandLayout;

        final ScrollView grammarScroll = holder.grammarScroll;
        final RelativeLayout cardLayout = holder.cardLayout;
        final TextView grammarView = holder.grammarView;
        final ScrollView explainScroll = holder.explainScroll;
        final TextView translationView = holder.translationView;
        final TextView pageIndicator = holder.pageIndicator;

        final View leftIcon = holder.leftIcon;
        final View rightIcon = holder.rightIcon;

        // 默认卡片内的只是隐蔽的，直到点击查看详情按钮后才会显示
        grammarView.setText("");
        // The item is stored as the tag so the async example callback can tell whether this holder
        // has since been rebound to another item.
        grammarView.setTag(favItem);
        // Holders are recycled, so the visibility and size choices of a previous bind are reset
        // before the type-specific branch runs.
        explainScroll.setVisibility(View.GONE);
        wordTextView.setVisibility(View.VISIBLE);
        wordTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        wordTextView.setMaxTextSize(cardHeight);

        String configStr = key;
        String expression = "";
        String wordPronunciation = "";
        String srcWord = configStr;

        int cardType = getCardType(position);
        LinearLayout.LayoutParams menuParams = (LinearLayout.LayoutParams) meaningView.getLayoutParams();
        // A previous bind may have left a 28 dp top margin on the meaning view; it is cleared here
        // and only type-0 cards or cards without pronunciation set it again.
        menuParams.topMargin = 0;
        meaningView.setLayoutParams(menuParams);
        meaningView.invalidate();
        boolean bSinglePhonetic;

        switch (cardType) {
            case 1: {
                DictResult result = (DictResult) words.get(position).entry;
                ArrayList<AppDictEntry> entries;
                // 只有一个单词、只有一个结果
                if (result.getEntryCount() == 1
                        && (entries = result.getEntries()) != null && entries.get(0) != null) {
                    String grammarString = "";
                    wordPronunciation = entries.get(0).getPronunciation();
                    // Only the first pronunciation before a comma is kept, then it is bracketed,
                    // e.g. "a,b" becomes "[a]"; an empty pronunciation stays empty and gets no
                    // brackets.
                    if (wordPronunciation.indexOf(',') != -1) {
                        wordPronunciation = wordPronunciation.substring(0,
                                wordPronunciation.indexOf(','));
                    }
                    if (wordPronunciation.length() > 0) {
                        wordPronunciation = "[" + wordPronunciation + "]";
                    }
                    ArrayList<AppDictGrammarBlock> grambs = entries.get(0).getGrambs();
                    // Builds one HTML line per grammar block, with the grey characteristic, two
                    // non-breaking spaces and then the dark target text.
                    for (int j = 0; j < grambs.size(); ++j) {
                        String grambsStr = grambs.get(j).getTargetText();
                        grambsStr = BaseDataUtil.joinUniqueSegments(grambsStr, 4);
                        grammarString +=
                                "<font color=\"#9e9e9e\">" + grambs.get(j).getCharacteristic() + "</font>"
                                        + "&nbsp;&nbsp;" + "<font color=\"#333333\">" + grambsStr + "</font><br/>";
                    }
                    String grammar = grammarString;
                    expression = grammar;
                }
                String meaning = ((DictResult) words.get(position).entry).getPlainText(); // 中文含义
                pronunciationView.setVisibility(View.GONE);
                // With a pronunciation, the meaning view shows the pronunciation in the same dark
                // colour at alpha 0x7f instead of the plain meaning; bSinglePhonetic records this
                // so the toggle knows whether to hide and restore the pronunciation view.
                if (wordPronunciation.length() > 0) {
                    pronunciationView.setVisibility(View.VISIBLE);
                    pronunciationView.setText(wordPronunciation);
                    meaningView.setText(wordPronunciation);
                    meaningView.setTextColor(Color.parseColor("#7f333333"));
                    bSinglePhonetic = true;
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) meaningView.getLayoutParams();
                    layoutParams.topMargin = UiUtils.dp2px(28);
                    meaningView.setLayoutParams(layoutParams);
                    meaningView.invalidate();

                    meaningView.setText(meaning);
                    meaningView.setTextColor(Color.parseColor("#333333"));
                    bSinglePhonetic = false;
                }
                grammarView.setVisibility(View.GONE);
                // The grammar view stays GONE for cards whose expression is empty, that is cards
                // with zero or several entries.
                if (expression.length() > 0) {
                    grammarView.setVisibility(View.VISIBLE);
                    grammarView.setText(Html.fromHtml(expression));
                }
                wordSmallView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                break;
            }
            case 0:
            default: {
                bSinglePhonetic = false;
                // Type-0 cards hide the large word view and show the explain scroll, which holds
                // the headword and a translation view with the same key text.
                String meaning = words.get(position).entry.getTargetText2(); // 中文含义
                pronunciationView.setVisibility(View.GONE);
                pronunciationView.setText("");
                meaningView.setText(meaning);
                meaningView.setTextColor(Color.parseColor("#333333"));
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) meaningView.getLayoutParams();
                layoutParams.topMargin = UiUtils.dp2px(28);
                meaningView.setLayoutParams(layoutParams);
                meaningView.invalidate();
                wordTextView.setVisibility(View.GONE);
                explainScroll.setVisibility(View.VISIBLE);
                headwordView.setText(key);
                headwordView
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                36);
                translationView
                        .setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                36);
                // After layout, the rendered headword size is read back; if it converts to less
                // than 24 by pxToSp, the translation view is shrunk from 36 to 24 sp. The listener
                // removes itself first, so it runs once per bind.
                ViewTreeObserver vto1 = headwordView.getViewTreeObserver();
                vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        headwordView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        float headWordTextSize = headwordView.getTextSize();
                        int spTextSize = pxToSp(headWordTextSize);
                        if (spTextSize < 24) {
                            translationView
                                    .setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                            24);
                        }
                    }
                });
                translationView.setText(key);
                wordSmallView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
            }
        }

        // The counter uses the item's own stored position rather than the adapter position, e.g.
        // favItem.position 0 in a list of 5 gives "1/5".
        pageIndicator.setText((favItem.position + 1) + "/" + this.words.size());
        wordSmallView.setText(srcWord);
        wordTextView.setText(srcWord);

        // Every bind starts on the front face: detail-face views are hidden and the detail prompt
        // is visible, which is the state the click handler tests.
        wordSmallView.setVisibility(View.INVISIBLE);
        meaningView.setVisibility(View.INVISIBLE);
        detailView.setVisibility(View.VISIBLE);
        detailLabel.setVisibility(View.GONE);
        pronunciationLayout.setVisibility(View.INVISIBLE);
        grammarScroll.setVisibility(View.INVISIBLE);

        // With a single word the left arrow is dimmed and its touches are ignored below; the right
        // arrow is always fully opaque and always forwards.
        if (words.size() == 1) {
            leftIcon.setAlpha(0.3f);
        } else {
            leftIcon.setAlpha(1);
        }
        rightIcon.setAlpha(1);

        // Touches fire on ACTION_DOWN and pass the position captured at bind time; returning false
        // leaves the event unconsumed.
        leftIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (words.size() == 1) {
                        return false;
                    }
                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                }
                return false;
            }
        });
        rightIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                }
                return false;
            }
        });
        // Final copies of per-bind values, captured by the click listener so each card toggles
        // with its own type, pronunciation flag and base grammar HTML.
        final int finalCardType = cardType;
        final boolean hasPronunciationCopy = bSinglePhonetic;
        final ScrollView grammarScrollRef = grammarScroll;
        final String expressionCopy = expression;
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible detail prompt means the card is on the front face, so this branch
                // shows details; the prompt turns INVISIBLE only when its fade ends, so the state
                // flips 100 ms after the click.
                if (detailView.getVisibility() == View.VISIBLE) {
                    EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteClickShowDetailWeb);
                    if (finalCardType == 1) {
                        fadeOut(wordTextView);
                    } else {
                        fadeOut(explainScroll);
                    }
                    if (finalCardType == 1 && hasPronunciationCopy) {
                        fadeOut(pronunciationView);
                    }
                    fadeOut(detailView);
                    // The grammar scroll is shown at once without a fade, unlike the other detail
                    // views.
                    grammarScrollRef.setVisibility(View.VISIBLE);
                    fadeIn(wordSmallView);
                    if (finalCardType == 1) {
                        fadeIn(pronunciationLayout);
                        fadeIn(detailLabel);
                        // On type-1 cards the meaning view is faded in only when it holds text;
                        // type-0 cards always fade it in.
                        if (meaningView.getText().toString().length() > 0) {
                            fadeIn(meaningView);
                        }
                    } else {
                        fadeIn(meaningView);
                    }
                    // A new example request is sent every time details are shown; only the first
                    // returned sentence is used, and the request's errors are ignored.
                    WordExamplesRequest.send(key, false, new WordExamplesCallback() {

                        @Override
                        public void onSuccess(String inputWord,
                                              ArrayList<String> sentenceList) {
                            if (sentenceList == null || sentenceList.size() == 0) {
                                return;
                            }
                            try {
                                // Each sentence is a JSON string; a parse failure or a missing key
                                // throws and is swallowed by the catch below, so the grammar text
                                // is left unchanged.
                                JSONObject object = new JSONObject(sentenceList.get(0));
                                String sourceText = object.getString("sourceText");
                                String targetText = object.getString("targetText");
                                String sourceWord = object.getString("sourceWord");

                                final String sourceText1 = sourceText == null ? "" : sourceText;
                                final String sourceWord1 = sourceWord == null ? "" : sourceWord;
                                final String targetText1 = targetText == null ? "" : targetText;

                                ((Activity) context).runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Reference comparison with the tag set at bind: if the
                                        // holder was recycled for another item meanwhile, the
                                        // result is dropped.
                                        if (grammarView.getTag() != favItem) {
                                            return;
                                        }
                                        int wordPos = sourceText1.indexOf(sourceWord1);
                                        if (wordPos != -1) {
                                            String prefix = sourceText1.substring(0,
                                                    wordPos);

                                            String suffix = sourceText1.substring(wordPos
                                                    + sourceWord1.length());
                                            // The example is appended after two paragraph breaks
                                            // to the grammar HTML captured at bind time, so
                                            // repeated toggles replace rather than stack examples.
                                            String expression = expressionCopy
                                                    + "<p/><p/>"
                                                    + "<font color=\"#333333\">" + prefix + "<b>"
                                                    + sourceWord1 + "</b>" + suffix
                                                    + "</font><br/>"
                                                    + "<font color=\"#333333\">" + targetText1
                                                    + "</font>";
                                            grammarView.setText(Html.fromHtml(expression));
                                        }
                                    }
                                });
                            } catch (Throwable e) {
                            }
                        }

                        @Override
                        public void onError(ErrorInfo errorInfo) {

                        }
                    });
                } else {
                    // Reverse path: hides the detail views, including the grammar scroll with a
                    // fade this time, and restores the front face and the detail prompt.
                    EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteClickHideDetailWeb);
                    fadeOut(wordSmallView);
                    if (finalCardType == 1) {
                        fadeOut(pronunciationLayout);
                        fadeOut(detailLabel);
                        if (meaningView.getText().toString().length() > 0) {
                            fadeOut(meaningView);
                        }
                    } else {
                        fadeOut(meaningView);
                    }
                    fadeOut(grammarScrollRef);
                    if (finalCardType == 1) {
                        fadeIn(wordTextView);
                    } else {
                        fadeIn(explainScroll);
                    }
                    fadeIn(detailView);
                    if (finalCardType == 1 && hasPronunciationCopy) {
                        fadeIn(pronunciationView);
                    }
                }
            }
        };
        cardLayout.setOnClickListener(l);
        // Taps on the expand and example areas are routed through the card's click so they toggle
        // the same state.
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardLayout.performClick();
            }
        });
        exampleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardLayout.performClick();
            }
        });
        // Opens the dictionary detail page only for type-1 cards while the label is visible, using
        // the result's detail key; it fires on ACTION_DOWN and does not consume the event.
        detailLabel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logger.log("touch=====进入详情页", "WordCardAdapter.java", "onTouch", 401);
                    if (finalCardType == 1
                            && detailLabel.getVisibility() == View.VISIBLE) {
                        DictResult dictResult = (DictResult) favItem.entry;
                        String configName = dictResult.getDetailKey();
                        LogicFunctionUtil.showWebViewFromResult((Activity) context, configName, dictResult,
                                true, context.getString(R.string.lang_dict_detail), false);
                        EventReporter.getInstance().trackSimpleEvent(EventReporter.favReciteEnterDetailPage);
                    }
                }
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        return words.size();
    }

    /**
     * Caches the view lookups for one inflated card; each cast must match the type declared in the
     * layout, or construction throws.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView pageIndicator;
        public AutoResizeTextView wordTextView;
        public TextView pronunciationView;
        public TextView headwordView;
        public TextView wordSmallView;
        public TextView meaningView;
        public TextView detailTextView;
        public TextView detailLabel;
        public ImageView leftIcon;
        public ImageView rightIcon;
        public RelativeLayout cardLayout;
        public LinearLayout pronunciationLayout;
        public LinearLayout exampleLayout;
        public ScrollView grammarScroll;
        public ScrollView explainScroll;
        public TextView grammarView;
        public LinearLayout expandLayout;
        public TextView translationView;

        CardViewHolder(View view) {
            super(view);
            pageIndicator = (TextView) view.findViewById(R.id.page_indicator);
            wordTextView = (AutoResizeTextView) view.findViewById(R.id.word_main);
            pronunciationView = (TextView) view.findViewById(R.id.word_phonetic);
            headwordView = (TextView) view.findViewById(R.id.translation_headword);
            wordSmallView = (TextView) view.findViewById(R.id.word_small);
            meaningView = (TextView) view.findViewById(R.id.word_meaning);
            detailTextView = (TextView) view.findViewById(R.id.toweb_textview);
            detailLabel = (TextView) view.findViewById(R.id.detail_label);
            leftIcon = (ImageView) view.findViewById(R.id.card_left);
            rightIcon = (ImageView) view.findViewById(R.id.card_right);
            cardLayout = (RelativeLayout) view.findViewById(R.id.rl_part2);
            pronunciationLayout = (LinearLayout) view.findViewById(R.id.ll_word_phonetic);
            exampleLayout = (LinearLayout) view.findViewById(R.id.ll_example_detail);
            grammarScroll = (ScrollView) view.findViewById(R.id.sv_grammar_parts);
            explainScroll = (ScrollView) view.findViewById(R.id.sv_explain_parts);
            grammarView = (TextView) view.findViewById(R.id.tv_grammar_parts);
            expandLayout = (LinearLayout) view.findViewById(R.id.expand_layout);
            translationView = (TextView) view.findViewById(R.id.translation_zh_chs);
        }
    }
}
