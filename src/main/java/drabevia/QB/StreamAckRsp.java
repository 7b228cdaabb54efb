/*
 * Holds an acknowledgement as a JCE struct: a session string, an int sequence number and a byte
 * status under tags 0, 1 and 2. writeTo writes the string only when non-null and the two
 * primitives always; readFrom reads all three as optional tags. display, displaySimple and equals
 * follow the same field order.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StreamAckRsp extends JceStruct implements Cloneable
{
    public int seq;
    public String sessionUuid;
    public byte status;

    /**
     * Empty session string and zero seq and status, so a default instance encodes all three tags.
     */
    public StreamAckRsp() {
        this.sessionUuid = "";
        this.seq = 0;
        this.status = 0;
    }

    public String className() {
        return "QB.StreamAckRsp";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.seq, "seq");
        jceDisplayer.display(this.status, "status");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.seq, true);
        // status is the last value, so its separator flag is false.
        jceDisplayer.displaySimple(this.status, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof StreamAckRsp)) {
            return false;
        }
        final StreamAckRsp streamAckRsp = (StreamAckRsp)o;
        return JceUtil.equals(this.sessionUuid, streamAckRsp.sessionUuid) && JceUtil.equals(this.seq, streamAckRsp.seq) && JceUtil.equals(this.status, streamAckRsp.status);
    }

    public String fullClassName() {
        return "drabevia.QB.StreamAckRsp";
    }

    public int getSeq() {
        return this.seq;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public byte getStatus() {
        return this.status;
    }

    @Override
    public int hashCode() {
        // Each call prints a stack trace and returns 0, so all instances share a hash value.
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream read) {
        this.sessionUuid = read.readString(0, false);
        // seq and status pass their current values as the fallback, so absent tags leave them
        // unchanged; the byte overload keeps status typed as a byte.
        this.seq = read.read(this.seq, 1, false);
        this.status = read.read(this.status, 2, false);
    }

    public void setSeq(final int seq) {
        this.seq = seq;
    }

    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setStatus(final byte status) {
        this.status = status;
    }

    @Override
    public void writeTo(JceOutputStream write) {
        // Only the session string can be null and is skipped then; seq and status are always
        // written.
        if (this.sessionUuid != null) {
            write.write(this.sessionUuid, 0);
        }
        write.write(this.seq, 1);
        write.write(this.status, 2);
    }

    /**
     * Callers must pass a byte for status, so an int value such as 1 needs a (byte) cast at the
     * call site.
     */
    public StreamAckRsp(final String sessionUuid, final int seq, final byte status) {
        this.sessionUuid = sessionUuid;
        this.seq = seq;
        this.status = status;
    }
}
