/*
 * Carries a spell-correction reply as a JCE struct with three tagged fields: a data string at tag
 * 0, an integer code at tag 1 and a message string at tag 2. writeTo and readFrom must use the
 * same tag numbers in the same order so that one side can decode what the other encodes. display
 * and displaySimple render the same three fields in that order.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 拼写纠错Response
 */
public final class AppCorrectSpellRsp extends JceStruct implements Cloneable {
    /**
     * 返回数据
     */
    public String data        = "";

    /**
     * 响应码
     */
    public int errCode     = 0;

    /**
     * 错误信息
     */
    public String errMsg      = "";

    public AppCorrectSpellRsp() {
    	
    }
    
    /**
     * Stores the given references as they are. Passing null for either string makes writeTo leave
     * that string's tag out.
     */
    public AppCorrectSpellRsp(String data, int errCode, String errMsg) {
        this.data = data;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public boolean equals(Object o) {
        if (!(o instanceof AppCorrectSpellRsp)) return false;
        AppCorrectSpellRsp t = (AppCorrectSpellRsp) o;
        return (JceUtil.equals(this.data, t.data) && JceUtil.equals(this.errCode, t.errCode) && JceUtil.equals(this.errMsg, t.errMsg));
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
        return "QB.AppCorrectSpellRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppCorrectSpellRsp";
    }

    /**
     * Null strings are skipped, so their tag is left out of the stream. errCode is always written,
     * even when it is 0.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.data) {
            _os.write(this.data, 0);
        }
        _os.write(this.errCode, 1);
        if (null != this.errMsg) {
            _os.write(this.errMsg, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Each read passes false, so none of the three tags has to be present in the incoming
        // bytes. For errCode, the current value is handed in as the fallback.
        this.data = _is.readString(0, false);
        this.errCode = _is.read(this.errCode, 1, false);
        this.errMsg = _is.readString(2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.data, "data");
        _ds.display(this.errCode, "errCode");
        _ds.display(this.errMsg, "errMsg");
    }

    /**
     * Writes the values without field names. The flag is true for every field except the last.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.data, true);
        _ds.displaySimple(this.errCode, true);
        _ds.displaySimple(this.errMsg, false);
    }

}
