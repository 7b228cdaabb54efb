/*
 * Reply for one chapter: the requested chapter id, an error code and message, and the chapter
 * itself, carried in JCE tagged format. writeTo emits them at tags 0 to 3 in declaration order and
 * readFrom reads the same four tags, so a change to one side must be mirrored in the other. Only
 * the chapter at tag 3 is a nested struct, and it is decoded with the shared static prototype set
 * up in the static block.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppGetPicDictChapterRsp extends JceStruct implements Cloneable {
    /**
     * Prototype telling the reader to decode tag 3 as a nested chapter struct; it is shared by all
     * instances.
     */
    static AppPicDictChapter cache_chapter;
    public String chapterId = "";
    public int errCode = 0;
    public String errMsg = "";
    public AppPicDictChapter chapter = null;

    public AppGetPicDictChapterRsp() {
    }

    public AppGetPicDictChapterRsp(String chapterId, int errCode, String errMsg, AppPicDictChapter chapter) {
        this.chapterId = chapterId;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.chapter = chapter;
    }

    /**
     * Shallow copy: both objects point at the same chapter instance.
     */
    @Override
    public Object clone() {
        try {
            return (AppGetPicDictChapterRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String className() {
        return "QB.AppGetPicDictChapterRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppGetPicDictChapterRsp";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String chapterId = this.chapterId;
        if (chapterId != null) {
            jceOutputStream.write(chapterId, 0);
        }
        // errCode is written unconditionally, while the three reference fields are written only
        // when non-null.
        jceOutputStream.write(this.errCode, 1);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 2);
        }
        AppPicDictChapter chapter = this.chapter;
        // Chapter is last in the stream; with a null chapter the reply has no tag 3.
        if (chapter != null) {
            jceOutputStream.write(chapter, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.chapterId = jceInputStream.readString(0, false);
        // The current errCode doubles as the default, so a missing tag 1 keeps 0 on a new
        // instance.
        this.errCode = jceInputStream.read(this.errCode, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
        // Optional read of tag 3, with the prototype supplying the struct type.
        this.chapter = jceInputStream.read(cache_chapter, 3, false);
    }

    @Override
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.chapterId, "chapterId");
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
        jceDisplayer.display(this.chapter, "chapter");
    }

    @Override
    public void displaySimple(StringBuilder sb, int i) {
        // Three true flags put a separator after each of the first three values; the chapter,
        // printed last, gets none.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.chapterId, true);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, true);
        jceDisplayer.displaySimple(this.chapter, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppGetPicDictChapterRsp)) {
            return false;
        }
        AppGetPicDictChapterRsp appGetPicDictChapterRsp = (AppGetPicDictChapterRsp) obj;
        // All four fields must match, compared in tag order; && stops at the first mismatch.
        return JceUtil.equals(this.chapterId, appGetPicDictChapterRsp.chapterId) && JceUtil.equals(this.errCode, appGetPicDictChapterRsp.errCode) && JceUtil.equals(this.errMsg, appGetPicDictChapterRsp.errMsg) && JceUtil.equals(this.chapter, appGetPicDictChapterRsp.chapter);
    }

    /**
     * Prints a stack trace and returns 0 on every call.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    static {
        cache_chapter = new AppPicDictChapter();
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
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

    public AppPicDictChapter getChapter() {
        return this.chapter;
    }

    public void setChapter(AppPicDictChapter chapter) {
        this.chapter = chapter;
    }
}
