/*
 * Pairs two byte arrays, data and mask, and moves them through readFrom and writeTo under numbers
 * 0 and 1 respectively. Both start null, so a default instance writes neither field.
 * AppImageRecognizeReq keeps one default instance in its cache_images list and sends a list of
 * these in its images field.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppImageData extends g implements Cloneable {
    static byte[] cache_data = new byte[1];
    static byte[] cache_mask = new byte[1];
    public byte[] data = null;
    public byte[] mask = null;

    static {
        cache_data[0] = 0;
        cache_mask[0] = 0;
    }

    public AppImageData() {
    }

    public AppImageData(byte[] data, byte[] mask) {
        this.data = data;
        this.mask = mask;
    }

    public final String className() {
        return "QB.AppImageData";
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public final void display(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.data, "data");
        displayer.a(this.mask, "mask");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.data, true);
        displayer.a(this.mask, false);
    }

    /**
     * Compares data and then mask through h.a, skipping mask if h.a returns false for data. A null
     * argument or one of any other class returns false.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppImageData)) {
            return false;
        }
        AppImageData appImageData = (AppImageData) obj;
        return h.a(this.data, appImageData.data) && h.a(this.mask, appImageData.mask);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppImageData";
    }

    /**
     * Hands out the stored array, not a copy, so writes to it change this object.
     */
    public final byte[] getData() {
        return this.data;
    }

    public final byte[] getMask() {
        return this.mask;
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
     * input.c returns an Object that is cast to byte[] here, so a ClassCastException follows if it
     * yields another type for number 0 or 1.
     */
    public final void readFrom(e input) {
        this.data = (byte[]) input.c(0, false);
        this.mask = (byte[]) input.c(1, false);
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setMask(byte[] mask) {
        this.mask = mask;
    }

    public final void writeTo(f output) {
        if (this.data != null) {
            output.a(this.data, 0);
        }
        if (this.mask != null) {
            output.a(this.mask, 1);
        }
    }
}
