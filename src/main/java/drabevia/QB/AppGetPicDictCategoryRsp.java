/*
 * Reply pairing one picture-dictionary category with an error code and message, encoded in JCE
 * tagged format. writeTo puts the category at tag 0, the code at tag 1 and the message at tag 2,
 * and readFrom reads the same tags, so both must change together. The static prototype category,
 * built in the static block, is shared across instances and consulted only while decoding tag 0.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppGetPicDictCategoryRsp extends JceStruct implements Cloneable {
    /**
     * Template instance passed to the reader so it knows to decode tag 0 as a nested category
     * struct.
     */
    static AppPicDictCategory cache_category;
    public AppPicDictCategory category = null;
    public int errCode = 0;
    public String errMsg = "";

    public AppGetPicDictCategoryRsp() {
    }

    public AppGetPicDictCategoryRsp(AppPicDictCategory category, int errCode, String errMsg) {
        this.category = category;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    /**
     * Shallow copy: the copy refers to the same category object as the original.
     */
    @Override
    public Object clone() {
        try {
            return (AppGetPicDictCategoryRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String className() {
        return "QB.AppGetPicDictCategoryRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppGetPicDictCategoryRsp";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        AppPicDictCategory category = this.category;
        // A null category is omitted, so a reply carrying only an error needs no category.
        if (category != null) {
            jceOutputStream.write(category, 0);
        }
        jceOutputStream.write(this.errCode, 1);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Optional read of tag 0, using the static prototype to select nested-struct decoding.
        this.category = jceInputStream.read(cache_category, 0, false);
        // The present errCode is the fallback, so a missing tag 1 keeps it unchanged.
        this.errCode = jceInputStream.read(this.errCode, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
    }

    @Override
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.category, "category");
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
    }

    /**
     * Separator flags are true after category and errCode and false after the last field, errMsg.
     */
    @Override
    public void displaySimple(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.category, true);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppGetPicDictCategoryRsp)) {
            return false;
        }
        AppGetPicDictCategoryRsp appGetPicDictCategoryRsp = (AppGetPicDictCategoryRsp) obj;
        return JceUtil.equals(this.category, appGetPicDictCategoryRsp.category) && JceUtil.equals(this.errCode, appGetPicDictCategoryRsp.errCode) && JceUtil.equals(this.errMsg, appGetPicDictCategoryRsp.errMsg);
    }

    /**
     * Returns 0 after printing a stack trace, for every instance.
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
        cache_category = new AppPicDictCategory();
    }

    public AppPicDictCategory getCategory() {
        return this.category;
    }

    public void setCategory(AppPicDictCategory category) {
        this.category = category;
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
