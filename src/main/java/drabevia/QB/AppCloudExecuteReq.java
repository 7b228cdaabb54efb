/*
 * Carries a request made of two strings, cmd at JCE tag 0 and params at tag 1, to and from wire
 * form. readFrom and writeTo use the same tags, and both display methods print cmd before params.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppCloudExecuteReq extends JceStruct implements Cloneable {
    public String cmd;
    public String params;

    /**
     * Both fields default to empty strings, so a default instance still writes both tags.
     */
    public AppCloudExecuteReq() {
        this.cmd = "";
        this.params = "";
    }

    /**
     * Stores the given references without null checks; a null here makes writeTo leave that tag
     * out.
     */
    public AppCloudExecuteReq(String cmd, String params) {
        this.cmd = cmd;
        this.params = params;
    }

    public String className() {
        return "QB.AppCloudExecuteReq";
    }

    public String fullClassName() {
        return "drabevia.QB.AppCloudExecuteReq";
    }

    /**
     * Both tags are optional when reading.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.cmd = jceInputStream.readString(0, false);
        this.params = jceInputStream.readString(1, false);
    }

    /**
     * A null field is skipped, so its tag is absent from the output; tags must stay equal to those
     * in readFrom.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        String cmd = this.cmd;
        if (cmd != null) {
            jceOutputStream.write(cmd, 0);
        }
        String params = this.params;
        if (params != null) {
            jceOutputStream.write(params, 1);
        }
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.cmd, "cmd");
        jceDisplayer.display(this.params, "params");
    }

    /**
     * The true flag after cmd puts a separator before params; false after the last value adds
     * none.
     */
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.cmd, true);
        jceDisplayer.displaySimple(this.params, false);
    }

    /**
     * Compares cmd then params with JceUtil.equals; the instanceof test also rejects null.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppCloudExecuteReq)) {
            return false;
        }
        AppCloudExecuteReq appCloudExecuteReq = (AppCloudExecuteReq) obj;
        return JceUtil.equals(this.cmd, appCloudExecuteReq.cmd) && JceUtil.equals(this.params, appCloudExecuteReq.params);
    }

    /**
     * Every instance hashes to 0 after a stack trace is printed, which still agrees with equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String getCmd() {
        return this.cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getParams() {
        return this.params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
