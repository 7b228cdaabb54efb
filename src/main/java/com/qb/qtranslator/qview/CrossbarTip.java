/*
 * Tip row that shows a title and an icon from one inflated layout. Each setter forwards one
 * resource id to its child: setTitleText passes a string resource to the title and setImg passes a
 * drawable resource to the icon, replacing whatever the layout set.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;

/**
 * Tip row of a title and an icon inflated from view_crossbar_10. The setters need the children
 * bound, by the one-argument constructor or, for XML-built rows, by onFinishInflate.
 */
public class CrossbarTip extends RelativeLayout {

	private TextView titleView = null;
	private ImageView iconView = null;
	private Context context;
	
	public CrossbarTip(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.view_crossbar_10, this);
		initViews();
	}
    public CrossbarTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_crossbar_10, this);
    }
    public CrossbarTip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.view_crossbar_10, this);
    }
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.crossbar_txt_tips_title);
		iconView = (ImageView) findViewById(R.id.crossbar_img_icon);
	}
	
	@Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }
	
	public void setImg(int res) {
		iconView.setImageResource(res);
	}
	
	public void setTitleText(int textRes) {
		titleView.setText(textRes);
	}
}
