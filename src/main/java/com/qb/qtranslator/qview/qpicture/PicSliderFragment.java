/*
 * Shows one picture page, either a single dictionary item or a shared image with several items.
 * setArgs stores the list item's share item, or its single item when there is no share item, plus
 * an optional focus item, in the arguments; onCreate reads them back into sourceData and
 * bundleItem. onCreateView picks the layout by the type of sourceData, gives the dot centres to
 * the TouchImageView for share items, and starts ImageLoader with this fragment as callback. For
 * share items, onSingleTap picks the tapped item, outlines its crop rectangle and reports it to
 * ItemSelectListener, and onResume focuses bundleItem when that item belongs to the shown share
 * item.
 */
package com.qb.qtranslator.qview.qpicture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.qb.qtranslator.R;

import java.util.ArrayList;

import picmodel.DictListItem;
import picmodel.ImageCallback;
import picmodel.ImageLoader;

import drabevia.QB.AppPicDictItem;
import drabevia.QB.AppPicDictShareItem;
import drabevia.QB.AppRect;

public class PicSliderFragment extends Fragment implements ImageCallback, TouchImageView.OnSingleTapListener {
    /**
     * Holds the AppPicDictItem or AppPicDictShareItem read from the arguments. Its type decides
     * the layout, the scale type and whether taps can select anything.
     */
    private Object sourceData = null;
    private AppPicDictItem bundleItem = null;

    private View rootView = null;
    private ImageView imageView = null;
    private String imageId = "";
    /**
     * Both branches of onCreateView set "origin". The default is only used when sourceData is
     * neither type, and the load then also uses an empty id.
     */
    private String imageType = "thumbnail";
    private AppPicDictItem selectedItem = null;

    private ItemSelectListener selectListener;

    /**
     * Euclidean distance from the point to the rectangle's centre. Example: x 0..10, y 0..20 and
     * point (8, 10) give centre (5, 10) and distance 3. A missing rectangle counts as farthest.
     */
    private double distanceToCenter(AppRect item, PointF point) {
        if (item == null) {
            return Double.MAX_VALUE;
        }
        return Math.sqrt(Math.pow(point.x - (item.x1 + item.x2) / 2, 2.0) + Math.pow(point.y - (item.y1 + item.y2) / 2, 2.0));
    }

