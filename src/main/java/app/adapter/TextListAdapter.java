/*
 * Lists poster text entries, one row per entry, and marks the row chosen through selectItem.
 * getView reads each entry's source text into its row and compares the row position with
 * selectedPosition. That field starts at -1, so no row is marked until a selection is made.
 * setItems and selectItem both trigger a full rebind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb.qtranslator.R;

import java.util.ArrayList;

import poster.PosterText;

public class TextListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PosterText> items;
    private int selectedPosition;
    private Context context;

    public TextListAdapter(Context context, ArrayList<PosterText> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPosition = -1;
    }

    public void selectItem(int position) {
        // A null list, or a position at or past the end, leaves the selection unchanged and
        // triggers no rebind.
        if (items != null && items.size() > position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<PosterText> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_poster_title, parent, false);
            holder = new TitleHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_template_name);
            holder.checkMark = (ImageView)convertView.findViewById(R.id.iv_selected_mark);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder)convertView.getTag();
        }

        // With a null list or a position past the end, the row is returned without rebinding.
        if (items != null && items.size() > position) {
            // Cleared first so a recycled row does not keep the old text when the item, its source
            // text or that text is null.
            holder.nameText.setText("");
            PosterText title = items.get(position);
            if (title != null && title.getSourceText() != null && title.getSourceText().getText() != null) {
                holder.nameText.setText(title.getSourceText().getText());
            }
            // INVISIBLE rather than GONE keeps the mark's space in the layout while it is hidden.
            holder.checkMark.setVisibility(View.INVISIBLE);
            if (selectedPosition == position) {
                holder.checkMark.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Cached in each row's tag so recycled rows skip the findViewById lookups.
     */
    private class TitleHolder {
        public TextView nameText;
        public ImageView checkMark;
    }
}
