/*
 * Carries the recognition reply: the sessionUuid it belongs to, an errCode and errMsg, and texts,
 * a list of strings. writeTo and readFrom both number the fields as 0 for sessionUuid, 1 for
 * errCode, 2 for errMsg and 3 for texts. Strings start empty and texts starts null. writeTo drops
 * any null reference field while always passing errCode.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppImageRecognizeRsp extends g implements Cloneable {
    /**
     * Filled once with a single empty string in the static block and shared by all instances;
     * readFrom hands it to input.a.
     */
    static ArrayList<String> cache_texts = new ArrayList<>();
    public int errCode = 0;
    public String errMsg = "";
    public String sessionUuid = "";
    public ArrayList<String> texts = null;

    static {
        cache_texts.add("");
    }

    public AppImageRecognizeRsp() {
    }

    /**
     * Parameter order differs from the field declaration order but matches the numbering used by
     * writeTo and readFrom: sessionUuid, errCode, errMsg, texts.
     */
    public AppImageRecognizeRsp(String sessionUuid, int errCode, String errMsg, ArrayList<String> texts) {
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.texts = texts;
    }

    public final String className() {
        return "QB.AppImageRecognizeRsp";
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
        displayer.a(this.sessionUuid, "sessionUuid");
        displayer.a(this.errCode, "errCode");
        displayer.a(this.errMsg, "errMsg");
        displayer.a(this.texts, "texts");
    }

    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.sessionUuid, true);
        displayer.a(this.errCode, true);
        displayer.a(this.errMsg, true);
        displayer.a(this.texts, false);
    }

    /**
     * Fields are checked in number order through h.a, stopping at the first call that returns
     * false. Null and objects of other classes return false before any field is touched.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppImageRecognizeRsp)) {
            return false;
        }
        AppImageRecognizeRsp appImageRecognizeRsp = (AppImageRecognizeRsp) obj;
        return h.a(this.sessionUuid, appImageRecognizeRsp.sessionUuid) && h.a(this.errCode, appImageRecognizeRsp.errCode) && h.a(this.errMsg, appImageRecognizeRsp.errMsg) && h.a(this.texts, appImageRecognizeRsp.texts);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppImageRecognizeRsp";
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }

    public final String getSessionUuid() {
        return this.sessionUuid;
    }

    public final ArrayList<String> getTexts() {
        return this.texts;
    }

    /**
     * Each call throws and catches a local exception, prints its stack trace and returns 0, so all
     * instances share the same hash.
     */
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * errCode passes its current value as the first argument to input.a. texts comes back as a raw
     * ArrayList and is cast unchecked to ArrayList<String>.
     */
    public final void readFrom(e input) {
        this.sessionUuid = input.b(0, false);
        this.errCode = input.a(this.errCode, 1, false);
        this.errMsg = input.b(2, false);
        this.texts = (ArrayList) input.a(cache_texts, 3, false);
    }

    public final void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public final void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public final void setTexts(ArrayList<String> texts) {
        this.texts = texts;
    }

    public final void writeTo(f output) {
        if (this.sessionUuid != null) {
            output.a(this.sessionUuid, 0);
        }
        output.a(this.errCode, 1);
        if (this.errMsg != null) {
            output.a(this.errMsg, 2);
        }
        if (this.texts != null) {
            output.a(this.texts, 3);
        }
    }
}
