/*
 * Shows the common-phrase catalog and opens a dictionary screen for the tapped entry. initView
 * sets the title, wires the back button and asks PelveVikLoader for catalog 0. onLoaded wraps the
 * returned items in a PelveVikAdapter. Tapping a row sends that item as JSON under "props" to
 * CommonDictActivity.
 */
package com.qb.qtranslator.business.profile.lib.phrase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.profile.commondict.CommonDictActivity;
import com.qb.qtranslator.qmodel.profile.PelveVikItem;

import app.ui2.ContentListActivity;

import learn.PelveVikAdapter;
import pelvevik.PelveVikCallback;
import pelvevik.PelveVikLoader;

import java.util.ArrayList;

public class PhraseLibraryActivity extends ContentListActivity implements View.OnClickListener, PelveVikCallback {

    private PelveVikLoader presenter;
    private PelveVikAdapter adapter;
    private Gson gson = new Gson();

    private void initView() {
        titleText.setText("常用语");
        backButton.setOnClickListener(this);

        presenter = new PelveVikLoader(this);
        presenter.loadCatalog(0);
    }


    @Override
    public void onLoaded(ArrayList<PelveVikItem> items) {
        adapter = new PelveVikAdapter(PhraseLibraryActivity.this, items);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position comes from the view tag and indexes the same items list passed
                // to onLoaded.
                int position = (Integer) v.getTag();
                PelveVikItem item = items.get(position);
                Intent intent = new Intent(getApplicationContext(), CommonDictActivity.class);
                intent.putExtra("props", gson.toJson(item));
                startActivity(intent);
            }
        });

        // Posting to the UI thread lets the adapter be attached even if the loader calls back from
        // a background thread, since views may only be touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        });

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.backButton){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
