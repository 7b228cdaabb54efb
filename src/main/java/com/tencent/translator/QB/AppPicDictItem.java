/*
 * Holds one item record: five strings, two AppRect references, an int order and an image id, and
 * writes, reads, prints and compares them. writeTo and readFrom give each field the same index,
 * from 0 to 8, so any change to an index on one side must be matched on the other. display and
 * displaySimple visit the fields in that same order. readFrom reads the two AppRect fields through
 * the static cache_itemImageDot and cache_itemImageCrop objects declared at the end of the class.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppPicDictItem extends g implements Cloneable {
    /**
     * Defaults to an empty string, as do the other String fields. The constructor and setters
     * still accept null, and writeTo then leaves that index out.
     */
    public String itemId = "";

    // 条目标题
    public String title = "";

    // 条目子标题
    public String subtitle = "";

    // 所属段落
    public String section = "";

    // 条目序号
    public String itemNumber = "";

    /**
     * Starts null, unlike the String fields, so writeTo omits index 5 until a rectangle is set.
     * readFrom passes cache_itemImageDot when reading it.
     */
    public AppRect itemImageDot = null;

    /**
     * Also starts null. writeTo omits index 6 while it is null, and readFrom passes
     * cache_itemImageCrop when reading it.
     */
    public AppRect itemImageCrop = null;

    // 条目顺序
    public int itemOrder = 0;

    // 图片
    public String imageId = "";

    public AppPicDictItem() {
    }

    /**
     * Stores every argument as given, including null and the caller's AppRect references, with no
     * checks and no copies.
     */
    public AppPicDictItem(String itemId, String title, String subtitle, String section, String itemNumber,
            AppRect itemImageDot, AppRect itemImageCrop, int itemOrder, String imageId) {
        this.itemId = itemId;
        this.title = title;
        this.subtitle = subtitle;
        this.section = section;
        this.itemNumber = itemNumber;
        this.itemImageDot = itemImageDot;
        this.itemImageCrop = itemImageCrop;
        this.itemOrder = itemOrder;
        this.imageId = imageId;
    }

    /**
     * Returns only the QB-prefixed name; fullClassName returns the full package-qualified name.
     */
    public final String className() {
        return "QB.AppPicDictItem";
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        // Hands each field to c_2 together with its name as a label, in index order 0 to 8.
        c_2 _os = new c_2(sb, level);
        _os.a(itemId, "itemId");
        _os.a(title, "title");
        _os.a(subtitle, "subtitle");
        _os.a(section, "section");
        _os.a(itemNumber, "itemNumber");
        _os.a(itemImageDot, "itemImageDot");
        _os.a(itemImageCrop, "itemImageCrop");
        _os.a(itemOrder, "itemOrder");
        _os.a(imageId, "imageId");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        // Every field passes true except imageId, the last one, which passes false. The same
        // pattern in the other classes here keeps false on the final field only, so a field
        // appended after imageId takes over the false.
        c_2 _os = new c_2(sb, level);
        _os.a(itemId, true);
        _os.a(title, true);
        _os.a(subtitle, true);
        _os.a(section, true);
        _os.a(itemNumber, true);
        _os.a(itemImageDot, true);
        _os.a(itemImageCrop, true);
        _os.a(itemOrder, true);
        _os.a(imageId, false);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AppPicDictItem)) {
            return false;
        }
        AppPicDictItem t = (AppPicDictItem) o;
        // Checks all nine fields pairwise with h.a in declaration order, and && stops at the first
        // pair that fails. A null argument fails the instanceof test and gives false.
        return (h.a(itemId, t.itemId) && h.a(title, t.title) && h.a(subtitle, t.subtitle) && h.a(section, t.section)
                && h.a(itemNumber, t.itemNumber) && h.a(itemImageDot, t.itemImageDot)
                && h.a(itemImageCrop, t.itemImageCrop) && h.a(itemOrder, t.itemOrder) && h.a(imageId, t.imageId));
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppPicDictItem";
    }

    public final String getImageId() {
        return imageId;
    }

    public final String getItemId() {
        return itemId;
    }

    public final AppRect getItemImageCrop() {
        return itemImageCrop;
    }

    public final AppRect getItemImageDot() {
        return itemImageDot;
    }

    public final String getItemNumber() {
        return itemNumber;
    }

    public final int getItemOrder() {
        return itemOrder;
    }

    public final String getSection() {
        return section;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void readFrom(e _is) {
        // Reads indices 0 to 8, the same ones writeTo uses, and passes false as the last argument
        // for every field.
        this.itemId = _is.b(0, false);
        this.title = _is.b(1, false);
        this.subtitle = _is.b(2, false);
        this.section = _is.b(3, false);
        this.itemNumber = _is.b(4, false);
        // The result of _is.a is cast to AppRect, so an object of any other type throws
        // ClassCastException.
        this.itemImageDot = (AppRect) _is.a(cache_itemImageDot, 5, false);
        this.itemImageCrop = (AppRect) _is.a(cache_itemImageCrop, 6, false);
        // Passes the current itemOrder as the first argument, so before reading it holds 0 on a
        // new instance or whatever a setter stored.
        this.itemOrder = _is.a(itemOrder, 7, false);
        this.imageId = _is.b(8, false);
    }

    public final void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public final void setItemImageCrop(AppRect itemImageCrop) {
        this.itemImageCrop = itemImageCrop;
    }

    public final void setItemImageDot(AppRect itemImageDot) {
        this.itemImageDot = itemImageDot;
    }

    public final void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public final void setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
    }

    public final void setSection(String section) {
        this.section = section;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final void writeTo(f _os) {
        // Each reference field is written only when it is non-null, so a null field leaves its
        // index out of the output.
        if (null != itemId) {
            _os.a(itemId, 0);
        }
        if (null != title) {
            _os.a(title, 1);
        }
        if (null != subtitle) {
            _os.a(subtitle, 2);
        }
        if (null != section) {
            _os.a(section, 3);
        }
        if (null != itemNumber) {
            _os.a(itemNumber, 4);
        }
        if (null != itemImageDot) {
            _os.a(itemImageDot, 5);
        }
        if (null != itemImageCrop) {
            _os.a(itemImageCrop, 6);
        }
        // itemOrder is a primitive int, so index 7 is written on every call.
        _os.a(itemOrder, 7);
        if (null != imageId) {
            _os.a(imageId, 8);
        }
    }

    // AppRect 类型变量
    static AppRect cache_itemImageDot = new AppRect();

    // AppRect 类型变量
    static AppRect cache_itemImageCrop = new AppRect();

}
