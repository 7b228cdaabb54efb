/*
 * Holds an integer error code, an error message and a data string, and moves them through writeTo
 * and readFrom as field numbers 0, 1 and 2. The strings start empty and are written only when
 * non-null, while errCode, being an int, is always written. display, displaySimple and equals walk
 * the three fields in the same fixed order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppCloudExecuteRsp extends g implements Cloneable {
    public int    errCode = 0;
    public String errMsg  = "";
    public String data    = "";

    public AppCloudExecuteRsp() {
    }

    public AppCloudExecuteRsp(final int errCode, final String errMsg, final String data) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }

    public final String className() {
        return "QB.AppCloudExecuteRsp";
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            // Left null if CloneNotSupportedException is thrown; the exception is swallowed and
            // null is returned.
            o = super.clone();
        } catch (final CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public final void display(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        displayer.a(this.errCode, "errCode");
        displayer.a(this.errMsg, "errMsg");
        displayer.a(this.data, "data");
    }

    @Override
    public final void displaySimple(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        // errCode and errMsg get true and data, the last field, gets false.
        displayer.a(this.errCode, true);
        displayer.a(this.errMsg, true);
        displayer.a(this.data, false);
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof AppCloudExecuteRsp)) {
            return false;
        }
        final AppCloudExecuteRsp AppCloudExecuteRsp = (AppCloudExecuteRsp) o;
        // Fields are compared in order, and the && chain stops at the first mismatch.
        return h.a(this.errCode, AppCloudExecuteRsp.errCode) && h.a(this.errMsg, AppCloudExecuteRsp.errMsg) && h.a(this.data, AppCloudExecuteRsp.data);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppCloudExecuteRsp";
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
            // Each call prints a stack trace and returns 0, giving every instance the same hash
            // code.
            throw new Exception("Need define key first!");
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(final e paramJceInputStream) {
        // errCode is the only read here flagged true, and its current value is passed into the
        // call.
        this.errCode = paramJceInputStream.a(this.errCode, 0, true);
        this.errMsg = paramJceInputStream.b(1, false);
        this.data = paramJceInputStream.b(2, false);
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
        // Written on every call with no null check, for example 0 for a default-constructed
        // response.
        paramJceOutputStream.a(this.errCode, 0);
        final String errMsg = this.errMsg;
        if (errMsg != null) {
            paramJceOutputStream.a(errMsg, 1);
        }
        final String data = this.data;
        if (data != null) {
            paramJceOutputStream.a(data, 2);
        }
    }
}
