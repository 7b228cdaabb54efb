/*
 * Feeds a RecyclerView with DictListItem rows of two kinds. An item with a share entry becomes a
 * share row holding only a thumbnail; any other item becomes a dictionary row with title, subtitle
 * and thumbnail. getItemViewType picks the kind, onCreateViewHolder inflates the matching layout
 * and makes the adapter its click listener, and onBindViewHolder fills the row and stores its
 * position as the view tag. Thumbnails are requested from ImageLoader with the adapter as
 * callback, and onBitmapLoaded later swaps the placeholder for the bitmap on the UI thread.
 */
package com.qb.qtranslator.qcontrol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qb.qtranslator.R;

import java.util.ArrayList;

import picmodel.DictListItem;
import picmodel.ImageCallback;
import picmodel.ImageLoader;

import drabevia.QB.AppPicDictItem;
import drabevia.QB.AppPicDictShareItem;

public class PicRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ImageCallback, View.OnClickListener {

    /**
     * Views of a dictionary row; rootView is the whole row, which carries the position tag and the
     * click listener.
     */
    static class TextItemViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView titleView;
        TextView subtitleView;
        ImageView thumbView;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.text);
            subtitleView = itemView.findViewById(R.id.subtext);
            thumbView = itemView.findViewById(R.id.thumbnail);
        }

    }

    static class ShareItemViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView thumbView;

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            thumbView = itemView.findViewById(R.id.share_thumbnail);
        }

    }

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; onBindViewHolder branches
     * on the holder class instead, so the two must agree.
     */
    private final int TYPE_SHARE = 0;
    private final int TYPE_DICT = 1;

    private Context mContext;
    /**
     * The constructor replaces this list with its argument, which may be null; getItemCount then
     * reports zero rows.
     */
    private ArrayList<DictListItem> mItems =  new ArrayList<DictListItem>();

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private ItemClickListener mListener;

    public PicRecyclerViewAdapter(Context context, ArrayList<DictListItem> items) {
        mContext = context;
        mItems = items;
    }

    /**
     * ImageLoader calls this with the ImageView given to load as target. The bitmap goes through
     * runOnUiThread, so mContext must be an Activity, and a null context drops the result.
     * CENTER_CROP replaces the placeholder's CENTER_INSIDE so the photo fills the view.
     */
    @Override
    public void onBitmapLoaded(final Object target, final Bitmap bitmap) {
        if (mContext == null) {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView iv = (ImageView) target;
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageBitmap(bitmap);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Gives TYPE_SHARE only when the item has a share entry, so an item holding both a share entry
     * and a dictionary item shows as a share row.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_DICT;
        AppPicDictShareItem item = mItems.get(position).getShareItem();
        if (item != null) {
            type = TYPE_SHARE;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class decides which entry of the item is read; rows whose entry is null are
        // left unbound.
        if (holder instanceof ShareItemViewHolder) {
            AppPicDictShareItem item  = mItems.get(position).getShareItem();
            ShareItemViewHolder vh = (ShareItemViewHolder)holder;
            if (item == null) {
                return;
            }
            // This tag is what onClick reports; it is reset on each bind because recycled views
            // move between positions.
            vh.rootView.setTag(position);

            // The placeholder stays centred at its own size until onBitmapLoaded swaps in the
            // loaded bitmap.
            vh.thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            vh.thumbView.setImageResource(R.drawable.default_thumb);
                    ImageLoader.load(item.imageId, "thumbnail", vh.thumbView, this);

        } else {
            AppPicDictItem item  = mItems.get(position).getItem();
            TextItemViewHolder vh = (TextItemViewHolder)holder;
            if (item == null) {
                return;
            }
            vh.rootView.setTag(position);

            String title = item.getTitle();
            vh.titleView.setText(title);

            String subtitle = item.getSubtitle();
            vh.subtitleView.setText(subtitle);

            vh.thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            vh.thumbView.setImageResource(R.drawable.default_image);
            ImageLoader.load(item.imageId, "thumbnail", vh.thumbView, this);
        }
    }

    /**
     * Tags are Integers set while binding, so the cast yields the row position; with no listener
     * set, clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick((int) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_SHARE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_pic_share, parent, false);
            v.setOnClickListener(this);
            vh = new ShareItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_pic, parent, false);
            v.setOnClickListener(this);
            vh = new TextItemViewHolder(v);
        }
        return vh;
    }

    public void setOnItemClickListener(ItemClickListener l) {
        this.mListener = l;
    }

}
