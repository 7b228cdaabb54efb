/*
 * Holds the result of an operation as a JCE struct: an integer error code at tag 0, an error
 * message at tag 1 and a data string at tag 2. Unlike the other fields, errCode is read as
 * required and written unconditionally, so every encoded message carries tag 0, and decoding input
 * without it fails. writeTo and readFrom keep the same tag order.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppOperationExecuteRsp extends JceStruct implements Cloneable
{
    public int errCode;
    public String errMsg;
    public String data;
    
    /**
     * Defaults are errCode 0 and non-null strings, so a default object encodes all three tags.
     */
    public AppOperationExecuteRsp() {
        this.errCode = 0;
        this.errMsg = "";
        this.data = "";
    }
    
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            return null;
        }
    }
    
    @Override
    public void display(final StringBuilder sb, int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
        jceDisplayer.display(this.data, "data");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, true);
        jceDisplayer.displaySimple(this.data, false);
    }
    
    public boolean equals(final Object o) {
        if (!(o instanceof AppOperationExecuteRsp)) {
            return false;
        }
        final AppOperationExecuteRsp appOperationExecuteRsp = (AppOperationExecuteRsp)o;
        // Compares all three fields, including the int errCode through JceUtil.equals.
        return JceUtil.equals(this.errCode, appOperationExecuteRsp.errCode) && JceUtil.equals(this.errMsg, appOperationExecuteRsp.errMsg) && JceUtil.equals(this.data, appOperationExecuteRsp.data);
    }
    
    public String fullClassName() {
        return "drabevia.QB.AppOperationExecuteRsp";
    }
    
    public String getData() {
        return this.data;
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
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
    
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // The true argument makes tag 0 mandatory; the current errCode is passed as the default
        // value the stream call expects.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        this.data = jceInputStream.readString(2, false);
    }
    
    public void setData(final String data) {
        this.data = data;
    }
    
    public void setErrCode(final int errCode) {
        this.errCode = errCode;
    }
    
    public void setErrMsg(final String errMsg) {
        this.errMsg = errMsg;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Written with no null guard because an int cannot be null; the strings after it are
        // skipped when null, so errMsg null with data set gives tags 0 and 2.
        jceOutputStream.write(this.errCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.data != null) {
            jceOutputStream.write(this.data, 2);
        }
    }
    
    public String className() {
        return "QB.AppOperationExecuteRsp";
    }
    
    /**
     * Stores the arguments directly; null strings passed here are left out by writeTo.
     */
    public AppOperationExecuteRsp(final int errCode, final String errMsg, final String data) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }
}
