/*
 * Request for one image by identifier and type, both strings, encoded in JCE tagged format with
 * imageId at tag 0 and type at tag 1. readFrom reads the same two tags in the same order, so
 * renumbering one side breaks decoding on the other.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppGetPicDictImageReq extends JceStruct implements Cloneable {
    public String imageId = "";
    /**
     * Both fields start as empty strings, so a default request still writes both tags.
     */
    public String type = "";

    public AppGetPicDictImageReq() {
    }

    public AppGetPicDictImageReq(String imageId, String type) {
        this.imageId = imageId;
        this.type = type;
    }

    /**
     * Shallow copy; both fields are immutable strings.
     */
    @Override
    public Object clone() {
        try {
            return (AppGetPicDictImageReq) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String className() {
        return "QB.AppGetPicDictImageReq";
    }

    public String fullClassName() {
        return "drabevia.QB.AppGetPicDictImageReq";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String imageId = this.imageId;
        // Each string is written only when non-null, so a null imageId yields a stream with no tag
        // 0.
        if (imageId != null) {
            jceOutputStream.write(imageId, 0);
        }
        String type = this.type;
        if (type != null) {
            jceOutputStream.write(type, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Both tags are read as optional.
        this.imageId = jceInputStream.readString(0, false);
        this.type = jceInputStream.readString(1, false);
    }

    @Override
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.imageId, "imageId");
        jceDisplayer.display(this.type, "type");
    }

    @Override
    public void displaySimple(StringBuilder sb, int i) {
        // A separator follows imageId only; type is last and gets none.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.imageId, true);
        jceDisplayer.displaySimple(this.type, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppGetPicDictImageReq)) {
            return false;
        }
        AppGetPicDictImageReq appGetPicDictImageReq = (AppGetPicDictImageReq) obj;
        // Two requests are equal only when both imageId and type match.
        return JceUtil.equals(this.imageId, appGetPicDictImageReq.imageId) && JceUtil.equals(this.type, appGetPicDictImageReq.type);
    }

    /**
     * Returns 0 after printing a stack trace, whatever the fields hold.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getImageId() {
        return this.imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
