/*
 * Holds the result of a batch text translation as a JCE struct with ten tagged fields, and
 * converts it to and from JCE wire form. readFrom and writeTo pair each field with the same
 * numeric tag, 0 through 9, so the two methods must change together. display and displaySimple
 * render the fields in that same tag order. The static cache_ lists are built once in the static
 * block at the end and handed to the stream when list fields are read, giving it a sample element
 * from which to learn each element type.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppBatchTextTranslateRsp extends JceStruct implements Cloneable {
    /**
     * Static templates shared by all instances and read-only in practice; each holds one element
     * whose type, not value, guides decoding of the matching list field.
     */
    static ArrayList<String> cache_sourceTexts;
    static ArrayList<String> cache_targetTexts;
    static ArrayList<Integer> cache_typeBitsList;
    /**
     * Two-level template: an outer list holding one inner list of AbstractType, so both nesting
     * levels and the element struct type are known when decoding tag 9.
     */
    static ArrayList<ArrayList<AbstractType>> cache_extResultsList;
    public int errCode;
    public String errMsg;
    public String source;
    public String sessionUuid;
    public String target;
    public String engine;
    public ArrayList<String> sourceTexts;
    public ArrayList<String> targetTexts;
    public ArrayList<Integer> typeBitsList;
    public ArrayList<ArrayList<AbstractType>> extResultsList;

    /**
     * Strings start empty and lists start null, so a default instance writes tags 0, 1, 2, 5, 6
     * and 7 but omits tags 3, 4, 8 and 9.
     */
    public AppBatchTextTranslateRsp() {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.sourceTexts = null;
        this.targetTexts = null;
        this.source = "";
        this.target = "";
        this.engine = "";
        this.typeBitsList = null;
        this.extResultsList = null;
    }

    /**
     * Arguments arrive in tag order (sessionUuid is tag 0, errCode tag 1, and so on to
     * extResultsList at tag 9), which differs from the field declaration order. References are
     * stored as given, with no null checks.
     */
    public AppBatchTextTranslateRsp(String sessionUuid, int errCode, String errMsg, ArrayList<String> sourceTexts, ArrayList<String> targetTexts, String source, String target, String engine, ArrayList<Integer> typeBitsList, ArrayList<ArrayList<AbstractType>> extResultsList) {
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.sourceTexts = sourceTexts;
        this.targetTexts = targetTexts;
        this.source = source;
        this.target = target;
        this.engine = engine;
        this.typeBitsList = typeBitsList;
        this.extResultsList = extResultsList;
    }

    /**
     * Short name without the package prefix; fullClassName below adds it.
     */
    public String className() {
        return "QB.AppBatchTextTranslateRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppBatchTextTranslateRsp";
    }

    /**
     * Every tag is read as optional. For errCode the current value is passed as the default, so a
     * missing tag 1 leaves it unchanged, 0 on a fresh instance.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.sessionUuid = jceInputStream.readString(0, false);
        this.errCode = jceInputStream.read(this.errCode, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
        // The cache list supplies the element type; the stream's result is cast back to ArrayList
        // for the typed field.
        this.sourceTexts = (ArrayList) jceInputStream.read(cache_sourceTexts, 3, false);
        this.targetTexts = (ArrayList) jceInputStream.read(cache_targetTexts, 4, false);
        this.source = jceInputStream.readString(5, false);
        this.target = jceInputStream.readString(6, false);
        this.engine = jceInputStream.readString(7, false);
        this.typeBitsList = (ArrayList) jceInputStream.read(cache_typeBitsList, 8, false);
        // Decoded with the nested template, so each inner element is read as an AbstractType
        // struct.
        this.extResultsList = (ArrayList) jceInputStream.read(cache_extResultsList, 9, false);
    }

    /**
     * Writes in ascending tag order. A null reference field is skipped, leaving its tag absent,
     * while errCode is a primitive and is always written. Every tag here must equal the one
     * readFrom uses for the same field, for example engine is 7 in both.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        String sessionUuid = this.sessionUuid;
        if (sessionUuid != null) {
            jceOutputStream.write(sessionUuid, 0);
        }
        jceOutputStream.write(this.errCode, 1);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 2);
        }
        ArrayList<String> sourceTexts = this.sourceTexts;
        if (sourceTexts != null) {
            jceOutputStream.write(sourceTexts, 3);
        }
        ArrayList<String> targetTexts = this.targetTexts;
        if (targetTexts != null) {
            jceOutputStream.write(targetTexts, 4);
        }
        String source = this.source;
        if (source != null) {
            jceOutputStream.write(source, 5);
        }
        String target = this.target;
        if (target != null) {
            jceOutputStream.write(target, 6);
        }
        String engine = this.engine;
        if (engine != null) {
            jceOutputStream.write(engine, 7);
        }
        ArrayList<Integer> typeBitsList = this.typeBitsList;
        if (typeBitsList != null) {
            jceOutputStream.write(typeBitsList, 8);
        }
        ArrayList<ArrayList<AbstractType>> extResultsList = this.extResultsList;
        if (extResultsList != null) {
            jceOutputStream.write(extResultsList, 9);
        }
    }

    /**
     * Labeled dump of each field in tag order, at indent level i.
     */
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
        jceDisplayer.display(this.sourceTexts, "sourceTexts");
        jceDisplayer.display(this.targetTexts, "targetTexts");
        jceDisplayer.display(this.source, "source");
        jceDisplayer.display(this.target, "target");
        jceDisplayer.display(this.engine, "engine");
        jceDisplayer.display(this.typeBitsList, "typeBitsList");
        jceDisplayer.display(this.extResultsList, "extResultsList");
    }

    /**
     * Unlabeled form of the same dump. The flag is true for every field but the last, so a
     * separator follows each value except extResultsList.
     */
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, true);
        jceDisplayer.displaySimple(this.sourceTexts, true);
        jceDisplayer.displaySimple(this.targetTexts, true);
        jceDisplayer.displaySimple(this.source, true);
        jceDisplayer.displaySimple(this.target, true);
        jceDisplayer.displaySimple(this.engine, true);
        jceDisplayer.displaySimple(this.typeBitsList, true);
        jceDisplayer.displaySimple(this.extResultsList, false);
    }

    /**
     * Compares all ten fields with JceUtil.equals, in tag order. The instanceof test also rejects
     * null and objects of any other type.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppBatchTextTranslateRsp)) {
            return false;
        }
        AppBatchTextTranslateRsp appBatchTextTranslateRsp = (AppBatchTextTranslateRsp) obj;
        return JceUtil.equals(this.sessionUuid, appBatchTextTranslateRsp.sessionUuid) && JceUtil.equals(this.errCode, appBatchTextTranslateRsp.errCode) && JceUtil.equals(this.errMsg, appBatchTextTranslateRsp.errMsg) && JceUtil.equals(this.sourceTexts, appBatchTextTranslateRsp.sourceTexts) && JceUtil.equals(this.targetTexts, appBatchTextTranslateRsp.targetTexts) && JceUtil.equals(this.source, appBatchTextTranslateRsp.source) && JceUtil.equals(this.target, appBatchTextTranslateRsp.target) && JceUtil.equals(this.engine, appBatchTextTranslateRsp.engine) && JceUtil.equals(this.typeBitsList, appBatchTextTranslateRsp.typeBitsList) && JceUtil.equals(this.extResultsList, appBatchTextTranslateRsp.extResultsList);
    }

    /**
     * Prints a stack trace and returns 0 on every call. All instances therefore share one hash
     * code, which still agrees with equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The class implements Cloneable, so the null branch is reached only if super.clone throws
     * CloneNotSupportedException.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Returns the held list itself, so changes made through it change this struct.
     */
    public ArrayList<String> getSourceTexts() {
        return this.sourceTexts;
    }

    public void setSourceTexts(ArrayList<String> sourceTexts) {
        this.sourceTexts = sourceTexts;
    }

    public ArrayList<String> getTargetTexts() {
        return this.targetTexts;
    }

    public void setTargetTexts(ArrayList<String> targetTexts) {
        this.targetTexts = targetTexts;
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

    public String getEngine() {
        return this.engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public ArrayList<Integer> getTypeBitsList() {
        return this.typeBitsList;
    }

    public void setTypeBitsList(ArrayList<Integer> typeBitsList) {
        this.typeBitsList = typeBitsList;
    }

    public ArrayList<ArrayList<AbstractType>> getExtResultsList() {
        return this.extResultsList;
    }

    public void setExtResultsList(ArrayList<ArrayList<AbstractType>> extResultsList) {
        this.extResultsList = extResultsList;
    }

    static {
        // Each template list gets exactly one element. The empty string and 0 only mark the
        // element types String and Integer for decoding.
        cache_sourceTexts = new ArrayList<>();
        cache_sourceTexts.add("");
        cache_targetTexts = new ArrayList<>();
        cache_targetTexts.add("");
        cache_typeBitsList = new ArrayList<>();
        cache_typeBitsList.add(0);
        // The outer list is assigned to the static field first and filled afterwards; both names
        // refer to the same list.
        ArrayList<ArrayList<AbstractType>> extResults = new ArrayList<>();
        cache_extResultsList = extResults;
        ArrayList<AbstractType> extResultItems = new ArrayList<>();
        extResultItems.add(new AbstractType());
        extResults.add(extResultItems);
    }
}
