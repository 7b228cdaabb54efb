/*
 * Holds a single keyword string, which writeTo emits as field number 0 when non-null and readFrom
 * reads back from the same field.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppCorrectSpellReq extends g implements Cloneable {
    public String keyword = "";

    public AppCorrectSpellReq() {
    }

    public AppCorrectSpellReq(final String keyword) {
        this.keyword = keyword;
    }

    public final String className() {
        return "QB.AppCorrectSpellReq";
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            // Null is returned if CloneNotSupportedException is thrown, since it is caught and
            // ignored.
            o = super.clone();
        } catch (final CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public final void display(final StringBuilder paramStringBuilder, final int level) {
        new c_2(paramStringBuilder, level).a(this.keyword, "keyword");
    }

    @Override
    public final void displaySimple(final StringBuilder paramStringBuilder, final int level) {
        // With only one field, keyword is also the last and is passed false.
        new c_2(paramStringBuilder, level).a(this.keyword, false);
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof AppCorrectSpellReq)) {
            return false;
        }
        // The cast cannot fail because instanceof has already matched, and instanceof is false for
        // null.
        return h.a(this.keyword, ((AppCorrectSpellReq) o).keyword);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppCorrectSpellReq";
    }

    public final String getKeyword() {
        return this.keyword;
    }

    @Override
    public final int hashCode() {
        try {
            // Each call prints a stack trace and returns 0, so all instances share one hash code.
            throw new Exception("Need define key first!");
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(final e paramJceInputStream) {
        this.keyword = paramJceInputStream.b(0, false);
    }

    public final void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    @Override
    public final void writeTo(final f paramJceOutputStream) {
        final String keyword = this.keyword;
        // A null keyword is skipped, so nothing is written for field 0.
        if (keyword != null) {
            paramJceOutputStream.a(keyword, 0);
        }
    }
}
