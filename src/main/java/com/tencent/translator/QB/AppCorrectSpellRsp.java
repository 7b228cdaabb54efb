/*
 * Holds a data string, an integer error code and an error message, in that field order: data is
 * field number 0, errCode is 1 and errMsg is 2 in both writeTo and readFrom. The two strings start
 * empty and are written only when non-null, while errCode is always written. Unlike the other
 * responses here, errCode is not field 0, and its read is flagged false.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppCorrectSpellRsp extends g implements Cloneable {
    public String data    = "";
    public int    errCode = 0;
    public String errMsg  = "";

    public AppCorrectSpellRsp() {
    }

    public AppCorrectSpellRsp(final String data, final int errCode, final String errMsg) {
        this.data = data;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public final String className() {
        return "QB.AppCorrectSpellRsp";
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            // Returns null when CloneNotSupportedException is thrown.
            o = super.clone();
        } catch (final CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public final void display(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        displayer.a(this.data, "data");
        displayer.a(this.errCode, "errCode");
        displayer.a(this.errMsg, "errMsg");
    }

    @Override
    public final void displaySimple(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        displayer.a(this.data, true);
        displayer.a(this.errCode, true);
        // errMsg is last and is the only field passed false.
        displayer.a(this.errMsg, false);
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof AppCorrectSpellRsp)) {
            return false;
        }
        final AppCorrectSpellRsp AppCorrectSpellRsp = (AppCorrectSpellRsp) o;
        // Compares data, errCode and errMsg in order until one differs.
        return h.a(this.data, AppCorrectSpellRsp.data) && h.a(this.errCode, AppCorrectSpellRsp.errCode) && h.a(this.errMsg, AppCorrectSpellRsp.errMsg);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppCorrectSpellRsp";
    }

    public final String getData() {
        return this.data;
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final String getErrMsg() {
        return this.errMsg;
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
        this.data = paramJceInputStream.b(0, false);
        // errCode is read from field 1 with its current value passed in and the flag false.
        this.errCode = paramJceInputStream.a(this.errCode, 1, false);
        this.errMsg = paramJceInputStream.b(2, false);
    }

    public final void setData(final String data) {
        this.data = data;
    }

    public final void setErrCode(final int errCode) {
        this.errCode = errCode;
    }

    public final void setErrMsg(final String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public final void writeTo(final f paramJceOutputStream) {
        final String data = this.data;
        if (data != null) {
            paramJceOutputStream.a(data, 0);
        }
        // Written between the two optional strings with no null check, which keeps it at field 1;
        // for example, it writes 0 when never set.
        paramJceOutputStream.a(this.errCode, 1);
        final String errMsg = this.errMsg;
        if (errMsg != null) {
            paramJceOutputStream.a(errMsg, 2);
        }
    }
}
