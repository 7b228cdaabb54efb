/*
 * Binds one SiModel per row into the tvItemText view of the item layout. For each sentence it
 * compares the sentence's source language with the column's language (zh for type 0, en for any
 * other type). It shows the source text on a match and the target text otherwise.
 */
package com.qb.qtranslator.simultaneous;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.simultaneous.model.SiModel;

import java.util.ArrayList;

/**
 * One column of the interpretation timeline: type 0 shows each sentence's Chinese side, type 1
 * its English side (the text heard or its translation, whichever is in that language).
 */
public class SiAdapter extends RecyclerView.Adapter<SiAdapter.Holder> {
    private final Context context;
    private final int type;
    /**
     * setData replaces this list and redraws every row; it must not be null, since getItemCount
     * reads its size.
     */
    private ArrayList<SiModel> list;

    public SiAdapter(Context context, int type, ArrayList<SiModel> list) {
        this.context = context;
        this.type = type;
        this.list = list;
    }

    public void setData(ArrayList<SiModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.activity_item_interpret_result, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SiModel model = list.get(position);
        String lang = type == 0 ? "zh" : "en";
        String text = lang.equals(model.getSource()) ? model.getSourceText() : model.getTargetText();
        // A missing text shows as empty, so a recycled row never keeps its old text.
        holder.text.setText(text == null ? "" : text);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tvItemText);
        }
    }
}
