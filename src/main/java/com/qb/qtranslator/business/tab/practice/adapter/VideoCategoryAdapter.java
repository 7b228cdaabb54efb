/*
 * Shows category names as a list in which one position is highlighted. Each position gets its own
 * view type, so onCreateViewHolder sets the name and a position tag once per item, and
 * onBindViewHolder only switches between selected and normal styling. Clicks go to one external
 * listener along with the tagged view, and setSelectedPosition moves the highlight by redrawing
 * the whole list.
 */
package com.qb.qtranslator.business.tab.practice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;

import java.util.ArrayList;

/**
 * 视频分类列表的适配器
 * */
public class VideoCategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<String> categories;
    private View.OnClickListener clickListener;
    /**
     * -1 leaves every item unhighlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public VideoCategoryAdapter(ArrayList<String> categories, Context context) {
        super();
        this.categories = categories;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        if (categories == null) {
            return;
        }
        // Positions at or past the end are ignored, and the previous highlight stays.
        if (categories.size() <= position) {
            return;
        }
        selectedPosition = position;
        // Redraws every item, because both the old and the new highlighted items need restyling.
        notifyDataSetChanged();
    }

    private class CategoryHolder extends RecyclerView.ViewHolder {
        TextView label;
        LinearLayout container;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.category_text);
            container = itemView.findViewById(R.id.category_item);
        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        if (categoryHolder == null) {
            return;
        }
        // Only styling happens here; the label text was set when the holder was created for this
        // position's view type.
        if (position == selectedPosition) {
            categoryHolder.label.setBackgroundResource(R.drawable.bg_gradient_stroke);
            categoryHolder.label.setTextColor(Color.parseColor("#A04CF7"));
            categoryHolder.label.setTypeface(null, Typeface.BOLD);
        } else {
            categoryHolder.label.setBackgroundResource(R.drawable.bg_rounded_stroke);
            categoryHolder.label.setTextColor(Color.parseColor("#80000000"));
            categoryHolder.label.setTypeface(null, Typeface.NORMAL);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.widget_practice_category_item, parent, false);
        CategoryHolder categoryHolder = new CategoryHolder(view);
        categoryHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        // viewType equals the position, so the tag holds the category index that click handlers
        // read.
        categoryHolder.container.setTag(viewType);
        categoryHolder.label.setText(categories.get(viewType));
        return categoryHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each item its own view type, so holders are never reused
        // across positions and the text set at creation stays correct.
        return position;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
