/*
 * Binds a list of VideoDubData to rows inflated from item_dubbing, loads each cover through Glide
 * and shares one click listener across the rows. The adapter keeps the caller's list by reference,
 * so its owner must change it and notify the adapter together.
 */
package dubbing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.VideoDubData;

import java.util.ArrayList;

/**
 * One row per dubbing entry: its cover and title. The row's position is its tag, so the one click
 * listener tells rows apart.
 */
public class DubbingAdapter extends RecyclerView.Adapter<DubbingAdapter.DubbingViewHolder> {
    private Context context;
    private ArrayList<VideoDubData> items;
    private View.OnClickListener itemClickListener;

    /**
     * The list must not be null: getItemCount reads its size directly.
     */
    public DubbingAdapter(Context context, ArrayList<VideoDubData> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A row receives the listener only when it is bound, so a listener set later reaches rows as
     * they are bound again.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public DubbingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DubbingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dubbing, parent, false));
    }

    @Override
    public void onBindViewHolder(DubbingViewHolder holder, int position) {
        // A null entry gets an empty title and no cover load.
        VideoDubData item = items.get(position);
        holder.titleView.setText(item == null ? "" : item.title);
        if (item != null) {
            Glide.with(context).load(item.coverUrl).into(holder.coverView);
        }
        // The position is boxed into an Integer; a listener reads it back with getTag to find the
        // entry.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    static class DubbingViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView titleView;

        DubbingViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_dubbing_cover);
            titleView = itemView.findViewById(R.id.tv_dubbing_title);
        }
    }
}
