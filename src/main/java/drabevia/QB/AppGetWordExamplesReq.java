/*
 * Request carrying one text string, encoded in JCE tagged format at tag 0 by writeTo and read back
 * from the same tag by readFrom.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppGetWordExamplesReq extends JceStruct implements Cloneable {
    /**
     * Empty by default, so an unset request still writes tag 0.
     */
    public String text = "";

    public AppGetWordExamplesReq() {
    }

    public AppGetWordExamplesReq(String text) {
        this.text = text;
    }

    /**
     * Shallow copy; the only field is an immutable String.
     */
    @Override
    public Object clone() {
        try {
            return (AppGetWordExamplesReq) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String className() {
        return "QB.AppGetWordExamplesReq";
    }

    public String fullClassName() {
        return "drabevia.QB.AppGetWordExamplesReq";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String text = this.text;
        // A null text is left out, leaving the request with no tags.
        if (text != null) {
            jceOutputStream.write(text, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Optional read: a stream lacking tag 0 raises no error.
        this.text = jceInputStream.readString(0, false);
    }

    @Override
    public void display(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).display(this.text, "text");
    }

    @Override
    public void displaySimple(StringBuilder sb, int i) {
        // There is only one field, so no separator is requested.
        new JceDisplayer(sb, i).displaySimple(this.text, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppGetWordExamplesReq)) {
            return false;
        }
        // Equality is decided by text alone.
        return JceUtil.equals(this.text, ((AppGetWordExamplesReq) obj).text);
    }

    /**
     * Every call prints a stack trace and returns 0.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
