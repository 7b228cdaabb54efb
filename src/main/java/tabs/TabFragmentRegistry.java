package tabs;

import com.qb.qtranslator.business.tab.trans.TranslateTabFragment;

/**
 * The home screen's translate tab, for the managers that act on its bubble list.
 */
public class TabFragmentRegistry {

    private static final TabFragmentRegistry instance = new TabFragmentRegistry();

    private TranslateTabFragment mainPage;

    public static TabFragmentRegistry getInstance() {
        return instance;
    }

    public synchronized void register(TranslateTabFragment fragment) {
        mainPage = fragment;
    }

    public synchronized TranslateTabFragment getMainPage() {
        return mainPage;
    }
}
