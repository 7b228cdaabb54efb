/*
 * Carries a reply holding a list of picture-dictionary chapter abstracts plus an error code and
 * message, and converts it to and from the JCE tagged binary format. writeTo emits the list under
 * tag 0, the code under tag 1 and the message under tag 2, and readFrom reads the same tags back,
 * so the two must stay in step when a field is added or renumbered. The static prototype list is
 * shared by every instance and is used only while decoding.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppGetAllPicDictChapterAbstractRsp extends JceStruct implements Cloneable {
    /**
     * Prototype for decoding tag 0: it holds a single empty chapter abstract so the JCE reader can
     * tell what type of element to build for each entry in the incoming list.
     */
    static ArrayList<AppPicDictChapterAbstract> cache_allChapterAbstract;
    public ArrayList<AppPicDictChapterAbstract> allChapterAbstract = null;
    public int errCode = 0;
    public String errMsg = "";

    public AppGetAllPicDictChapterAbstractRsp() {
    }

    public AppGetAllPicDictChapterAbstractRsp(ArrayList<AppPicDictChapterAbstract> allChapterAbstract, int errCode, String errMsg) {
        this.allChapterAbstract = allChapterAbstract;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    static {
        ArrayList<AppPicDictChapterAbstract> cacheList = new ArrayList<>();
        cache_allChapterAbstract = cacheList;
        cacheList.add(new AppPicDictChapterAbstract());
    }

    /**
     * Shallow copy from Object.clone: the copy shares the same allChapterAbstract list object, so
     * adding to the list through one is seen through both.
     */
    @Override
    public Object clone() {
        try {
            return (AppGetAllPicDictChapterAbstractRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String className() {
        return "QB.AppGetAllPicDictChapterAbstractRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppGetAllPicDictChapterAbstractRsp";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        ArrayList<AppPicDictChapterAbstract> allChapterAbstract = this.allChapterAbstract;
        // A null list is left out of the stream entirely rather than written empty, so a reader
        // then finds no tag 0.
        if (allChapterAbstract != null) {
            jceOutputStream.write(allChapterAbstract, 0);
        }
        // The code is a primitive and is always written, even when it is 0.
        jceOutputStream.write(this.errCode, 1);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Reads tag 0 as optional (false), using the static prototype to build each element.
        this.allChapterAbstract = (ArrayList) jceInputStream.read(cache_allChapterAbstract, 0, false);
        // Passing the current errCode as the default means a stream without tag 1 leaves the field
        // at its present value, which is 0 for a fresh instance.
        this.errCode = jceInputStream.read(this.errCode, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
    }

    @Override
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.allChapterAbstract, "allChapterAbstract");
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
    }

    /**
     * Fields go out in tag order; true after the first two asks for a separator, and false on the
     * last leaves none trailing.
     */
    @Override
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.allChapterAbstract, true);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppGetAllPicDictChapterAbstractRsp)) {
            return false;
        }
        AppGetAllPicDictChapterAbstractRsp appGetAllPicDictChapterAbstractRsp = (AppGetAllPicDictChapterAbstractRsp) obj;
        return JceUtil.equals(this.allChapterAbstract, appGetAllPicDictChapterAbstractRsp.allChapterAbstract) && JceUtil.equals(this.errCode, appGetAllPicDictChapterAbstractRsp.errCode) && JceUtil.equals(this.errMsg, appGetAllPicDictChapterAbstractRsp.errMsg);
    }

    /**
     * Every call prints the stack trace of a locally thrown exception and returns 0, so all
     * instances share one hash code.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public ArrayList<AppPicDictChapterAbstract> getAllChapterAbstract() {
        return this.allChapterAbstract;
    }

    public void setAllChapterAbstract(ArrayList<AppPicDictChapterAbstract> allChapterAbstract) {
        this.allChapterAbstract = allChapterAbstract;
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
}
