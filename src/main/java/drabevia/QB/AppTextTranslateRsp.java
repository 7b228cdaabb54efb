/*
 * Carries a twelve-field response record and converts it to and from JCE tagged binary form.
 * Fields use tags 0 to 7 and 9 to 12. Tag 8 is neither written nor read, so nothing sent under it
 * is stored here. extResults is the only list field and the only field that starts null; readFrom
 * decodes it with the help of a shared static template list. display, displaySimple and equals
 * walk the fields in tag order, and getters and setters expose each one.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppTextTranslateRsp extends JceStruct implements Cloneable
{

    /**
     * Static template for decoding extResults. readFrom passes it to the stream so the reader has
     * the list's element type, and the value the stream returns is what gets assigned to
     * extResults.
     */
    static ArrayList<AbstractType> cache_extResults;

    static {
        cache_extResults = new ArrayList<AbstractType>(); 
        AbstractType tmpAbstractType = new AbstractType();
        cache_extResults.add(tmpAbstractType);
    }

    public String sessionUuid="";
    public int errCode=0;
    public String errMsg="";
    public String sourceText="";
    public String targetText="";
    public String source="";
    public String target="";
    public String engine="";
    public int typeBits=0;
    /**
     * Starts null, unlike the strings, so writeTo leaves out tag 10 until a list is set or read.
     */
    public ArrayList<AbstractType> extResults= null;
    public int seq=0;
    public String extendResult=""; //翻译的扩展字段

    public AppTextTranslateRsp() {
    }

    public String className()
    {
        return "QB.AppTextTranslateRsp";
    }

    /**
     * CloneNotSupportedException is swallowed here, and null is returned in that case.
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
        jd.display(this.errCode, "errCode");
        jd.display(this.errMsg, "errMsg");
        jd.display(this.sourceText, "sourceText");
        jd.display(this.targetText, "targetText");
        jd.display(this.source, "source");
        jd.display(this.target, "target");
        jd.display(this.engine, "engine");
        jd.display(this.typeBits, "typeBits");
        jd.display(this.extResults, "extResults");
        jd.display(this.seq, "seq");
        jd.display(this.extendResult, "extendResult");
    }

    public void displaySimple(StringBuilder sb, int l) {
        JceDisplayer jd = new JceDisplayer(sb, l);
        jd.displaySimple(this.sessionUuid, true);
        jd.displaySimple(this.errCode, true);
        jd.displaySimple(this.errMsg, true);
        jd.displaySimple(this.sourceText, true);
        jd.displaySimple(this.targetText, true);
        jd.displaySimple(this.source, true);
        jd.displaySimple(this.target, true);
        jd.displaySimple(this.engine, true);
        jd.displaySimple(this.typeBits, true);
        jd.displaySimple(this.extResults, true);
        jd.displaySimple(this.seq, true);
        // extendResult is last, so it alone passes false.
        jd.displaySimple(this.extendResult, false);
    }

    /**
     * null or any other type is unequal. Otherwise all twelve fields must match, with extResults
     * compared as a list.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppTextTranslateRsp)) {
            return false;
        }
        AppTextTranslateRsp other = (AppTextTranslateRsp)o;

        return ((JceUtil.equals(this.sessionUuid,other.sessionUuid)) && (JceUtil.equals(this.errCode,other.errCode)) && (JceUtil.equals(this.errMsg,other.errMsg)) && (JceUtil.equals(this.sourceText,other.sourceText)) && (JceUtil.equals(this.targetText,other.targetText)) && (JceUtil.equals(this.source,other.source)) && (JceUtil.equals(this.target,other.target)) && (JceUtil.equals(this.engine,other.engine)) && (JceUtil.equals(this.typeBits,other.typeBits)) && (JceUtil.equals(this.extResults,other.extResults)) && (JceUtil.equals(this.seq,other.seq)) && (JceUtil.equals(this.extendResult,other.extendResult)));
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
        return "drabevia.QB.AppTextTranslateRsp";
    }

    /**
     * Tags here must stay in step with writeTo, including the gap at 8. All reads are optional.
     * For the int fields errCode, typeBits and seq, the current value is passed as the value to
     * keep when the tag is absent, so a fresh object keeps 0 for each.
     */
    public void readFrom(JceInputStream jis) {
        this.sessionUuid = jis.readString(0, false);
        this.errCode = jis.read(this.errCode, 1, false);
        this.errMsg = jis.readString(2, false);
        this.sourceText = jis.readString(3, false);
        this.targetText = jis.readString(4, false);
        this.source = jis.readString(5, false);
        this.target = jis.readString(6, false);
        this.engine = jis.readString(7, false);
        this.typeBits = jis.read(this.typeBits, 9, false);
        // The template list only guides decoding. The list placed in extResults is the one the
        // stream returns.
        this.extResults = jis.read(AppTextTranslateRsp.cache_extResults, 10, false);
        this.seq = jis.read(this.seq, 11, false);
        this.extendResult = jis.readString(12, false);
    }

    /**
     * The ints at tags 1, 9 and 11 are always written, while strings and extResults are written
     * only when non-null. Tag 9 comes straight after tag 7, so the output is in ascending tag
     * order with 8 absent.
     */
    public void writeTo(JceOutputStream jos) {
        if (this.sessionUuid != null)
            jos.write(this.sessionUuid, 0);
        jos.write(this.errCode, 1);
        if (this.errMsg != null)
            jos.write(this.errMsg, 2);
        if (this.sourceText != null)
            jos.write(this.sourceText, 3);
        if (this.targetText != null)
            jos.write(this.targetText, 4);
        if (this.source != null)
            jos.write(this.source, 5);
        if (this.target != null)
            jos.write(this.target, 6);
        if (this.engine != null)
            jos.write(this.engine, 7);
        jos.write(this.typeBits, 9);
        if (this.extResults != null)
            jos.write(this.extResults, 10);
        jos.write(this.seq, 11);
        if (this.extendResult != null)
            jos.write(this.extendResult, 12);
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public void setSessionUuid(String s) {
        this.sessionUuid = s;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public void setErrCode(int i) {
        this.errCode = i;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public void setErrMsg(String s) {
        this.errMsg = s;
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

    public int getTypeBits() {
        return this.typeBits;
    }

    public void setTypeBits(int i) {
        this.typeBits = i;
    }

    public ArrayList<AbstractType> getExtResults() {
        return this.extResults;
    }

    /**
     * Stores the caller's list reference itself. Later changes to that list show in this record
     * and in what writeTo emits.
     */
    public void setExtResults(ArrayList<AbstractType> a) {
        this.extResults = a;
    }

    public int getSeq() {
        return this.seq;
    }

    public void setSeq(int i) {
        this.seq = i;
    }

    public String getExtendResult() {
        return this.extendResult;
    }

    public void setExtendResult(String s) {
        this.extendResult = s;
    }

    /**
     * Assigns each argument as given. writeTo later skips a null extResults list or a null string.
     */
    public AppTextTranslateRsp(String sessionUuid, int errCode, String errMsg, String sourceText, String targetText, String source, String target, String engine, int typeBits, ArrayList<AbstractType> extResults, int seq, String extendResult) {
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.sourceText = sourceText;
        this.targetText = targetText;
        this.source = source;
        this.target = target;
        this.engine = engine;
        this.typeBits = typeBits;
        this.extResults = extResults;
        this.seq = seq;
        this.extendResult = extendResult;
    }
}