    /**
     * Matches by item id against the share item's non-null entries. It returns false when the page
     * shows a single item, when sourceData is null, or when the id is null.
     */
    private boolean containsItem(AppPicDictItem item) {
        if (item == null || item.getItemId() == null) {
            return false;
        }

        if (sourceData instanceof AppPicDictItem) {
            return false;
        }

        AppPicDictShareItem shareItem = (AppPicDictShareItem) sourceData;
        if (shareItem == null || shareItem.getItems() == null) {
            return false;
        }

        boolean found = false;
        for (int i = 0; i < shareItem.getItems().size(); i ++) {
            if (shareItem.getItems().get(i) == null) {
                continue;
            }

            if (item.getItemId().equals(shareItem.getItems().get(i).getItemId())) {
                found = true;
            }
        }

        return found;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (containsItem(bundleItem) && imageView instanceof TouchImageView) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusItemRect(bundleItem);
                }
            }, 500);
        }
    }

    public AppPicDictItem getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * data must be a DictListItem. When it has neither a share item nor an item, no "item" key is
     * written and sourceData stays null. cur and total are stored, but nothing here reads them.
     */
    public void setArgs(Object data, int cur, int total, AppPicDictItem item) {
        if (data == null) {
            return;
        }

        Bundle args = new Bundle();
        DictListItem dictListItem = (DictListItem) data;
        if (dictListItem.getShareItem() != null) {
            args.putSerializable("item", dictListItem.getShareItem());
        } else if (dictListItem.getItem() != null) {
            args.putSerializable("item", dictListItem.getItem());
        }

        if (item != null) {
            args.putSerializable("bundleItem", item);
        }

        args.putInt("cur", cur);
        args.putInt("total", total);
        setArguments(args);
    }

    public void setSelectListener(ItemSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Casts imageView to TouchImageView, so callers outside onResume must only use it on
     * share-item pages.
     */
    public void focusItemRect(AppPicDictItem item) {
        if (item == null || item.getItemImageDot() == null) {
            return;
        }

        // Uses the item's dot rectangle and passes the item itself.
        AppRect rect = item.getItemImageDot();
        ((TouchImageView)imageView).focusRect(
                new RectF((float)rect.getX1(), (float)rect.getY1(), (float)rect.getX2(), (float)rect.getY2()),
                item);
    }

    /**
     * target is the ImageView passed to ImageLoader.load. Only the single-item layout is switched
     * to FIT_CENTER; the share layout keeps the scale type from its XML.
     */
    @Override
    public void onBitmapLoaded(final Object target, final Bitmap bitmap) {
        // May be called off the UI thread, so the drawable is set inside runOnUiThread. Nothing
        // happens when getActivity() returns null.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources res = getResources();
                BitmapDrawable bd = new BitmapDrawable(res, bitmap);
                ImageView view =  (ImageView) target;
                if (sourceData instanceof AppPicDictItem) {
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                view.setImageDrawable(bd);
            }
        });
    }



    /**
     * Collects the items with a crop rectangle that contains the point, or whose dot rectangle
     * does; bounds are inclusive. Items with no crop rectangle can never be hit, and sourceData is
     * cast without a type check.
     */
    @Override
    public void onSingleTap(PointF point) {
        AppPicDictShareItem shareItem = (AppPicDictShareItem)sourceData;
        if (shareItem.getItems() != null) {
            ArrayList<AppPicDictItem> items = new ArrayList<>();

            for (int i = 0; i < shareItem.getItems().size(); i ++) {
                AppPicDictItem item = shareItem.getItems().get(i);
                if (item == null) {
                    continue;
                }

                if (item.itemImageCrop != null) {
                    if (point.x >= item.itemImageCrop.getX1() && point.y >= item.itemImageCrop.getY1() &&
                            point.x <= item.itemImageCrop.getX2() && point.y <= item.itemImageCrop.getY2()) {
                        if (!items.contains(item)) {
                            items.add(item);
                        }
                    } else {
                        AppRect rect = item.getItemImageDot();
                        if (rect != null && point.x >= rect.getX1() && point.y >= rect.getY1() &&
                                point.x <= rect.getX2() && point.y <= rect.getY2()) {
                            if (!items.contains(item)) {
                                items.add(item);
                            }
                        }
                    }
                }
            }

            if (items.size() != 0) {
                if (items.size() == 1) {
                    selectedItem = items.get(0);
                } else {

                    AppPicDictItem orgSelectedItem = selectedItem;
                    selectedItem = items.get(0);
                    double distance = distanceToCenter(items.get(0).getItemImageDot(), point);

                    for (int i = 1; i < items.size(); i ++) {
                        double curDistance = distanceToCenter(items.get(i).getItemImageDot(), point);
                        if (distance > curDistance) {
                            selectedItem = items.get(i);
                            distance = curDistance;
                        } else if (distance == curDistance && orgSelectedItem != null
                                && !orgSelectedItem.getItemId().equals(items.get(i).getItemId())) {
                            selectedItem = items.get(i);
                        }
                    }
                }
            }
        }

        // When nothing was hit, selectedItem keeps its previous value, so the old rectangle is
        // drawn again and reported again.
        if (selectedItem != null) {
            AppRect rect = selectedItem.getItemImageCrop();
            ((TouchImageView)imageView).setSelectedRect(
                    new RectF((float)rect.getX1(), (float)rect.getY1(), (float)rect.getX2(), (float)rect.getY2()),
                    selectedItem);
        }

        // The listener is called on every tap, with null if nothing has ever been selected.
        if (selectListener != null) {
            selectListener.onItemSelected(selectedItem);
        }
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);

        // Without arguments, sourceData and bundleItem stay null.
        if (getArguments() == null) {
            return;
        }

        sourceData = getArguments().get("item");
        bundleItem = (AppPicDictItem) getArguments().get("bundleItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // rootView is kept across view recreation and onDestroyView does not clear it. Later calls
        // only detach it from its old parent and return it, so the image is not loaded again.
        if (rootView == null) {

            if (sourceData instanceof AppPicDictItem) {
                AppPicDictItem item = (AppPicDictItem) sourceData;
                rootView = inflater.inflate(R.layout.frag_dict_detail_pic, container, false);
                imageView = rootView.findViewById(R.id.detail_pic_iv);
                imageId = item.getImageId();
                imageType = "origin";
            } else if (sourceData instanceof AppPicDictShareItem) {
                AppPicDictShareItem item = (AppPicDictShareItem)sourceData;
                rootView = inflater.inflate(R.layout.frag_dict_detail_share_item_pic, container, false);
                imageView = rootView.findViewById(R.id.detail_pic_iv);
                ArrayList<PointF> points = new ArrayList<PointF>();
                if (item != null && item.getItems() != null) {
                    for (int i = 0; i < item.getItems().size(); i ++) {
                        AppPicDictItem subItem = item.getItems().get(i);
                        if (subItem == null || subItem.getItemImageDot() == null) {
                            continue;
                        }

                        // Each point is the centre of an item's dot rectangle; items without a dot
                        // rectangle add no point.
                        points.add(new PointF(
                                (subItem.getItemImageDot().getX1() + subItem.getItemImageDot().getX2()) / 2,
                                (subItem.getItemImageDot().getY1() + subItem.getItemImageDot().getY2()) / 2));

                    }
                }
                ((TouchImageView)imageView).setPointAreaList(points);
                ((TouchImageView)imageView).setSingleTapCallback(this);

                if (item != null) {
                    imageId = item.getImageId();
                }

                imageType = "origin";
            }

            // this is passed as the ImageCallback, so the result arrives in onBitmapLoaded with
            // imageView as the target.
            ImageLoader.load(imageId, imageType, imageView, this);

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }


    /**
     * Called from onSingleTap with the current selection after each tap on a share-item page.
     */
    public interface ItemSelectListener {
        void onItemSelected(AppPicDictItem item);
    }
}
