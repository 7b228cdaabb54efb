/*
 * Request naming one chapter by its identifier, serialised in JCE tagged format with the id at tag
 * 0 on both write and read.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppGetPicDictChapterReq extends JceStruct implements Cloneable {
    /**
     * The empty-string default keeps the field non-null, so writeTo emits tag 0 unless a caller
     * sets null.
     */
    public String chapterId = "";

    public AppGetPicDictChapterReq() {
    }

    public AppGetPicDictChapterReq(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Shallow copy; the single String field is immutable, so nothing mutable is shared.
     */
    @Override
    public Object clone() {
        try {
            return (AppGetPicDictChapterReq) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String className() {
        return "QB.AppGetPicDictChapterReq";
    }

    public String fullClassName() {
        return "drabevia.QB.AppGetPicDictChapterReq";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String chapterId = this.chapterId;
        // Null ids are skipped rather than written.
        if (chapterId != null) {
            jceOutputStream.write(chapterId, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Reads tag 0 as optional, with no exception when the tag is absent.
        this.chapterId = jceInputStream.readString(0, false);
    }

    @Override
    public void display(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).display(this.chapterId, "chapterId");
    }

    @Override
    public void displaySimple(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).displaySimple(this.chapterId, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppGetPicDictChapterReq)) {
            return false;
        }
        // Equality depends only on chapterId.
        return JceUtil.equals(this.chapterId, ((AppGetPicDictChapterReq) obj).chapterId);
    }

    /**
     * Always prints a stack trace and returns 0.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
}
