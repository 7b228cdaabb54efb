/*
 * Carries a request made of five strings and an int rspAudioType, and serializes it. writeTo sends
 * sessionUuid and text with numbers 0 and 1, provider, voiceName and param with 3, 4 and 5, and
 * rspAudioType with 6. readFrom reads those same numbers back. Number 2 is used by neither method,
 * so the numbers cannot be derived from field position. equals, display and displaySimple process
 * all six fields in declaration order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppDictTtsReq extends g implements Cloneable {
    static int cache_rspAudioType = 0;
    public String sessionUuid;
    public String text;
    public String provider;
    public String voiceName;
    public String param;
    public int rspAudioType;

    public AppDictTtsReq() {
        this.sessionUuid = "";
        this.text = "";
        this.provider = "";
        this.voiceName = "";
        this.param = "";
        this.rspAudioType = 0;
    }

    public AppDictTtsReq(String sessionUuid, String text, String provider, String voiceName, String param, int rspAudioType) {
        this.sessionUuid = "";
        this.text = "";
        this.provider = "";
        this.voiceName = "";
        this.param = "";
        this.rspAudioType = 0;
        // The defaults set just above are replaced by the arguments. null strings are stored
        // unchanged and then omitted by writeTo.
        this.sessionUuid = sessionUuid;
        this.text = text;
        this.provider = provider;
        this.voiceName = voiceName;
        this.param = param;
        this.rspAudioType = rspAudioType;
    }

    public final String className() {
        return "QB.AppDictTtsReq";
    }

    @Override // java.lang.Object
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    @Override // com.qq.taf.a.g
    public final void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        // Labels are the field names, in the same order used by displaySimple and equals.
        displayer.a(this.sessionUuid, "sessionUuid");
        displayer.a(this.text, "text");
        displayer.a(this.provider, "provider");
        displayer.a(this.voiceName, "voiceName");
        displayer.a(this.param, "param");
        displayer.a(this.rspAudioType, "rspAudioType");
    }

    @Override // com.qq.taf.a.g
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.sessionUuid, true);
        displayer.a(this.text, true);
        displayer.a(this.provider, true);
        displayer.a(this.voiceName, true);
        displayer.a(this.param, true);
        // rspAudioType, the last field, is the only one passed false.
        displayer.a(this.rspAudioType, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppDictTtsReq)) {
            return false;
        }
        AppDictTtsReq other = (AppDictTtsReq) obj;
        // null and other types return false. Otherwise fields are compared in order through h.a,
        // the int included, stopping at the first difference.
        return h.a(this.sessionUuid, other.sessionUuid) && h.a(this.text, other.text) && h.a(this.provider, other.provider) && h.a(this.voiceName, other.voiceName) && h.a(this.param, other.param) && h.a(this.rspAudioType, other.rspAudioType);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppDictTtsReq";
    }

    public final String getParam() {
        return this.param;
    }

    public final String getProvider() {
        return this.provider;
    }

    public final int getRspAudioType() {
        return this.rspAudioType;
    }

    public final String getSessionUuid() {
        return this.sessionUuid;
    }

    public final String getText() {
        return this.text;
    }

    public final String getVoiceName() {
        return this.voiceName;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        try {
            // Always caught at once, so each call prints a stack trace and returns 0.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override // com.qq.taf.a.g
    public final void readFrom(e jceInputStream) {
        this.sessionUuid = jceInputStream.b(0, false);
        this.text = jceInputStream.b(1, false);
        // provider is read with number 3, not 2; writeTo skips 2 in the same way, and the two must
        // stay in step.
        this.provider = jceInputStream.b(3, false);
        this.voiceName = jceInputStream.b(4, false);
        this.param = jceInputStream.b(5, false);
        // Unlike the string reads, this call passes the current rspAudioType along with number 6.
        this.rspAudioType = jceInputStream.a(this.rspAudioType, 6, false);
    }

    public final void setParam(String param) {
        this.param = param;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    public final void setRspAudioType(int rspAudioType) {
        this.rspAudioType = rspAudioType;
    }

    public final void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    @Override // com.qq.taf.a.g
    public final void writeTo(f jceOutputStream) {
        String sessionUuid = this.sessionUuid;
        if (sessionUuid != null) {
            jceOutputStream.a(sessionUuid, 0);
        }
        String text = this.text;
        if (text != null) {
            jceOutputStream.a(text, 1);
        }
        String provider = this.provider;
        if (provider != null) {
            jceOutputStream.a(provider, 3);
        }
        String voiceName = this.voiceName;
        if (voiceName != null) {
            jceOutputStream.a(voiceName, 4);
        }
        String param = this.param;
        if (param != null) {
            jceOutputStream.a(param, 5);
        }
        // rspAudioType is written on every call, including when 0, whereas each string is skipped
        // when null.
        jceOutputStream.a(this.rspAudioType, 6);
    }
}
