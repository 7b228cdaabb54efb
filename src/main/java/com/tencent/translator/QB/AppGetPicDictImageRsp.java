/*
 * Carries the reply to the picture lookup: the imageId and type, an errCode and errMsg, and the
 * raw imageData bytes. writeTo and readFrom pair each field with the same number: 0 for imageId, 1
 * for errCode, 2 for errMsg, 3 for type and 4 for imageData. A change to one method needs the same
 * change in the other. Fields left null are skipped by writeTo, while errCode, an int, is always
 * passed. Default construction leaves imageData null and the strings empty.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppGetPicDictImageRsp extends g implements Cloneable {
    static byte[] cache_imageData = new byte[1];
    public int errCode = 0;
    public String errMsg = "";
    public byte[] imageData = null;
    public String imageId = "";
    public String type = "";

    static {
        cache_imageData[0] = 0;
    }

    public AppGetPicDictImageRsp() {
    }

    /**
     * Stores the arguments as given; a null string or array here is accepted and later skipped by
     * writeTo.
     */
    public AppGetPicDictImageRsp(String imageId, int errCode, String errMsg, String type, byte[] imageData) {
        this.imageId = imageId;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.type = type;
        this.imageData = imageData;
    }

    public final String className() {
        return "QB.AppGetPicDictImageRsp";
    }

    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public final void display(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.imageId, "imageId");
        displayer.a(this.errCode, "errCode");
        displayer.a(this.errMsg, "errMsg");
        displayer.a(this.type, "type");
        displayer.a(this.imageData, "imageData");
    }

    /**
     * Each call passes true except the last one, for imageData, which passes false. A field added
     * after imageData would need imageData's flag turned to true to keep that pattern.
     */
    public final void displaySimple(StringBuilder sb, int level) {
        c_2 displayer = new c_2(sb, level);
        displayer.a(this.imageId, true);
        displayer.a(this.errCode, true);
        displayer.a(this.errMsg, true);
        displayer.a(this.type, true);
        displayer.a(this.imageData, false);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof AppGetPicDictImageRsp)) {
            return false;
        }
        AppGetPicDictImageRsp appGetPicDictImageRsp = (AppGetPicDictImageRsp) obj;
        return h.a(this.imageId, appGetPicDictImageRsp.imageId) && h.a(this.errCode, appGetPicDictImageRsp.errCode) && h.a(this.errMsg, appGetPicDictImageRsp.errMsg) && h.a(this.type, appGetPicDictImageRsp.type) && h.a(this.imageData, appGetPicDictImageRsp.imageData);
    }

    public final String fullClassName() {
        return "com.tencent.translator.QB.AppGetPicDictImageRsp";
    }

    public final int getErrCode() {
        return this.errCode;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes to it show in this
     * object and in what writeTo later passes on.
     */
    public final byte[] getImageData() {
        return this.imageData;
    }

    public final String getImageId() {
        return this.imageId;
    }

    public final String getType() {
        return this.type;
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
     * Strings come from input.b and the byte array from input.c, whose Object result is cast here.
     * errCode passes its current value, 0 on a fresh instance, as the first argument to input.a.
     */
    public final void readFrom(e input) {
        this.imageId = input.b(0, false);
        this.errCode = input.a(this.errCode, 1, false);
        this.errMsg = input.b(2, false);
        this.type = input.b(3, false);
        this.imageData = (byte[]) input.c(4, false);
    }

    public final void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public final void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public final void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * errCode is an int and so cannot be null, which is why it alone is passed without a null
     * check.
     */
    public final void writeTo(f output) {
        if (this.imageId != null) {
            output.a(this.imageId, 0);
        }
        output.a(this.errCode, 1);
        if (this.errMsg != null) {
            output.a(this.errMsg, 2);
        }
        if (this.type != null) {
            output.a(this.type, 3);
        }
        if (this.imageData != null) {
            output.a(this.imageData, 4);
        }
    }
}
