/*
 * Carries the reply to a correction submission: an integer return code at JCE tag 0 and the
 * session id at tag 1. writeTo and readFrom use these tags in the same order, and display and
 * displaySimple print the two fields.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 提交纠错Response
 */
public final class AppCorrectionRsp extends JceStruct implements Cloneable {
    /**
     * 返回码
     */
    public int ret     = 0;

    /**
     * 请求流水号
     */
    public String sessionUuid     = "";

    public AppCorrectionRsp() {
    	
    }
    
    /**
     * Stores both values as given. A null session id is later left out by writeTo.
     */
    public AppCorrectionRsp(int ret, String sessionUuid) {
        this.ret = ret;
        this.sessionUuid = sessionUuid;
    }

    public int getRet() {
        return this.ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    /**
     * Equal only to another AppCorrectionRsp with the same ret and sessionUuid. A null argument
     * gives false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppCorrectionRsp)) return false;
        AppCorrectionRsp t = (AppCorrectionRsp) o;
        return (JceUtil.equals(this.ret, t.ret) && JceUtil.equals(this.sessionUuid, t.sessionUuid));
    }

    @SuppressWarnings("unused")
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public String className() {
        return "QB.AppCorrectionRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppCorrectionRsp";
    }

    /**
     * ret is always written, even at 0, while sessionUuid is written only when it is non-null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ret, 0);
        if (null != this.sessionUuid) {
            _os.write(this.sessionUuid, 1);
        }
    }

    /**
     * Both tags are read as optional. The current ret value is passed as the fallback for tag 0.
     */
    public void readFrom(JceInputStream _is) {
        this.ret = _is.read(this.ret, 0, false);
        this.sessionUuid = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.ret, "ret");
        _ds.display(this.sessionUuid, "sessionUuid");
    }

    /**
     * Writes values only. The flag is true after ret and false after the final field.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.ret, true);
        _ds.displaySimple(this.sessionUuid, false);
    }

}
