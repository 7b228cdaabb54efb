package com.qb.qtranslator.business.tab.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qactivity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.DictResult;
import app.config.TranslateEntity;
import domain.DomainUtil;
import stubserver.WupGateway;
import tabs.TabFragmentRegistry;

/**
 * Typing text on the translate tab: the input line opens the text input screen, the text goes to
 * the (local) gateway and its translation comes back as a bubble in the tab's list.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateTabTest {

    /** Points the app at the run's gateway (DomainUtil keeps the first domain it is given). */
    private static void pointAtGateway() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
    }

    private static TranslateEntity waitForBubble(TranslateTabFragment tab, String source) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (TranslateEntity e : tab.getSessionList()) {
                if (source.equals(e.getSourceText2())) {
                    return e;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void typedTextComesBackTranslatedAsABubble() throws Exception {
        pointAtGateway();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TranslateTabFragment tab = TabFragmentRegistry.getInstance().getMainPage();
        assertNotNull(tab);

        tab.getView().findViewById(R.id.input_text_view).performClick();
        Intent input = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), input.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, input).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("hello");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);

        TranslateEntity bubble = waitForBubble(tab, "hello");
        // One word comes back as a dictionary result.
        assertTrue(bubble instanceof DictResult && ((DictResult) bubble).getShortText().contains("你好"));
    }

    @Test
    public void textSharedFromAnotherAppIsTranslatedOnTheHomeScreen() throws Exception {
        pointAtGateway();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "good morning");
        Robolectric.buildActivity(MainActivity.class, share).setup();
        TranslateEntity bubble = waitForBubble(TabFragmentRegistry.getInstance().getMainPage(), "good morning");
        assertNotNull(bubble);
        assertTrue(bubble.getTargetText2().contains("早上"));
    }
}
