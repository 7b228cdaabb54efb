/*
 * Carries the result of an audio upload as a JCE struct: an error code and message, the session id
 * and an audio URL under tags 0 to 3. readFrom treats errCode as required and the three strings as
 * optional. writeTo always emits errCode and skips any string that is null, so its output always
 * holds the tag that readFrom requires.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppAudioUploadRsp extends JceStruct implements Cloneable {
    public String audioUrl;
    public int errCode;
    public String errMsg;
    public String sessionUuid;

    /**
     * All strings start empty rather than null, so a default object writes all four tags, with
     * errCode 0.
     */
    public AppAudioUploadRsp() {
        this.errCode = 0;
        this.errMsg = "";
        this.sessionUuid = "";
        this.audioUrl = "";
    }

    public AppAudioUploadRsp(int errCode, String errMsg, String sessionUuid, String audioUrl) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.sessionUuid = sessionUuid;
        this.audioUrl = audioUrl;
    }

    public String className() {
        return "QB.AppAudioUploadRsp";
    }

    /**
     * The fields are an int and immutable strings, so the shallow copy from Object.clone shares
     * nothing that can be changed in place.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    /**
     * Labels each field by name in tag order for a readable dump; displaySimple below prints the
     * same values without labels.
     */
    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.audioUrl, "audioUrl");
    }

    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, true);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.audioUrl, false);
    }

    /**
     * Compares the four fields through JceUtil; instanceof makes a null argument return false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppAudioUploadRsp)) {
            return false;
        }
        AppAudioUploadRsp appAudioUploadRsp = (AppAudioUploadRsp) obj;
        if (JceUtil.equals(this.errCode, appAudioUploadRsp.errCode) && JceUtil.equals(this.errMsg, appAudioUploadRsp.errMsg) && JceUtil.equals(this.sessionUuid, appAudioUploadRsp.sessionUuid) && JceUtil.equals(this.audioUrl, appAudioUploadRsp.audioUrl)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "drabevia.QB.AppAudioUploadRsp";
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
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
     * Tag 0 is read with the required flag set, so decoding fails if the stream lacks it; the
     * string tags may be absent.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        this.sessionUuid = jceInputStream.readString(2, false);
        this.audioUrl = jceInputStream.readString(3, false);
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    /**
     * errCode is written unconditionally, so the required tag 0 is always present for readFrom;
     * the string tags are written only when non-null.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 2);
        }
        if (this.audioUrl != null) {
            jceOutputStream.write(this.audioUrl, 3);
        }
    }
}
