/*
 * Container that only inflates the dict bubble layout into itself and has no data setters. All
 * three constructors chain to the last, which stores the context before inflating because
 * View.inflate needs it.
 */
package com.qb.qtranslator.business.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qb.qtranslator.R;

public class BubbleDictLayout extends RelativeLayout {
    private Context context;

    public BubbleDictLayout(Context context) {
        this(context, null);
    }

    private void initViews() {
        View.inflate(context, R.layout.bubble_dict_layout, this);
    }

    public BubbleDictLayout(Context aContext, AttributeSet attrs) {
        this(aContext, attrs,0);
    }

    public BubbleDictLayout(Context aContext, AttributeSet attrs, int defStyle) {
        super(aContext, attrs, defStyle);
        context = aContext;
        initViews();
    }
}
