/*
 * Holds one piece of content as a text string, a type label that defaults to "text", and an
 * optional byte array. writeTo emits text, type and data as field numbers 0, 1 and 2, skipping any
 * that are null. readFrom restores the two strings and casts the value read for field 2 to byte[].
 * A new item has data null, so field 2 is absent from its output until data is set.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppContentJudgeItem extends g implements Cloneable {
    static byte[] cache_data = new byte[1];
    public String text = "";
    public String type = "text";
    /**
     * Null by default, unlike the two strings.
     */
    public byte[] data = null;

    static {
        AppContentJudgeItem.cache_data[0] = 0;
    }

    public AppContentJudgeItem() {
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through data.
     */
    public AppContentJudgeItem(final String text, final String type, final byte[] data) {
        this.text = text;
        this.type = type;
        this.data = data;
    }

    public final String className() {
        return "QB.AppContentJudgeItem";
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
        displayer.a(this.text, "text");
        displayer.a(this.type, "type");
        displayer.a(this.data, "data");
    }

    @Override
    public final void displaySimple(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        displayer.a(this.text, true);
        displayer.a(this.type, true);
        // data is the last field and the only one passed false.
        displayer.a(this.data, false);
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof AppContentJudgeItem)) {
            return false;
        }
        final AppContentJudgeItem AppContentJudgeItem = (AppContentJudgeItem) o;
        // Compares text, type and data in that order, stopping at the first mismatch.
        return h.a(this.text, AppContentJudgeItem.text) && h.a(this.type, AppContentJudgeItem.type) && h.a(this.data, AppContentJudgeItem.data);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppContentJudgeItem";
    }

    /**
     * Returns the stored array itself; no copy is made here.
     */
    public final byte[] getData() {
        return this.data;
    }

    public final String getText() {
        return this.text;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public final int hashCode() {
        try {
            // Every call prints a stack trace and returns 0.
            throw new Exception("Need define key first!");
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(final e paramJceInputStream) {
        this.text = paramJceInputStream.b(0, false);
        this.type = paramJceInputStream.b(1, false);
        // A ClassCastException follows if the read for field 2 returns anything other than a
        // byte[].
        this.data = (byte[]) paramJceInputStream.c(2, false);
    }

    public final void setData(final byte[] data) {
        this.data = data;
    }

    public final void setText(final String text) {
        this.text = text;
    }

    public final void setType(final String type) {
        this.type = type;
    }

    @Override
    public final void writeTo(final f paramJceOutputStream) {
        final String text = this.text;
        if (text != null) {
            paramJceOutputStream.a(text, 0);
        }
        final String type = this.type;
        if (type != null) {
            paramJceOutputStream.a(type, 1);
        }
        final byte[] data = this.data;
        if (data != null) {
            paramJceOutputStream.a(data, 2);
        }
    }
}
