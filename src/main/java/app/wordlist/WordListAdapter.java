/*
 * Binds RecordParams entries into item_card views, showing appId and userId as source and target
 * text and a "sampleRate / list size" progress line. Items whose isEnabled is true show the tag
 * text and icon instead of the source and target text. The adapter keeps the list reference it was
 * given, so changes made elsewhere to that list appear on the next bind.
 */
package app.wordlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.evaluation.RecordParams;
import com.qb.qtranslator.R;

public class WordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<RecordParams> items;

    public WordListAdapter(Context context, ArrayList<RecordParams> items) {
        this.context = context;
        this.items = items;
    }

    private int mode = 0;
    /**
     * Overwritten by every onBindViewHolder call, so these track the most recent bind, not
     * necessarily the card on screen.
     */
    private ItemHolder lastHolder;
    private int position;

    /**
     * Looks each view up once when the holder is created, so binds reuse the references.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        View layout;
        ImageView icon;
        TextView sourceText;
        TextView targetText;
        TextView tagText;
        ImageView tagIcon;
        TextView progressText;

        public ItemHolder(View itemView) {
            super(itemView);

            this.layout = itemView.findViewById(R.id.layout);
            this.icon = itemView.findViewById(R.id.icon);
            this.sourceText = itemView.findViewById(R.id.source);
            this.targetText = itemView.findViewById(R.id.target);
            this.tagText = itemView.findViewById(R.id.tag);
            this.tagIcon = itemView.findViewById(R.id.tagImg);
            this.progressText = itemView.findViewById(R.id.progress);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_card, parent, false);
        return new ItemHolder(view);
    }

    /**
     * INVISIBLE keeps each view's space, so the card layout does not shift when parts are shown
     * again; the icon and layout views are left as they are.
     */
    private void hideAllViews(ItemHolder holder) {
        holder.sourceText.setVisibility(View.INVISIBLE);
        holder.targetText.setVisibility(View.INVISIBLE);
        holder.tagText.setVisibility(View.INVISIBLE);
        holder.tagIcon.setVisibility(View.INVISIBLE);
        holder.progressText.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemHolder viewHolder = (ItemHolder) holder;
        this.lastHolder = viewHolder;
        this.position = position;

        RecordParams item = this.items.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (item == null) {
            return;
        }

        hideAllViews(viewHolder);
        viewHolder.sourceText.setText(item.getAppId());
        viewHolder.targetText.setText(item.getUserId());
        // Example: an item with sampleRate 3 in a list of 10 shows "3 / 10".
        viewHolder.progressText.setText(item.getSampleRate() + " / " + this.items.size());

        boolean hasUploaded = item.isEnabled();

        // The progress line is visible in both branches; only the tag pair and the source and
        // target pair swap.
        if (hasUploaded) {
            viewHolder.tagText.setVisibility(View.VISIBLE);
            viewHolder.tagIcon.setVisibility(View.VISIBLE);

            viewHolder.sourceText.setVisibility(View.INVISIBLE);
            viewHolder.targetText.setVisibility(View.INVISIBLE);
            viewHolder.progressText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagIcon.setVisibility(View.INVISIBLE);
            viewHolder.tagText.setVisibility(View.INVISIBLE);

            viewHolder.sourceText.setVisibility(View.VISIBLE);
            viewHolder.targetText.setVisibility(View.VISIBLE);
            viewHolder.progressText.setVisibility(View.VISIBLE);
        }
    }

}
