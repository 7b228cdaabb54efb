/*
 * Compound view that inflates a layout holding an icon and a title into this RelativeLayout and
 * exposes setters for the icon image, the title text and the title size. The context-only
 * constructor binds the children right after inflating, while the other constructors leave the
 * binding to onFinishInflate.
 */
package com.qb.qtranslator.qview.qmainui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;

/**
 * 带有一个图片和文本的View
 */
public class TImgBTextView extends RelativeLayout {

    /** 标题文本控件 **/
    private TextView titleView = null;

    private ImageView iconView = null;

	public TImgBTextView(Context context) {
        super(context);
        View.inflate(context, R.layout.view_img_b_text, this);
        bindViews();
    }

    public TImgBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_img_b_text, this);
    }

    public TImgBTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.view_img_b_text, this);
    }

    /**
     * 找到视图ID
     */
    private void bindViews() {
        this.titleView = (TextView)findViewById(R.id.list_sub_title);

        this.iconView = (ImageView)findViewById(R.id.list_icon);
    }

    /**
     * The child views are looked up here, or in the context-only constructor. The setters below need bindViews to have run, or
     * their fields are null.
     */
    @Override
    protected void onFinishInflate() {
        bindViews();

        super.onFinishInflate();
    }

    public void setBtnIcon(int resId) {
        this.iconView.setImageResource(resId);
    }

    /**
     * The one-argument setTextSize treats the value as sp, so the int given here is a scaled size.
     */
    public void setTextFontSize(int sp) {
        this.titleView.setTextSize(sp);
    }

    public void setTitleText(int resId) {
        this.titleView.setText(resId);
    }
}
