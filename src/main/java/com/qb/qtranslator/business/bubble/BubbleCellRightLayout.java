/*
 * Right-side counterpart of the chat-bubble cell. It wraps an inflated layout and lets callers set
 * the operation button's click listener and visibility. It logs before passing translation data to
 * its furigana child. Constructors chain to the three-argument one, which saves the context first
 * because initViews needs it.
 */
package com.qb.qtranslator.business.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.bubble.furigana.BubbleRightFuriganaLayout;

import logging.Logger;

import app.config.TranslateEntity;

public class BubbleCellRightLayout extends RelativeLayout {
    private Context context;
    private View rootView;
    private ImageView operationButton;
    private BubbleRightFuriganaLayout furiganaLayout;

    public BubbleCellRightLayout(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Inflated without a parent and then added, so the layout root's own layout_ attributes
        // are not applied and addView gives it default parameters. Lookups go through rootView,
        // which here is a child rather than this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.bubble_cell_right_layout, null, false);
        operationButton = (ImageView)rootView.findViewById(R.id.operation_button);
        furiganaLayout = (BubbleRightFuriganaLayout)rootView.findViewById(R.id.bubble_furigana_layout);
        this.addView(rootView);
    }

    public void setBubbleData(TranslateEntity data, int direction) {
        Logger.log("FuriganaLayout setBubbleData", "BubbleCellRightLayout.java",
                "setBubbleData", 52);
        furiganaLayout.setData(data, direction);
    }

    public void setOperationClickListener(OnClickListener listener) {
        operationButton.setOnClickListener(listener);
    }

    public void setOperationVisibility(int visibility) {
        operationButton.setVisibility(visibility);
    }

    public BubbleCellRightLayout(Context aContext, AttributeSet attrs) {
        this(aContext, attrs,0);
    }

    public BubbleCellRightLayout(Context aContext, AttributeSet attrs, int defStyle) {
        super(aContext, attrs, defStyle);
        context = aContext;
        initViews();
    }
}
