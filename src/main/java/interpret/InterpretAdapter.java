/*
 * Shows SimulateneousInterpretationActivity items in a RecyclerView, filling one TextView per item
 * from the item's text field. The final position gets its own view type, so it is inflated from a
 * separate layout, and style chooses between two layout sets. One click listener, set through
 * setOnItemClickListener, is attached to each holder's text view when the holder is created.
 */
package interpret;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.SimulateneousInterpretationActivity;

import java.util.ArrayList;

public class InterpretAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<SimulateneousInterpretationActivity.SiItem> items;
    /**
     * A value of 1 selects the first layout pair. Any other value selects the variants whose names
     * end in 2.
     */
    private int style;
    private final int itemType = 1;
    private final int lastItemType = 2;
    private View.OnClickListener clickListener;

    public InterpretAdapter(Context context, ArrayList<SimulateneousInterpretationActivity.SiItem> items, int style) {
        this.context = context;
        this.items = items;
        this.style = style;
    }


    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Example: with 3 items, position 2 is type 2 and positions 0 and 1 are type 1. These
        // literals match itemType and lastItemType.
        return i == this.items.size() - 1 ? 2 : 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder holder = (ItemViewHolder)viewHolder;
        holder.titleView.setText(items.get(i).text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // Any type other than itemType falls through to the last-item layouts.
        if (i == this.itemType) {
            if (style == 1){
                view = LayoutInflater.from(this.context).inflate(R.layout.activity_item_interpret_result, viewGroup, false);
            }else {
                view = LayoutInflater.from(this.context).inflate(R.layout.activity_item_interpret_result2, viewGroup, false);
            }
        } else if (style == 1){
            view = LayoutInflater.from(this.context).inflate(R.layout.activity_item_interpret_result_last, viewGroup, false);
        }else {
            view = LayoutInflater.from(this.context).inflate(R.layout.activity_item_interpret_result_last2, viewGroup, false);
        }
        final ItemViewHolder holder = new ItemViewHolder(view);
        // The listener is read only when a holder is created, so holders made before
        // setOnItemClickListener runs keep the earlier value.
        holder.titleView.setOnClickListener(clickListener);
        return holder;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tvItemText);
        }
    }
}
