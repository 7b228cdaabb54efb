/*
 * Carries one audio upload request: a session id, raw audio bytes, a format code, a posBits byte,
 * a source string and a length. writeTo sends the six fields under tags 0 to 5 in field order and
 * readFrom reads those same tags, so renumbering one side means renumbering the other. The string
 * and byte-array fields are written only when non-null, while the three numeric fields are always
 * written. equals, display and displaySimple walk the fields in that same tag order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppAudioUploadReq extends g implements Cloneable {
    static byte[] cache_audio = new byte[1];
    public byte[] audio;
    public int audioFormat;
    public int audioLength;
    public String audioSource;
    public byte posBits;
    public String sessionUuid;

    static {
        cache_audio[0] = (byte) 0;
    }

    /**
     * Defaults give posBits 5 and audioLength -1; these are what writeTo sends if no setter runs,
     * and what readFrom passes as the starting value on a fresh object.
     */
    public AppAudioUploadReq() {
        this.sessionUuid = "";
        this.audio = null;
        this.audioFormat = 0;
        this.posBits = (byte) 5;
        this.audioSource = "";
        this.audioLength = -1;
    }

    /**
     * Every argument overrides its default, so a null sessionUuid, audio or audioSource is kept as
     * null and later left out by writeTo.
     */
    public AppAudioUploadReq(String sessionUuid, byte[] audio, int audioFormat, byte posBits, String audioSource, int audioLength) {
        this.sessionUuid = "";
        this.audio = null;
        this.audioFormat = 0;
        this.posBits = (byte) 5;
        this.audioSource = "";
        this.audioLength = -1;
        this.sessionUuid = sessionUuid;
        this.audio = audio;
        this.audioFormat = audioFormat;
        this.posBits = posBits;
        this.audioSource = audioSource;
        this.audioLength = audioLength;
    }

    public final String className() {
        return "QB.AppAudioUploadReq";
    }

    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    /**
     * Labels each field with its own name, in tag order from sessionUuid to audioLength.
     */
    public final void display(StringBuilder stringBuilder, int level) {
        c_2 printer = new c_2(stringBuilder, level);
        printer.a(this.sessionUuid, "sessionUuid");
        printer.a(this.audio, "audio");
        printer.a(this.audioFormat, "audioFormat");
        printer.a(this.posBits, "posBits");
        printer.a(this.audioSource, "audioSource");
        printer.a(this.audioLength, "audioLength");
    }

    /**
     * Passes true for every field except audioLength, the last one, which gets false.
     */
    public final void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 printer = new c_2(stringBuilder, level);
        printer.a(this.sessionUuid, true);
        printer.a(this.audio, true);
        printer.a(this.audioFormat, true);
        printer.a(this.posBits, true);
        printer.a(this.audioSource, true);
        printer.a(this.audioLength, false);
    }

    /**
     * Returns false for null or any other type; otherwise compares the six fields pairwise with
     * h.a in tag order and stops at the first mismatch.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppAudioUploadReq)) {
            return false;
        }
        AppAudioUploadReq appAudioUploadReq = (AppAudioUploadReq) obj;
        return h.a(this.sessionUuid, appAudioUploadReq.sessionUuid) && h.a(this.audio, appAudioUploadReq.audio) && h.a(this.audioFormat, appAudioUploadReq.audioFormat) && h.a(this.posBits, appAudioUploadReq.posBits) && h.a(this.audioSource, appAudioUploadReq.audioSource) && h.a(this.audioLength, appAudioUploadReq.audioLength);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppAudioUploadReq";
    }

    public final byte[] getAudio() {
        return this.audio;
    }

    public final int getAudioFormat() {
        return this.audioFormat;
    }

    public final int getAudioLength() {
        return this.audioLength;
    }

    public final String getAudioSource() {
        return this.audioSource;
    }

    public final byte getPosBits() {
        return this.posBits;
    }

    public final String getSessionUuid() {
        return this.sessionUuid;
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Numeric fields pass their current value as the first argument to input.a, so on a fresh
     * object audioFormat starts from 0, posBits from 5 and audioLength from -1; the strings and
     * the array are taken from input.b and input.c with no prior value passed.
     */
    public final void readFrom(e input) {
        this.sessionUuid = input.b(0, false);
        this.audio = (byte[]) input.c(1, false);
        this.audioFormat = input.a(this.audioFormat, 2, false);
        this.posBits = input.a(this.posBits, 3, false);
        this.audioSource = input.b(4, false);
        this.audioLength = input.a(this.audioLength, 5, false);
    }

    /**
     * Stores the array reference as given; no copy is made, so the caller and this request share
     * the same bytes.
     */
    public final void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public final void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public final void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public final void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public final void setPosBits(byte posBits) {
        this.posBits = posBits;
    }

    public final void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    /**
     * Tags run 0 to 5 as in readFrom. With sessionUuid null, audio set and the other defaults
     * left, the output gets tag 1 (audio), 2 (0), 3 (5), 4 (empty string) and 5 (-1), and tag 0 is
     * skipped.
     */
    public final void writeTo(f output) {
        if (this.sessionUuid != null) {
            output.a(this.sessionUuid, 0);
        }
        if (this.audio != null) {
            output.a(this.audio, 1);
        }
        // Primitives cannot be null, so these three tags are written on every call.
        output.a(this.audioFormat, 2);
        output.a(this.posBits, 3);
        if (this.audioSource != null) {
            output.a(this.audioSource, 4);
        }
        output.a(this.audioLength, 5);
    }
}
