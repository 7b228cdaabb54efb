/*
 * Pager adapter that builds one page per cloud activity model. For each position it inflates a
 * fresh page layout and binds the model, the item type and the position into its gallery view.
 * Pages are keyed by the view itself: instantiateItem adds and returns the page, and destroyItem
 * removes that same object.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.qb.qtranslator.R;
import com.qb.qtranslator.component.db.realm.CloudActivityModel;
import com.qb.qtranslator.qcloudConfig.qcloudLayout.CloudGalleryLayoutView;

import java.util.ArrayList;

public class GalleryPagerAdapter extends PagerAdapter {
    private final String tag = "QTranslatorAndroid.GalleryRecyclerAdapter";

    private Context context;
    private ArrayList<CloudActivityModel> cloudActivities;
    private int itemType;

    public GalleryPagerAdapter(Context context, int itemType, ArrayList<CloudActivityModel> mList) {
        this.context = context;
        this.itemType = itemType;
        this.cloudActivities = mList;
    }

    @Override
    public int getCount() {
        return cloudActivities == null ? 0 : cloudActivities.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflated without a parent, so nothing is attached until addView below; a new view is
        // created each time a page is instantiated.
        View child = LayoutInflater.from(context).inflate(R.layout.listitem_gallery_fragment_child, null);
        View cloudviewLayout = child.findViewById(R.id.listitem_gallery_item_cloudview);

        // Data is bound only when the child really is a CloudGalleryLayoutView; otherwise the page
        // is still added, unbound.
        if (cloudviewLayout instanceof CloudGalleryLayoutView) {
            CloudGalleryLayoutView galleryView = (CloudGalleryLayoutView) cloudviewLayout;
            galleryView.setData(cloudActivities.get(position), itemType, position);
            galleryView.setGalleryPos(position);
        }
        container.addView(child);
        return child;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
