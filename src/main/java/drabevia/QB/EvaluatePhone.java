/*
 * Describes one phone-number result as a JCE struct with a string, three ints, a float and a
 * boolean under tags 0 to 5. writeTo writes the phone string only when non-null but always writes
 * the five primitive fields; readFrom reads all six tags as optional. The display methods and
 * equals visit the fields in the same tag order, and the class is otherwise a mutable holder with
 * getters and setters.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class EvaluatePhone extends JceStruct implements Cloneable
{
    public boolean isBad;
    public int len;
    public String phone;
    public int pos;
    public float score;
    public int status;

    /**
     * Defaults are an empty phone, zero numbers and false, so a new instance encodes every tag
     * from 0 to 5.
     */
    public EvaluatePhone() {
        this.phone = "";
        this.status = 0;
        this.pos = 0;
        this.len = 0;
        this.score = 0.0f;
        this.isBad = false;
    }

    public String className() {
        return "QB.EvaluatePhone";
    }

    @Override
    public Object clone() {
        // Shallow Object.clone; with only primitives and an immutable String, changing the copy's
        // fields does not affect the original.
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
        jceDisplayer.display(this.phone, "phone");
        jceDisplayer.display(this.status, "status");
        jceDisplayer.display(this.pos, "pos");
        jceDisplayer.display(this.len, "len");
        jceDisplayer.display(this.score, "score");
        jceDisplayer.display(this.isBad, "isBad");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.phone, true);
        jceDisplayer.displaySimple(this.status, true);
        jceDisplayer.displaySimple(this.pos, true);
        jceDisplayer.displaySimple(this.len, true);
        jceDisplayer.displaySimple(this.score, true);
        // isBad is last and passes false, so no separator follows it.
        jceDisplayer.displaySimple(this.isBad, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof EvaluatePhone)) {
            return false;
        }
        final EvaluatePhone evaluatePhone = (EvaluatePhone)o;
        return JceUtil.equals(this.phone, evaluatePhone.phone) && JceUtil.equals(this.status, evaluatePhone.status) && JceUtil.equals(this.pos, evaluatePhone.pos) && JceUtil.equals(this.len, evaluatePhone.len) && JceUtil.equals(this.score, evaluatePhone.score) && JceUtil.equals(this.isBad, evaluatePhone.isBad);
    }

    public String fullClassName() {
        return "drabevia.QB.EvaluatePhone";
    }

    public boolean getIsBad() {
        return this.isBad;
    }

    public int getLen() {
        return this.len;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getPos() {
        return this.pos;
    }

    public float getScore() {
        return this.score;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public int hashCode() {
        // Every call prints a stack trace and returns 0, giving all instances one hash value.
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
        this.phone = read.readString(0, false);
        // Each primitive read passes its current field value as the fallback, so a missing
        // optional tag leaves that field unchanged; for example, a stream lacking tag 2 keeps pos
        // at whatever it held, 0 for a new instance.
        this.status = read.read(this.status, 1, false);
        this.pos = read.read(this.pos, 2, false);
        this.len = read.read(this.len, 3, false);
        this.score = read.read(this.score, 4, false);
        this.isBad = read.read(this.isBad, 5, false);
    }

    public void setIsBad(final boolean isBad) {
        this.isBad = isBad;
    }

    public void setLen(final int len) {
        this.len = len;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setPos(final int pos) {
        this.pos = pos;
    }

    public void setScore(final float score) {
        this.score = score;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    @Override
    public void writeTo(JceOutputStream write) {
        // Only the string can be null, so only it is guarded; the primitives are written
        // unconditionally.
        if (this.phone != null) {
            write.write(this.phone, 0);
        }
        write.write(this.status, 1);
        write.write(this.pos, 2);
        write.write(this.len, 3);
        write.write(this.score, 4);
        write.write(this.isBad, 5);
    }

    /**
     * Parameters follow tag order 0 to 5.
     */
    public EvaluatePhone(final String phone, final int status, final int pos, final int len, final float score, final boolean isBad) {
        this.phone = phone;
        this.status = status;
        this.pos = pos;
        this.len = len;
        this.score = score;
        this.isBad = isBad;
    }
}
