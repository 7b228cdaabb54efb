/*
 * Pairs a title with a list of AbstractType elements, and writes, reads, prints and compares both.
 * writeTo and readFrom use index 0 for the title and index 1 for the list. readFrom reads the list
 * through the static cache_items list declared at the end of the class, which a static initializer
 * fills with one element.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppPicDictSection extends g implements Cloneable {
    public String title = "";

    /**
     * Starts null, so writeTo skips index 1 until a list is set. An empty list is not null, so it
     * is still written.
     */
    public ArrayList<AbstractType> items = null;

    public AppPicDictSection() {
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through items and
     * getItems.
     */
    public AppPicDictSection(String title, ArrayList<AbstractType> items) {
        this.title = title;
        this.items = items;
    }

    public final String className() {
        return "QB.AppPicDictSection";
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
        _os.a(title, "title");
        // Passes the whole list to c_2 in a single call, labelled "items".
        _os.a(items, "items");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 _os = new c_2(sb, level);
        _os.a(title, true);
        _os.a(items, false);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AppPicDictSection)) {
            return false;
        }
        AppPicDictSection t = (AppPicDictSection) o;
        // Compares the title first and the list second with h.a, and stops at the first mismatch.
        return (h.a(title, t.title) && h.a(items, t.items));
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppPicDictSection";
    }

    public final ArrayList<AbstractType> getItems() {
        return items;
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
        this.title = _is.b(0, false);
        // Passes cache_items as the first argument. The cast to ArrayList<AbstractType> is
        // unchecked, so a wrong element type only shows when an element is used.
        this.items = (ArrayList<AbstractType>) _is.a(cache_items, 1, false);
    }

    public final void setItems(ArrayList<AbstractType> items) {
        this.items = items;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final void writeTo(f _os) {
        // A null title or a null list leaves its index out, so an instance with both null writes
        // nothing.
        if (null != title) {
            _os.a(title, 0);
        }
        if (null != items) {
            _os.a(items, 1);
        }
    }

    // ArrayList<AbstractType> 类型变量
    static ArrayList<AbstractType> cache_items = new ArrayList<AbstractType>();
    static {
        // 样本元素，供 readFrom 识别列表元素类型
        cache_items.add(new AbstractType());
    }

}
