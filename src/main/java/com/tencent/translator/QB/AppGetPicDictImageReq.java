/*
 * Holds two strings, imageId and type, for a request message and moves them in and out through
 * readFrom and writeTo. Both methods use number 0 for imageId and 1 for type, and those numbers
 * must stay matched between the two. Both strings start as empty strings, and writeTo leaves out
 * any field that has been set to null. equals compares both fields through h.a, while hashCode
 * gives 0 for every instance.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppGetPicDictImageReq extends g implements Cloneable {
    public String imageId = "";
    public String type = "";

    public AppGetPicDictImageReq() {
    }

    public AppGetPicDictImageReq(String imageId, String type) {
        this.imageId = imageId;
        this.type = type;
    }

    public final String className() {
        return "QB.AppGetPicDictImageReq";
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
        displayer.a(this.imageId, "imageId");
        displayer.a(this.type, "type");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.imageId, true);
        displayer.a(this.type, false);
    }

    /**
     * A null argument or one of another class fails the instanceof test and returns false.
     * Otherwise imageId is checked first, and type only if h.a returns true for imageId.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppGetPicDictImageReq)) {
            return false;
        }
        AppGetPicDictImageReq appGetPicDictImageReq = (AppGetPicDictImageReq) obj;
        return h.a(this.imageId, appGetPicDictImageReq.imageId) && h.a(this.type, appGetPicDictImageReq.type);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppGetPicDictImageReq";
    }

    public final String getImageId() {
        return this.imageId;
    }

    public final String getType() {
        return this.type;
    }

    /**
     * Throws and catches its own exception on each call, so every call prints a stack trace and
     * returns 0, and all instances share one hash value.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final void readFrom(e input) {
        this.imageId = input.b(0, false);
        this.type = input.b(1, false);
    }

    public final void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void writeTo(f output) {
        if (this.imageId != null) {
            output.a(this.imageId, 0);
        }
        if (this.type != null) {
            output.a(this.type, 1);
        }
    }
}
