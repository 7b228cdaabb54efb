/*
 * Models a dictionary entry as eight strings plus a list of AppDictGrammarBlock objects, and
 * serializes it. writeTo sends each non-null field with numbers 0 through 8 in declaration order,
 * and readFrom assigns each field back from the e argument using the same numbers. The
 * grammar-block list, number 4, is read by passing a shared static one-element sample list.
 * equals, display and displaySimple walk all nine fields in that same order. A new field needs a
 * matching number in readFrom and writeTo, plus a place in equals and both display methods.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppDictEntry extends g implements Cloneable {
    /**
     * Built once in the static block and holding one default AppDictGrammarBlock. It is passed as
     * the first argument each time readFrom reads number 4, so every instance shares it.
     */
    static ArrayList<AppDictGrammarBlock> cache_grambs;
    public String sourceText;
    public String pronunciation;
    public String source;
    public String target;
    public ArrayList<AppDictGrammarBlock> grambs;
    public String dictProvider;
    public String detail;
    public String phAmE;
    public String phBrE;

    static {
        cache_grambs = new ArrayList<>();
        AppDictGrammarBlock appDictGrammarBlock = new AppDictGrammarBlock();
        cache_grambs.add(appDictGrammarBlock);
    }

    public AppDictEntry() {
        this.sourceText = "";
        this.pronunciation = "";
        this.source = "";
        this.target = "";
        // grambs starts as null rather than an empty list, so writeTo leaves number 4 out for a
        // default-constructed entry.
        this.grambs = null;
        this.dictProvider = "";
        this.detail = "";
        this.phAmE = "";
        this.phBrE = "";
    }

    public AppDictEntry(String sourceText, String pronunciation, String source, String target, ArrayList<AppDictGrammarBlock> grambs, String dictProvider, String detail, String phAmE, String phBrE) {
        this.sourceText = "";
        this.pronunciation = "";
        this.source = "";
        this.target = "";
        this.grambs = null;
        this.dictProvider = "";
        this.detail = "";
        this.phAmE = "";
        this.phBrE = "";
        // Every field was just set to its default and is now replaced by the argument. null
        // arguments are stored unchanged, and writeTo later skips those fields. The grambs list is
        // kept by reference, so later changes the caller makes to it show through this entry.
        this.sourceText = sourceText;
        this.pronunciation = pronunciation;
        this.source = source;
        this.target = target;
        this.grambs = grambs;
        this.dictProvider = dictProvider;
        this.detail = detail;
        this.phAmE = phAmE;
        this.phBrE = phBrE;
    }

    public final String className() {
        return "QB.AppDictEntry";
    }

    @Override // java.lang.Object
    public final Object clone() {
        // Returns null instead of throwing when super.clone reports CloneNotSupportedException.
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    @Override // com.qq.taf.a.g
    public final void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        // Each field is paired with its own name as a label, in declaration order, matching
        // displaySimple.
        displayer.a(this.sourceText, "sourceText");
        displayer.a(this.pronunciation, "pronunciation");
        displayer.a(this.source, "source");
        displayer.a(this.target, "target");
        displayer.a(this.grambs, "grambs");
        displayer.a(this.dictProvider, "dictProvider");
        displayer.a(this.detail, "detail");
        displayer.a(this.phAmE, "phAmE");
        displayer.a(this.phBrE, "phBrE");
    }

    @Override // com.qq.taf.a.g
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.sourceText, true);
        displayer.a(this.pronunciation, true);
        displayer.a(this.source, true);
        displayer.a(this.target, true);
        displayer.a(this.grambs, true);
        displayer.a(this.dictProvider, true);
        displayer.a(this.detail, true);
        displayer.a(this.phAmE, true);
        // phBrE, the last field, is the only one passed false; every earlier call passes true.
        displayer.a(this.phBrE, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppDictEntry)) {
            return false;
        }
        AppDictEntry other = (AppDictEntry) obj;
        // The instanceof check makes null or any other type return false, and because the class is
        // final only AppDictEntry objects can match. Fields are compared in declaration order
        // through h.a, and the && chain stops at the first mismatch.
        return h.a(this.sourceText, other.sourceText) && h.a(this.pronunciation, other.pronunciation) && h.a(this.source, other.source) && h.a(this.target, other.target) && h.a(this.grambs, other.grambs) && h.a(this.dictProvider, other.dictProvider) && h.a(this.detail, other.detail) && h.a(this.phAmE, other.phAmE) && h.a(this.phBrE, other.phBrE);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppDictEntry";
    }

    public final String getDetail() {
        return this.detail;
    }

    public final String getDictProvider() {
        return this.dictProvider;
    }

    public final ArrayList<AppDictGrammarBlock> getGrambs() {
        return this.grambs;
    }

    public final String getPhAmE() {
        return this.phAmE;
    }

    public final String getPhBrE() {
        return this.phBrE;
    }

    public final String getPronunciation() {
        return this.pronunciation;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getSourceText() {
        return this.sourceText;
    }

    public final String getTarget() {
        return this.target;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        try {
            // Control always lands in the catch, so each call prints a stack trace and returns 0.
            // All instances therefore share one hash value.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override // com.qq.taf.a.g
    public final void readFrom(e jceInputStream) {
        // The numbers 0 to 8 used here must stay identical to those in writeTo for the same
        // fields. Otherwise a written entry reads back with its values in the wrong fields.
        this.sourceText = jceInputStream.b(0, false);
        this.pronunciation = jceInputStream.b(1, false);
        this.source = jceInputStream.b(2, false);
        this.target = jceInputStream.b(3, false);
        // The result of a, given cache_grambs and number 4, is cast to a raw ArrayList, so its
        // element type is not checked here.
        this.grambs = (ArrayList) jceInputStream.a(cache_grambs, 4, false);
        this.dictProvider = jceInputStream.b(5, false);
        this.detail = jceInputStream.b(6, false);
        this.phAmE = jceInputStream.b(7, false);
        this.phBrE = jceInputStream.b(8, false);
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final void setDictProvider(String dictProvider) {
        this.dictProvider = dictProvider;
    }

    public final void setGrambs(ArrayList<AppDictGrammarBlock> grambs) {
        this.grambs = grambs;
    }

    public final void setPhAmE(String phAmE) {
        this.phAmE = phAmE;
    }

    public final void setPhBrE(String phBrE) {
        this.phBrE = phBrE;
    }

    public final void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    @Override // com.qq.taf.a.g
    public final void writeTo(f jceOutputStream) {
        // Each field is written only when non-null, so a null field leaves its number out of the
        // output. The order and numbers mirror readFrom.
        String sourceText = this.sourceText;
        if (sourceText != null) {
            jceOutputStream.a(sourceText, 0);
        }
        String pronunciation = this.pronunciation;
        if (pronunciation != null) {
            jceOutputStream.a(pronunciation, 1);
        }
        String source = this.source;
        if (source != null) {
            jceOutputStream.a(source, 2);
        }
        String target = this.target;
        if (target != null) {
            jceOutputStream.a(target, 3);
        }
        ArrayList<AppDictGrammarBlock> grambs = this.grambs;
        if (grambs != null) {
            // The whole grambs list is handed over under a single number, 4, rather than element
            // by element.
            jceOutputStream.a(grambs, 4);
        }
        String dictProvider = this.dictProvider;
        if (dictProvider != null) {
            jceOutputStream.a(dictProvider, 5);
        }
        String detail = this.detail;
        if (detail != null) {
            jceOutputStream.a(detail, 6);
        }
        String phAmE = this.phAmE;
        if (phAmE != null) {
            jceOutputStream.a(phAmE, 7);
        }
        String phBrE = this.phBrE;
        if (phBrE != null) {
            jceOutputStream.a(phBrE, 8);
        }
    }
}
