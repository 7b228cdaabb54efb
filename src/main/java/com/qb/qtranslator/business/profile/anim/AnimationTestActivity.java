/*
 * Shows a fixed list of twenty text rows in a RecyclerView and lets two buttons step a
 * SlideController forward and back through it. onCreate wires the buttons, fills the shared items
 * list and installs ItemAdapter. Only then does it hand the RecyclerView, the adapter and that
 * same list to the controller's attach call, with a listener whose callbacks do nothing.
 * ItemAdapter and TextHolder read items directly, so the list must be filled before the adapter
 * first lays out rows.
 */
package com.qb.qtranslator.business.profile.anim;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;

import app.wordlist.SlideController;
import briretro.SlideListener;

import java.util.ArrayList;

public class AnimationTestActivity extends Activity {

    /**
     * Created in the constructor, so it exists before onCreate calls attach and before either
     * button can be clicked.
     */
    private SlideController animationHelper;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    /**
     * Backing rows shared by ItemAdapter and the controller; loadItems fills it once.
     */
    private ArrayList<String> items = new ArrayList<String>();
    private TextView startButton;
    private TextView stopButton;



    class ItemAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_word_list_item_new, parent, false);
            return new TextHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates TextHolder instances.
            TextHolder textHolder = (TextHolder)holder;
            textHolder.itemText.setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class TextHolder extends RecyclerView.ViewHolder {

        TextView itemText;

        public TextHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.text);
        }
    }

    public AnimationTestActivity() {
        animationHelper = new SlideController();
    }

    private void loadItems() {
        // Labels cycle through the six words by index i % 6, so row 7 reads "7 = Belief" and row
        // 11 reads "11 = Confidence".
        String[] items1arr = new String[] {"Acknowledging", "Belief", "Confidence", "Dreaming", "Happiness", "Confidence"};
        for (int i = 0; i < 20; i++) {
            String item = String.valueOf(i) + " = " + items1arr[i % items1arr.length];
            items.add(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_list_animation_test);

        recyclerView = findViewById(2131297679);
        startButton = findViewById(R.id.test_start);
        stopButton = findViewById(R.id.test_stop);

        // The start button advances the controller one step; the stop button below steps it back.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationHelper.scrollNext();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animationHelper.scrollPrevious();
            }
        });

        loadItems();

        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);

        // attach comes last so the controller receives a RecyclerView that already has its adapter
        // and a fully populated list.
        animationHelper.attach(recyclerView, adapter, items, new SlideListener() {
            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, Object item, Object translation, int direction) {

            }

            @Override
            public void onListEmpty() {

            }

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {

            }
        });
    }
}
