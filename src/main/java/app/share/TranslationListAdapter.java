/*
 * List adapter that shows each segment's source and target text in a row. The selected row is
 * styled white, opaque and bold, and all others are dimmed to 70% opacity in normal weight.
 * setSelectedPosition stores the index and triggers a refresh, so getView restyles every visible
 * row. Rows are recycled through a ViewHolder kept in the view tag.
 */
package app.share;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.galsalor.SegmentInfo;

import com.qb.qtranslator.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class TranslationListAdapter extends BaseAdapter {
    private List<SegmentInfo> items;
    private Context context;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private  int selectedPosition;

    public TranslationListAdapter(List<SegmentInfo> items, Context context){
        this.items = items;
        this.context =context;
    }

    public void setSelectedPosition(int pos){
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    static class ViewHolder{
        TextView sourceView;
        TextView targetView;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no row views are requested for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder ;

        // Only a fresh view is inflated and has its children looked up; recycled views reuse the
        // holder stored in their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_translation, null);
            holder = new ViewHolder();
            holder.sourceView = view.findViewById(R.id.listitem_trans_source);
            holder.targetView = view.findViewById(R.id.listitem_trans_target);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set color, alpha and typeface, since a recycled view still carries the
        // style of the row it last showed.
        if (i == selectedPosition){
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.white));
            holder.targetView.setTextColor(context.getResources().getColor(R.color.white));

            holder.sourceView.setAlpha(1f);
            holder.targetView.setAlpha(1f);

            holder.sourceView.setTypeface(null, Typeface.BOLD);
            holder.targetView.setTypeface(null, Typeface.BOLD);

        }else {
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.white70));
            holder.targetView.setTextColor(context.getResources().getColor(R.color.white70));

            holder.sourceView.setAlpha(0.7f);
            holder.targetView.setAlpha(0.7f);

            holder.sourceView.setTypeface(null, Typeface.NORMAL);
            holder.targetView.setTypeface(null, Typeface.NORMAL);

        }
        String srcText, tarText;
        try {
            // getBytes encodes with the platform default charset and the bytes are decoded as
            // UTF-8; if the charset name is rejected, the original strings are used unchanged.
            srcText = new String(items.get(i).srcText.getBytes(), "utf-8");
            tarText = new String(items.get(i).targetText.getBytes(), "utf-8");
        } catch (UnsupportedEncodingException e){
            srcText = items.get(i).srcText;
            tarText = items.get(i).targetText;
        }
        holder.sourceView.setText(srcText);
        holder.targetView.setText(tarText);

        return view;
    }
}
