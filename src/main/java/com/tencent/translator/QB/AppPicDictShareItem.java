/*
 * Pairs an image id with a list of AppPicDictItem records, and writes, reads, prints and compares
 * both. writeTo and readFrom use index 0 for the image id and index 1 for the list. readFrom reads
 * the list through the static cache_items list declared at the end of the class, which a static
 * initializer seeds with one empty AppPicDictItem.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppPicDictShareItem extends g implements Cloneable {
    public String imageId = "";

    /**
     * Starts null, so writeTo skips index 1 until a list is set. An empty list is not null, so it
     * is still written.
     */
    public ArrayList<AppPicDictItem> items = null;

    public AppPicDictShareItem() {
    }

    /**
     * Stores the caller's list itself, so items added to it later also appear in this object.
     */
    public AppPicDictShareItem(String imageId, ArrayList<AppPicDictItem> items) {
        this.imageId = imageId;
        this.items = items;
    }

    public final String className() {
        return "QB.AppPicDictShareItem";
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
        c_2 _os = new c_2(sb, level);
        _os.a(imageId, "imageId");
        _os.a(items, "items");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 _os = new c_2(sb, level);
        _os.a(imageId, true);
        _os.a(items, false);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AppPicDictShareItem)) {
            return false;
        }
        AppPicDictShareItem t = (AppPicDictShareItem) o;
        // Compares imageId first and the list second with h.a, and && stops at the first pair that
        // fails.
        return (h.a(imageId, t.imageId) && h.a(items, t.items));
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppPicDictShareItem";
    }

    public final String getImageId() {
        return imageId;
    }

    public final ArrayList<AppPicDictItem> getItems() {
        return items;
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
        this.imageId = _is.b(0, false);
        // Passes cache_items as the first argument and casts the result unchecked to
        // ArrayList<AppPicDictItem>. A wrong element type only surfaces when an element is used.
        this.items = (ArrayList<AppPicDictItem>) _is.a(cache_items, 1, false);
    }

    public final void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public final void setItems(ArrayList<AppPicDictItem> items) {
        this.items = items;
    }

    @Override
    public final void writeTo(f _os) {
        // Null fields are skipped, so the output carries index 0, index 1, both or neither.
        if (null != imageId) {
            _os.a(imageId, 0);
        }
        if (null != items) {
            _os.a(items, 1);
        }
    }

    // ArrayList<AppPicDictItem> 类型变量
    static ArrayList<AppPicDictItem> cache_items = new ArrayList<AppPicDictItem>();
    static {
        // 样本元素，供 readFrom 识别列表元素类型
        cache_items.add(new AppPicDictItem());
    }

}
