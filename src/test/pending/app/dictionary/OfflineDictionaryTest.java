package app.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.TranslateEntity;
import dictionary.DictionaryPaths;

@RunWith(RobolectricTestRunner.class)
public class OfflineDictionaryTest {
    private DictCipherDbHelper helper;

    /** As the application does at start: the shipped database is copied into place and opened. */
    @Before
    public void openShippedDictionary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictionaryPaths.filePath = app.getDatabasePath(DictionaryPaths.fileName).getPath();
        helper = new DictCipherDbHelper(app);
        helper.createDataBase();
        helper.openDataBase();
    }

    @Test
    public void looksUpAWordAndAPrefix() {
        List<TranslateEntity> words = helper.fetchInfoByInput("App");
        java.util.Set<String> found = new java.util.HashSet<>();
        for (TranslateEntity w : words) {
            found.add(w.getSourceText2());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("apple", "apply", "application")), found);

        List<TranslateEntity> chinese = helper.fetchInfoByInput("苹");
        assertEquals("苹果", chinese.get(0).getSourceText2());

        String json = helper.getWordExplain("apple");
        assertEquals("n. 苹果  ", helper.getExplainInfoByJson(json, "apple"));
        assertEquals("hello / hi", helper.getExplainInfoByJson(helper.getWordExplain("你好"), "你好"));
    }

    @Test
    public void exactLookupPrefersTheSpellingTyped() {
        assertEquals("May", helper.findWordInDict("May"));
        assertEquals("may", helper.findWordInDict("may"));
        assertEquals("", helper.findWordInDict("zzz"));
        assertNull(helper.fetchInfoByInput("zzz"));
        assertNull(helper.fetchInfoByInput(""));
    }
}
