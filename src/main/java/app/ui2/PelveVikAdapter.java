/*
 * Binds a list of PelveVikItem cards into learn_library_item views for a RecyclerView. Each card
 * shows the item's title and description. The card at position 0 keeps a fixed icon and the
 * layout's default text colours, while later cards tint a shape and their text with colour strings
 * from the item. Clicks on a card's icon go to one shared listener, which reads the card's
 * position from the icon's tag.
 */
package app.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.profile.PelveVikItem;

import java.util.ArrayList;

public class PelveVikAdapter extends RecyclerView.Adapter {

	private Context context;
	private ArrayList<PelveVikItem> items;
	/**
	 * Header and item are the two view types; the value returned by getItemViewType decides which
	 * branch of onBindViewHolder runs.
	 */
	private final int typeHeader = 0;    // 布局类型：占位卡片
	private final int typeItem = 1;       // 布局类型：普通卡片
	private View.OnClickListener clickListener;

	public PelveVikAdapter(Context context, ArrayList<PelveVikItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so nothing is bound until setItems supplies data.
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every position reports the item type, so each position is bound as an ItemViewHolder.
		return typeItem;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == typeHeader) {
			PlaceholderViewHolder placeholderViewHolder = (PlaceholderViewHolder)holder;
			placeholderViewHolder.imageView.setColorFilter(Color.rgb(246, 246, 246));
			placeholderViewHolder.imageView.setTag(position);
			placeholderViewHolder.imageView.setOnClickListener(clickListener);
		} else {
			PelveVikItem item = items.get(position);
			ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
			
			// The first card (the word book, which has no colours) keeps a fixed icon and text colour;
			// every later card gets a shape tinted with its item's background colour and its text colour.
			if (position == 0) {
				itemViewHolder.iconView.setImageResource(R.mipmap.qt_ic_new_word_library1);
				itemViewHolder.iconView.clearColorFilter();
				// Restores the colours captured when the holder was created, because a recycled
				// holder may still carry another card's tint.
				itemViewHolder.titleView.setTextColor(itemViewHolder.defaultTitleColors);
				itemViewHolder.descView.setTextColor(itemViewHolder.defaultDescColors);
			} else {
				itemViewHolder.iconView.setImageResource(R.drawable.qt_bg_image_shape);
				// Color.parseColor throws on a null or malformed string, so each item after the
				// first needs colour strings such as "#RRGGBB".
				itemViewHolder.iconView.setColorFilter(Color.parseColor(item.getBgcolor()));
				itemViewHolder.titleView.setTextColor(Color.parseColor(item.getColor()));
				itemViewHolder.descView.setTextColor(Color.parseColor(item.getColor()));
			}
			itemViewHolder.titleView.setText(item.getTitle());
			itemViewHolder.descView.setText(item.getDesc());
			// The tag lets the shared click listener tell which card was tapped.
			itemViewHolder.iconView.setTag(position);
			itemViewHolder.iconView.setOnClickListener(clickListener);
		}

	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Every view type is inflated from the same layout into an ItemViewHolder.
		View view = LayoutInflater.from(context).inflate(R.layout.learn_library_item, parent, false);
		return new ItemViewHolder(view);
	}
	public void setItems(ArrayList<PelveVikItem> items) {
		this.items = items;
		// Replaces the list reference and redraws every row; it does not diff old and new lists.
		notifyDataSetChanged();
	}
	
	/**
	 * Set this before items are bound: rows that are already bound keep the listener they were
	 * given until they are bound again.
	 */
	public void setOnItemClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	// 条目数据显示ViewHolder
	private class ItemViewHolder extends RecyclerView.ViewHolder {

		public ItemViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.title);
			descView = itemView.findViewById(R.id.desc);
			iconView = itemView.findViewById(R.id.icon);
			// Captured once per holder, before any tint is applied, so these are the layout's own
			// colours.
			defaultTitleColors = titleView.getTextColors();
			defaultDescColors = descView.getTextColors();
		}

		TextView titleView;
		TextView descView;
		RoundedImageView iconView;
		ColorStateList defaultTitleColors;
		ColorStateList defaultDescColors;
	}

	// 占位卡片ViewHolder
	private class PlaceholderViewHolder extends RecyclerView.ViewHolder {
		protected RoundedImageView imageView;

		protected PlaceholderViewHolder() {
			super(null);
		}
	}
}
