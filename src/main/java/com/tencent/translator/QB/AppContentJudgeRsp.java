/*
 * Holds an integer error code, an error message and a list of strings, carried as field numbers 0,
 * 1 and 2 through writeTo and readFrom. errCode is always written, errMsg only when non-null, and
 * dataList, which starts null, only once it is set. readFrom reads errCode with its current value
 * passed in, and reads the list through the shared cache_dataList.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppContentJudgeRsp extends g implements Cloneable {
    /**
     * Created once at class initialization holding a single empty string, shared by every instance
     * and passed to the read for field 2.
     */
    static ArrayList<String> cache_dataList = new ArrayList<String>();
    public int               errCode        = 0;
    public String            errMsg         = "";
    public ArrayList<String> dataList       = null;

    static {
        AppContentJudgeRsp.cache_dataList.add("");
    }

    public AppContentJudgeRsp() {
    }

    /**
     * Keeps the list reference it is given rather than copying it.
     */
    public AppContentJudgeRsp(final int errCode, final String errMsg, final ArrayList<String> dataList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.dataList = dataList;
    }

    public final String className() {
        return "QB.AppContentJudgeRsp";
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            // Null comes back if CloneNotSupportedException is thrown.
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
        displayer.a(this.dataList, "dataList");
    }

    @Override
    public final void displaySimple(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        displayer.a(this.errCode, true);
        displayer.a(this.errMsg, true);
        // dataList, the last field, is passed false; the two before it get true.
        displayer.a(this.dataList, false);
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof AppContentJudgeRsp)) {
            return false;
        }
        final AppContentJudgeRsp AppContentJudgeRsp = (AppContentJudgeRsp) o;
        // Compares errCode, errMsg and dataList in order, stopping at the first difference.
        return h.a(this.errCode, AppContentJudgeRsp.errCode) && h.a(this.errMsg, AppContentJudgeRsp.errMsg) && h.a(this.dataList, AppContentJudgeRsp.dataList);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppContentJudgeRsp";
    }

    public final ArrayList<String> getDataList() {
        return this.dataList;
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
        this.errCode = paramJceInputStream.a(this.errCode, 0, true);
        this.errMsg = paramJceInputStream.b(1, false);
        // Unchecked cast: the list's element type is not verified when it is read.
        this.dataList = (ArrayList<String>) paramJceInputStream.a(AppContentJudgeRsp.cache_dataList, 2, false);
    }

    public final void setDataList(final ArrayList<String> dataList) {
        this.dataList = dataList;
    }

    public final void setErrCode(final int errCode) {
        this.errCode = errCode;
    }

    public final void setErrMsg(final String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public final void writeTo(final f paramJceOutputStream) {
        // Always written, since an int has no null state; a default instance writes 0.
        paramJceOutputStream.a(this.errCode, 0);
        final String errMsg = this.errMsg;
        if (errMsg != null) {
            paramJceOutputStream.a(errMsg, 1);
        }
        final ArrayList<String> dataList = this.dataList;
        if (dataList != null) {
            paramJceOutputStream.a(dataList, 2);
        }
    }
}
