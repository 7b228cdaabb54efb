/*
 * Wraps a single text string for a request, writing it under number 0 in writeTo and reading it
 * back from number 0 in readFrom. text starts empty; if it is set to null, writeTo passes nothing
 * at all, so the written form has no fields.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppGetWordExamplesReq extends g implements Cloneable {
    public String text = "";

    public AppGetWordExamplesReq() {
    }

    public AppGetWordExamplesReq(String text) {
        this.text = text;
    }

    public final String className() {
        return "QB.AppGetWordExamplesReq";
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public final void display(StringBuilder sb, int level) {
        new c_2(sb, level).a(this.text, "text");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        new c_2(sb, level).a(this.text, false);
    }

    /**
     * Null and objects of other classes fail instanceof and return false; otherwise the result is
     * whatever h.a gives for the two text values.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppGetWordExamplesReq)) {
            return false;
        }
        return h.a(this.text, ((AppGetWordExamplesReq) obj).text);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppGetWordExamplesReq";
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Every call prints a stack trace from a locally thrown exception and returns 0.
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
        this.text = input.b(0, false);
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void writeTo(f output) {
        if (this.text != null) {
            output.a(this.text, 0);
        }
    }
}
