/*
 * Carries a single keyword string as JCE tag 0, with matching read, write, display, equality and
 * accessor methods.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppCorrectSpellReq extends JceStruct implements Cloneable {
    public String keyword;

    /**
     * Empty by default, so a default request still writes tag 0.
     */
    public AppCorrectSpellReq() {
        this.keyword = "";
    }

    public AppCorrectSpellReq(String keyword) {
        this.keyword = keyword;
    }

    public String className() {
        return "QB.AppCorrectSpellReq";
    }

    public String fullClassName() {
        return "drabevia.QB.AppCorrectSpellReq";
    }

    /**
     * Tag 0 is optional here; readFrom and writeTo must keep using the same tag.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.keyword = jceInputStream.readString(0, false);
    }

    /**
     * A null keyword is skipped and tag 0 is then absent from the output.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        String keyword = this.keyword;
        if (keyword != null) {
            jceOutputStream.write(keyword, 0);
        }
    }

    public void display(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).display(this.keyword, "keyword");
    }

    /**
     * false because keyword is the only and last value, so no separator follows it.
     */
    public void displaySimple(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).displaySimple(this.keyword, false);
    }

    /**
     * Equal only when the keywords match by JceUtil.equals; the instanceof test also rejects null.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppCorrectSpellReq)) {
            return false;
        }
        return JceUtil.equals(this.keyword, ((AppCorrectSpellReq) obj).keyword);
    }

    /**
     * Returns 0 after printing a stack trace, so every request hashes alike, in line with equals.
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
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
