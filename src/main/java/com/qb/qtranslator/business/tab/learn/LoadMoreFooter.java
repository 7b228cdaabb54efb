/*
 * Footer for a pull-to-load-more list built on BaseRefreshAdapter: createView inflates the footer
 * layout and keeps its progress bar, which onPull shows and onReset hides. createView must run
 * before onPull or onReset, because both use the progress bar it stores.
 */
package com.qb.qtranslator.business.tab.learn;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.qb.qtranslator.R;

import nd.BaseRefreshAdapter;

public class LoadMoreFooter extends BaseRefreshAdapter {
    private ProgressBar progressBar;

    public LoadMoreFooter(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = inflater.inflate(R.layout.load_more_footer, null, false);
        progressBar = view.findViewById(R.id.footer_progressBar);
        return view;
    }

    @Override
    public void onReset() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onPull(int scrollX) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullPastHeight(int scrollX) {

    }
}
