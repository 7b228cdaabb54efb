/*
 * Shows the word-and-sentence study catalog, lets the user tick libraries, and saves the ticked
 * selection when the screen closes. onCreate sets the title and back button, then asks
 * PelveVikLoader for catalog 1. Its onLoaded callback builds a ManageLibrarayAdapter, whose
 * checkboxes edit the map from LibraryCacheManager. The back button and the hardware back key both
 * run exportWords before finishing with RESULT_OK, so the cache is written out on either exit
 * path.
 */
package com.qb.qtranslator.business.profile.lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.profile.commondict.CommonDictActivity;
import com.qb.qtranslator.qmodel.profile.PelveVikItem;

import app.ui2.ContentListActivity;
import library.LibraryCacheManager;
import library.LibraryStorage;

import pelvevik.PelveVikCallback;
import pelvevik.PelveVikLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LibraryManageActivity extends ContentListActivity implements View.OnClickListener, PelveVikCallback {

    private PelveVikLoader presenter;
    private ManageLibrarayAdapter adapter;
    private Gson gson = new Gson();

    private void initView() {
        titleText.setText("词句学习");
        backButton.setOnClickListener(this);
    }

    /**
     * Writes each non-null cache value on its own line followed by a newline, so two ticked
     * libraries give two JSON lines. HashMap order is unspecified, so the line order is too. A
     * null cache skips saving entirely, while an empty cache saves an empty string.
     */
    private void exportWords() {
        HashMap<String, String> cache = LibraryCacheManager.getInstance().getCache();
        if (cache != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : cache.entrySet()) {
                if(entry!=null) {
                    sb.append(entry.getValue());
                    sb.append("\n");
                }
            }
            LibraryStorage.saveText(getApplicationContext(), sb.toString());
        }
    }
    @Override
    public void onLoaded(ArrayList<PelveVikItem> items) {
        adapter = new ManageLibrarayAdapter(LibraryManageActivity.this, items);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores each row's position as the view tag, which maps the clicked
                // row back into items.
                int position = (Integer) v.getTag();
                PelveVikItem item = items.get(position);
                Intent intent = new Intent(getApplicationContext(), CommonDictActivity.class);
                // The whole item travels to CommonDictActivity as JSON under the "props" extra.
                intent.putExtra("props", gson.toJson(item));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.backButton){
            exportWords();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        presenter = new PelveVikLoader(this);
        presenter.loadCatalog(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exportWords();
            setResult(RESULT_OK);
            finish();
            // Returning true consumes the back key, so the default handling does not also run
            // after finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
