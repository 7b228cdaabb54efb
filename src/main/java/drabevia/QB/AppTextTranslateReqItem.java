/*
 * Carries a three-field item and converts it to and from JCE tagged binary form: source under tag
 * 0, target under 1 and sourceText under 2. display, equals and the accessors work over the same
 * fields. Unlike the request record, source and target here start empty, not "auto".
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppTextTranslateReqItem extends JceStruct implements Cloneable
{
    public String source="";
    public String target="";
    public String sourceText="";

    public AppTextTranslateReqItem() {
    }

    public String className()
    {
        return "QB.AppTextTranslateReqItem";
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
        jd.display(this.source, "source");
        jd.display(this.target, "target");
        jd.display(this.sourceText, "sourceText");
    }

    public void displaySimple(StringBuilder sb, int l) {
        JceDisplayer jd = new JceDisplayer(sb, l);
        jd.displaySimple(this.source, true);
        jd.displaySimple(this.target, true);
        // Only this last field passes false. A field added after it must take over that role.
        jd.displaySimple(this.sourceText, false);
    }

    public boolean equals(Object o) {
        if (!(o instanceof AppTextTranslateReqItem)) {
            return false;
        }
        AppTextTranslateReqItem other = (AppTextTranslateReqItem)o;

        return ((JceUtil.equals(this.source,other.source)) && (JceUtil.equals(this.target,other.target)) && (JceUtil.equals(this.sourceText,other.sourceText)));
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
        return "drabevia.QB.AppTextTranslateReqItem";
    }

    /**
     * Tags must match writeTo: 0 for source, 1 for target, 2 for sourceText, each read as
     * optional.
     */
    public void readFrom(JceInputStream jis) {
        this.source = jis.readString(0, false);
        this.target = jis.readString(1, false);
        this.sourceText = jis.readString(2, false);
    }

    /**
     * Null fields are skipped, so an item with all three fields null writes no tags at all.
     */
    public void writeTo(JceOutputStream jos) {
        if (this.source != null)
            jos.write(this.source, 0);
        if (this.target != null)
            jos.write(this.target, 1);
        if (this.sourceText != null)
            jos.write(this.sourceText, 2);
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

    public String getSourceText() {
        return this.sourceText;
    }

    public void setSourceText(String s) {
        this.sourceText = s;
    }

    /**
     * The argument order is source, target, sourceText, while the request record's constructor
     * puts sourceText before source and target. All three are strings, so swapped arguments still
     * compile.
     */
    public AppTextTranslateReqItem(String source, String target, String sourceText) {
        this.source = source;
        this.target = target;
        this.sourceText = sourceText;
    }
}
