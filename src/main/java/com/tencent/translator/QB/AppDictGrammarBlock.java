/*
 * Pairs a targetText with a characteristic string and handles them the same way as the other QB
 * types. writeTo sends each non-null string with numbers 0 and 1, readFrom assigns them back from
 * the e argument with the same numbers, and equals, display and displaySimple handle the two
 * fields in that order. AppDictEntry's static cache_grambs list holds one default instance of this
 * class.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppDictGrammarBlock extends g implements Cloneable {
    public String targetText;
    public String characteristic;

    public AppDictGrammarBlock() {
        this.targetText = "";
        this.characteristic = "";
    }

    /**
     * Both fields are first set to "" and then overwritten by the arguments, which may be null.
     */
    public AppDictGrammarBlock(String targetText, String characteristic) {
        this.targetText = "";
        this.characteristic = "";
        this.targetText = targetText;
        this.characteristic = characteristic;
    }

    public final String className() {
        return "QB.AppDictGrammarBlock";
    }

    @Override // java.lang.Object
    public final Object clone() {
        try {
            // A CloneNotSupportedException from super.clone yields null instead of an exception.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    @Override // com.qq.taf.a.g
    public final void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.targetText, "targetText");
        displayer.a(this.characteristic, "characteristic");
    }

    @Override // com.qq.taf.a.g
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.targetText, true);
        // characteristic, the last field, is the only one passed false.
        displayer.a(this.characteristic, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppDictGrammarBlock)) {
            return false;
        }
        AppDictGrammarBlock other = (AppDictGrammarBlock) obj;
        // null and other types fail the instanceof check; otherwise characteristic is compared
        // only when targetText matches.
        return h.a(this.targetText, other.targetText) && h.a(this.characteristic, other.characteristic);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppDictGrammarBlock";
    }

    public final String getCharacteristic() {
        return this.characteristic;
    }

    public final String getTargetText() {
        return this.targetText;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        try {
            // Always ends in the catch, printing a stack trace and returning 0 for every instance.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override // com.qq.taf.a.g
    public final void readFrom(e jceInputStream) {
        // Numbers 0 and 1 must match writeTo; each field takes b's result directly, with no
        // fallback to "".
        this.targetText = jceInputStream.b(0, false);
        this.characteristic = jceInputStream.b(1, false);
    }

    public final void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public final void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    @Override // com.qq.taf.a.g
    public final void writeTo(f jceOutputStream) {
        // A null string is not written, so its number is missing from the output.
        String targetText = this.targetText;
        if (targetText != null) {
            jceOutputStream.a(targetText, 0);
        }
        String characteristic = this.characteristic;
        if (characteristic != null) {
            jceOutputStream.a(characteristic, 1);
        }
    }
}
