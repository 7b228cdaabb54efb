/*
 * The category's items are serialized to JCE bytes and wrapped in AbstractType with their type
 * name, so the finder must decode each entry and look inside share items. Search and counting must
 * reach every item, four in all. Row indices and buildItemList must count a share picture as a
 * single row. An unknown id gives null from findItemById and -1 from indexOfItem.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import drabevia.QB.AbstractType;
import drabevia.QB.AppPicDictCategory;
import drabevia.QB.AppPicDictItem;
import drabevia.QB.AppPicDictSection;
import drabevia.QB.AppPicDictShareItem;

/** A category as the gateway sends it: [item A, share {B, C}] in one section, [item D] in the next. */
public class PicDictItemFinderTest {

    /**
     * Encodes the struct with UTF-8 strings and pairs the resulting bytes with the given type
     * name, the form the category's section lists hold.
     */
    private static AbstractType typed(String typeName, JceStruct s) {
        JceOutputStream os = new JceOutputStream();
        os.setServerEncoding("UTF-8");
        s.writeTo(os);
        return new AbstractType(typeName, os.toByteArray());
    }

    private static AppPicDictItem item(String id) {
        AppPicDictItem item = new AppPicDictItem();
        item.itemId = id;
        item.title = "title " + id;
        return item;
    }

    /**
     * Rows here are A at 0, the share picture with B and C at 1, and D at 2, so indexOfItem gives
     * 1 for C and 2 for D, while countItems counts items and gives 4.
     */
    private static final AppPicDictCategory CATEGORY = new AppPicDictCategory("c", "", "", "en", "zh", "", null,
            new ArrayList<>(Arrays.asList(
                    new AppPicDictSection("one", new ArrayList<>(Arrays.asList(
                            typed("QB.AppPicDictItem", item("A")),
                            typed("QB.AppPicDictShareItem", new AppPicDictShareItem("img",
                                    new ArrayList<>(Arrays.asList(item("B"), item("C")))))))),
                    new AppPicDictSection("two", new ArrayList<>(Arrays.asList(
                            typed("QB.AppPicDictItem", item("D"))))))));

    @Test
    public void itemsAreFoundInsideSharePicturesAndCountedByRow() {
        assertEquals("title C", PicDictItemFinder.findItemById(CATEGORY, "C").title);
        assertNull(PicDictItemFinder.findItemById(CATEGORY, "Z"));
        assertEquals(1, PicDictItemFinder.indexOfItem(CATEGORY, "C"));
        assertEquals(2, PicDictItemFinder.indexOfItem(CATEGORY, "D"));
        assertEquals(4, PicDictItemFinder.countItems(CATEGORY));
        ArrayList<picmodel.DictListItem> rows = PicDictItemFinder.buildItemList(CATEGORY);
        assertEquals(3, rows.size());
        assertTrue(rows.get(1).isShareItem());
        assertEquals("D", rows.get(2).getItem().itemId);
    }

    @Test
    public void anIdNotInTheCategoryHasNoSlot() {
        assertEquals(-1, PicDictItemFinder.indexOfItem(CATEGORY, "Z"));
    }
}
