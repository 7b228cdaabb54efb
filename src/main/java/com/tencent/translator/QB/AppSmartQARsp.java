/*
 * Carries a reply: an int errCode, four text fields, optional audio bytes and an audio format
 * code, tied to indices 0 to 7 for writeTo and readFrom. Both methods keep the same index for each
 * field, and display and displaySimple print the fields in that same order. errCode at index 0 is
 * the only field readFrom reads with true as its last argument; every other read passes false.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppSmartQARsp extends g implements Cloneable {
    /**
     * Sits at index 0, and writeTo writes it on every call because an int cannot be null.
     */
    public int errCode = 0;

    public String errMsg = "";

    public String domain = "";

    public String intent = "";

    /**
     * Starts null, so writeTo leaves out index 4 until bytes are assigned.
     */
    public byte[] audio = null;

    public String reqText = "";

    public String rspText = "";

    public int audioFormat = 0;

    public AppSmartQARsp() {
    }

    /**
     * Stores all eight arguments as given, keeping the caller's audio array and any null strings
     * unchanged.
     */
    public AppSmartQARsp(int errCode, String errMsg, String domain, String intent, byte[] audio, String reqText,
            String rspText, int audioFormat) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.domain = domain;
        this.intent = intent;
        this.audio = audio;
        this.reqText = reqText;
        this.rspText = rspText;
        this.audioFormat = audioFormat;
    }

    public final String className() {
        return "QB.AppSmartQARsp";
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
        _os.a(errCode, "errCode");
        _os.a(errMsg, "errMsg");
        _os.a(domain, "domain");
        _os.a(intent, "intent");
        _os.a(audio, "audio");
        _os.a(reqText, "reqText");
        _os.a(rspText, "rspText");
        _os.a(audioFormat, "audioFormat");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 _os = new c_2(sb, level);
        _os.a(errCode, true);
        _os.a(errMsg, true);
        _os.a(domain, true);
        _os.a(intent, true);
        _os.a(audio, true);
        _os.a(reqText, true);
        _os.a(rspText, true);
        // audioFormat is the last field and the only one given false.
        _os.a(audioFormat, false);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AppSmartQARsp)) {
            return false;
        }
        AppSmartQARsp t = (AppSmartQARsp) o;
        // Compares the eight fields in index order with h.a, and stops at the first pair that
        // fails. A null or foreign object fails the instanceof test first.
        return (h.a(errCode, t.errCode) && h.a(errMsg, t.errMsg) && h.a(domain, t.domain) && h.a(intent, t.intent)
                && h.a(audio, t.audio) && h.a(reqText, t.reqText) && h.a(rspText, t.rspText) && h.a(audioFormat,
                t.audioFormat));
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppSmartQARsp";
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through it show in this object.
     */
    public final byte[] getAudio() {
        return audio;
    }

    public final int getAudioFormat() {
        return audioFormat;
    }

    public final String getDomain() {
        return domain;
    }

    public final int getErrCode() {
        return errCode;
    }

    public final String getErrMsg() {
        return errMsg;
    }

    public final String getIntent() {
        return intent;
    }

    public final String getReqText() {
        return reqText;
    }

    public final String getRspText() {
        return rspText;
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
        // The only read in this class that passes true. It passes the current errCode, 0 on a
        // fresh instance, as its first argument.
        this.errCode = _is.a(errCode, 0, true);
        this.errMsg = _is.b(1, false);
        this.domain = _is.b(2, false);
        this.intent = _is.b(3, false);
        // A non-null result that is not a byte[] throws ClassCastException at this cast.
        this.audio = (byte[]) _is.c(4, false);
        this.reqText = _is.b(5, false);
        this.rspText = _is.b(6, false);
        this.audioFormat = _is.a(audioFormat, 7, false);
    }

    public final void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public final void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public final void setDomain(String domain) {
        this.domain = domain;
    }

    public final void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public final void setIntent(String intent) {
        this.intent = intent;
    }

    public final void setReqText(String reqText) {
        this.reqText = reqText;
    }

    public final void setRspText(String rspText) {
        this.rspText = rspText;
    }

    @Override
    public final void writeTo(f _os) {
        // errCode and audioFormat are always written. The five reference fields between them
        // appear only when non-null, so for example a reply with only errCode set and audio null
        // writes indices 0, 1, 2, 3, 5, 6 and 7.
        _os.a(errCode, 0);
        if (null != errMsg) {
            _os.a(errMsg, 1);
        }
        if (null != domain) {
            _os.a(domain, 2);
        }
        if (null != intent) {
            _os.a(intent, 3);
        }
        if (null != audio) {
            _os.a(audio, 4);
        }
        if (null != reqText) {
            _os.a(reqText, 5);
        }
        if (null != rspText) {
            _os.a(rspText, 6);
        }
        _os.a(audioFormat, 7);
    }

    static byte[] cache_audio;

    static int cache_audioFormat;

    static {
        cache_audio = new byte[1];
        cache_audio[0] = 0;
        cache_audioFormat = 0;
    }
}
