/*
 * Describes a batch text translation request as a JCE struct: session id, a list of source texts,
 * source and target values, an engine and a strategy, under tags 0 to 5. Every field is optional
 * on both sides: writeTo skips any null reference, and readFrom decodes each tag with the required
 * flag false. The static cache_sourceTexts list, holding one empty string, gives the decoder the
 * element type for tag 1.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppBatchTextTranslateReq extends JceStruct implements Cloneable {
    /**
     * JCE decodes a list using the type of the sample list's first element, which is why this list
     * holds a single empty string. It is shared by all instances and filled once in the static
     * block.
     */
    static ArrayList<String> cache_sourceTexts;
    public String engine;
    public String sessionUuid;
    public String source;
    public ArrayList<String> sourceTexts;
    public String strategy;
    public String target;

    static {
        cache_sourceTexts = new ArrayList<>();
        cache_sourceTexts.add("");
    }

    /**
     * sourceTexts starts null while the strings start empty, so a default object writes tags 0 and
     * 2 to 5 but omits tag 1.
     */
    public AppBatchTextTranslateReq() {
        this.sessionUuid = "";
        this.sourceTexts = null;
        this.source = "";
        this.target = "";
        this.engine = "";
        this.strategy = "";
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up in this
     * request.
     */
    public AppBatchTextTranslateReq(String sessionUuid, ArrayList<String> sourceTexts, String source, String target, String engine, String strategy) {
        this.sessionUuid = sessionUuid;
        this.sourceTexts = sourceTexts;
        this.source = source;
        this.target = target;
        this.engine = engine;
        this.strategy = strategy;
    }

    public String className() {
        return "QB.AppBatchTextTranslateReq";
    }

    /**
     * Shallow copy: the clone and the original share one sourceTexts list.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.sourceTexts, "sourceTexts");
        jceDisplayer.display(this.source, "source");
        jceDisplayer.display(this.target, "target");
        jceDisplayer.display(this.engine, "engine");
        jceDisplayer.display(this.strategy, "strategy");
    }

    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.sourceTexts, true);
        jceDisplayer.displaySimple(this.source, true);
        jceDisplayer.displaySimple(this.target, true);
        jceDisplayer.displaySimple(this.engine, true);
        jceDisplayer.displaySimple(this.strategy, false);
    }

    /**
     * Compares all six fields through JceUtil, including the list; instanceof makes a null
     * argument return false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppBatchTextTranslateReq)) {
            return false;
        }
        AppBatchTextTranslateReq appBatchTextTranslateReq = (AppBatchTextTranslateReq) obj;
        if (JceUtil.equals(this.sessionUuid, appBatchTextTranslateReq.sessionUuid) && JceUtil.equals(this.sourceTexts, appBatchTextTranslateReq.sourceTexts) && JceUtil.equals(this.source, appBatchTextTranslateReq.source) && JceUtil.equals(this.target, appBatchTextTranslateReq.target) && JceUtil.equals(this.engine, appBatchTextTranslateReq.engine) && JceUtil.equals(this.strategy, appBatchTextTranslateReq.strategy)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "drabevia.QB.AppBatchTextTranslateReq";
    }

    public String getEngine() {
        return this.engine;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public String getSource() {
        return this.source;
    }

    public ArrayList<String> getSourceTexts() {
        return this.sourceTexts;
    }

    public String getStrategy() {
        return this.strategy;
    }

    public String getTarget() {
        return this.target;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sessionUuid = jceInputStream.readString(0, false);
        // The required flag is false, so a stream without tag 1 still decodes.
        this.sourceTexts = (ArrayList) jceInputStream.read(cache_sourceTexts, 1, false);
        this.source = jceInputStream.readString(2, false);
        this.target = jceInputStream.readString(3, false);
        this.engine = jceInputStream.readString(4, false);
        this.strategy = jceInputStream.readString(5, false);
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceTexts(ArrayList<String> sourceTexts) {
        this.sourceTexts = sourceTexts;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Each field is written only when non-null. An empty list is still written under tag 1, while
     * a null list leaves the tag absent.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        if (this.sourceTexts != null) {
            jceOutputStream.write(this.sourceTexts, 1);
        }
        if (this.source != null) {
            jceOutputStream.write(this.source, 2);
        }
        if (this.target != null) {
            jceOutputStream.write(this.target, 3);
        }
        if (this.engine != null) {
            jceOutputStream.write(this.engine, 4);
        }
        if (this.strategy != null) {
            jceOutputStream.write(this.strategy, 5);
        }
    }
}
