/*
 * Carries a generic record made of a protocol number and a key (both long), three ints and three
 * strings. The class overrides methods of g so that they all walk the fields in one shared order,
 * numbered 0 to 7. writeTo and readFrom pair each field with its number through f and e, display
 * and displaySimple list the fields through c_2, and equals compares them through h. The five
 * numeric fields are always written, and only the strings can be skipped.
 */
package com.tencent.translator.entity;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class CommonProtocol extends g implements Cloneable {
    public long iKey = 0;
    public long iProtocol = 0;
    public int iValueI = 0;
    public int iValueII = 0;
    public int iValueIII = 0;
    public String sValueI = "";
    public String sValueII = "";
    public String sValueIII = "";

    public CommonProtocol() {
    }

    /**
     * The arguments follow the field numbers rather than the declaration order, so iProtocol comes
     * before iKey even though iKey is declared first. Null strings are kept and later dropped by
     * writeTo.
     */
    public CommonProtocol(long iProtocol, long iKey, int iValueI, int iValueII, int iValueIII, String sValueI, String sValueII, String sValueIII) {
        this.iProtocol = iProtocol;
        this.iKey = iKey;
        this.iValueI = iValueI;
        this.iValueII = iValueII;
        this.iValueIII = iValueIII;
        this.sValueI = sValueI;
        this.sValueII = sValueII;
        this.sValueIII = sValueIII;
    }

    public String className() {
        return "QB.CommonProtocol";
    }

    /**
     * Returns null instead of throwing when super.clone refuses, so callers must handle a null
     * copy.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Sends each field with its name to a c_2 in field-number order, from iProtocol through
     * sValueIII.
     */
    public void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.iProtocol, "iProtocol");
        displayer.a(this.iKey, "iKey");
        displayer.a(this.iValueI, "iValueI");
        displayer.a(this.iValueII, "iValueII");
        displayer.a(this.iValueIII, "iValueIII");
        displayer.a(this.sValueI, "sValueI");
        displayer.a(this.sValueII, "sValueII");
        displayer.a(this.sValueIII, "sValueIII");
    }

    /**
     * Uses the same order without names; only the last field, sValueIII, passes false.
     */
    public void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.iProtocol, true);
        displayer.a(this.iKey, true);
        displayer.a(this.iValueI, true);
        displayer.a(this.iValueII, true);
        displayer.a(this.iValueIII, true);
        displayer.a(this.sValueI, true);
        displayer.a(this.sValueII, true);
        displayer.a(this.sValueIII, false);
    }

    /**
     * A null or foreign argument gives false. Otherwise the eight fields are compared through h.a
     * in field-number order, stopping at the first mismatch.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof CommonProtocol)) {
            return false;
        }
        CommonProtocol commonProtocol = (CommonProtocol) obj;
        return h.a(this.iProtocol, commonProtocol.iProtocol) && h.a(this.iKey, commonProtocol.iKey) && h.a(this.iValueI, commonProtocol.iValueI) && h.a(this.iValueII, commonProtocol.iValueII) && h.a(this.iValueIII, commonProtocol.iValueIII) && h.a(this.sValueI, commonProtocol.sValueI) && h.a(this.sValueII, commonProtocol.sValueII) && h.a(this.sValueIII, commonProtocol.sValueIII);
    }

    public String fullClassName() {
        return "drabelor.QB.CommonProtocol";
    }

    public long getIKey() {
        return this.iKey;
    }

    public long getIProtocol() {
        return this.iProtocol;
    }

    public int getIValueI() {
        return this.iValueI;
    }

    public int getIValueII() {
        return this.iValueII;
    }

    public int getIValueIII() {
        return this.iValueIII;
    }

    public String getSValueI() {
        return this.sValueI;
    }

    public String getSValueII() {
        return this.sValueII;
    }

    public String getSValueIII() {
        return this.sValueIII;
    }

    /**
     * Prints a stack trace on every call and returns 0, so all instances share one hash code,
     * which is still consistent with equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads fields 0 to 7 by the numbers writeTo uses, each numeric field passing its current
     * value first. Only iProtocol and iKey, fields 0 and 1, pass true, while the rest pass false.
     * Keep that split if the fields are renumbered.
     */
    public void readFrom(e input) {
        this.iProtocol = input.a(this.iProtocol, 0, true);
        this.iKey = input.a(this.iKey, 1, true);
        this.iValueI = input.a(this.iValueI, 2, false);
        this.iValueII = input.a(this.iValueII, 3, false);
        this.iValueIII = input.a(this.iValueIII, 4, false);
        this.sValueI = input.b(5, false);
        this.sValueII = input.b(6, false);
        this.sValueIII = input.b(7, false);
    }

    public void setIKey(long j) {
        this.iKey = j;
    }

    public void setIProtocol(long j) {
        this.iProtocol = j;
    }

    public void setIValueI(int i) {
        this.iValueI = i;
    }

    public void setIValueII(int i) {
        this.iValueII = i;
    }

    public void setIValueIII(int i) {
        this.iValueIII = i;
    }

    public void setSValueI(String str) {
        this.sValueI = str;
    }

    public void setSValueII(String str) {
        this.sValueII = str;
    }

    public void setSValueIII(String str) {
        this.sValueIII = str;
    }

    /**
     * The numeric fields are written unconditionally, so a zero still goes out. Only a null string
     * is left out.
     */
    public void writeTo(f output) {
        output.a(this.iProtocol, 0);
        output.a(this.iKey, 1);
        output.a(this.iValueI, 2);
        output.a(this.iValueII, 3);
        output.a(this.iValueIII, 4);
        if (this.sValueI != null) {
            output.a(this.sValueI, 5);
        }
        if (this.sValueII != null) {
            output.a(this.sValueII, 6);
        }
        if (this.sValueIII != null) {
            output.a(this.sValueIII, 7);
        }
    }
}
