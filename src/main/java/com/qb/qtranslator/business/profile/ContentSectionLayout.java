/*
 * Relative layout that inflates a section row holding an icon and a name and exposes both to
 * callers. Every constructor chains to the three-argument one, so inflation runs exactly once per
 * instance whichever constructor is used.
 */
package com.qb.qtranslator.business.profile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.wemeet.sdk.base.R;

public class ContentSectionLayout extends RelativeLayout {
    private ImageView iconView;
    private TextView nameView;

    public ContentSectionLayout(Context context) {
        this(context, null);
    }

    public ContentSectionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentSectionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false and then added with addView, so the row becomes a
        // single child of this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.content_section, this, false);
        iconView = view.findViewById(com.tencent.wemeet.sdk.base.R.id.icon);
        nameView = view.findViewById(R.id.name);
        addView(view);
    }

    public ImageView getIconImageView() {
        return iconView;
    }

    public void setNameText(String text) {
        nameView.setText(text);
    }
}
