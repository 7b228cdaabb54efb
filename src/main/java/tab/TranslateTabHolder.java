package tab;

import com.qb.qtranslator.business.tab.trans.TranslateTabFragment;

import java.lang.ref.WeakReference;

/**
 * Gives the read-aloud code the translate tab that is showing, held weakly.
 */
public class TranslateTabHolder {

    private static final TranslateTabHolder INSTANCE = new TranslateTabHolder();
    private WeakReference<TranslateTabFragment> fragment = new WeakReference<>(null);

    public static TranslateTabHolder getInstance() {
        return INSTANCE;
    }

    public void setTranslateTabFragment(TranslateTabFragment translateTabFragment) {
        fragment = new WeakReference<>(translateTabFragment);
    }

    public TranslateTabFragment getTranslateTabFragment() {
        return fragment.get();
    }
}
