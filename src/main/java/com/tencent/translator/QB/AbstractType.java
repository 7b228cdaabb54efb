/*
 * Holds a named byte payload, a type name plus a byte array, and moves it to and from a tagged
 * form. writeTo emits typeName at tag 0 and data at tag 1, and readFrom reads the same two tags
 * back, so the tag numbers in both methods must stay in step. AppBatchTextTranslateRsp uses it as
 * the element type of its nested extResultsList. equals, display and displaySimple each visit the
 * two fields in the same order, typeName first.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AbstractType extends g implements Cloneable {
    static byte[] cache_data = new byte[1];
    public String typeName;
    public byte[] data;

    static {
        cache_data[0] = (byte) 0;
    }

    /**
     * Starts with an empty type name and no payload, so writeTo on a fresh object emits only tag
     * 0.
     */
    public AbstractType() {
        this.typeName = "";
        this.data = null;
    }

    /**
     * Both arguments replace the defaults as given, so passing null for either leaves that tag out
     * of writeTo.
     */
    public AbstractType(String typeName, byte[] data) {
        this.typeName = "";
        this.data = null;
        this.typeName = typeName;
        this.data = data;
    }

    public final String className() {
        return "QB.AbstractType";
    }

    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Hands printer each field with its own name as the label, in tag order.
     */
    public final void display(StringBuilder sb, int level) {
        c_2 printer = new c_2(sb, level);
        printer.a(this.typeName, "typeName");
        printer.a(this.data, "data");
    }

    /**
     * Passes true after typeName and false after data, the last field.
     */
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 printer = new c_2(sb, level);
        printer.a(this.typeName, true);
        printer.a(this.data, false);
    }

    /**
     * Anything that is not an AbstractType, null included, gives false; otherwise h.a is tried on
     * typeName and then on data, stopping at the first false.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof AbstractType)) {
            return false;
        }
        AbstractType abstractType = (AbstractType) obj;
        return h.a(this.typeName, abstractType.typeName) && h.a(this.data, abstractType.data);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AbstractType";
    }

    public final byte[] getData() {
        return this.data;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Overwrites both fields with whatever input.b and input.c return for tags 0 and 1, so values
     * set earlier are replaced.
     */
    public final void readFrom(e input) {
        this.typeName = input.b(0, false);
        this.data = (byte[]) input.c(1, false);
    }

    /**
     * Keeps the caller's array itself, not a copy, so later edits to that array show in getData
     * and writeTo.
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Null fields are skipped, so a null type name writes no tag 0 at all rather than an empty
     * one.
     */
    public final void writeTo(f output) {
        if (this.typeName != null) {
            output.a(this.typeName, 0);
        }
        if (this.data != null) {
            output.a(this.data, 1);
        }
    }
}
