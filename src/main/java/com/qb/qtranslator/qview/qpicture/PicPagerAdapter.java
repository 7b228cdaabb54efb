/*
 * Builds one PicSliderFragment per DictListItem in the constructor, giving each its item, its
 * index, the total count, the shared dictItem and the listener. The fragments are kept in a
 * SparseArray by position. getItem and getFragmentAt both return these prebuilt instances and
 * never create new ones.
 */
package com.qb.qtranslator.qview.qpicture;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import picmodel.DictListItem;

import drabevia.QB.AppPicDictItem;

public class PicPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<DictListItem> items;
    private AppPicDictItem dictItem;

    private SparseArray<PicSliderFragment> fragments = new SparseArray<>();

    private PicSliderFragment.ItemSelectListener listener;

    public PicPagerAdapter(FragmentManager mgr, ArrayList<DictListItem> items, AppPicDictItem dictItem, PicSliderFragment.ItemSelectListener listener) {
        super(mgr);
        this.items = items;
        this.dictItem = dictItem;
        this.listener = listener;

        createFragments();
    }

    private void createFragments() {
        if (items == null || items.size() == 0) {
            return;
        }

        // Keys run 0..n-1 with no gaps, so for these fragments size() > i means key i exists.
        for (int i = 0; i < items.size(); i ++) {
            PicSliderFragment fragment = new PicSliderFragment();
            fragment.setArgs(items.get(i), i, items.size(), dictItem);
            fragment.setSelectListener(listener);

            fragments.put(i, fragment);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int i) {
        // Returns null when i is at or past the stored count; a negative i also yields null, from
        // the SparseArray lookup.
        if (fragments != null && fragments.size() > i) {
            return fragments.get(i);
        }

        return null;
    }

    public PicSliderFragment getFragmentAt(int i) {
        if (fragments != null && fragments.size() > i) {
            return fragments.get(i);
        }

        return null;
    }
}
