package tabs;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragments the home screen built as its tabs.
 */
public class TabFragmentRegistry {

    private static final TabFragmentRegistry instance = new TabFragmentRegistry();

    private final List<Fragment> fragments = new ArrayList<>();

    public static TabFragmentRegistry getInstance() {
        return instance;
    }

    public synchronized void register(Fragment fragment) {
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
        }
    }

    public synchronized List<Fragment> getFragments() {
        return new ArrayList<>(fragments);
    }
}
