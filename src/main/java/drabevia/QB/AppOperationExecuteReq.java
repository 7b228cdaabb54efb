/*
 * Encodes an operation request as two strings under JCE tags: cmd at tag 0 and params at tag 1.
 * readFrom decodes both tags as optional strings in that order, and writeTo skips whichever field
 * is null, so any change of tag numbers must be made in both methods. With no nested structs, no
 * static type templates are needed.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppOperationExecuteReq extends JceStruct implements Cloneable
{
    public String cmd;
    public String params;
    
    /**
     * Both fields start non-null, so a default object writes both tags.
     */
    public AppOperationExecuteReq() {
        this.cmd = "";
        this.params = "";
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
        jceDisplayer.display(this.cmd, "cmd");
        jceDisplayer.display(this.params, "params");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.cmd, true);
        // false on the last field ends the compact output.
        jceDisplayer.displaySimple(this.params, false);
    }
    
    public boolean equals(final Object o) {
        if (!(o instanceof AppOperationExecuteReq)) {
            return false;
        }
        final AppOperationExecuteReq appOperationExecuteReq = (AppOperationExecuteReq)o;
        return JceUtil.equals(this.cmd, appOperationExecuteReq.cmd) && JceUtil.equals(this.params, appOperationExecuteReq.params);
    }
    
    public String fullClassName() {
        return "drabevia.QB.AppOperationExecuteReq";
    }
    
    public String getCmd() {
        return this.cmd;
    }
    
    public String getParams() {
        return this.params;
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
        // Both reads are optional, so the absence of either tag does not fail decoding.
        this.cmd = jceInputStream.readString(0, false);
        this.params = jceInputStream.readString(1, false);
    }
    
    public void setCmd(final String cmd) {
        this.cmd = cmd;
    }
    
    public void setParams(final String params) {
        this.params = params;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Example: cmd set and params null writes only tag 0, so the reader finds no tag 1.
        if (this.cmd != null) {
            jceOutputStream.write(this.cmd, 0);
        }
        if (this.params != null) {
            jceOutputStream.write(this.params, 1);
        }
    }
    
    public String className() {
        return "QB.AppOperationExecuteReq";
    }
    
    /**
     * No null checks are made; a null argument drops its tag from writeTo.
     */
    public AppOperationExecuteReq(final String cmd, final String params) {
        this.cmd = cmd;
        this.params = params;
    }
}
