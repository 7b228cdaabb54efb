/*
 * Holds eight values: sessionUuid, source and target strings, the source and target texts, revised
 * versions of both texts, and an integer rateStar. display, displaySimple, equals, readFrom and
 * writeTo all walk these fields in declaration order, and readFrom and writeTo number them 0
 * through 7. A new field must therefore be added to each of those methods, with the same number in
 * both readFrom and writeTo. The seven strings start empty and are written only when non-null,
 * while rateStar is always written.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppCorrectionReq extends g implements Cloneable {
    /**
     * Starts empty like the other strings, so a default request still writes field 0, as an empty
     * string.
     */
    public String sessionUuid       = "";
    public String source            = "";
    public String target            = "";
    public String sourceText        = "";
    public String targetText        = "";
    public String sourceTextRevised = "";
    public String targetTextRevised = "";
    /**
     * No range is enforced on this value; any int that is set, for example -1 or 99, is written
     * unchanged.
     */
    public int    rateStar          = 0;

    public AppCorrectionReq() {
    }

    /**
     * Parameters follow field numbers 0 to 7, so callers must pass the two revised texts before
     * rateStar.
     */
    public AppCorrectionReq(final String sessionUuid, final String source, final String target, final String sourceText, final String targetText, final String sourceTextRevised, final String targetTextRevised, final int rateStar) {
        this.sessionUuid = sessionUuid;
        this.source = source;
        this.target = target;
        this.sourceText = sourceText;
        this.targetText = targetText;
        this.sourceTextRevised = sourceTextRevised;
        this.targetTextRevised = targetTextRevised;
        this.rateStar = rateStar;
    }

    public final String className() {
        return "QB.AppCorrectionReq";
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            // Yields null if CloneNotSupportedException is thrown, since the catch leaves o unset.
            o = super.clone();
        } catch (final CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public final void display(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        displayer.a(this.sessionUuid, "sessionUuid");
        displayer.a(this.source, "source");
        displayer.a(this.target, "target");
        displayer.a(this.sourceText, "sourceText");
        displayer.a(this.targetText, "targetText");
        displayer.a(this.sourceTextRevised, "sourceTextRevised");
        displayer.a(this.targetTextRevised, "targetTextRevised");
        // Labels are literal strings, so renaming a field does not change its label here.
        displayer.a(this.rateStar, "rateStar");
    }

    @Override
    public final void displaySimple(final StringBuilder paramStringBuilder, final int level) {
        final c_2 displayer = new c_2(paramStringBuilder, level);
        displayer.a(this.sessionUuid, true);
        displayer.a(this.source, true);
        displayer.a(this.target, true);
        displayer.a(this.sourceText, true);
        displayer.a(this.targetText, true);
        displayer.a(this.sourceTextRevised, true);
        displayer.a(this.targetTextRevised, true);
        // rateStar is last and alone gets false; the seven strings before it get true.
        displayer.a(this.rateStar, false);
    }

    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof AppCorrectionReq)) {
            return false;
        }
        final AppCorrectionReq AppCorrectionReq = (AppCorrectionReq) o;
        // Checks all eight fields in order with &&, so the first mismatch ends the comparison.
        return h.a(this.sessionUuid, AppCorrectionReq.sessionUuid) && h.a(this.source, AppCorrectionReq.source) && h.a(this.target, AppCorrectionReq.target) && h.a(this.sourceText, AppCorrectionReq.sourceText) && h.a(this.targetText, AppCorrectionReq.targetText) && h.a(this.sourceTextRevised, AppCorrectionReq.sourceTextRevised) && h.a(this.targetTextRevised, AppCorrectionReq.targetTextRevised) && h.a(this.rateStar, AppCorrectionReq.rateStar);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppCorrectionReq";
    }

    public final int getRateStar() {
        return this.rateStar;
    }

    public final String getSessionUuid() {
        return this.sessionUuid;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getSourceText() {
        return this.sourceText;
    }

    public final String getSourceTextRevised() {
        return this.sourceTextRevised;
    }

    public final String getTarget() {
        return this.target;
    }

    public final String getTargetText() {
        return this.targetText;
    }

    public final String getTargetTextRevised() {
        return this.targetTextRevised;
    }

    @Override
    public final int hashCode() {
        try {
            // Every call prints a stack trace and returns 0, so all instances collide in
            // hash-based collections.
            throw new Exception("Need define key first!");
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(final e paramJceInputStream) {
        // All eight reads pass false; each string field takes whatever the read for its number
        // returns.
        this.sessionUuid = paramJceInputStream.b(0, false);
        this.source = paramJceInputStream.b(1, false);
        this.target = paramJceInputStream.b(2, false);
        this.sourceText = paramJceInputStream.b(3, false);
        this.targetText = paramJceInputStream.b(4, false);
        this.sourceTextRevised = paramJceInputStream.b(5, false);
        this.targetTextRevised = paramJceInputStream.b(6, false);
        // The current rateStar is passed into the read for field 7, for example 0 on a fresh
        // instance.
        this.rateStar = paramJceInputStream.a(this.rateStar, 7, false);
    }

    public final void setRateStar(final int rateStar) {
        this.rateStar = rateStar;
    }

    public final void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public final void setSource(final String source) {
        this.source = source;
    }

    public final void setSourceText(final String sourceText) {
        this.sourceText = sourceText;
    }

    public final void setSourceTextRevised(final String sourceTextRevised) {
        this.sourceTextRevised = sourceTextRevised;
    }

    public final void setTarget(final String target) {
        this.target = target;
    }

    public final void setTargetText(final String targetText) {
        this.targetText = targetText;
    }

    public final void setTargetTextRevised(final String targetTextRevised) {
        this.targetTextRevised = targetTextRevised;
    }

    @Override
    public final void writeTo(final f paramJceOutputStream) {
        // Each string is copied to a local and written only if non-null, so a null field leaves
        // its number out of the output.
        final String sessionUuid = this.sessionUuid;
        if (sessionUuid != null) {
            paramJceOutputStream.a(sessionUuid, 0);
        }
        final String source = this.source;
        if (source != null) {
            paramJceOutputStream.a(source, 1);
        }
        final String target = this.target;
        if (target != null) {
            paramJceOutputStream.a(target, 2);
        }
        final String sourceText = this.sourceText;
        if (sourceText != null) {
            paramJceOutputStream.a(sourceText, 3);
        }
        final String targetText = this.targetText;
        if (targetText != null) {
            paramJceOutputStream.a(targetText, 4);
        }
        final String sourceTextRevised = this.sourceTextRevised;
        if (sourceTextRevised != null) {
            paramJceOutputStream.a(sourceTextRevised, 5);
        }
        final String targetTextRevised = this.targetTextRevised;
        if (targetTextRevised != null) {
            paramJceOutputStream.a(targetTextRevised, 6);
        }
        // rateStar has no null check and is written last, as field 7, on every call.
        paramJceOutputStream.a(this.rateStar, 7);
    }
}
