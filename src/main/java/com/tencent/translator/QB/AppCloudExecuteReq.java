/*
 * Holds a command string and a parameter string and moves them through writeTo and readFrom, with
 * cmd as field number 0 and params as field number 1. The two methods must keep the same
 * numbering, or values land in the wrong field. Both fields start as empty strings, and the
 * constructor, the setters and readFrom replace them without checks.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppCloudExecuteReq extends g implements Cloneable {
    public String cmd    = "";
    public String params = "";

    public AppCloudExecuteReq() {
    }

    public AppCloudExecuteReq(final String cmd, final String params) {
        this.cmd = cmd;
        this.params = params;
    }

    public final String className() {
        return "QB.AppCloudExecuteReq";
    }

    @Override
    public final Object clone() {
        // Stays null if super.clone() throws CloneNotSupportedException; the exception is
        // swallowed, so callers can get null back.
        Object o = null;
        try {
            o = super.clone();
        } catch (final CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public final void display(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        displayer.a(this.cmd, "cmd");
        displayer.a(this.params, "params");
    }

    @Override
    public final void displaySimple(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        // Every field but the last is passed true and the last is passed false; keep that pattern
        // when adding a field.
        displayer.a(this.cmd, true);
        displayer.a(this.params, false);
    }

    @Override
    public final boolean equals(final Object o) {
        // instanceof is false for null, so equals(null) returns false without a dereference.
        if (!(o instanceof AppCloudExecuteReq)) {
            return false;
        }
        final AppCloudExecuteReq AppCloudExecuteReq = (AppCloudExecuteReq) o;
        return h.a(this.cmd, AppCloudExecuteReq.cmd) && h.a(this.params, AppCloudExecuteReq.params);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppCloudExecuteReq";
    }

    public final String getCmd() {
        return this.cmd;
    }

    public final String getParams() {
        return this.params;
    }

    @Override
    public final int hashCode() {
        try {
            // Every call prints a stack trace to standard error and returns 0, so all instances
            // share one hash code.
            throw new Exception("Need define key first!");
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(final e paramJceInputStream) {
        this.cmd = paramJceInputStream.b(0, false);
        this.params = paramJceInputStream.b(1, false);
    }

    public final void setCmd(final String cmd) {
        this.cmd = cmd;
    }

    public final void setParams(final String params) {
        this.params = params;
    }

    @Override
    public final void writeTo(final f paramJceOutputStream) {
        String cmd = this.cmd;
        // A null cmd is skipped, so field 0 is left out of the output rather than written.
        if (cmd != null) {
            paramJceOutputStream.a(cmd, 0);
        }
        cmd = this.params;
        if (cmd != null) {
            paramJceOutputStream.a(cmd, 1);
        }
    }
}
