/*
 * Binds a list of PelveVikItem entries to RecyclerView rows inflated from learn_library_item.
 * onCreateViewHolder inflates a row, and an ItemViewHolder caches the row's child views.
 * onBindViewHolder fills in the title and category, colors both from the item's color string, and
 * attaches one shared click listener. Each row stores its position as its tag, so that listener
 * can tell which item was tapped.
 */
package learn;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.profile.PelveVikItem;

import java.util.ArrayList;

/**
 * Shows PelveVikItem rows; a null list is treated as empty rather than failing.
 */
public class PelveVikAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<PelveVikItem> items;
    /**
     * Read at bind time, so a listener set later reaches only the rows bound after that.
     */
    private View.OnClickListener clickListener;

    public PelveVikAdapter(Context context, ArrayList<PelveVikItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PelveVikItem item = items.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        viewHolder.titleView.setText(item.getTitle());
        viewHolder.categoryView.setText(item.getCategory().getName());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so every
        // item needs a valid color such as "#FF8800".
        viewHolder.titleView.setTextColor(Color.parseColor(item.getColor()));
        viewHolder.categoryView.setTextColor(Color.parseColor(item.getColor()));

        // A tap on the third row hands the listener a view tagged with Integer 2.
        viewHolder.rootView.setTag(position);
        viewHolder.rootView.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.learn_library_item, viewGroup, false);
        return new ItemViewHolder(v);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        TextView categoryView;
        ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.title);
            categoryView = (TextView) itemView.findViewById(R.id.category);
            imageView = (ImageView) itemView.findViewById(R.id.icon_bg);
        }
    }
}
