/*
 * Covers SearchActivity as it opens from a tap on the main page's input view. Each test builds
 * MainActivity, clicks that view on the registered main-page fragment, and replays the started
 * intent into SearchActivity. It then pauses the Choreographer and moves the main looper clock by
 * hand. The first test also waits until the application's dictionary answers a lookup before
 * typing.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qview.MainDropList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.dictionary.DictCipherDbHelper;
import tabs.TabFragmentRegistry;

/**
 * The text input screen: a typed prefix lists the offline dictionary's words; a tap opens the word's page;
 * copied text is offered in the clipboard row.
 * The list lays its rows out again on every frame (each layout sets their data, which posts a relayout),
 * so frames run only as the test advances the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aTypedPrefixListsTheDictionarysWordAndATapOpensItsPage() throws Exception {
        // The lookup for "a" is polled up to 500 times, 20 ms apart (about 10 s), until it returns
        // non-null, so typing starts only once the dictionary answers.
        DictCipherDbHelper dictionary = ((MyApplication) RuntimeEnvironment.getApplication()).getDictionaryHelper();
        for (int i = 0; i < 500 && dictionary.fetchInfoByInput("a") == null; i++) {
            Thread.sleep(20);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tap goes to the main-page fragment's view held by TabFragmentRegistry, and the
        // intent it starts is the one that opens SearchActivity.
        TabFragmentRegistry.getInstance().getMainPage().getView().findViewById(R.id.input_text_view).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowChoreographer.setPaused(true);
        ((EditText) search.findViewById(R.id.search_edit)).setText("appl");

        MainDropList list = search.findViewById(R.id.maindroplist);
        View row = null;
        // The loop runs up to 200 rounds of a 20 ms real sleep plus 20 ms of looper time. A row
        // counts only once the first child is visible and its word text is non-empty.
        for (int i = 0; i < 200 && row == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View first = list.getChildAt(0);
            row = first.getVisibility() == View.VISIBLE
                    && ((TextView) first.findViewById(R.id.diction_item_word)).getText().length() > 0 ? first : null;
        }
        assertNotNull(row);
        String word = ((TextView) row.findViewById(R.id.diction_item_word)).getText().toString();
        // Any dictionary word that begins with the typed prefix passes, and the exact word is read
        // from the row for the check below.
        assertTrue(word.startsWith("appl"));

        row.performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(AppDictionaryDetailsActivity.class.getName(), page.getComponent().getClassName());
        // The opened page must receive the row's word under srcText.
        assertEquals(word, page.getStringExtra("srcText"));
    }

    @Test
    public void textTypedAndErasedWithTheClearButtonPutsTheClipboardRowBackOnTop() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabFragmentRegistry.getInstance().getMainPage().getView().findViewById(R.id.input_text_view).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowChoreographer.setPaused(true);
        EditText edit = search.findViewById(R.id.search_edit);
        LinearLayout suggestions = search.findViewById(R.id.search_suggestion);
        View clipboardRow = search.findViewById(R.id.clipboard_tip);
        // Non-empty input takes the clipboard row out of the suggestion list, so it has no parent.
        edit.setText("hello");
        assertNull(clipboardRow.getParent());

        search.findViewById(R.id.delete_search_edit_to_clear_btn).performClick();
        // 100 ms of looper time lets the work posted by the clear button run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("", edit.getText().toString());
        assertSame(clipboardRow, suggestions.getChildAt(0));
        // The clipboard is empty, so the row stays hidden; the screen stays open.
        assertEquals(View.GONE, clipboardRow.getVisibility());
        assertFalse(search.isFinishing());
    }

    @Test
    public void copiedTextIsOfferedInTheClipboardRowAndItsInsertButtonPutsItInTheInput() {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, "good morning"));
        // The clip is set before either activity is built.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabFragmentRegistry.getInstance().getMainPage().getView().findViewById(R.id.input_text_view).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowChoreographer.setPaused(true);
        // 600 ms of looper time pass before the row is read, letting the screen's posted work fill
        // it in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View clipboardRow = search.findViewById(R.id.clipboard_tip);
        assertEquals(View.VISIBLE, clipboardRow.getVisibility());
        assertEquals("good morning", ((TextView) clipboardRow.findViewById(R.id.suggest_item_text)).getText().toString());

        clipboardRow.findViewById(R.id.suggest_item_insert).performClick();
        assertEquals("good morning", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
    }
}
