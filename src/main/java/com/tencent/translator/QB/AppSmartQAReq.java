/*
 * Carries a session id, text, optional audio bytes, two int format codes and a byte posBits, and
 * writes, reads, prints and compares them. writeTo and readFrom tie the fields to indices 0 to 5
 * in declaration order, and display and displaySimple follow that same order. The three reference
 * fields are written only when they are non-null, while the three numeric fields are written every
 * time.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppSmartQAReq extends g implements Cloneable {
    public String sessionUuid = "";

    public String text = "";

    /**
     * Starts null, so writeTo omits index 2 until audio bytes are set.
     */
    public byte[] audio = null;

    public int reqAudioFormat = 0;

    public int rspAudioFormat = 0;

    /**
     * A single byte read and written at index 5, defaulting to 0.
     */
    public byte posBits = 0;

    public AppSmartQAReq() {
    }

    /**
     * Keeps the caller's audio array itself, so writes to that array after construction change
     * this request.
     */
    public AppSmartQAReq(String sessionUuid, String text, byte[] audio, int reqAudioFormat, int rspAudioFormat,
            byte posBits) {
        this.sessionUuid = sessionUuid;
        this.text = text;
        this.audio = audio;
        this.reqAudioFormat = reqAudioFormat;
        this.rspAudioFormat = rspAudioFormat;
        this.posBits = posBits;
    }

    public final String className() {
        return "QB.AppSmartQAReq";
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        c_2 _os = new c_2(sb, level);
        _os.a(sessionUuid, "sessionUuid");
        _os.a(text, "text");
        _os.a(audio, "audio");
        _os.a(reqAudioFormat, "reqAudioFormat");
        _os.a(rspAudioFormat, "rspAudioFormat");
        _os.a(posBits, "posBits");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 _os = new c_2(sb, level);
        _os.a(sessionUuid, true);
        _os.a(text, true);
        _os.a(audio, true);
        _os.a(reqAudioFormat, true);
        _os.a(rspAudioFormat, true);
        // posBits is the last field and the only one given false.
        _os.a(posBits, false);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AppSmartQAReq)) {
            return false;
        }
        AppSmartQAReq t = (AppSmartQAReq) o;
        // Checks the six fields in index order with h.a, and && ends the check at the first pair
        // that fails.
        return (h.a(sessionUuid, t.sessionUuid) && h.a(text, t.text) && h.a(audio, t.audio)
                && h.a(reqAudioFormat, t.reqAudioFormat) && h.a(rspAudioFormat, t.rspAudioFormat) && h.a(posBits,
                t.posBits));
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppSmartQAReq";
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this request.
     */
    public final byte[] getAudio() {
        return audio;
    }

    public final byte getPosBits() {
        return posBits;
    }

    public final int getReqAudioFormat() {
        return reqAudioFormat;
    }

    public final int getRspAudioFormat() {
        return rspAudioFormat;
    }

    public final String getSessionUuid() {
        return sessionUuid;
    }

    public final String getText() {
        return text;
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void readFrom(e _is) {
        this.sessionUuid = _is.b(0, false);
        this.text = _is.b(1, false);
        // audio is read with _is.c and cast to byte[]. A non-null result of any other type throws
        // ClassCastException, while null passes the cast.
        this.audio = (byte[]) _is.c(2, false);
        // Passes the current field value as the first argument, as the two reads after it do.
        this.reqAudioFormat = _is.a(reqAudioFormat, 3, false);
        this.rspAudioFormat = _is.a(rspAudioFormat, 4, false);
        this.posBits = _is.a(posBits, 5, false);
    }

    public final void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public final void setPosBits(byte posBits) {
        this.posBits = posBits;
    }

    public final void setReqAudioFormat(int reqAudioFormat) {
        this.reqAudioFormat = reqAudioFormat;
    }

    public final void setRspAudioFormat(int rspAudioFormat) {
        this.rspAudioFormat = rspAudioFormat;
    }

    public final void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final void writeTo(f _os) {
        // sessionUuid, text and audio are written only when non-null. reqAudioFormat,
        // rspAudioFormat and posBits have no null state, so indices 3 to 5 appear in every output.
        if (null != sessionUuid) {
            _os.a(sessionUuid, 0);
        }
        if (null != text) {
            _os.a(text, 1);
        }
        if (null != audio) {
            _os.a(audio, 2);
        }
        _os.a(reqAudioFormat, 3);
        _os.a(rspAudioFormat, 4);
        _os.a(posBits, 5);
    }

    static byte[] cache_audio;

    static int cache_reqAudioFormat;

    static int cache_rspAudioFormat;

    static {
        cache_audio = new byte[1];
        cache_audio[0] = 0;
        cache_reqAudioFormat = 0;
        cache_rspAudioFormat = 0;
    }
}
