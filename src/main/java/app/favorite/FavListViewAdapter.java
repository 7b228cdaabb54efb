/*
 * Adapts the favorites list into list rows, using one of two layouts chosen by the runtime type of
 * each entry's translation object. The list is held only through a WeakReference, so the caller
 * must keep it strongly referenced while the adapter is in use. Inflated rows carry a ViewHolder
 * tag, so recycled views skip the view lookup, and the final row is given a last-row flag.
 */
package app.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.config.DictResult;
import app.config.TranslateEntity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.FavoriteActivity;
import com.qb.qtranslator.qview.qfavui.FavListItemDictionary;
import com.qb.qtranslator.qview.qfavui.FavListItemSentence;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class FavListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    // favoritesRef 用于存放收藏列表
    private WeakReference<List<FavoriteActivity.FavItem>> favoritesRef;

    public FavListViewAdapter(Context context, List<FavoriteActivity.FavItem> favorites) {
        this.favoritesRef = new WeakReference<>(favorites);
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return this.favoritesRef.get().size();
    }

    @Override
    public Object getItem(int i) {
        return this.favoritesRef.get().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // DictResult is tested before TranslateEntity, the declared type, so dictionary entries
        // map to 1. Any other non-null entry maps to 0, and a null entry fails both tests and maps
        // to -1.
        FavoriteActivity.FavItem favItem = this.favoritesRef.get().get(position);
        TranslateEntity favObj = favItem.entry;
        if (favObj instanceof DictResult) {
            return 1;
        } else if (favObj instanceof TranslateEntity) {
            return 0;
        }

        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Only types 0 and 1 are counted. A type of -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE,
        // so the list does not recycle those rows.
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        this.getCount();
        FavoriteActivity.FavItem favoriteItem = this.favoritesRef.get().get(i);

        ViewHolder holder;
        int type = getItemViewType(i);
        if (-1 == type) {
            Logger.log("the type is -1 in getview function", "FavListViewAdapter.java", "getView", 89);
            // A null entry yields an empty row view.
            return new View(viewGroup.getContext());
        }


        // The list recycles views per type, so a recycled view here already has the layout for
        // this type.
        if (null == view) {
            holder = new ViewHolder();
            if (1 == type) {
                // The row is inflated with no parent, so layout parameters from the XML root are
                // not applied against the list.
                view = inflater.inflate(R.layout.drawer_fav_item_dict, null);
                holder.view = view.findViewById(R.id.fav_item_dict);
            } else if (0 == type) {
                view = inflater.inflate(R.layout.drawer_fav_item_sentence, null);
                holder.view = view.findViewById(R.id.fav_item_sentence);
            }

            if (view != null) {
                view.setTag(holder);
            }
        } else {
            // The holder comes from the tag set when this view was first inflated.
            holder = (ViewHolder)view.getTag();
        }

        if (1 == type) {
            ((FavListItemDictionary) (holder.view)).setData(favoriteItem, i);
            // The flag must be set to false explicitly on the other branch, because a recycled
            // view may have been the last row before.
            if (i == this.getCount() - 1) {
                ((FavListItemDictionary) (holder.view)).setLastFlag(true);
            } else {
                ((FavListItemDictionary) (holder.view)).setLastFlag(false);
            }
        } else if (0 == type) {
            ((FavListItemSentence) (holder.view)).setData(favoriteItem, i);
            if (i == this.getCount() - 1) {
                ((FavListItemSentence) (holder.view)).setLastFlag(true);
            } else {
                ((FavListItemSentence) (holder.view)).setLastFlag(false);
            }
        }

        return view;
    }

    /**
     * Holds the custom item view found in the inflated layout, which getView casts to the class
     * for the row's type.
     */
    public static class ViewHolder {
        public View view = null;
    }

}
