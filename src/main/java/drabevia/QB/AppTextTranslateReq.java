/*
 * Carries one request record of nine fields and converts it to and from JCE tagged binary form,
 * with each field under a fixed numeric tag from 0 to 8. writeTo and readFrom must give each field
 * the same tag, because the tag, not the position, pairs a written value with its field on the
 * other side. display and displaySimple render the same fields in the same order for logs, and
 * equals compares them one by one. Fields are public and also reachable through plain getters and
 * setters, so callers can fill the record either way before writing it.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppTextTranslateReq extends JceStruct implements Cloneable
{
    public String sessionUuid="";
    public String sourceText="";
    /**
     * source and target start as "auto" rather than empty. A request built with the no-argument
     * constructor carries that value under tags 2 and 3 unless a caller sets another.
     */
    public String source="auto";
    public String target="auto";
    public String engine="";
    public String candidateLangs="";
    public String strategy="";
    /**
     * crossLang is a primitive, so unlike the string fields it is never null, and writeTo always
     * emits tag 7.
     */
    public int crossLang=0;
    public String inputType="";

    public AppTextTranslateReq() {
    }

    public String className()
    {
        return "QB.AppTextTranslateReq";
    }

    /**
     * Returns what super.clone() gives. If that throws CloneNotSupportedException, the exception
     * is dropped and null is returned.
     */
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
        jd.display(this.sessionUuid, "sessionUuid");
        jd.display(this.sourceText, "sourceText");
        jd.display(this.source, "source");
        jd.display(this.target, "target");
        jd.display(this.engine, "engine");
        jd.display(this.candidateLangs, "candidateLangs");
        jd.display(this.strategy, "strategy");
        jd.display(this.crossLang, "crossLang");
        jd.display(this.inputType, "inputType");
    }

    /**
     * Writes the values without field names. Every call but the last passes true and the last
     * passes false. A field added after inputType must take over the false, and inputType must
     * switch to true.
     */
    public void displaySimple(StringBuilder sb, int l) {
        JceDisplayer jd = new JceDisplayer(sb, l);
        jd.displaySimple(this.sessionUuid, true);
        jd.displaySimple(this.sourceText, true);
        jd.displaySimple(this.source, true);
        jd.displaySimple(this.target, true);
        jd.displaySimple(this.engine, true);
        jd.displaySimple(this.candidateLangs, true);
        jd.displaySimple(this.strategy, true);
        jd.displaySimple(this.crossLang, true);
        jd.displaySimple(this.inputType, false);
    }

    /**
     * null or any other type is unequal. Otherwise all nine fields must match through
     * JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppTextTranslateReq)) {
            return false;
        }
        AppTextTranslateReq other = (AppTextTranslateReq)o;

        return ((JceUtil.equals(this.sessionUuid,other.sessionUuid)) && (JceUtil.equals(this.sourceText,other.sourceText)) && (JceUtil.equals(this.source,other.source)) && (JceUtil.equals(this.target,other.target)) && (JceUtil.equals(this.engine,other.engine)) && (JceUtil.equals(this.candidateLangs,other.candidateLangs)) && (JceUtil.equals(this.strategy,other.strategy)) && (JceUtil.equals(this.crossLang,other.crossLang)) && (JceUtil.equals(this.inputType,other.inputType)));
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
        return "drabevia.QB.AppTextTranslateReq";
    }

    /**
     * Every field is read as optional (false), in the same tag order writeTo uses. For crossLang
     * the current value is passed in as the value to keep when tag 7 is absent, so a fresh object
     * keeps 0.
     */
    public void readFrom(JceInputStream jis) {
        this.sessionUuid = jis.readString(0, false);
        this.sourceText = jis.readString(1, false);
        this.source = jis.readString(2, false);
        this.target = jis.readString(3, false);
        this.engine = jis.readString(4, false);
        this.candidateLangs = jis.readString(5, false);
        this.strategy = jis.readString(6, false);
        this.crossLang = jis.read(this.crossLang, 7, false);
        this.inputType = jis.readString(8, false);
    }

    /**
     * A null string field is skipped and its tag left out of the output, while crossLang is always
     * written. A reader then sees the missing tags as absent optional fields.
     */
    public void writeTo(JceOutputStream jos) {
        if (this.sessionUuid != null)
            jos.write(this.sessionUuid, 0);
        if (this.sourceText != null)
            jos.write(this.sourceText, 1);
        if (this.source != null)
            jos.write(this.source, 2);
        if (this.target != null)
            jos.write(this.target, 3);
        if (this.engine != null)
            jos.write(this.engine, 4);
        if (this.candidateLangs != null)
            jos.write(this.candidateLangs, 5);
        if (this.strategy != null)
            jos.write(this.strategy, 6);
        jos.write(this.crossLang, 7);
        if (this.inputType != null)
            jos.write(this.inputType, 8);
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public void setSessionUuid(String s) {
        this.sessionUuid = s;
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public void setSourceText(String s) {
        this.sourceText = s;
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

    public String getCandidateLangs() {
        return this.candidateLangs;
    }

    public void setCandidateLangs(String s) {
        this.candidateLangs = s;
    }

    public String getStrategy() {
        return this.strategy;
    }

    public void setStrategy(String s) {
        this.strategy = s;
    }

    public int getCrossLang() {
        return this.crossLang;
    }

    public void setCrossLang(int i) {
        this.crossLang = i;
    }

    public String getInputType() {
        return this.inputType;
    }

    public void setInputType(String s) {
        this.inputType = s;
    }

    /**
     * Assigns each argument as given, null included. writeTo later leaves out any null string.
     */
    public AppTextTranslateReq(String sessionUuid, String sourceText, String source, String target, String engine, String candidateLangs, String strategy, int crossLang, String inputType) {
        this.sessionUuid = sessionUuid;
        this.sourceText = sourceText;
        this.source = source;
        this.target = target;
        this.engine = engine;
        this.candidateLangs = candidateLangs;
        this.strategy = strategy;
        this.crossLang = crossLang;
        this.inputType = inputType;
    }
}
