/*
 * Describes a batch text translation request: a session id, a list of source texts, source and
 * target strings, an engine and a strategy. All six fields are reference types, so writeTo writes
 * each of tags 0 to 5 only when that field is non-null, and readFrom reads the same six tags in
 * the same order. The text list is read by passing a shared static one-element list to input.a,
 * while every other field is read with input.b. equals, display and displaySimple visit the fields
 * in tag order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppBatchTextTranslateReq extends g implements Cloneable {
    /**
     * Shared by all instances and filled once, in the static block, with a single empty string;
     * readFrom hands it to input.a for tag 1 and casts the result to the list type.
     */
    static ArrayList<String> cache_sourceTexts = new ArrayList<>();
    public String engine;
    public String sessionUuid;
    public String source;
    public ArrayList<String> sourceTexts;
    public String strategy;
    public String target;

    static {
        cache_sourceTexts.add("");
    }

    /**
     * sourceTexts starts as null while the strings start empty, so a fresh request writes tags 0
     * and 2 to 5 but not tag 1.
     */
    public AppBatchTextTranslateReq() {
        this.sessionUuid = "";
        this.sourceTexts = null;
        this.source = "";
        this.target = "";
        this.engine = "";
        this.strategy = "";
    }

    /**
     * All arguments replace the defaults unchanged; passing null for any of them drops that tag
     * from writeTo.
     */
    public AppBatchTextTranslateReq(String sessionUuid, ArrayList<String> sourceTexts, String source, String target, String engine, String strategy) {
        this.sessionUuid = "";
        this.sourceTexts = null;
        this.source = "";
        this.target = "";
        this.engine = "";
        this.strategy = "";
        this.sessionUuid = sessionUuid;
        this.sourceTexts = sourceTexts;
        this.source = source;
        this.target = target;
        this.engine = engine;
        this.strategy = strategy;
    }

    public final String className() {
        return "QB.AppBatchTextTranslateReq";
    }

    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    /**
     * Labels each field with its own name; the list is handed to printer whole rather than element
     * by element.
     */
    public final void display(StringBuilder stringBuilder, int level) {
        c_2 printer = new c_2(stringBuilder, level);
        printer.a(this.sessionUuid, "sessionUuid");
        printer.a(this.sourceTexts, "sourceTexts");
        printer.a(this.source, "source");
        printer.a(this.target, "target");
        printer.a(this.engine, "engine");
        printer.a(this.strategy, "strategy");
    }

    /**
     * strategy, the last field, is the only one passed false.
     */
    public final void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 printer = new c_2(stringBuilder, level);
        printer.a(this.sessionUuid, true);
        printer.a(this.sourceTexts, true);
        printer.a(this.source, true);
        printer.a(this.target, true);
        printer.a(this.engine, true);
        printer.a(this.strategy, false);
    }

    /**
     * Null or a different type returns false; otherwise h.a is applied to each field pair in tag
     * order, the text list compared as one value.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppBatchTextTranslateReq)) {
            return false;
        }
        AppBatchTextTranslateReq appBatchTextTranslateReq = (AppBatchTextTranslateReq) obj;
        return h.a(this.sessionUuid, appBatchTextTranslateReq.sessionUuid) && h.a(this.sourceTexts, appBatchTextTranslateReq.sourceTexts) && h.a(this.source, appBatchTextTranslateReq.source) && h.a(this.target, appBatchTextTranslateReq.target) && h.a(this.engine, appBatchTextTranslateReq.engine) && h.a(this.strategy, appBatchTextTranslateReq.strategy);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppBatchTextTranslateReq";
    }

    public final String getEngine() {
        return this.engine;
    }

    public final String getSessionUuid() {
        return this.sessionUuid;
    }

    public final String getSource() {
        return this.source;
    }

    public final ArrayList<String> getSourceTexts() {
        return this.sourceTexts;
    }

    public final String getStrategy() {
        return this.strategy;
    }

    public final String getTarget() {
        return this.target;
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
     * Replaces all six fields; sourceTexts gets whatever input.a returns for tag 1, cast to a raw
     * ArrayList, so the element type is not checked at this point.
     */
    public final void readFrom(e input) {
        this.sessionUuid = input.b(0, false);
        this.sourceTexts = (ArrayList) input.a(cache_sourceTexts, 1, false);
        this.source = input.b(2, false);
        this.target = input.b(3, false);
        this.engine = input.b(4, false);
        this.strategy = input.b(5, false);
    }

    public final void setEngine(String engine) {
        this.engine = engine;
    }

    public final void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    /**
     * Keeps the caller's list itself, so adding to it afterwards changes what writeTo sends.
     */
    public final void setSourceTexts(ArrayList<String> sourceTexts) {
        this.sourceTexts = sourceTexts;
    }

    public final void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    /**
     * Each tag is guarded separately; with sourceTexts and engine null, for example, only tags 0,
     * 2, 3 and 5 go out.
     */
    public final void writeTo(f output) {
        if (this.sessionUuid != null) {
            output.a(this.sessionUuid, 0);
        }
        if (this.sourceTexts != null) {
            output.a(this.sourceTexts, 1);
        }
        if (this.source != null) {
            output.a(this.source, 2);
        }
        if (this.target != null) {
            output.a(this.target, 3);
        }
        if (this.engine != null) {
            output.a(this.engine, 4);
        }
        if (this.strategy != null) {
            output.a(this.strategy, 5);
        }
    }
}
