/*
 * Holds the items behind a TagFlowLayout and makes one view for each position. A null list counts
 * as zero items.
 */
package com.qb.qtranslator.qview.qlayout.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout, one view per item.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public TagAdapter(T[] data) {
        // Arrays.asList keeps a fixed-size list backed by the array, so changes to the array's
        // elements show through.
        this.data = Arrays.asList(data);
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
