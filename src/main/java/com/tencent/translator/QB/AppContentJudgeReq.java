/*
 * Wraps a list of AppContentJudgeItem values as its only field, number 0. writeTo emits the list
 * only when it is non-null, and it is null by default. readFrom passes the shared static
 * cache_itemList into the read for field 0 and casts the result back to the list type.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppContentJudgeReq extends g implements Cloneable {
    /**
     * Built once at class initialization with one default-constructed item and shared by all
     * instances; readFrom hands it to the read for field 0.
     */
    static ArrayList<AppContentJudgeItem> cache_itemList = new ArrayList<AppContentJudgeItem>();
    public ArrayList<AppContentJudgeItem> itemList       = null;

    static {
        final AppContentJudgeItem appContentJudgeItem = new AppContentJudgeItem();
        AppContentJudgeReq.cache_itemList.add(appContentJudgeItem);
    }

    public AppContentJudgeReq() {
    }

    /**
     * Stores the caller's list reference, so later edits to that list change this request.
     */
    public AppContentJudgeReq(final ArrayList<AppContentJudgeItem> itemList) {
        this.itemList = itemList;
    }

    public final String className() {
        return "QB.AppContentJudgeReq";
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (final CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public final void display(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        displayer.a(this.itemList, "itemList");
    }

    @Override
    public final void displaySimple(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        // itemList is the only field, and so also the last, so it is passed false.
        displayer.a(this.itemList, false);
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof AppContentJudgeReq)) {
            return false;
        }
        final AppContentJudgeReq AppContentJudgeReq = (AppContentJudgeReq) o;
        return h.a(this.itemList, AppContentJudgeReq.itemList);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppContentJudgeReq";
    }

    public final ArrayList<AppContentJudgeItem> getItemList() {
        return this.itemList;
    }

    @Override
    public final int hashCode() {
        try {
            // Each call prints a stack trace and returns 0, so every instance hashes alike.
            throw new Exception("Need define key first!");
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(final e paramJceInputStream) {
        // The cast is unchecked, so element types are not verified here; a wrong element type
        // surfaces only when an element is used.
        this.itemList = (ArrayList<AppContentJudgeItem>) paramJceInputStream.a(AppContentJudgeReq.cache_itemList, 0, false);
    }

    public final void setItemList(final ArrayList<AppContentJudgeItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public final void writeTo(final f paramJceOutputStream) {
        final ArrayList<AppContentJudgeItem> itemList = this.itemList;
        if (itemList != null) {
            paramJceOutputStream.a(itemList, 0);
        }
    }
}
