/*
 * Pairs a text string with a float weight as a JCE struct under tags 0 and 1. writeTo emits the
 * text only when non-null and always emits the weight; readFrom reads both as optional tags in the
 * same order, and equals and the display methods compare or print the pair.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class EvaluateWordWeight extends JceStruct implements Cloneable
{
    public String text;
    public float weight;

    /**
     * Starts with empty text and weight 0.0, so both tags are written by default.
     */
    public EvaluateWordWeight() {
        this.text = "";
        this.weight = 0.0f;
    }

    public String className() {
        return "QB.EvaluateWordWeight";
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
        jceDisplayer.display(this.text, "text");
        jceDisplayer.display(this.weight, "weight");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.text, true);
        // The weight closes the line, so it passes false and gets no trailing separator.
        jceDisplayer.displaySimple(this.weight, false);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof EvaluateWordWeight)) {
            return false;
        }
        final EvaluateWordWeight evaluateWordWeight = (EvaluateWordWeight)o;
        return JceUtil.equals(this.text, evaluateWordWeight.text) && JceUtil.equals(this.weight, evaluateWordWeight.weight);
    }

    public String fullClassName() {
        return "drabevia.QB.EvaluateWordWeight";
    }

    public String getText() {
        return this.text;
    }

    public float getWeight() {
        return this.weight;
    }

    @Override
    public int hashCode() {
        // Prints a stack trace and returns 0 on each call, so every instance hashes the same.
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
        this.text = read.readString(0, false);
        // The current weight is passed as the fallback, so a stream without tag 1 leaves it
        // unchanged, 0.0 on a fresh instance.
        this.weight = read.read(this.weight, 1, false);
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setWeight(final float weight) {
        this.weight = weight;
    }

    @Override
    public void writeTo(JceOutputStream write) {
        // A null text omits tag 0 entirely; the float weight is always written.
        if (this.text != null) {
            write.write(this.text, 0);
        }
        write.write(this.weight, 1);
    }

    public EvaluateWordWeight(final String text, final float weight) {
        this.text = text;
        this.weight = weight;
    }
}
