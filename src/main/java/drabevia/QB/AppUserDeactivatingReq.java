/*
 * Describes a deactivation request with two strings, type under tag 0 and tid under tag 1,
 * serialized through JCE. The pair writeTo and readFrom treats tid as required: writeTo always
 * emits it, and readFrom fails if it is absent. type stays optional in both directions.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppUserDeactivatingReq extends JceStruct implements Cloneable {
    public String type;
    public String tid;

    /**
     * Both fields start as "", so a fresh instance writes both tags.
     */
    public AppUserDeactivatingReq() {
        this.type = "";
        this.tid = "";
    }

    public String className() {
        return "QB.AppUserDeactivatingReq";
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
        displayer.display(this.type, "type");
        displayer.display(this.tid, "tid");
    }

    /**
     * tid is last, so it passes false and no separator follows it.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.type, true);
        displayer.displaySimple(this.tid, false);
    }

    public boolean equals(Object o) {
        if (!(o instanceof AppUserDeactivatingReq)) {
            return false;
        } else {
            AppUserDeactivatingReq other = (AppUserDeactivatingReq)o;
            return JceUtil.equals(this.type, other.type) && JceUtil.equals(this.tid, other.tid);
        }
    }

    public String fullClassName() {
        return "drabevia.QB.AppUserDeactivatingReq";
    }

    public String getTid() {
        return this.tid;
    }

    public String getType() {
        return this.type;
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
     * type is optional, but tid is read with required true, so a stream lacking tag 1 makes the
     * read throw instead of leaving a default.
     */
    public void readFrom(JceInputStream stream) {
        this.type = stream.readString(0, false);
        this.tid = stream.readString(1, true);
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * type is guarded and may be omitted. tid is written with no null check, because readFrom
     * requires tag 1 to be present.
     */
    public void writeTo(JceOutputStream stream) {
        if (this.type != null) {
            stream.write(this.type, 0);
        }

        stream.write(this.tid, 1);
    }

    /**
     * Stores both values as given.
     */
    public AppUserDeactivatingReq(String type, String tid) {
        this.type = type;
        this.tid = tid;
    }
}
