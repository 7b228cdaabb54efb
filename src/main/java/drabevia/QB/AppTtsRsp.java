/*
 * Carries the result of a text-to-speech call as a JCE struct: an error code and message, a byte
 * payload, and the text, language, provider and audio type it refers to. writeTo emits eight
 * fields under tags 0 to 7, and readFrom reads the same tags back, so both methods must keep that
 * mapping in step. The shared static array cache_data exists only so readFrom can ask the stream
 * for a byte array under tag 3. display and displaySimple print the fields in tag order.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppTtsRsp extends JceStruct implements Cloneable {
    public String sessionUuid;
    public int errCode;
    public String errMsg;
    public byte[] data;
    public String text;
    public String lang;
    public String provider;
    public int rspAudioType;
    /**
     * This one-element array is passed to the stream's read call purely as a type template, which
     * selects the byte-array overload for tag 3. It is built once in the static block and shared
     * by every instance.
     */
    static byte[] cache_data;
    static int cache_rspAudioType;

    /**
     * data alone starts as null, unlike the strings that start as "". A fresh response therefore
     * writes tags 0, 1, 2, 4, 5, 6 and 7 but not tag 3.
     */
    public AppTtsRsp() {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.data = null;
        this.text = "";
        this.lang = "";
        this.provider = "";
        this.rspAudioType = 0;
    }

    public String className() {
        return "QB.AppTtsRsp";
    }

    /**
     * Returns the superclass copy, or null if the superclass throws CloneNotSupportedException.
     */
    public Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            return copy;
        }
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.sessionUuid, "sessionUuid");
        displayer.display(this.errCode, "errCode");
        displayer.display(this.errMsg, "errMsg");
        displayer.display(this.data, "data");
        displayer.display(this.text, "text");
        displayer.display(this.lang, "lang");
        displayer.display(this.provider, "provider");
        displayer.display(this.rspAudioType, "rspAudioType");
    }

    /**
     * Every value except rspAudioType passes true to request a separator after it. The last value
     * passes false so no separator trails.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.sessionUuid, true);
        displayer.displaySimple(this.errCode, true);
        displayer.displaySimple(this.errMsg, true);
        displayer.displaySimple(this.data, true);
        displayer.displaySimple(this.text, true);
        displayer.displaySimple(this.lang, true);
        displayer.displaySimple(this.provider, true);
        displayer.displaySimple(this.rspAudioType, false);
    }

    /**
     * Non-AppTtsRsp arguments, including null, give false. Otherwise the payload, the error fields
     * and all descriptive fields must each match through JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppTtsRsp)) {
            return false;
        } else {
            AppTtsRsp other = (AppTtsRsp)o;
            return JceUtil.equals(this.sessionUuid, other.sessionUuid) && JceUtil.equals(this.errCode, other.errCode) && JceUtil.equals(this.errMsg, other.errMsg) && JceUtil.equals(this.data, other.data) && JceUtil.equals(this.text, other.text) && JceUtil.equals(this.lang, other.lang) && JceUtil.equals(this.provider, other.provider) &&                       JceUtil.equals(this.rspAudioType, other.rspAudioType);
        }
    }

    public String fullClassName() {
        return "drabevia.QB.AppTtsRsp";
    }

    public byte[] getData() {
        return this.data;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getLang() {
        return this.lang;
    }

    public String getProvider() {
        return this.provider;
    }

    public int getRspAudioType() {
        return this.rspAudioType;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public String getText() {
        return this.text;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * All eight reads are optional. errCode and rspAudioType pass their current values as the
     * fallback for a missing tag. For data, the shared cache_data is passed rather than the field,
     * so it acts as the type template for the byte-array read.
     */
    public void readFrom(JceInputStream stream) {
        this.sessionUuid = stream.readString(0, false);
        this.errCode = stream.read(this.errCode, 1, false);
        this.errMsg = stream.readString(2, false);
        this.data = stream.read(cache_data, 3, false);
        this.text = stream.readString(4, false);
        this.lang = stream.readString(5, false);
        this.provider = stream.readString(6, false);
        this.rspAudioType = stream.read(this.rspAudioType, 7, false);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRspAudioType(int rspAudioType) {
        this.rspAudioType = rspAudioType;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * errCode and rspAudioType are primitives and always go out, at tags 1 and 7. A string or data
     * that is null is skipped and its tag omitted. For example, a default-built response with no
     * data set produces no tag 3.
     */
    public void writeTo(JceOutputStream stream) {
        if (this.sessionUuid != null) {
            stream.write(this.sessionUuid, 0);
        }

        stream.write(this.errCode, 1);
        if (this.errMsg != null) {
            stream.write(this.errMsg, 2);
        }

        if (this.data != null) {
            stream.write(this.data, 3);
        }

        if (this.text != null) {
            stream.write(this.text, 4);
        }

        if (this.lang != null) {
            stream.write(this.lang, 5);
        }

        if (this.provider != null) {
            stream.write(this.provider, 6);
        }

        stream.write(this.rspAudioType, 7);
    }

    /**
     * Assigns arguments as given, keeping the caller's byte array reference in data.
     */
    public AppTtsRsp(String sessionUuid, int errCode, String errMsg, byte[] data, String text, String lang, String provider, int rspAudioType) {
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
        this.text = text;
        this.lang = lang;
        this.provider = provider;
        this.rspAudioType = rspAudioType;
    }

    static {
        // The single zero element only gives the template array a non-empty shape for the
        // byte-array read in readFrom.
        cache_data = new byte[1];
        cache_data[0] = 0;
    }
}
