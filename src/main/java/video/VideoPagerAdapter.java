/*
 * Serves one VideoholderFragment per page and takes the page count from a weakly held data list.
 * Fragments are cached by position and reused, and the fragment the pager shows as primary is kept
 * in currentFragment for outside callers.
 */
package video;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qb.qtranslator.business.video.VideoholderFragment;
import com.qb.qtranslator.qmodel.VideoDubData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoPagerAdapter extends FragmentStatePagerAdapter {

    public VideoholderFragment currentFragment;
    /**
     * Indexed by position; it may hold null gaps for pages not yet created.
     */
    private List<VideoholderFragment> fragments = new ArrayList<VideoholderFragment>();
    /**
     * Held weakly, so once the list is garbage collected getCount returns 0.
     */
    private WeakReference<List<VideoDubData>> dataRef;
    private FragmentManager fragmentManager;

    public VideoPagerAdapter(FragmentManager fm,List<VideoDubData> data) {
        super(fm);
        this.fragmentManager = fm;
        this.dataRef = new WeakReference<>(data);
    }

    public  Fragment getExistingFragment(int position){

        // Only reads the cache and never creates a fragment; out-of-range positions and -1 give
        // null.
        if(fragments.size() > position &&  position != -1){
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }else {
                return null;
            }
        }else {
            return null;
        }
    }

    @Override
    public Fragment getItem(int position) {

        if(fragments.size() > position){
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }

        while (position >= fragments.size()) fragments.add(null);

        // The list was first padded with nulls up to position; for example, with size 1 and
        // position 3, nulls are added at 1, 2 and 3 before the new fragment replaces index 3.
        VideoholderFragment fragment = VideoholderFragment.newInstance(position);
        fragments.set(position, fragment);

        return fragment;
    }

    @Override
    public int getCount() {

        if (dataRef != null && dataRef.get() != null && dataRef.get() != null){
            return dataRef.get().size();
        }else {
            return 0;
        }


    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // currentFragment is set after super, and the cast expects every page object to be a
        // VideoholderFragment, which is what getItem creates.
        super.setPrimaryItem(container, position, object);

        // 将当前的 fragment 缓存起来
        currentFragment = (VideoholderFragment) object;
    }
}
