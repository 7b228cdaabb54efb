/*
 * Wraps a list of AppDictEntry objects together with a detailId string. writeTo sends the list
 * with number 0 and detailId with number 1, each only when non-null. readFrom reads the list by
 * passing a shared static one-element sample list, and reads the string through b. equals, display
 * and displaySimple handle the list first and the id second.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppExtDictEntries extends g implements Cloneable {
    /**
     * Built once in the static block with one default AppDictEntry. It is handed to every readFrom
     * call for number 0, so all instances share it.
     */
    static ArrayList<AppDictEntry> cache_dictEntries;
    public ArrayList<AppDictEntry> dictEntries;
    public String detailId;

    static {
        cache_dictEntries = new ArrayList<>();
        AppDictEntry appDictEntry = new AppDictEntry();
        cache_dictEntries.add(appDictEntry);
    }

    public AppExtDictEntries() {
        // dictEntries starts as null rather than an empty list, so writeTo leaves number 0 out
        // until a list is set.
        this.dictEntries = null;
        this.detailId = "";
    }

    public AppExtDictEntries(ArrayList<AppDictEntry> dictEntries, String detailId) {
        this.dictEntries = null;
        this.detailId = "";
        // The caller's list is stored by reference, so later changes to it are visible here;
        // detailId may also be null.
        this.dictEntries = dictEntries;
        this.detailId = detailId;
    }

    public final String className() {
        return "QB.AppExtDictEntries";
    }

    @Override // java.lang.Object
    public final Object clone() {
        try {
            // A CloneNotSupportedException from super.clone produces null.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    @Override // com.qq.taf.a.g
    public final void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.dictEntries, "dictEntries");
        displayer.a(this.detailId, "detailId");
    }

    @Override // com.qq.taf.a.g
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.dictEntries, true);
        // detailId, the last field, is the only one passed false.
        displayer.a(this.detailId, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppExtDictEntries)) {
            return false;
        }
        AppExtDictEntries other = (AppExtDictEntries) obj;
        // null and other types return false; otherwise the list is compared first, and detailId
        // only when the lists match.
        return h.a(this.dictEntries, other.dictEntries) && h.a(this.detailId, other.detailId);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppExtDictEntries";
    }

    public final String getDetailId() {
        return this.detailId;
    }

    public final ArrayList<AppDictEntry> getDictEntries() {
        return this.dictEntries;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        try {
            // Always caught immediately, so every call prints a stack trace and returns 0.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override // com.qq.taf.a.g
    public final void readFrom(e jceInputStream) {
        // The result of a for number 0 is cast to a raw ArrayList, so the element type is not
        // checked here.
        this.dictEntries = (ArrayList) jceInputStream.a(cache_dictEntries, 0, false);
        this.detailId = jceInputStream.b(1, false);
    }

    public final void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public final void setDictEntries(ArrayList<AppDictEntry> dictEntries) {
        this.dictEntries = dictEntries;
    }

    @Override // com.qq.taf.a.g
    public final void writeTo(f jceOutputStream) {
        ArrayList<AppDictEntry> dictEntries = this.dictEntries;
        // Each field is written only when non-null, with the same numbers readFrom uses.
        if (dictEntries != null) {
            jceOutputStream.a(dictEntries, 0);
        }
        String detailId = this.detailId;
        if (detailId != null) {
            jceOutputStream.a(detailId, 1);
        }
    }
}
