package com.loper7.date_time_picker.number_picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the DateTimePicker library's number wheel: the platform NumberPicker, plus the
 * selected row's text size and the wheel's place among several (order), which it keeps.
 */
public class NumberPicker extends android.widget.NumberPicker {

    private float selectedTextSize;
    private int order;

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedTextSize(float size) {
        this.selectedTextSize = size;
    }

    public float getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }
}
