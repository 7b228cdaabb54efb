/*
 * Lists languages as rows whose label text is the language resource itself, with one row marked as
 * selected by a visible icon and colored bold text. A tap does not change the selection here: it
 * only passes the position to OnItemClickListener, and the owner decides whether to call
 * selectItem.
 */
package com.qb.qtranslator.business.setting.language;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class LangAnimationItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Integer> languages;
    private OnItemClickListener listener;
    /**
     * -1 leaves every row unselected until selectItem is called.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public LangAnimationItemAdapter(Context context, ArrayList<Integer> languages) {
        this.context = context;
        this.languages = languages;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        if (languages == null) {
            return 0;
        }
        return languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder vh = (ItemViewHolder) holder;

        if (vh == null) {
            return;
        }

        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap does nothing, since the adapter never changes the
                // selection on its own.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        vh.label.setText(this.languages.get(position));
        // Each visual property is reset in one branch or the other because rows are recycled and
        // may still carry the look of a previously selected row.
        vh.icon.setVisibility(View.INVISIBLE);

        if (selectedPosition == position) {
            vh.icon.setVisibility(View.VISIBLE);
            vh.label.setTextColor(context.getResources().getColor(2131099677));
            vh.label.setTypeface(null, Typeface.BOLD);
        } else {
            vh.icon.setVisibility(View.INVISIBLE);
            vh.label.setTextColor(Color.BLACK);
            vh.label.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is built once in the constructor and reused for every row; viewType is
        // ignored, so every row shares one layout.
        View view = inflater.inflate(2131492997, parent, false);
        return new ItemViewHolder(view);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView icon;
        ConstraintLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(2131297995);
            this.icon = itemView.findViewById(2131297044);
            this.container = itemView.findViewById(2131297091);
        }
    }

    /**
     * Positions past the end are ignored, while a negative one such as -1 is stored and clears the
     * highlight; every row is then rebound.
     */
    public void selectItem(int position) {
        if (languages == null || languages.size() <= position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
