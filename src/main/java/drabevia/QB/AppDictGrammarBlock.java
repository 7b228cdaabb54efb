/*
 * Holds one meaning inside a dictionary entry: a target-language text at JCE tag 0 and a
 * grammatical marker string at tag 1. AppDictEntry keeps a list of these and builds an empty
 * instance as the element template for decoding that list, so the no-argument constructor must
 * stay available.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 目标文本语块
 */
public final class AppDictGrammarBlock extends JceStruct implements Cloneable {
    /**
     * 目标语意
     */
    public String targetText     = "";

    /**
     * 语法特征，例如v.
     */
    public String characteristic   = "";

    public AppDictGrammarBlock() {
    	
    }
    
    /**
     * Stores both strings as given. Nulls are allowed and make writeTo skip their tags.
     */
    public AppDictGrammarBlock(String targetText, String characteristic) {
        this.targetText = targetText;
        this.characteristic = characteristic;
    }

    public String getTargetText() {
        return this.targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public String getCharacteristic() {
        return this.characteristic;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    /**
     * Equal to another block only when both strings match under JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppDictGrammarBlock)) return false;
        AppDictGrammarBlock t = (AppDictGrammarBlock) o;
        return (JceUtil.equals(this.targetText, t.targetText) && JceUtil.equals(this.characteristic, t.characteristic));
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

    public String className() {
        return "QB.AppDictGrammarBlock";
    }

    public String fullClassName() {
        return "drabevia.QB.AppDictGrammarBlock";
    }

    /**
     * Each tag is written only for a non-null field. For example, a block whose characteristic is
     * null carries tag 0 alone.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.targetText) {
            _os.write(this.targetText, 0);
        }
        if (null != this.characteristic) {
            _os.write(this.characteristic, 1);
        }
    }

    /**
     * Both tags are optional on read and are taken in the same order that writeTo uses.
     */
    public void readFrom(JceInputStream _is) {
        this.targetText = _is.readString(0, false);
        this.characteristic = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.targetText, "targetText");
        _ds.display(this.characteristic, "characteristic");
    }

    /**
     * Writes values without labels. The flag is true after targetText and false after the last
     * field.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.targetText, true);
        _ds.displaySimple(this.characteristic, false);
    }

}
