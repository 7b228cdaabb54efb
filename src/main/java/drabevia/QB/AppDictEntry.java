/*
 * Describes one dictionary entry: the source text, a pronunciation and two further phonetic
 * strings, the source and target language codes, a list of grammar blocks, a provider string and a
 * detail string. Each field is bound to a JCE tag from 0 to 8 in declaration order, and writeTo,
 * readFrom, display and displaySimple keep that order. The list at tag 4 is the only nested field,
 * and its elements are AppDictGrammarBlock structs. readFrom depends on the static cache_grambs
 * template to rebuild that list.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 词典展示结构
 */
public final class AppDictEntry extends JceStruct implements Cloneable {
    /**
     * 源文
     */
    public String sourceText    = "";

    /**
     * 音标
     */
    public String pronunciation  = "";

    /**
     * 源语种简写
     */
    public String source     = "";

    /**
     * 目标语种简写
     */
    public String target         = "";

    /**
     * 目标文本语法块集合
     */
    public ArrayList<AppDictGrammarBlock> grambs   = null;

    /**
     * 词典来源
     */
    public String dictProvider     = "";

    /**
     * 翻译详情
     */
    public String detail           = "";

    /**
     * 美音
     */
    public String phAmE     = "";

    /**
     * 英音
     */
    public String phBrE    = "";

    /**
     * Unlike the strings, grambs starts as null. A default instance therefore writes tags 0 to 3
     * and 5 to 8 but no tag 4.
     */
    public AppDictEntry() {
    	
    }
    
    /**
     * The list is stored as the same reference, not copied, so later changes to the caller's list
     * show up in this entry.
     */
    public AppDictEntry(String sourceText, String pronunciation, String source, String target, ArrayList<AppDictGrammarBlock> grambs, String dictProvider, String detail, String phAmE, String phBrE) {
        this.sourceText = sourceText;
        this.pronunciation = pronunciation;
        this.source = source;
        this.target = target;
        this.grambs = grambs;
        this.dictProvider = dictProvider;
        this.detail = detail;
        this.phAmE = phAmE;
        this.phBrE = phBrE;
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getPronunciation() {
        return this.pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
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

    public ArrayList<AppDictGrammarBlock> getGrambs() {
        return this.grambs;
    }

    public void setGrambs(ArrayList<AppDictGrammarBlock> grambs) {
        this.grambs = grambs;
    }

    public String getDictProvider() {
        return this.dictProvider;
    }

    public void setDictProvider(String dictProvider) {
        this.dictProvider = dictProvider;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPhAmE() {
        return this.phAmE;
    }

    public void setPhAmE(String phAmE) {
        this.phAmE = phAmE;
    }

    public String getPhBrE() {
        return this.phBrE;
    }

    public void setPhBrE(String phBrE) {
        this.phBrE = phBrE;
    }

    /**
     * Compares all nine fields with JceUtil.equals, the grambs list included. A null or foreign
     * argument yields false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppDictEntry)) return false;
        AppDictEntry t = (AppDictEntry) o;
        return (JceUtil.equals(this.sourceText, t.sourceText) && JceUtil.equals(this.pronunciation, t.pronunciation) && JceUtil.equals(this.source, t.source) && JceUtil.equals(this.target, t.target) && JceUtil.equals(this.grambs, t.grambs) && JceUtil.equals(this.dictProvider, t.dictProvider) && JceUtil.equals(this.detail, t.detail) && JceUtil.equals(this.phAmE, t.phAmE) && JceUtil.equals(this.phBrE, t.phBrE));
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
        return "QB.AppDictEntry";
    }

    public String fullClassName() {
        return "drabevia.QB.AppDictEntry";
    }

    /**
     * Template list handed to readFrom. Its one sample element tells the decoder which element
     * type to build, since the list's generic type is erased at runtime. Because it is static, one
     * template serves every instance.
     */
    static ArrayList<AppDictGrammarBlock> cache_grambs = new ArrayList<AppDictGrammarBlock>();
    static {
        AppDictGrammarBlock _test_cache_grambs = new AppDictGrammarBlock();
        cache_grambs.add(_test_cache_grambs);
    }

    /**
     * Every field here is an object reference, so each tag is written only when its field is
     * non-null. An entry with only sourceText set and the rest null emits just tag 0.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.sourceText) {
            _os.write(this.sourceText, 0);
        }
        if (null != this.pronunciation) {
            _os.write(this.pronunciation, 1);
        }
        if (null != this.source) {
            _os.write(this.source, 2);
        }
        if (null != this.target) {
            _os.write(this.target, 3);
        }
        // An empty but non-null list is still written under tag 4. Only null omits it.
        if (null != this.grambs) {
            _os.write(this.grambs, 4);
        }
        if (null != this.dictProvider) {
            _os.write(this.dictProvider, 5);
        }
        if (null != this.detail) {
            _os.write(this.detail, 6);
        }
        if (null != this.phAmE) {
            _os.write(this.phAmE, 7);
        }
        if (null != this.phBrE) {
            _os.write(this.phBrE, 8);
        }
    }

    /**
     * Reads the tags in the same 0 to 8 order that writeTo uses. None of them is required.
     */
    public void readFrom(JceInputStream _is) {
        this.sourceText = _is.readString(0, false);
        this.pronunciation = _is.readString(1, false);
        this.source = _is.readString(2, false);
        this.target = _is.readString(3, false);
        // Decodes the list using cache_grambs as its element template.
        this.grambs = _is.read(cache_grambs, 4, false);
        this.dictProvider = _is.readString(5, false);
        this.detail = _is.readString(6, false);
        this.phAmE = _is.readString(7, false);
        this.phBrE = _is.readString(8, false);
    }

    /**
     * Prints each field with its name, the list included.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sourceText, "sourceText");
        _ds.display(this.pronunciation, "pronunciation");
        _ds.display(this.source, "source");
        _ds.display(this.target, "target");
        _ds.display(this.grambs, "grambs");
        _ds.display(this.dictProvider, "dictProvider");
        _ds.display(this.detail, "detail");
        _ds.display(this.phAmE, "phAmE");
        _ds.display(this.phBrE, "phBrE");
    }

    /**
     * Unnamed form. The flag is true for every field except phBrE, the last.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sourceText, true);
        _ds.displaySimple(this.pronunciation, true);
        _ds.displaySimple(this.source, true);
        _ds.displaySimple(this.target, true);
        _ds.displaySimple(this.grambs, true);
        _ds.displaySimple(this.dictProvider, true);
        _ds.displaySimple(this.detail, true);
        _ds.displaySimple(this.phAmE, true);
        _ds.displaySimple(this.phBrE, false);
    }

}
