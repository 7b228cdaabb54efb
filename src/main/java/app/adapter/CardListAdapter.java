/*
 * Binds poster items into grid cells of one fixed height, showing per item type either a label, a
 * text title on a colored background, or a cropped image loaded with Glide. The height is computed
 * once in the constructor and reused for the cell layout and the image decode size. selectItem
 * stores the chosen row in selectedPosition and triggers a rebind; getView then shows the check
 * mark on that row only. Rows are recycled through a CardHolder kept in each view's tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.UiUtils;

import java.io.File;
import java.util.ArrayList;

import com.bumptech.glide.Glide;
import poster.PosterPicItem;
import view.callback.ViewClickListener;

public class CardListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PosterPicItem> items = new ArrayList<>();
    private ViewClickListener listener;
    /**
     * -1 means no row is selected; set by selectItem and read in getView.
     */
    private int selectedPosition = -1;
    private int itemHeight;

    public CardListAdapter(Context context, ArrayList<PosterPicItem> items, ViewClickListener listener) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
        // Four cells per screen width with three 1dp gaps between them; for a 1080px screen where
        // 1dp is 3px, (1080 - 9) / 4 gives 267 after integer division.
        itemHeight = (this.context.getResources().getDisplayMetrics().widthPixels - UiUtils.dp2px(1.0f) * 3) / 4;
    }

    public void selectItem(int position) {
        // A null list, or a position at or past the end, changes nothing and triggers no rebind.
        if (items != null && items.size() > position) {
            // Type 1 items can't hold the selection, so choosing one clears any previous
            // selection.
            if (items.get(position).getType() == 1) {
                selectedPosition = -1;
            } else {
                selectedPosition = position;
            }
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<PosterPicItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardHolder holder = null;
        if (convertView == null) {
            holder = new CardHolder();
            convertView = inflater.inflate(R.layout.layout_poster_card, parent, false);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.labelText = (TextView) convertView.findViewById(R.id.tv_label);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.iv_selected_mark);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.fl_card_container);
            // The height is set only when a view is first created; recycled views keep it.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams)holder.container.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.container.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (CardHolder) convertView.getTag();
        }

        // A row asked for past the end of the list is returned with whatever content it last
        // showed.
        if (position >= getCount()) {
            return convertView;
        }

        final PosterPicItem item = items.get(position);
        // All four views are reset on every bind because a recycled row may still carry the
        // visibility of another item type.
        holder.coverImage.setVisibility(View.VISIBLE);
        holder.titleText.setVisibility(View.VISIBLE);
        holder.selectedMark.setVisibility(View.GONE);
        holder.labelText.setVisibility(View.GONE);

        // A type with no case keeps the reset state: cover and title visible, container color left
        // as the recycled row had it.
        switch(item.getType()) {
            case 1:
                holder.titleText.setVisibility(View.GONE);
                holder.labelText.setVisibility(View.VISIBLE);
                holder.coverImage.setVisibility(View.GONE);
                // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
                // background and text colors must be valid color strings such as #RRGGBB.
                holder.container.setBackgroundColor(Color.parseColor(item.getBgColor()));
                break;
            case 2://文字海报
                holder.coverImage.setVisibility(View.GONE);
                holder.container.setBackgroundColor(Color.parseColor(item.getBgColor()));
                holder.titleText.setTextColor(Color.parseColor(item.getTextColor()));
                holder.titleText.setText(item.getTitle());
                break;
            case 3://图片海报
                holder.container.setBackgroundColor(Color.parseColor("#F7F7F7"));
                holder.titleText.setVisibility(View.GONE);
                holder.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = item.getThumbPicUrl();
                if ("default".equals(path)) {//本地默认海报图
                    holder.coverImage.setImageResource(R.drawable.poster_placehold);
                } else {
                    Uri uri = null;
                    // Any path starting with http, including https, is loaded as a URL; anything
                    // else is treated as a local file path.
                    if (path.startsWith("http")) {
                        uri = Uri.parse(path);
                    } else {
                        uri = Uri.fromFile(new File(path));
                    }
                    // Decoded at itemHeight square; a 10% thumbnail shows first and the full image
                    // fades in when ready.
                    Glide.with(this.context)
                            .load(uri)
                            .override(itemHeight, itemHeight)
                            .thumbnail(0.1f)
                            .centerCrop()
                            .crossFade()
                            .into(holder.coverImage);
                }
                break;
        }

        // The mark was hidden above, so it appears only on the selected row and never on a type 1
        // item.
        if (item.getType() != 1) {
            if (selectedPosition == position) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    static class CardHolder {
        ImageView coverImage;
        TextView titleText;
        TextView labelText;
        ImageView selectedMark;
        RelativeLayout container;
    }

}
