/*
 * Holds an int ret and a String sessionUuid, and moves both to and from the e and f arguments.
 * writeTo sends ret with number 0 and sessionUuid with number 1. readFrom reads them back using
 * the same numbers, so the two methods must be changed together. display and displaySimple pass
 * the same two fields, in the same order, to a c_2 built on the caller's StringBuilder and indent.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppCorrectionRsp extends g implements Cloneable {
    public int ret = 0;

    public String sessionUuid = "";

    public AppCorrectionRsp() {
    }

    public AppCorrectionRsp(int ret, String sessionUuid) {
        this.ret = ret;
        this.sessionUuid = sessionUuid;
    }

    public final String className() {
        return "QB.AppCorrectionRsp";
    }

    public final Object clone() {
        // o stays null if super.clone throws CloneNotSupportedException, so callers get null
        // rather than an exception.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public final void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.ret, "ret");
        displayer.a(this.sessionUuid, "sessionUuid");
    }

    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        // ret, the first field, is passed true and sessionUuid, the last, false.
        displayer.a(this.ret, true);
        displayer.a(this.sessionUuid, false);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof AppCorrectionRsp)) {
            return false;
        }
        AppCorrectionRsp other = (AppCorrectionRsp) obj;
        // null and non-AppCorrectionRsp arguments fail the instanceof check and return false;
        // otherwise ret is compared first and sessionUuid only when ret matches.
        return h.a(this.ret, other.ret) && h.a(this.sessionUuid, other.sessionUuid);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppCorrectionRsp";
    }

    public final int getRet() {
        return this.ret;
    }

    public final String getSessionUuid() {
        return this.sessionUuid;
    }

    public final int hashCode() {
        try {
            // Control always reaches the catch, so every call prints a stack trace and returns 0.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public final void readFrom(e jceInputStream) {
        // The current ret is passed in with number 0, while sessionUuid is set straight from what
        // b returns for number 1.
        this.ret = jceInputStream.a(this.ret, 0, false);
        this.sessionUuid = jceInputStream.b(1, false);
    }

    public final void setRet(int ret) {
        this.ret = ret;
    }

    public final void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public final void writeTo(f jceOutputStream) {
        // ret is written on every call, even when 0, but a null sessionUuid is skipped and number
        // 1 is then absent from the output.
        jceOutputStream.a(this.ret, 0);
        String sessionUuid = this.sessionUuid;
        if (sessionUuid != null) {
            jceOutputStream.a(sessionUuid, 1);
        }
    }
}
