/*
 * Wraps the left-side failure list item in a RelativeLayout: each constructor funnels into the
 * three-argument one, which stores the context and inflates the layout straight into this view.
 */
package com.qb.qtranslator.business.bubble.fail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.qb.qtranslator.R;

public class BubbleTextFailLayout extends RelativeLayout {

    private Context context;

    public BubbleTextFailLayout(Context context) {
        this(context, null);
    }

    public BubbleTextFailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextFailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        inflateLayout();
    }

    private void inflateLayout() {
        // Passing this view as the root attaches the inflated children directly to it.
        View.inflate(context, R.layout.layout_main_list_item_left_fail, this);
    }

}
