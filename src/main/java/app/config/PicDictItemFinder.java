/*
 * Walks the sections of a picture-dictionary category and decodes each entry whose type name marks
 * it as a single item or a share bundle of items; entries of any other type are skipped. All four
 * static methods scan in the same order, section by section and then entry by entry, so the slot
 * from indexOfItem matches the row position in buildItemList. countItems differs because it counts
 * every item inside a bundle: for entries [item A, share {B, C}, item D] it returns 4, while
 * buildItemList yields 3 rows. Nothing is cached, and each call decodes every entry again.
 */
package app.config;

import com.qq.taf.jce.JceInputStream;

import java.util.ArrayList;

import picmodel.DictListItem;
import drabevia.QB.AbstractType;
import drabevia.QB.AppPicDictCategory;
import drabevia.QB.AppPicDictItem;
import drabevia.QB.AppPicDictSection;
import drabevia.QB.AppPicDictShareItem;

public class PicDictItemFinder
{
    /**
     * Each entry's getTypeName is compared exactly against these two names to choose how its bytes
     * are decoded.
     */
    private static final String MY_TYPE_NAME_AS_ITEM = "QB.AppPicDictItem";
    private static final String MY_TYPE_NAME_AS_SHARE_ITEM = "QB.AppPicDictShareItem";

