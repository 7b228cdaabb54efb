/*
 * A horizontal bar with a title and two text buttons on the right, where one button at a time is
 * drawn in the selected style. Every constructor inflates the same layout into this
 * RelativeLayout. The three child text views are looked up right away by the code-only
 * constructor, or in onFinishInflate when the bar comes from XML. setSelected stores which button
 * is highlighted, and refreshStyle swaps the selected and deselected backgrounds and text colors
 * between the two. setRightText, setTitleText and refreshStyle dereference the child views, so
 * they work only after that lookup has run.
 */
package com.qb.qtranslator.qview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;

public class CrossbarTwoTextBtnView extends RelativeLayout {

    private Context context;

    private TextView titleView = null;
    private TextView rightTextOne = null;
    private TextView rightTextTwo = null;
    /**
     * true gives the first right-hand text the selected style and the second the deselected one;
     * false swaps them. No style is applied until setSelected or refreshStyle runs.
     */
    private boolean selected = true;

    public CrossbarTwoTextBtnView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.crossbar_two_text_btn_view, this);
        this.bindViews();
    }

    public CrossbarTwoTextBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.crossbar_two_text_btn_view, this);
    }

    public CrossbarTwoTextBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.crossbar_two_text_btn_view, this);
    }

    private void bindViews() {
        this.titleView = (TextView)findViewById(R.id.crossbar_two_text_btn_view_title_text_view);
        this.rightTextOne = (TextView)findViewById(R.id.crossbar_two_text_btn_view_right_text_one);
        this.rightTextTwo = (TextView)findViewById(R.id.crossbar_two_text_btn_view_right_text_two);

    }

    /**
     * Child views are looked up here, or in the constructor when the view is built in code. The
     * three text view fields stay null until then.
     */
    @Override
    protected void onFinishInflate() {
        this.bindViews();
        super.onFinishInflate();
    }

    /**
     * Overrides View.setSelected without calling super, so only the local flag changes, and then
     * both buttons are restyled together.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        refreshStyle();
    }

    /**
     * Shows both right-hand texts and sets their labels; which one is styled as selected does not
     * change.
     */
    public void setRightText(String textOne, String textTwo) {
        this.rightTextOne.setVisibility(VISIBLE);
        this.rightTextOne.setText(textOne);

        this.rightTextTwo.setVisibility(VISIBLE);
        this.rightTextTwo.setText(textTwo);

    }

    /**
     * Returns quietly before the child lookup has run, so a listener passed that early is dropped
     * rather than kept for later.
     */
    public void setOnRightTextOneListener(OnClickListener listener) {
        if (rightTextOne == null) {
            return;
        }

        rightTextOne.setOnClickListener(listener);
    }

    public void setOnRightTextTwoListener(OnClickListener listener) {
        if (rightTextTwo == null) {
            return;
        }

        rightTextTwo.setOnClickListener(listener);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    /**
     * Chosen by the selected flag: one button gets the selected background with white text, the
     * other the deselected background with the activity background color as its text color.
     */
    public void refreshStyle() {
        if (selected) {
            rightTextOne.setBackgroundResource(R.drawable.crossbar_two_text_btn_view_text_selected_bg);
            rightTextOne.setTextColor(Color.WHITE);
            rightTextTwo.setBackgroundResource(R.drawable.crossbar_two_text_btn_view_text_deselected_bg);
            rightTextTwo.setTextColor(getResources().getColor(R.color.activity_bg_color));
        } else {
            rightTextOne.setBackgroundResource(R.drawable.crossbar_two_text_btn_view_text_deselected_bg);
            rightTextOne.setTextColor(getResources().getColor(R.color.activity_bg_color));

            rightTextTwo.setBackgroundResource(R.drawable.crossbar_two_text_btn_view_text_selected_bg);
            rightTextTwo.setTextColor(Color.WHITE);
        }
    }
}
