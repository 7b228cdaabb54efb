/*
 * Settings row with a title, a recite button, an image button and a right-hand text, all from one
 * layout. Each setter forwards to one child. Only the icon visibility and listener setters check
 * for an unbound child, so setBtnIcon, setRightText and setTitleText need initViews to have run.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

/**
 * Row inflated from view_crossbar_6 into itself. Children are looked up in onFinishInflate, or in
 * the constructor when the view is built in code, so fields stay null until that runs.
 */
public class CrossbarImgBtnView extends RelativeLayout {

	private TextView titleView = null;
	private ReciteButton reciteButton = null;
	private ImageButton iconButton = null;
	private TextView rightTextView = null;
	private Context context;
	
	public CrossbarImgBtnView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.view_crossbar_6, this);
		// A view built in code gets no onFinishInflate call, so the children are bound right away.
		initViews();
	}
    public CrossbarImgBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_crossbar_6, this);
    }
    public CrossbarImgBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.view_crossbar_6, this);
    }
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.crossbar_txt_title);
		reciteButton = (ReciteButton) findViewById(R.id.crossbar_btn_recite_status);
		iconButton = (ImageButton) findViewById(R.id.crossbar_img_btn);
		rightTextView = (TextView) findViewById(R.id.crossbar_txt_left);
	}

	/**
	 * Switches between VISIBLE and INVISIBLE, so a hidden icon still takes up its space. A call
	 * that matches the current state returns early. GONE counts as hidden, so hiding a GONE icon
	 * leaves it GONE.
	 */
	public void setIconVisible(boolean isShow){
		if(iconButton == null){
			return;
		}
		
        if (isShow) {
        	if(iconButton.getVisibility() == View.VISIBLE){
        		return;
        	}
		} else{
			if(iconButton.getVisibility() != View.VISIBLE){
				return;
			}
		}

        if (!isShow) {
        	iconButton.setVisibility(View.INVISIBLE);
		} else{
			iconButton.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Null until the children are bound.
	 */
	public ReciteButton getReciteButton() {
		return reciteButton;
	}

	@Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }
	
	public void setBtnIcon(int resid) {
		iconButton.setImageResource(resid);
	}
	
	
	public void setOnImgBtnListener(View.OnClickListener listener) {
		if(iconButton == null){
			return;
		}
		
		iconButton.setOnClickListener(listener);
	}
	
	public void setRightText(int textRes) {
		rightTextView.setText(textRes);
	}
	
	public void setTitleText(int textRes) {
		titleView.setText(textRes);
	}
	public void setTitleText(String text) {
		titleView.setText(text);
	}
}
