/*
 * Checks that translations stored through TranslationMgr come back from the history lists and how
 * the two history flags behave. Before each test, FreshDatabase.open gives an empty database, and
 * the tests then add entities, read them back and delete them through one manager from DaoFactory.
 * The tests show that the use-list flag and the search-history flag of one uuid live on a single
 * stored record. They also show that an empty list is reported as null, and that a record whose
 * stored response bytes cannot be parsed still loads its texts.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.TranslateEntity;
import dao.TranslationRecord;

@RunWith(RobolectricTestRunner.class)
public class TranslationHistoryTest {

    @Before
    public void openFreshDatabase() throws Exception {
        // Runs before every test, so no rows from an earlier test remain; the size of 1 asserted
        // for the history depends on this.
        FreshDatabase.open();
    }

    /**
     * The uuid goes into sourceExtra, which is the key the later lookups and deletes use; source
     * language 1 and target language 0 are fixed, and the first test reads the 1 back.
     */
    private static TranslateEntity entity(String uuid, String src, String tgt) {
        TranslateEntity e = new TranslateEntity();
        e.setSourceExtra(uuid);
        e.setSourceText(src);
        e.setSourceLang(1);
        e.setTargetText(tgt);
        e.setTargetLang(0);
        return e;
    }

    @Test
    public void translationIsKeptInHistoryAndReadBack() {
        TranslationMgr mgr = DaoFactory.getTranslationMgr();
        mgr.addToUseList(entity("u-1", "hello", "你好"));

        List<TranslateEntity> history = mgr.findUseList();
        assertEquals(1, history.size());
        assertEquals("u-1", history.get(0).getSourceExtra());
        assertEquals("hello", history.get(0).getSourceText2());
        assertEquals("你好", history.get(0).getTargetText2());
        assertEquals(1, history.get(0).getSourceLang());
    }

    @Test
    public void historyFlagsShareOneRowPerUuid() {
        TranslationMgr mgr = DaoFactory.getTranslationMgr();
        TranslateEntity e = entity("u-2", "world", "世界");
        mgr.addToUseList(e);
        // The same entity, and so the same uuid u-2, is passed again; the single match from
        // findBySrcText below shows that this marks the existing record instead of adding a second
        // one.
        mgr.addSearchHistory(e);

        assertTrue(mgr.removeEntityFromUseList(e));
        // With its only entry taken off, the use list comes back as null rather than as an empty
        // list, while the search-history flag on the same record stays set.
        assertNull(mgr.findUseList());
        assertEquals("world", mgr.findSearchHistory().get(0).getSourceText2());
        assertEquals(1, mgr.findBySrcText("world").size());

        // deleteEntity removes the whole record, so the search history empties too; a second
        // delete of u-2, and a removal of an unknown uuid, both return false.
        assertTrue(mgr.deleteEntity("u-2"));
        assertNull(mgr.findSearchHistory());
        assertFalse(mgr.deleteEntity("u-2"));
        assertFalse(mgr.removeFromUseList("missing"));
    }

    @Test
    public void aRecordWhoseResponseCannotBeReadStillLoads() {
        TranslationMgr mgr = DaoFactory.getTranslationMgr();
        mgr.addToUseList(entity("u-3", "tea", "茶"));
        // findBySrcText returns the raw TranslationRecord rows, so the stored response bytes can
        // be replaced with plain text and written back through updateObject.
        TranslationRecord stored = mgr.findBySrcText("tea").get(0);
        stored.setAppTextTranslateRspBytes("not a response".getBytes());
        mgr.updateObject(stored);

        List<TranslateEntity> history = mgr.findUseList();
        // The assertion needs findUseList to still return the target text, even though the
        // response bytes on the record can no longer be read as a response.
        assertEquals("茶", history.get(0).getTargetText2());
    }
}
