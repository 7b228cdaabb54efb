/*
 * Carries the reply for the word examples request: errCode, errMsg, the text asked about, and
 * jsonExamples, a list of strings. writeTo and readFrom use 0 for errCode, 1 for errMsg, 2 for
 * text and 3 for jsonExamples, and the two methods must keep those numbers in step. The static
 * cache_jsonExamples list holds one empty string from class setup and is handed to input.a when
 * the list is read.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppGetWordExamplesRsp extends g implements Cloneable {
    /**
     * Shared by every instance and filled once in the static block below, so readFrom never passes
     * it empty.
     */
    static ArrayList<String> cache_jsonExamples = new ArrayList<>();
    public int errCode = 0;
    public String errMsg = "";
    /**
     * Starts null, unlike the strings, so a fresh object that is written out has no field 3.
     */
    public ArrayList<String> jsonExamples = null;
    public String text = "";

    static {
        cache_jsonExamples.add("");
    }

    public AppGetWordExamplesRsp() {
    }

    /**
     * Arguments are stored as given, so the caller's list itself becomes jsonExamples and later
     * changes to it show here.
     */
    public AppGetWordExamplesRsp(int errCode, String errMsg, String text, ArrayList<String> jsonExamples) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.text = text;
        this.jsonExamples = jsonExamples;
    }

    public final String className() {
        return "QB.AppGetWordExamplesRsp";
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
        displayer.a(this.errCode, "errCode");
        displayer.a(this.errMsg, "errMsg");
        displayer.a(this.text, "text");
        displayer.a(this.jsonExamples, "jsonExamples");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.errCode, true);
        displayer.a(this.errMsg, true);
        displayer.a(this.text, true);
        displayer.a(this.jsonExamples, false);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof AppGetWordExamplesRsp)) {
            return false;
        }
        AppGetWordExamplesRsp appGetWordExamplesRsp = (AppGetWordExamplesRsp) obj;
        return h.a(this.errCode, appGetWordExamplesRsp.errCode) && h.a(this.errMsg, appGetWordExamplesRsp.errMsg) && h.a(this.text, appGetWordExamplesRsp.text) && h.a(this.jsonExamples, appGetWordExamplesRsp.jsonExamples);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppGetWordExamplesRsp";
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }

    public final ArrayList<String> getJsonExamples() {
        return this.jsonExamples;
    }

    public final String getText() {
        return this.text;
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
     * errCode is the only field in this class read with true as the last argument; the rest pass
     * false. The list read returns a raw ArrayList, which is cast unchecked to ArrayList<String>.
     */
    public final void readFrom(e input) {
        this.errCode = input.a(this.errCode, 0, true);
        this.errMsg = input.b(1, false);
        this.text = input.b(2, false);
        this.jsonExamples = (ArrayList) input.a(cache_jsonExamples, 3, false);
    }

    public final void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public final void setJsonExamples(ArrayList<String> jsonExamples) {
        this.jsonExamples = jsonExamples;
    }

    public final void setText(String text) {
        this.text = text;
    }

    /**
     * errCode goes first and unconditionally; the three reference fields are passed only when they
     * are non-null.
     */
    public final void writeTo(f output) {
        output.a(this.errCode, 0);
        if (this.errMsg != null) {
            output.a(this.errMsg, 1);
        }
        if (this.text != null) {
            output.a(this.text, 2);
        }
        if (this.jsonExamples != null) {
            output.a(this.jsonExamples, 3);
        }
    }
}
