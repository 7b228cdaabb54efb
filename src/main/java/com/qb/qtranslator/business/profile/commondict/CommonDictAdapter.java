/*
 * Feeds CommonDictActivity's ListView from the same flat list the activity fills, drawing String
 * entries as section titles and other entries as expression rows. getItemViewType picks the row
 * type. getView inflates and caches a holder for each type, binds the text, and hides the divider
 * before a title or at the end of the list. It also forwards the row's three buttons to the
 * ItemActionListener with the row's position. Titles are reported as disabled, so the list does
 * not treat them as selectable rows.
 */
package com.qb.qtranslator.business.profile.commondict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import app.expression.ItemActionListener;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.UsefulExpressionsItem;

import java.util.ArrayList;

public class CommonDictAdapter extends BaseAdapter {

    private ItemActionListener itemListener;

    /**
     * Cached views of an expression row, stored in the row view's tag so recycled views skip
     * findViewById.
     */
    public class ItemHolder {
        TextView srcTextView;
        TextView tgtTextView;

        ImageButton pronounceButton;
        ImageButton moreButton;
        View detailButton;

        View divider;
    }

    public class TextHolder {
        TextView textView;
    }

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Object> items;

    /**
     * Keeps the caller's list itself, not a copy, so the activity refills it and calls
     * notifyDataSetChanged; the empty list created first is replaced at once.
     */
    CommonDictAdapter(Context context, ArrayList<Object> items) {
        this.items = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {

        if (items == null) {
            return 0;
        }

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        if (items == null) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 1 for String headers and 0 for everything else, including null entries and
     * out-of-range positions. Both values stay below getViewTypeCount's 2, which ListView
     * requires.
     */
    @Override
    public int getItemViewType(int position) {

        if (items == null || position >= items.size()) {
            return 0;
        }

        Object obj = items.get(position);
        if (obj == null) {
            return 0;
        }

        if (obj instanceof String) {
            return 1;
        }

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Headers are disabled so taps on them are not delivered as item clicks.
     */
    @Override
    public boolean isEnabled(int position) {

        return getItemViewType(position) != 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int itemType = getItemViewType(position);
        if (itemType == 0) {
            ItemHolder holder;
            // A recycled convertView comes from a row of the same type, so its tag is an
            // ItemHolder here.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_common_dict_item, parent, false);
                holder = new ItemHolder();
                holder.srcTextView = convertView.findViewById(R.id.tv_src_text);
                holder.tgtTextView = convertView.findViewById(R.id.tv_tgt_text);

                holder.pronounceButton = convertView.findViewById(R.id.ib_pronounce);
                holder.moreButton = convertView.findViewById(R.id.ib_more);

                holder.divider = convertView.findViewById(R.id.view_divider);

                holder.detailButton = convertView.findViewById(R.id.item_detail);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder)convertView.getTag();


            }

            UsefulExpressionsItem item = (UsefulExpressionsItem)getItem(position);
            if (item == null) {
                return convertView;
            }

            holder.srcTextView.setText(item.getSrcText());
            holder.tgtTextView.setText(item.getTgtText());

            holder.divider.setVisibility(View.VISIBLE);

            // Hides the divider on the last row and on any row followed by a header: with "A", a1,
            // a2, "B", b1, the dividers under a2 and b1 are hidden. The first test keeps position
            // + 1 in range for the second.
            if (position == items.size() - 1 || (position < items.size() && items.get(position + 1) instanceof String)) {
                holder.divider.setVisibility(View.GONE);
            }

            // Listeners are rebuilt on each bind because they capture this position; a recycled
            // view would otherwise report an old row.
            holder.pronounceButton.setOnClickListener(null);
            holder.pronounceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemTap(v, position);
                    }
                }
            });

            holder.moreButton.setOnClickListener(null);
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemSpeak(v, position);
                    }
                }
            });
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemSelected(position);
                    }
                }
            });

        } else if (itemType == 1) {
            TextHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_common_dict_title, parent, false);
                holder = new TextHolder();
                holder.textView = convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (TextHolder)convertView.getTag();
            }

            // Type 1 is returned only for String entries, so this cast holds.
            String item = (String)getItem(position);

            holder.textView.setText(item);
        } else {
            return null;
        }

        return convertView;
    }
}
