package me.crosswall.lib.coverflow.core;

import android.view.View;

/**
 * Stand-in for Android-Coverflow's page click callback.
 */
public interface PageItemClickListener {

    void onItemClick(View view, int position);
}
