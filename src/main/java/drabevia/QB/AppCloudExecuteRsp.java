/*
 * Holds a reply with a numeric error code, a message and a data string, encoded as JCE tags 0, 1
 * and 2. readFrom treats the error code as required while the message and data are optional.
 * writeTo always emits the code and skips null strings, so a decoded instance with missing strings
 * can be written back without those tags.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppCloudExecuteRsp extends JceStruct implements Cloneable {
    public String data;
    public int errCode;
    public String errMsg;

    /**
     * errCode starts at 0 and both strings start empty, so a default instance writes all three
     * tags.
     */
    public AppCloudExecuteRsp() {
        this.errCode = 0;
        this.errMsg = "";
        this.data = "";
    }

    /**
     * Arguments come in tag order: errCode is tag 0, errMsg tag 1, data tag 2.
     */
    public AppCloudExecuteRsp(int errCode, String errMsg, String data) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
    }

    public String className() {
        return "QB.AppCloudExecuteRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppCloudExecuteRsp";
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The only required field in this struct; passing true makes the stream treat input
        // without tag 0 as an error instead of keeping the current value.
        this.errCode = jceInputStream.read(this.errCode, 0, true);
        this.errMsg = jceInputStream.readString(1, false);
        this.data = jceInputStream.readString(2, false);
    }

    /**
     * errCode is written first as tag 0, matching the required read. Being a primitive int it
     * needs no null check, unlike the two strings.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.errCode, 0);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 1);
        }
        String data = this.data;
        if (data != null) {
            jceOutputStream.write(data, 2);
        }
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
        jceDisplayer.display(this.data, "data");
    }

    /**
     * A separator follows errCode and errMsg but not data, the last value.
     */
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, true);
        jceDisplayer.displaySimple(this.data, false);
    }

    /**
     * Compares the three fields in tag order with JceUtil.equals; null and other types fail the
     * instanceof test.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppCloudExecuteRsp)) {
            return false;
        }
        AppCloudExecuteRsp appCloudExecuteRsp = (AppCloudExecuteRsp) obj;
        return JceUtil.equals(this.errCode, appCloudExecuteRsp.errCode) && JceUtil.equals(this.errMsg, appCloudExecuteRsp.errMsg) && JceUtil.equals(this.data, appCloudExecuteRsp.data);
    }

    /**
     * Returns 0 for every instance after printing a stack trace, which still agrees with equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reaching the null branch requires super.clone to throw, although the class implements
     * Cloneable.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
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

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
