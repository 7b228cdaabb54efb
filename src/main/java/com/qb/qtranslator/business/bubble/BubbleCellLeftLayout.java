/*
 * Left-side chat-bubble cell. It inflates its layout directly into itself and exposes the
 * operation button's click listener and visibility. Translation data is passed on to the furigana
 * child view. Every constructor path ends in the three-argument one, which stores the context
 * before inflating.
 */
package com.qb.qtranslator.business.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qb.qtranslator.R;
import com.qb.qtranslator.business.bubble.furigana.BubbleLeftFuriganaLayout;

import app.config.TranslateEntity;

public class BubbleCellLeftLayout extends RelativeLayout {
    private Context context;
    private View rootView;
    private ImageView operationButton;
    private BubbleLeftFuriganaLayout furiganaLayout;

    public BubbleCellLeftLayout(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Inflating with this as root and attach set to true adds the layout's children directly
        // to this view. rootView is therefore this layout itself, and findViewById searches those
        // children.
        rootView = LayoutInflater.from(context).inflate(R.layout.bubble_cell_left_layout, this, true);
        operationButton = (ImageView)findViewById(R.id.operation_button);
        furiganaLayout = (BubbleLeftFuriganaLayout)findViewById(R.id.bubble_furigana_layout);
    }

    /**
     * The direction value is forwarded untouched; this layout does not interpret it.
     */
    public void setBubbleData(TranslateEntity data, int direction) {
        furiganaLayout.setData(data, direction);
    }

    public void setOperationClickListener(OnClickListener listener) {
        operationButton.setOnClickListener(listener);
    }

    public void setOperationVisibility(int visibility) {
        operationButton.setVisibility(visibility);
    }

    public BubbleCellLeftLayout(Context aContext, AttributeSet attrs) {
        this(aContext, attrs,0);
    }

    public BubbleCellLeftLayout(Context aContext, AttributeSet attrs, int defStyle) {
        super(aContext, attrs, defStyle);
        context = aContext;
        initViews();
    }
}
