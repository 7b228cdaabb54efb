/*
 * Binds catalog items to rows that show a title, a description, a colored badge and a checkbox.
 * The checkbox state follows the map taken from LibraryCacheManager at construction. A row counts
 * as selected when that map holds the item's class name as a key; ticking stores the item's JSON
 * under that key, and unticking removes it. Row clicks go to the listener set through
 * setOnItemClickListener, with the row position stored as the view tag so the listener can find
 * the item.
 */
package com.qb.qtranslator.business.profile.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.profile.PelveVikItem;

import library.LibraryCacheManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageLibrarayAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<PelveVikItem> items;
    private Gson gson = new Gson();
    private View.OnClickListener itemClickListener;
    /**
     * Keyed by class name and valued by the item's JSON; it is the object getCache returned, and
     * the checkbox handlers write into that object directly.
     */
    private HashMap<String, String> checkedClasses;

    public ManageLibrarayAdapter(Context context, ArrayList<PelveVikItem> items) {
        this.context = context;
        this.items = items;
        this.checkedClasses = LibraryCacheManager.getInstance().getCache();
    }

    public void setOnItemClickListener(View.OnClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if(items==null){
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PelveVikItem item = items.get(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.titleView.setText(item.getTitle());
        itemHolder.descView.setText(item.getDesc());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // getColor and getBgcolor must hold a value such as "#FF0000".
        int titleColor = Color.parseColor(item.getColor());
        itemHolder.titleView.setTextColor(titleColor);
        itemHolder.descView.setTextColor(titleColor);
        // Set on every bind, because a recycled holder would otherwise keep the position of the
        // row it last showed.
        itemHolder.rootView.setTag(position);
        itemHolder.rootView.setOnClickListener(itemClickListener);
        itemHolder.colorBadge.setColorFilter(Color.parseColor(item.getBgcolor()));

        //处理选中的词库
        if(checkedClasses!=null&&checkedClasses.containsKey(item.getClassName())){
            itemHolder.checkBox.setChecked(true);
        }else{
            // The explicit false is needed because holders are reused: a holder that last showed a
            // ticked row would otherwise stay ticked.
            itemHolder.checkBox.setChecked(false);
        }
        itemHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v;
                // By the time onClick runs, the CheckBox has already toggled, so isChecked reports
                // the new state the user chose.
                if(!checkBox.isChecked()){
                    checkBox.setChecked(false);
                    checkedClasses.remove(item.getClassName());
                }else{
                    checkBox.setChecked(true);
                    checkedClasses.put(item.getClassName(), gson.toJson(item));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.lib_manage_item_layout, parent, false);
        return new ItemHolder(rootView);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView descView;
        CheckBox checkBox;
        ImageView colorBadge;
        View rootView;

        public ItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            titleView = (TextView) rootView.findViewById(R.id.title);
            descView = (TextView) rootView.findViewById(R.id.desc);
            checkBox = (CheckBox) rootView.findViewById(R.id.check_box);
            colorBadge = (ImageView) rootView.findViewById(R.id.color_badge);
        }
    }
}
