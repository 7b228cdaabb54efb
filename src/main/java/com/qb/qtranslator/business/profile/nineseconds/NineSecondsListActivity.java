/*
 * Lists dubbing videos in a single-column grid and opens the dubbing screen for the tapped one.
 * onCreate sets up the title, layout manager and decoration, then requests the dubbing list from
 * the server. The success callback parses the JSON, reverses the order and attaches a
 * DubbingAdapter. The back button just finishes the activity.
 */
package com.qb.qtranslator.business.profile.nineseconds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.video.VideoDubActivity;
import com.qb.qtranslator.qmodel.VideoDubData;
import com.qb.qtranslator.qmodel.profile.ProfileDubbingRsp;

import net.LoadListener;
import net.UrlLoader;

import dubbing.DubbingAdapter;

import java.io.IOException;
import java.util.ArrayList;

import app.config.RequestData;

import app.ui2.ContentListActivity;
import app.ui2.SpaceItemDecoration;

public class NineSecondsListActivity extends ContentListActivity implements View.OnClickListener {

    private Gson gson = new Gson();

    private void initView() {
        titleText.setText("9s");
        backButton.setOnClickListener(this);
        // A span count of 1 gives one item per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 0));
    }

    private void loadDubbingList() {
        // Asks for up to 100 entries starting from id 0 in the "next" direction, appended to the
        // configured base URL.
        String sb = RequestData.getBaseUrl() + "/operation/dubbing" + "?limit=100&id=0&dir=next";
        UrlLoader.getInstance().load(sb, new LoadListener() {
            @Override
            public void onSuccess(String content) {
                // Empty content, a swallowed JSON parse failure or a null response all leave the
                // list without an adapter.
                if(!TextUtils.isEmpty(content)) {
                    ProfileDubbingRsp rsp = null;
                    try {
                        rsp = gson.fromJson(content, ProfileDubbingRsp.class);
                    } catch (Exception ignored) {

                    }
                    if (rsp != null) {
                        ArrayList<VideoDubData> data = rsp.getData();
                        final ArrayList<VideoDubData> list = new ArrayList<>();
                        if (data != null) {
                            // Copies the entries back to front, so a response of a, b, c is shown
                            // as c, b, a; a null data list gives an empty adapter.
                            for (int i = data.size() - 1; i >= 0; i--) {
                                list.add(data.get(i));
                            }
                        }
                        DubbingAdapter adapter = new DubbingAdapter(getApplicationContext(), list);
                        adapter.setItemClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = (Integer) v.getTag();
                                VideoDubData item = list.get(position);
                                Intent intent = new Intent(getApplicationContext(), VideoDubActivity.class);
                                // The item's id string is parsed as an integer, so "42" sends 42
                                // and a non-numeric id throws NumberFormatException; a null item
                                // sends 0.
                                intent.putExtra("DUB_ACTIVITY_ID", item == null ? 0 : Integer.valueOf(item.id).intValue());
                                startActivity(intent);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(IOException err) {    }
        });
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
        loadDubbingList();
    }
}