    //按 itemId 查找词条，分享包内的词条也会查找
    public static AppPicDictItem findItemById(AppPicDictCategory category, String itemId)
    {
        // A null category or missing or empty sections leave nothing to search; null is also
        // returned when no entry matches.
        if(null == category)
        {
            return null;
        }

        ArrayList<AppPicDictSection> sections = category.getSections();

        if(null == sections || sections.isEmpty())
        {
            return null;
        }

        for(int i = 0 ; i < sections.size() ; ++i)
        {
            AppPicDictSection section = sections.get(i);

            for(int j = 0 ; j < section.getItems().size() ; ++j)
            {
                AbstractType aType = section.getItems().get(j);

                if(aType.getTypeName().equals(MY_TYPE_NAME_AS_ITEM))
                {
                    // The payload is raw bytes, decoded into a fresh AppPicDictItem with strings
                    // read as UTF-8 before its id can be compared.
                    JceInputStream jis = new JceInputStream(aType.getData());
                    jis.setServerEncoding("UTF-8");

                    AppPicDictItem item = new AppPicDictItem();
                    item.readFrom(jis);

                    // The first match in section order wins; a null itemId never matches, because
                    // String.equals(null) is false.
                    if(true == item.itemId.equals(itemId))
                    {
                        return item;
                    }
                }
                else if(aType.getTypeName().equals(MY_TYPE_NAME_AS_SHARE_ITEM))
                {
                    JceInputStream jis = new JceInputStream(aType.getData());
                    jis.setServerEncoding("UTF-8");

                    AppPicDictShareItem item = new AppPicDictShareItem();
                    item.readFrom(jis);

                    // Bundle members are searched in their own order, and the matching inner item
                    // is returned rather than the bundle.
                    for(int k = 0 ; k < item.getItems().size() ; ++k)
                    {
                        AppPicDictItem itemInShareItem = item.getItems().get(k);

                        if(true == itemInShareItem.itemId.equals(itemId))
                        {
                            return itemInShareItem;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * For a match, returns the zero-based slot among entries of the two known types, in the same
     * order as buildItemList. A share item takes one slot, and a match inside it returns that
     * slot. Example: for entries [item A, share {B, C}, item D], looking up C gives 1 and D gives
     * 2. A null category, empty sections or an id not found give -1.
     */
    public static int indexOfItem(AppPicDictCategory category, String itemId)
    {
        if(null == category)
        {
            return -1;
        }

        ArrayList<AppPicDictSection> sections = category.getSections();

        if(null == sections || sections.isEmpty())
        {
            return -1;
        }

        // Starts one below zero so that index + 1 is the slot of the entry under test; it is
        // raised only after a known-type entry fails to match.
        int index = -1;

        for(int i = 0 ; i < sections.size() ; ++i)
        {
            AppPicDictSection section = sections.get(i);

            for(int j = 0 ; j < section.getItems().size() ; ++j)
            {
                AbstractType aType = section.getItems().get(j);

                if(aType.getTypeName().equals(MY_TYPE_NAME_AS_ITEM))
                {
                    JceInputStream jis = new JceInputStream(aType.getData());
                    jis.setServerEncoding("UTF-8");

                    AppPicDictItem item = new AppPicDictItem();
                    item.readFrom(jis);

                    if(true == item.itemId.equals(itemId))
                    {
                        return index + 1;
                    }
                }
                else if(aType.getTypeName().equals(MY_TYPE_NAME_AS_SHARE_ITEM))
                {
                    JceInputStream jis = new JceInputStream(aType.getData());
                    jis.setServerEncoding("UTF-8");

                    AppPicDictShareItem item = new AppPicDictShareItem();
                    item.readFrom(jis);

                    for(int k = 0 ; k < item.getItems().size() ; ++k)
                    {
                        AppPicDictItem itemInShareItem = item.getItems().get(k);

                        if(true == itemInShareItem.itemId.equals(itemId))
                        {
                            return index + 1;
                        }
                    }
                }
                else
                {
                    //无效类型
                    continue;
                }

                // Reached only for known types that did not match; unknown types leave through the
                // continue above and take no slot.
                index += 1;
            }
        }

        return -1;
    }

    /**
     * Counts individual items: a single item adds 1 and a bundle adds the size of its inner list,
     * so the total can exceed the slot count used by indexOfItem. A null category or no sections
     * give 0.
     */
    public static int countItems(AppPicDictCategory category)
    {
        if(null == category)
        {
            return 0;
        }

        ArrayList<AppPicDictSection> sections = category.getSections();

        if(null == sections || sections.isEmpty())
        {
            return 0;
        }

        int count = 0;

        for(int i = 0 ; i < sections.size() ; ++i)
        {
            AppPicDictSection section = sections.get(i);

            for(int j = 0 ; j < section.getItems().size() ; ++j)
            {
                AbstractType aType = section.getItems().get(j);

                if(aType.getTypeName().equals(MY_TYPE_NAME_AS_ITEM))
                {
                    JceInputStream jis = new JceInputStream(aType.getData());
                    jis.setServerEncoding("UTF-8");

                    AppPicDictItem item = new AppPicDictItem();
                    item.readFrom(jis);

                    count += 1;
                }
                else if(aType.getTypeName().equals(MY_TYPE_NAME_AS_SHARE_ITEM))
                {
                    JceInputStream jis = new JceInputStream(aType.getData());
                    jis.setServerEncoding("UTF-8");

                    AppPicDictShareItem item = new AppPicDictShareItem();
                    item.readFrom(jis);

                    count += item.getItems().size();
                }
            }
        }

        return count;
    }

    /**
     * Produces one row per known entry, DictListItem(item, null, false) for a single item and
     * DictListItem(null, bundle, true) for a bundle. A null category or no sections give null,
     * while sections with no known entry give an empty list, so callers must handle both results.
     */
    public static ArrayList<DictListItem> buildItemList(AppPicDictCategory category)
    {
        if(null == category)
        {
            return null;
        }

        ArrayList<AppPicDictSection> sections = category.getSections();

        if(null == sections || sections.isEmpty())
        {
            return null;
        }

        ArrayList<DictListItem> items = new ArrayList<>();

        for(int i = 0 ; i < sections.size() ; ++i)
        {
            AppPicDictSection section = sections.get(i);

            for(int j = 0 ; j < section.getItems().size() ; ++j)
            {
                AbstractType aType = section.getItems().get(j);

                if(aType.getTypeName().equals(MY_TYPE_NAME_AS_ITEM))
                {
                    JceInputStream jis = new JceInputStream(aType.getData());
                    jis.setServerEncoding("UTF-8");

                    AppPicDictItem item = new AppPicDictItem();
                    item.readFrom(jis);

                    items.add(new DictListItem(item, null, false));
                }
                else if(aType.getTypeName().equals(MY_TYPE_NAME_AS_SHARE_ITEM))
                {
                    JceInputStream jis = new JceInputStream(aType.getData());
                    jis.setServerEncoding("UTF-8");

                    AppPicDictShareItem item = new AppPicDictShareItem();
                    item.readFrom(jis);

                    items.add(new DictListItem(null, item, true));
                }
            }
        }

        return items;
    }
}
