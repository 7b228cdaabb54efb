/*
 * Holds a response made of a session string, an int errCode, errMsg, a byte array, three more
 * strings and an int rspAudioType. The fields are serialized with numbers 0 through 7 in
 * declaration order. writeTo always writes the two ints and skips any null string or null byte
 * array. readFrom assigns every field from the e argument with the same numbers: the ints are read
 * with their current values passed in, and the byte array through c with a cast. equals, display
 * and displaySimple go through all eight fields in that same order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppDictTtsRsp extends g implements Cloneable {
    static byte[] cache_data;
    static int cache_rspAudioType;
    public String sessionUuid;
    public int errCode;
    public String errMsg;
    public byte[] data;
    public String text;
    public String provider;
    public String param;
    public int rspAudioType;

    static {
        byte[] cacheData = new byte[1];
        cache_data = cacheData;
        cacheData[0] = 0;
        cache_rspAudioType = 0;
    }

    public AppDictTtsRsp() {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        // data starts as null, so a default-constructed response writes nothing under number 3.
        this.data = null;
        this.text = "";
        this.provider = "";
        this.param = "";
        this.rspAudioType = 0;
    }

    public AppDictTtsRsp(String sessionUuid, int errCode, String errMsg, byte[] data, String text, String provider, String param, int rspAudioType) {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.data = null;
        this.text = "";
        this.provider = "";
        this.param = "";
        this.rspAudioType = 0;
        // The defaults set above are replaced by the arguments. The data array is stored by
        // reference, so later changes the caller makes to that array are seen through this object.
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
        this.text = text;
        this.provider = provider;
        this.param = param;
        this.rspAudioType = rspAudioType;
    }

    public final String className() {
        return "QB.AppDictTtsRsp";
    }

    @Override // java.lang.Object
    public final Object clone() {
        try {
            // Returns null rather than throwing if super.clone reports CloneNotSupportedException.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    @Override // com.qq.taf.a.g
    public final void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.sessionUuid, "sessionUuid");
        displayer.a(this.errCode, "errCode");
        displayer.a(this.errMsg, "errMsg");
        // The byte array goes through the same labelled call as the strings and ints, in field
        // order.
        displayer.a(this.data, "data");
        displayer.a(this.text, "text");
        displayer.a(this.provider, "provider");
        displayer.a(this.param, "param");
        displayer.a(this.rspAudioType, "rspAudioType");
    }

    @Override // com.qq.taf.a.g
    public final void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.sessionUuid, true);
        displayer.a(this.errCode, true);
        displayer.a(this.errMsg, true);
        displayer.a(this.data, true);
        displayer.a(this.text, true);
        displayer.a(this.provider, true);
        displayer.a(this.param, true);
        // rspAudioType, the last field, gets false; every earlier call passes true.
        displayer.a(this.rspAudioType, false);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof AppDictTtsRsp)) {
            return false;
        }
        AppDictTtsRsp other = (AppDictTtsRsp) obj;
        // null or another type returns false. Otherwise all eight fields, data included, are
        // compared through h.a in order, stopping at the first difference.
        return h.a(this.sessionUuid, other.sessionUuid) && h.a(this.errCode, other.errCode) && h.a(this.errMsg, other.errMsg) && h.a(this.data, other.data) && h.a(this.text, other.text) && h.a(this.provider, other.provider) && h.a(this.param, other.param) && h.a(this.rspAudioType, other.rspAudioType);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppDictTtsRsp";
    }

    public final byte[] getData() {
        return this.data;
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final String getErrMsg() {
        return this.errMsg;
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

    @Override // java.lang.Object
    public final int hashCode() {
        try {
            // Control always reaches the catch, so every call prints a stack trace and returns 0.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override // com.qq.taf.a.g
    public final void readFrom(e jceInputStream) {
        this.sessionUuid = jceInputStream.b(0, false);
        // errCode, like rspAudioType with number 7, is read with its current value passed in.
        this.errCode = jceInputStream.a(this.errCode, 1, false);
        this.errMsg = jceInputStream.b(2, false);
        // c's result for number 3 is cast to byte[]; any other runtime type would throw
        // ClassCastException here.
        this.data = (byte[]) jceInputStream.c(3, false);
        this.text = jceInputStream.b(4, false);
        this.provider = jceInputStream.b(5, false);
        this.param = jceInputStream.b(6, false);
        this.rspAudioType = jceInputStream.a(this.rspAudioType, 7, false);
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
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

    @Override // com.qq.taf.a.g
    public final void writeTo(f jceOutputStream) {
        String sessionUuid = this.sessionUuid;
        if (sessionUuid != null) {
            jceOutputStream.a(sessionUuid, 0);
        }
        // errCode is written unconditionally, even when 0, between the optional sessionUuid and
        // errMsg.
        jceOutputStream.a(this.errCode, 1);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.a(errMsg, 2);
        }
        byte[] data = this.data;
        // A null data array is skipped, leaving number 3 out of the output.
        if (data != null) {
            jceOutputStream.a(data, 3);
        }
        String text = this.text;
        if (text != null) {
            jceOutputStream.a(text, 4);
        }
        String provider = this.provider;
        if (provider != null) {
            jceOutputStream.a(provider, 5);
        }
        String param = this.param;
        if (param != null) {
            jceOutputStream.a(param, 6);
        }
        // rspAudioType is always written last, with number 7, matching readFrom.
        jceOutputStream.a(this.rspAudioType, 7);
    }
}
