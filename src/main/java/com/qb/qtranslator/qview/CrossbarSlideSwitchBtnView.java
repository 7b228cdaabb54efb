/*
 * Settings row that pairs a title with a SlideSwitchButton; its methods forward state, listeners
 * and text to those two children. The switch methods return silently when the switch is unbound,
 * while setTitleText needs the title to be bound.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;

/**
 * Title plus slide switch row inflated from view_crossbar_7. Children are bound in
 * onFinishInflate, or in the constructor when the row is built in code.
 */
public class CrossbarSlideSwitchBtnView extends RelativeLayout {

	private TextView titleView = null;
	private SlideSwitchButton switchButton = null;
	private Context context;
	
	public CrossbarSlideSwitchBtnView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.view_crossbar_7, this);
		// A row built in code gets no onFinishInflate call, so it binds here.
		initViews();
	}
    public CrossbarSlideSwitchBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.view_crossbar_7, this);
    }
    public CrossbarSlideSwitchBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflate(context, R.layout.view_crossbar_7, this);
    }
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.crossbar_switch_title);
		switchButton = (SlideSwitchButton) findViewById(R.id.sbtn_switch);
	}
	
	@Override
    protected void onFinishInflate() {
        initViews();
        super.onFinishInflate();
    }
	
	/**
	 * Disables the switch and dims both the title and the switch to half opacity; no method here
	 * turns them back on.
	 */
	public void setDisabled() {
        if (switchButton == null){
            return;
        }
        
		switchButton.setEnabled(false);
		titleView.setAlpha(0.5f);
		switchButton.setAlpha(0.5f);
	}
	
	public void setOnSwitchStatusChangedListener(SlideSwitchButton.OnChangedListener listener) {
		if(switchButton == null){
			return;
		}
		
		switchButton.setOnChangedListener(listener);
	}
	
	public void setSwitchBtnStatus(boolean isOpen) {
		if(switchButton == null){
			return;
		}
		
		switchButton.setStatus(isOpen);
	}
	
	/**
	 * titleColor is a color value, not a resource id, since it goes to setTextColor(int).
	 */
	public void setTitleText(int textRes, int titleColor) {
		titleView.setText(textRes);
		titleView.setTextColor(titleColor);
	}
}
