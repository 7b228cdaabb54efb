/*
 * Reply for one image: its id, an error code and message, a type string and the raw image bytes,
 * encoded in JCE tagged format at tags 0 to 4. writeTo and readFrom walk the same tags in the same
 * order, and on write every field except errCode is skipped when null. The one-byte static array
 * set up in the static block is shared by all instances and is passed to the reader only as the
 * prototype for tag 4.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppGetPicDictImageRsp extends JceStruct implements Cloneable {
    /**
     * Prototype for decoding tag 4 as a byte array.
     */
    static byte[] cache_imageData;
    public String imageId = "";
    public int errCode = 0;
    public String errMsg = "";
    public String type = "";
    /**
     * Starts null, unlike the string fields, so a default reply carries no tag 4.
     */
    public byte[] imageData = null;

    public AppGetPicDictImageRsp() {
    }

    public AppGetPicDictImageRsp(String imageId, int errCode, String errMsg, String type, byte[] imageData) {
        this.imageId = imageId;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.type = type;
        this.imageData = imageData;
    }

    /**
     * Shallow copy: the copy shares the same imageData array, so writing a byte through one is
     * visible through the other.
     */
    @Override
    public Object clone() {
        try {
            return (AppGetPicDictImageRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String className() {
        return "QB.AppGetPicDictImageRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppGetPicDictImageRsp";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String imageId = this.imageId;
        if (imageId != null) {
            jceOutputStream.write(imageId, 0);
        }
        // Always written, even when 0.
        jceOutputStream.write(this.errCode, 1);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 2);
        }
        String type = this.type;
        if (type != null) {
            jceOutputStream.write(type, 3);
        }
        byte[] imageData = this.imageData;
        // With a null array the reply ends without tag 4 rather than carrying an empty array.
        if (imageData != null) {
            jceOutputStream.write(imageData, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.imageId = jceInputStream.readString(0, false);
        // Falls back to the current errCode when tag 1 is absent.
        this.errCode = jceInputStream.read(this.errCode, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
        this.type = jceInputStream.readString(3, false);
        // Optional read of tag 4, where the prototype's type selects byte-array decoding.
        this.imageData = jceInputStream.read(cache_imageData, 4, false);
    }

    @Override
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.imageId, "imageId");
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
        jceDisplayer.display(this.type, "type");
        jceDisplayer.display(this.imageData, "imageData");
    }

    @Override
    public void displaySimple(StringBuilder sb, int i) {
        // Four true flags separate the first four values; imageData, printed last, gets none.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.displaySimple(this.imageId, true);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, true);
        jceDisplayer.displaySimple(this.type, true);
        jceDisplayer.displaySimple(this.imageData, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppGetPicDictImageRsp)) {
            return false;
        }
        AppGetPicDictImageRsp appGetPicDictImageRsp = (AppGetPicDictImageRsp) obj;
        // All five fields must match for equality, checked in tag order.
        return JceUtil.equals(this.imageId, appGetPicDictImageRsp.imageId) && JceUtil.equals(this.errCode, appGetPicDictImageRsp.errCode) && JceUtil.equals(this.errMsg, appGetPicDictImageRsp.errMsg) && JceUtil.equals(this.type, appGetPicDictImageRsp.type) && JceUtil.equals(this.imageData, appGetPicDictImageRsp.imageData);
    }

    /**
     * Prints a stack trace and returns 0 for every instance.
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
        // A one-byte array built once at class load and kept as the tag 4 prototype.
        byte[] cacheData = new byte[1];
        cache_imageData = cacheData;
        cacheData[0] = 0;
    }

    public String getImageId() {
        return this.imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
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

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte[] getImageData() {
        return this.imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }
}
