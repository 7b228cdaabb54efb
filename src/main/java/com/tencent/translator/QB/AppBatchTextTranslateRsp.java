/*
 * Holds the reply to a batch translation: session id, error code and message, the source and
 * translated text lists, source and target strings, an engine, a list of integers and a list of
 * lists of AbstractType. writeTo emits ten tags, 0 to 9, in field order, and readFrom reads the
 * same tags back. The four list fields are read by passing static one-element lists, set up once
 * in the static block, to input.a. Only errCode is always written; every other field is skipped
 * when null, and nothing in the class checks that the four lists match in length.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppBatchTextTranslateRsp extends g implements Cloneable {
    /**
     * Passed to input.a for tag 9; it holds one inner list with one default AbstractType, so it
     * has the same two-level shape as extResultsList.
     */
    static ArrayList<ArrayList<AbstractType>> cache_extResultsList = new ArrayList<>();
    /**
     * Passed to input.a for tag 3 and, like the tag 4 list below, given one empty string in the
     * static block.
     */
    static ArrayList<String> cache_sourceTexts = new ArrayList<>();
    static ArrayList<String> cache_targetTexts = new ArrayList<>();
    /**
     * Passed to input.a for tag 8 and given a single Integer 0 in the static block.
     */
    static ArrayList<Integer> cache_typeBitsList = new ArrayList<>();
    public String engine;
    public int errCode;
    public String errMsg;
    public ArrayList<ArrayList<AbstractType>> extResultsList;
    public String sessionUuid;
    public String source;
    public ArrayList<String> sourceTexts;
    public String target;
    public ArrayList<String> targetTexts;
    public ArrayList<Integer> typeBitsList;

    static {
        // Runs once when the class loads, before any readFrom can use these lists, which then stay
        // shared by every instance.
        cache_sourceTexts.add("");
        cache_targetTexts.add("");
        cache_typeBitsList.add(Integer.valueOf(0));
        // The inner list is built and filled first and then added, giving cache_extResultsList
        // exactly one element that itself holds one element.
        ArrayList<AbstractType> typeList = new ArrayList<>();
        typeList.add(new AbstractType());
        cache_extResultsList.add(typeList);
    }

    /**
     * All four lists start null, so a fresh reply writes only tags 0, 1, 2, 5, 6 and 7, with
     * errCode 0 at tag 1.
     */
    public AppBatchTextTranslateRsp() {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.sourceTexts = null;
        this.targetTexts = null;
        this.source = "";
        this.target = "";
        this.engine = "";
        this.typeBitsList = null;
        this.extResultsList = null;
    }

    /**
     * Each argument replaces its default directly; the lists are stored as passed, not copied.
     */
    public AppBatchTextTranslateRsp(String sessionUuid, int errCode, String errMsg, ArrayList<String> sourceTexts, ArrayList<String> targetTexts, String source, String target, String engine, ArrayList<Integer> typeBitsList, ArrayList<ArrayList<AbstractType>> extResultsList) {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.sourceTexts = null;
        this.targetTexts = null;
        this.source = "";
        this.target = "";
        this.engine = "";
        this.typeBitsList = null;
        this.extResultsList = null;
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.sourceTexts = sourceTexts;
        this.targetTexts = targetTexts;
        this.source = source;
        this.target = target;
        this.engine = engine;
        this.typeBitsList = typeBitsList;
        this.extResultsList = extResultsList;
    }

    public final String className() {
        return "QB.AppBatchTextTranslateRsp";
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
     * Labels each of the ten fields with its own name in tag order; the nested extResultsList is
     * handed over as one value.
     */
    public final void display(StringBuilder stringBuilder, int level) {
        c_2 printer = new c_2(stringBuilder, level);
        printer.a(this.sessionUuid, "sessionUuid");
        printer.a(this.errCode, "errCode");
        printer.a(this.errMsg, "errMsg");
        printer.a(this.sourceTexts, "sourceTexts");
        printer.a(this.targetTexts, "targetTexts");
        printer.a(this.source, "source");
        printer.a(this.target, "target");
        printer.a(this.engine, "engine");
        printer.a(this.typeBitsList, "typeBitsList");
        printer.a(this.extResultsList, "extResultsList");
    }

    /**
     * extResultsList, the last field, is the only one given false.
     */
    public final void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 printer = new c_2(stringBuilder, level);
        printer.a(this.sessionUuid, true);
        printer.a(this.errCode, true);
        printer.a(this.errMsg, true);
        printer.a(this.sourceTexts, true);
        printer.a(this.targetTexts, true);
        printer.a(this.source, true);
        printer.a(this.target, true);
        printer.a(this.engine, true);
        printer.a(this.typeBitsList, true);
        printer.a(this.extResultsList, false);
    }

    /**
     * Returns false for null or another type; otherwise h.a is checked on all ten field pairs in
     * tag order and the first false ends the check.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppBatchTextTranslateRsp)) {
            return false;
        }
        AppBatchTextTranslateRsp appBatchTextTranslateRsp = (AppBatchTextTranslateRsp) obj;
        return h.a(this.sessionUuid, appBatchTextTranslateRsp.sessionUuid) && h.a(this.errCode, appBatchTextTranslateRsp.errCode) && h.a(this.errMsg, appBatchTextTranslateRsp.errMsg) && h.a(this.sourceTexts, appBatchTextTranslateRsp.sourceTexts) && h.a(this.targetTexts, appBatchTextTranslateRsp.targetTexts) && h.a(this.source, appBatchTextTranslateRsp.source) && h.a(this.target, appBatchTextTranslateRsp.target) && h.a(this.engine, appBatchTextTranslateRsp.engine) && h.a(this.typeBitsList, appBatchTextTranslateRsp.typeBitsList) && h.a(this.extResultsList, appBatchTextTranslateRsp.extResultsList);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppBatchTextTranslateRsp";
    }

    public final String getEngine() {
        return this.engine;
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }

    public final ArrayList<ArrayList<AbstractType>> getExtResultsList() {
        return this.extResultsList;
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

    public final String getTarget() {
        return this.target;
    }

    public final ArrayList<String> getTargetTexts() {
        return this.targetTexts;
    }

    public final ArrayList<Integer> getTypeBitsList() {
        return this.typeBitsList;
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
     * errCode is read from tag 1 with its current value passed first, 0 on a fresh object; the
     * four lists come from input.a with their static lists and are cast to raw ArrayList, so
     * element types are not checked here.
     */
    public final void readFrom(e input) {
        this.sessionUuid = input.b(0, false);
        this.errCode = input.a(this.errCode, 1, false);
        this.errMsg = input.b(2, false);
        this.sourceTexts = (ArrayList) input.a(cache_sourceTexts, 3, false);
        this.targetTexts = (ArrayList) input.a(cache_targetTexts, 4, false);
        this.source = input.b(5, false);
        this.target = input.b(6, false);
        this.engine = input.b(7, false);
        this.typeBitsList = (ArrayList) input.a(cache_typeBitsList, 8, false);
        this.extResultsList = (ArrayList) input.a(cache_extResultsList, 9, false);
    }

    public final void setEngine(String engine) {
        this.engine = engine;
    }

    public final void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Stores the outer list reference; the inner lists and their AbstractType elements stay shared
     * with the caller.
     */
    public final void setExtResultsList(ArrayList<ArrayList<AbstractType>> extResultsList) {
        this.extResultsList = extResultsList;
    }

    public final void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setSourceTexts(ArrayList<String> sourceTexts) {
        this.sourceTexts = sourceTexts;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setTargetTexts(ArrayList<String> targetTexts) {
        this.targetTexts = targetTexts;
    }

    public final void setTypeBitsList(ArrayList<Integer> typeBitsList) {
        this.typeBitsList = typeBitsList;
    }

    /**
     * Tags follow readFrom exactly, so renumbering one method means renumbering the other.
     */
    public final void writeTo(f output) {
        if (this.sessionUuid != null) {
            output.a(this.sessionUuid, 0);
        }
        // The only unconditional write: errCode is a primitive and so cannot be skipped, even when
        // every other field is null.
        output.a(this.errCode, 1);
        if (this.errMsg != null) {
            output.a(this.errMsg, 2);
        }
        if (this.sourceTexts != null) {
            output.a(this.sourceTexts, 3);
        }
        if (this.targetTexts != null) {
            output.a(this.targetTexts, 4);
        }
        if (this.source != null) {
            output.a(this.source, 5);
        }
        if (this.target != null) {
            output.a(this.target, 6);
        }
        if (this.engine != null) {
            output.a(this.engine, 7);
        }
        if (this.typeBitsList != null) {
            output.a(this.typeBitsList, 8);
        }
        // A non-null but empty extResultsList still passes this guard and is written; only null is
        // left out.
        if (this.extResultsList != null) {
            output.a(this.extResultsList, 9);
        }
    }
}
