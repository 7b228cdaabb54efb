/*
 * Carries a six-field result item and converts it to and from JCE tagged binary form under tags 0
 * to 5. The fields are an error code, source and target text, source and target fields and an
 * engine. It holds a subset of the response record's fields, renumbered from 0, so errCode is at
 * tag 0 here but at tag 1 in the response. display, displaySimple and equals all follow tag order.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppTextTranslateRspItem extends JceStruct implements Cloneable
{
    /**
     * errCode is a primitive, so writeTo always emits tag 0, even when the value is 0.
     */
    public int errCode=0;
    public String sourceText="";
    public String targetText="";
    public String source="";
    public String target="";
    public String engine="";

    public AppTextTranslateRspItem() {
    }

    public String className()
    {
        return "QB.AppTextTranslateRspItem";
    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) { }
        return o;
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer jd = new JceDisplayer(sb, l);
        jd.display(this.errCode, "errCode");
        jd.display(this.sourceText, "sourceText");
        jd.display(this.targetText, "targetText");
        jd.display(this.source, "source");
        jd.display(this.target, "target");
        jd.display(this.engine, "engine");
    }

    public void displaySimple(StringBuilder sb, int l) {
        JceDisplayer jd = new JceDisplayer(sb, l);
        jd.displaySimple(this.errCode, true);
        jd.displaySimple(this.sourceText, true);
        jd.displaySimple(this.targetText, true);
        jd.displaySimple(this.source, true);
        jd.displaySimple(this.target, true);
        // engine is last and alone passes false.
        jd.displaySimple(this.engine, false);
    }

    /**
     * null or any other type is unequal. Otherwise all six fields must match.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppTextTranslateRspItem)) {
            return false;
        }
        AppTextTranslateRspItem other = (AppTextTranslateRspItem)o;

        return ((JceUtil.equals(this.errCode,other.errCode)) && (JceUtil.equals(this.sourceText,other.sourceText)) && (JceUtil.equals(this.targetText,other.targetText)) && (JceUtil.equals(this.source,other.source)) && (JceUtil.equals(this.target,other.target)) && (JceUtil.equals(this.engine,other.engine)));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public String fullClassName() {
        return "drabevia.QB.AppTextTranslateRspItem";
    }

    /**
     * errCode passes its current value as the value to keep when tag 0 is missing. The strings are
     * read as optional, in the same tag order writeTo uses.
     */
    public void readFrom(JceInputStream jis) {
        this.errCode = jis.read(this.errCode, 0, false);
        this.sourceText = jis.readString(1, false);
        this.targetText = jis.readString(2, false);
        this.source = jis.readString(3, false);
        this.target = jis.readString(4, false);
        this.engine = jis.readString(5, false);
    }

    /**
     * Only errCode is written unconditionally. Each null string drops its tag from the output.
     */
    public void writeTo(JceOutputStream jos) {
        jos.write(this.errCode, 0);
        if (this.sourceText != null)
            jos.write(this.sourceText, 1);
        if (this.targetText != null)
            jos.write(this.targetText, 2);
        if (this.source != null)
            jos.write(this.source, 3);
        if (this.target != null)
            jos.write(this.target, 4);
        if (this.engine != null)
            jos.write(this.engine, 5);
    }

    public int getErrCode() {
        return this.errCode;
    }

    public void setErrCode(int i) {
        this.errCode = i;
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public void setSourceText(String s) {
        this.sourceText = s;
    }

    public String getTargetText() {
        return this.targetText;
    }

    public void setTargetText(String s) {
        this.targetText = s;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String s) {
        this.source = s;
    }

    public String getTarget() {
        return this.target;
    }

    public void setTarget(String s) {
        this.target = s;
    }

    public String getEngine() {
        return this.engine;
    }

    public void setEngine(String s) {
        this.engine = s;
    }

    /**
     * The argument order is errCode, sourceText, targetText, source, target, engine, matching tag
     * order. All but the first are strings, so swapped string arguments still compile.
     */
    public AppTextTranslateRspItem(int errCode, String sourceText, String targetText, String source, String target, String engine) {
        this.errCode = errCode;
        this.sourceText = sourceText;
        this.targetText = targetText;
        this.source = source;
        this.target = target;
        this.engine = engine;
    }
}
