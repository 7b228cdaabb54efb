/*
 * Sentence bubble that shows a text pair with recite buttons and restyles itself from the entity's
 * source language. Views are bound once in initViews, called from the three-argument constructor.
 * setEntityData then switches only the background, text colours, weights and which recite button
 * shows; it never sets any text.
 */
package com.qb.qtranslator.business.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import app.config.TranslateEntity;

public class BubbleSentenceLayout extends RelativeLayout {
    private TextView japaneseTextView;
    private TextView chineseTextView;
    private ReciteButton japaneseReciteButton;
    private ReciteButton chineseReciteButton;
    private Context context;
    public BubbleSentenceLayout(Context context) {
        this(context, null);
    }
    /**
     * View.inflate with this as root attaches the layout, so rootView is this view and the lookups
     * search its children.
     */
    private void initViews() {
        View rootView = View.inflate(context, R.layout.bubble_sentence_layout, this);
        chineseTextView = (TextView)rootView.findViewById(R.id.bubble_cn_text_view);
        japaneseTextView = (TextView)rootView.findViewById(R.id.bubble_jp_text_view);

        chineseReciteButton = (ReciteButton)rootView.findViewById(R.id.recite_cn_btn);
        japaneseReciteButton = (ReciteButton)rootView.findViewById(R.id.recite_jp_btn);
    }

    /**
     * A null entity leaves the current styling unchanged.
     */
    public void setEntityData(TranslateEntity data) {
        if (data == null) {
            return;
        }
        // Source language 0 selects the jp background, black text, a bold jp line and only the jp
        // recite button visible. Any other value, such as 1, takes the cn background, white text,
        // a bold cn line and only the cn button visible.
        if (data.getSourceLang() == 0) {
            setBackgroundResource(R.drawable.bubble_sentence_jp_background);
            chineseReciteButton.setVisibility(View.GONE);
            japaneseReciteButton.setVisibility(View.VISIBLE);

            chineseTextView.setTextColor(Color.BLACK);
            japaneseTextView.setTextColor(Color.BLACK);
            chineseTextView.setTypeface(null, Typeface.NORMAL);
            japaneseTextView.setTypeface(null, Typeface.BOLD);
            chineseReciteButton.setVisibility(View.GONE);
            japaneseReciteButton.setVisibility(View.VISIBLE);
            japaneseReciteButton.setImageResource(R.drawable.recite_play_jp);
        }
        else {
            setBackgroundResource(R.drawable.bubble_sentence_cn_background);
            chineseReciteButton.setVisibility(View.VISIBLE);
            japaneseReciteButton.setVisibility(View.GONE);

            chineseTextView.setTextColor(Color.WHITE);
            japaneseTextView.setTextColor(Color.WHITE);

            chineseTextView.setTypeface(null, Typeface.BOLD);
            japaneseTextView.setTypeface(null, Typeface.NORMAL);

            chineseReciteButton.setVisibility(View.VISIBLE);
            japaneseReciteButton.setVisibility(View.GONE);
            chineseReciteButton.setImageResource(R.drawable.recite_play_cn);
        }
    }

    public BubbleSentenceLayout(Context aContext, AttributeSet attrs) {
        this(aContext, attrs,0);
    }

    /**
     * The context is saved before initViews, which inflates with it.
     */
    public BubbleSentenceLayout(Context aContext, AttributeSet attrs, int defStyle) {
        super(aContext, attrs, defStyle);
        context = aContext;
        initViews();
    }
}
