/*
 * Request carrying one category identifier, written to and read from the JCE tagged format under
 * tag 0; writeTo and readFrom must use the same tag for the value to round-trip.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppGetPicDictCategoryReq extends JceStruct implements Cloneable {
    /**
     * Starts as an empty string rather than null, so a fresh request still writes tag 0.
     */
    public String categoryId = "";

    public AppGetPicDictCategoryReq() {
    }

    public AppGetPicDictCategoryReq(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Shallow copy; since the only field is an immutable String, the copy behaves independently.
     */
    @Override
    public Object clone() {
        try {
            return (AppGetPicDictCategoryReq) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String className() {
        return "QB.AppGetPicDictCategoryReq";
    }

    public String fullClassName() {
        return "drabevia.QB.AppGetPicDictCategoryReq";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String categoryId = this.categoryId;
        // A null id is simply skipped, so the encoded request then has no tag 0 at all.
        if (categoryId != null) {
            jceOutputStream.write(categoryId, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Optional read (false): a stream without tag 0 does not raise an error here.
        this.categoryId = jceInputStream.readString(0, false);
    }

    @Override
    public void display(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).display(this.categoryId, "categoryId");
    }

    @Override
    public void displaySimple(StringBuilder sb, int i) {
        new JceDisplayer(sb, i).displaySimple(this.categoryId, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppGetPicDictCategoryReq)) {
            return false;
        }
        AppGetPicDictCategoryReq appGetPicDictCategoryReq = (AppGetPicDictCategoryReq) obj;
        return JceUtil.equals(this.categoryId, appGetPicDictCategoryReq.categoryId);
    }

    /**
     * Prints a stack trace on every call and always returns 0.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
