/*
 * Carries a user's correction of a translation: a session id, the source and target language
 * codes, the original source and target texts, their revised forms and an integer rating. The
 * fields map to JCE tags 0 through 7 in declaration order, and writeTo, readFrom, display and
 * displaySimple all walk them in that same order. The encoding is tagged rather than positional,
 * so a field travels only when writeTo emits its tag. Renumbering any tag breaks decoding against
 * peers that keep the old numbers.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 提交纠错Request
 */
public final class AppCorrectionReq extends JceStruct implements Cloneable {
    /**
     * 请求流水号
     */
    public String sessionUuid    = "";

    /**
     * 源语种简写
     */
    public String source    = "";

    /**
     * 目标语种简写
     */
    public String target       = "";

    /**
     * 原源文
     */
    public String sourceText    = "";

    /**
     * 原目标文本
     */
    public String targetText   = "";

    /**
     * 修改后源文
     */
    public String sourceTextRevised   = "";

    /**
     * 修改后目标文本
     */
    public String targetTextRevised   = "";

    /**
     * 评价分数
     */
    public int rateStar    = 0;

    /**
     * Leaves every string empty rather than null and rateStar at 0, so a fresh instance writes all
     * eight tags.
     */
    public AppCorrectionReq() {
    	
    }
    
    /**
     * Takes all eight values in tag order. Nulls are accepted, and writeTo later drops the
     * matching string tags.
     */
    public AppCorrectionReq(String sessionUuid, String source, String target, String sourceText, String targetText, String sourceTextRevised, String targetTextRevised, int rateStar) {
        this.sessionUuid = sessionUuid;
        this.source = source;
        this.target = target;
        this.sourceText = sourceText;
        this.targetText = targetText;
        this.sourceTextRevised = sourceTextRevised;
        this.targetTextRevised = targetTextRevised;
        this.rateStar = rateStar;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return this.target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getTargetText() {
        return this.targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public String getSourceTextRevised() {
        return this.sourceTextRevised;
    }

    public void setSourceTextRevised(String sourceTextRevised) {
        this.sourceTextRevised = sourceTextRevised;
    }

    public String getTargetTextRevised() {
        return this.targetTextRevised;
    }

    public void setTargetTextRevised(String targetTextRevised) {
        this.targetTextRevised = targetTextRevised;
    }

    public int getRateStar() {
        return this.rateStar;
    }

    public void setRateStar(int rateStar) {
        this.rateStar = rateStar;
    }

    /**
     * Compares all eight fields through JceUtil.equals. A null argument or any other type fails
     * the instanceof test and yields false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppCorrectionReq)) return false;
        AppCorrectionReq t = (AppCorrectionReq) o;
        return (JceUtil.equals(this.sessionUuid, t.sessionUuid) && JceUtil.equals(this.source, t.source) && JceUtil.equals(this.target, t.target) && JceUtil.equals(this.sourceText, t.sourceText) && JceUtil.equals(this.targetText, t.targetText) && JceUtil.equals(this.sourceTextRevised, t.sourceTextRevised) && JceUtil.equals(this.targetTextRevised, t.targetTextRevised) && JceUtil.equals(this.rateStar, t.rateStar));
    }

    @SuppressWarnings("unused")
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * Returns the name without the package prefix that fullClassName adds.
     */
    public String className() {
        return "QB.AppCorrectionReq";
    }

    public String fullClassName() {
        return "drabevia.QB.AppCorrectionReq";
    }

    /**
     * Each of the seven strings is written only when it is non-null, so a cleared field disappears
     * from the stream instead of being sent empty. For example, with targetTextRevised set to
     * null, the output carries tags 0 to 5 and 7 but no tag 6.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.sessionUuid) {
            _os.write(this.sessionUuid, 0);
        }
        if (null != this.source) {
            _os.write(this.source, 1);
        }
        if (null != this.target) {
            _os.write(this.target, 2);
        }
        if (null != this.sourceText) {
            _os.write(this.sourceText, 3);
        }
        if (null != this.targetText) {
            _os.write(this.targetText, 4);
        }
        if (null != this.sourceTextRevised) {
            _os.write(this.sourceTextRevised, 5);
        }
        if (null != this.targetTextRevised) {
            _os.write(this.targetTextRevised, 6);
        }
        // rateStar has no null state, so tag 7 is written every time, 0 included.
        _os.write(this.rateStar, 7);
    }

    /**
     * Reads in ascending tag order to match writeTo. Every read passes false, so a missing tag
     * does not make decoding fail.
     */
    public void readFrom(JceInputStream _is) {
        this.sessionUuid = _is.readString(0, false);
        this.source = _is.readString(1, false);
        this.target = _is.readString(2, false);
        this.sourceText = _is.readString(3, false);
        this.targetText = _is.readString(4, false);
        this.sourceTextRevised = _is.readString(5, false);
        this.targetTextRevised = _is.readString(6, false);
        // The current rateStar is passed in as the value to keep if tag 7 is absent.
        this.rateStar = _is.read(this.rateStar, 7, false);
    }

    /**
     * Labels each value with its field name, in tag order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sessionUuid, "sessionUuid");
        _ds.display(this.source, "source");
        _ds.display(this.target, "target");
        _ds.display(this.sourceText, "sourceText");
        _ds.display(this.targetText, "targetText");
        _ds.display(this.sourceTextRevised, "sourceTextRevised");
        _ds.display(this.targetTextRevised, "targetTextRevised");
        _ds.display(this.rateStar, "rateStar");
    }

    /**
     * Unlabelled variant. The flag is true for each field except the final rateStar.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sessionUuid, true);
        _ds.displaySimple(this.source, true);
        _ds.displaySimple(this.target, true);
        _ds.displaySimple(this.sourceText, true);
        _ds.displaySimple(this.targetText, true);
        _ds.displaySimple(this.sourceTextRevised, true);
        _ds.displaySimple(this.targetTextRevised, true);
        _ds.displaySimple(this.rateStar, false);
    }

}
