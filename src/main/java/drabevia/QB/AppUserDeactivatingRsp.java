/*
 * Reports the outcome of a deactivation request as a JCE struct holding an integer error code
 * under tag 0 and an optional message under tag 1. writeTo always writes the code before the
 * message, and readFrom demands the code while letting the message be absent. display and
 * displaySimple print both values.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppUserDeactivatingRsp extends JceStruct implements Cloneable {
    public int errCode;
    public String errMsg;

    /**
     * The code starts at 0 and the message at "", so a fresh instance writes both tags.
     */
    public AppUserDeactivatingRsp() {
        this.errCode = 0;
        this.errMsg = "";
    }

    public String className() {
        return "QB.AppUserDeactivatingRsp";
    }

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
        displayer.display(this.errCode, "errCode");
        displayer.display(this.errMsg, "errMsg");
    }

    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.errCode, true);
        displayer.displaySimple(this.errMsg, false);
    }

    /**
     * Only another AppUserDeactivatingRsp can match. Null or any other type returns false before
     * the cast.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppUserDeactivatingRsp)) {
            return false;
        } else {
            AppUserDeactivatingRsp other = (AppUserDeactivatingRsp)o;
            return JceUtil.equals(this.errCode, other.errCode) && JceUtil.equals(this.errMsg, other.errMsg);
        }
    }

    public String fullClassName() {
        return "drabevia.QB.AppUserDeactivatingRsp";
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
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
     * Tag 0 is required, so a stream without an error code throws here. The current errCode is
     * passed as the read's default value. The message at tag 1 is optional.
     */
    public void readFrom(JceInputStream stream) {
        this.errCode = stream.read(this.errCode, 0, true);
        this.errMsg = stream.readString(1, false);
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * errCode is a primitive and is always written, which satisfies the required read of tag 0.
     * errMsg is written only when non-null, so a null message drops tag 1.
     */
    public void writeTo(JceOutputStream stream) {
        stream.write(this.errCode, 0);
        if (this.errMsg != null) {
            stream.write(this.errMsg, 1);
        }

    }

    /**
     * Stores both values as given. A null errMsg here makes writeTo skip tag 1.
     */
    public AppUserDeactivatingRsp(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
