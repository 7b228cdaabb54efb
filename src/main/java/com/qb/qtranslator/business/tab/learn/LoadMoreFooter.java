package com.qb.qtranslator.business.tab.learn;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.qb.qtranslator.R;

import nd.b_2;

public class LoadMoreFooter extends b_2 {
    private ProgressBar progressBar;

    public LoadMoreFooter(Context context) {
        super(context);
    }

    @Override
    public View a() {
        View view = a.inflate(R.layout.load_more_footer, null, false);
        progressBar = view.findViewById(R.id.footer_progressBar);
        return view;
    }

    @Override
    public void b() {
        // INVISIBLE keeps the footer's height, so the layout does not jump when the bar hides.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void c() {

    }

    @Override
    public void d(int scrollX) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void e(int scrollX) {

    }
}
