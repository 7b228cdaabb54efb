/*
 * Holds the reply to an audio upload: an error code and message, the session id and an audio URL.
 * writeTo emits them under tags 0 to 3 and readFrom reads tags 0 to 3 back in the same order.
 * errCode is always written, while each string is written only when non-null. Tag 0 is read with
 * true as the last argument to input.a, whereas the three string tags pass false.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppAudioUploadRsp extends g implements Cloneable {
    /**
     * Field initializers supply the defaults, so both constructors start from errCode 0 and empty
     * strings.
     */
    public String audioUrl = "";
    public int errCode = 0;
    public String errMsg = "";
    public String sessionUuid = "";

    public AppAudioUploadRsp() {
    }

    /**
     * Overrides all four defaults with the arguments as given, null strings included, which
     * writeTo will then skip.
     */
    public AppAudioUploadRsp(int errCode, String errMsg, String sessionUuid, String audioUrl) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.sessionUuid = sessionUuid;
        this.audioUrl = audioUrl;
    }

    public final String className() {
        return "QB.AppAudioUploadRsp";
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
     * Labels each field with its own name, errCode first, matching the tag order.
     */
    public final void display(StringBuilder stringBuilder, int level) {
        c_2 printer = new c_2(stringBuilder, level);
        printer.a(this.errCode, "errCode");
        printer.a(this.errMsg, "errMsg");
        printer.a(this.sessionUuid, "sessionUuid");
        printer.a(this.audioUrl, "audioUrl");
    }

    public final void displaySimple(StringBuilder stringBuilder, int level) {
        c_2 printer = new c_2(stringBuilder, level);
        printer.a(this.errCode, true);
        printer.a(this.errMsg, true);
        printer.a(this.sessionUuid, true);
        printer.a(this.audioUrl, false);
    }

    /**
     * Null or any other type gives false; otherwise h.a compares errCode, errMsg, sessionUuid and
     * audioUrl in that order and stops at the first false.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppAudioUploadRsp)) {
            return false;
        }
        AppAudioUploadRsp appAudioUploadRsp = (AppAudioUploadRsp) obj;
        return h.a(this.errCode, appAudioUploadRsp.errCode) && h.a(this.errMsg, appAudioUploadRsp.errMsg) && h.a(this.sessionUuid, appAudioUploadRsp.sessionUuid) && h.a(this.audioUrl, appAudioUploadRsp.audioUrl);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppAudioUploadRsp";
    }

    public final String getAudioUrl() {
        return this.audioUrl;
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final String getErrMsg() {
        return this.errMsg;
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
     * errCode is the only field read with true as the last argument, and its current value, 0 on a
     * fresh object, is passed in first; the three strings are replaced by whatever input.b returns
     * for tags 1 to 3.
     */
    public final void readFrom(e input) {
        this.errCode = input.a(this.errCode, 0, true);
        this.errMsg = input.b(1, false);
        this.sessionUuid = input.b(2, false);
        this.audioUrl = input.b(3, false);
    }

    public final void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public final void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public final void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    /**
     * Tag 0 goes out on every call, so even a reply whose strings are all null still writes
     * errCode; with only errMsg null, tags 0, 2 and 3 would be written.
     */
    public final void writeTo(f output) {
        output.a(this.errCode, 0);
        if (this.errMsg != null) {
            output.a(this.errMsg, 1);
        }
        if (this.sessionUuid != null) {
            output.a(this.sessionUuid, 2);
        }
        if (this.audioUrl != null) {
            output.a(this.audioUrl, 3);
        }
    }
}
