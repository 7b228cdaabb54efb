/*
 * Shows one user guide page: a title, an image and an optional button, inflated from a layout into
 * this RelativeLayout. Every constructor runs init, which inflates the layout and caches the three
 * child views. The setters forward to those children and do nothing when a child was not found.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;

/**
 * 用户指南一页的视图
 */

public class UserGuideSinglePageView extends RelativeLayout {
    private Context context;
    private TextView titleView = null;
    private ImageButton button = null;
    private ImageView image = null;

    /**
     * Takes a string resource id, not literal text.
     */
    public void setTitleText(int resource) {
        if (titleView == null) {
            return;
        }
        titleView.setText(resource);
    }
    public void setOnBtnListener(OnClickListener listener) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(listener);
    }
    public void setImg(int img) {
        if (image == null) {
            return;
        }
        image.setImageResource(img);
    }
    public void setBtnVisible(boolean visible) {
        if (button == null) {
            return;
        }
        // Unlike INVISIBLE, GONE also gives up the button's space in the layout.
        if (visible) {
            button.setVisibility(VISIBLE);
        } else {
            button.setVisibility(GONE);
        }
    }
    public UserGuideSinglePageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UserGuideSinglePageView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;
        init();
    }

    public UserGuideSinglePageView(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);
        this.context = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this view, so the
        // lookups search its own children.
        View root = View.inflate(context, R.layout.layout_user_guide_page, this);
        titleView = (TextView)root.findViewById(R.id.user_guide_single_page_title);
        image = (ImageView) root.findViewById(R.id.user_guide_single_page_image);
        button = (ImageButton) root.findViewById(R.id.user_guide_single_page_btn);
    }
}
