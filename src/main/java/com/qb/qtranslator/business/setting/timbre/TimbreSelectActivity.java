/*
 * Shows a list of voices grouped by language. onCreate builds the views and then starts a
 * TimbreListFetcher, with this activity as its callback. When the list arrives, onTimbreListLoaded
 * creates a TimbreTypeAdapter and attaches it on the UI thread. The back button reports the
 * adapter's current voice for each language as one event and then finishes, and onDestroy stops
 * AudioPlayer so a preview does not outlive the screen.
 */
package com.qb.qtranslator.business.setting.timbre;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.TimbreItemGroup;
import com.qb.qtranslator.qutil.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.voice.TimbreListCallback;
import app.voice.TimbreListFetcher;

import app.audio.AudioPlayer;

public class TimbreSelectActivity extends Activity implements TimbreListCallback {
    private ImageButton backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * This stays null until onTimbreListLoaded runs, and the back handler checks for that.
     */
    private TimbreTypeAdapter adapter;

    /**
     * The fetch result arrives later through onTimbreListLoaded, not as a return value.
     */
    private void loadData() {
        TimbreListFetcher fetcher = new TimbreListFetcher(this);
        fetcher.fetchTimbreList();
    }

    private void initViews() {
        setContentView(R.layout.activity_timbre_select);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_timbre);
        titleView.setText(getText(R.string.qtrans_timbre_tips));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the list has not loaded yet, no event is sent and the screen simply closes.
                if (adapter != null) {
                    HashMap<String, String> selectedTimbres = adapter.getSelectedVoices();
                    if (selectedTimbres != null) {
                        // Joins the entries as language*voice, separated by "+". For example, {zh:
                        // a, en: b} gives "zh*a+en*b", in HashMap iteration order rather than the
                        // order of selection.
                        String choices = "";
                        for (Map.Entry<String, String> entry : selectedTimbres.entrySet()) {
                            if (!TextUtils.isEmpty(choices)) {
                                choices = choices + "+" + entry.getKey() + "*" + entry.getValue();
                            } else {
                                choices = choices + entry.getKey() + "*" + entry.getValue();
                            }
                        }
                        HashMap<String, String> extra = new HashMap<String, String>();
                        extra.put("choice", choices);
                        EventReporter.getInstance().sendEvent("trans_h_sets_sound_type_back_ck", extra);
                    }
                }
                finish();
            }
        });
    }

    /**
     * The adapter is built on the calling thread, and only setAdapter is posted to the UI thread.
     * The back handler can read the adapter as soon as this field is assigned.
     */
    @Override
    public void onTimbreListLoaded(ArrayList<TimbreItemGroup> data) {
        adapter = new TimbreTypeAdapter(data, this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice preview that the adapter started.
        AudioPlayer.getInstance().stop();
    }
}
