/*
 * Holds one image-translation request as a JCE struct: a session id string plus a nested
 * image-recognition request and a nested batch text-translation request. writeTo encodes the three
 * fields under tags 0, 1 and 2, and readFrom decodes the same tags in the same order, so the two
 * methods must change together. The static cache instances are shared by every object and are used
 * only as type templates while decoding.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppImageTranslateReq extends JceStruct implements Cloneable
{
    /**
     * Created once in the static block; readFrom hands these to the stream so it knows which
     * struct type to decode for tags 1 and 2.
     */
    static AppImageRecognizeReq cache_imageReq;
    static AppBatchTextTranslateReq cache_translateReq;
    public String sessionUuid;
    public AppImageRecognizeReq imageReq;
    public AppBatchTextTranslateReq translateReq;
    
    /**
     * Leaves both nested requests null, so a default-built object encodes only tag 0 until they
     * are set.
     */
    public AppImageTranslateReq() {
        this.sessionUuid = "";
        this.imageReq = null;
        this.translateReq = null;
    }
    
    public Object clone() {
        try {
            // Cloneable is declared on this class, so super.clone() is not expected to throw; the
            // catch turns that case into a null result.
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            return null;
        }
    }
    
    @Override
    public void display(final StringBuilder sb, int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.imageReq, "imageReq");
        jceDisplayer.display(this.translateReq, "translateReq");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.imageReq, true);
        // The flag is false only for the final field, which ends the compact one-line form.
        jceDisplayer.displaySimple(this.translateReq, false);
    }
    
    public boolean equals(final Object o) {
        if (!(o instanceof AppImageTranslateReq)) {
            return false;
        }
        final AppImageTranslateReq appImageTranslateReq = (AppImageTranslateReq)o;
        // Fields are compared through JceUtil.equals in tag order; the instanceof check also
        // rejects null.
        return JceUtil.equals(this.sessionUuid, appImageTranslateReq.sessionUuid) && JceUtil.equals(this.imageReq, appImageTranslateReq.imageReq) && JceUtil.equals(this.translateReq, appImageTranslateReq.translateReq);
    }
    
    public String fullClassName() {
        return "drabevia.QB.AppImageTranslateReq";
    }
    
    public AppImageRecognizeReq getImageReq() {
        return this.imageReq;
    }
    
    public String getSessionUuid() {
        return this.sessionUuid;
    }
    
    public AppBatchTextTranslateReq getTranslateReq() {
        return this.translateReq;
    }
    
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
    
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // The false argument marks each tag optional, so input lacking a tag decodes without
        // failing the read.
        this.sessionUuid = jceInputStream.readString(0, false);
        this.imageReq = jceInputStream.read(AppImageTranslateReq.cache_imageReq, 1, false);
        this.translateReq = jceInputStream.read(AppImageTranslateReq.cache_translateReq, 2, false);
    }
    
    public void setImageReq(final AppImageRecognizeReq imageReq) {
        this.imageReq = imageReq;
    }
    
    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }
    
    public void setTranslateReq(final AppBatchTextTranslateReq translateReq) {
        this.translateReq = translateReq;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Null fields are left out of the stream. For example, a default-built object with only
        // imageReq set writes tags 0 and 1, and tag 2 is absent.
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        if (this.imageReq != null) {
            jceOutputStream.write(this.imageReq, 1);
        }
        if (this.translateReq != null) {
            jceOutputStream.write(this.translateReq, 2);
        }
    }
    
    public String className() {
        // Returns the shorter name without the leading drabevia package segment that fullClassName
        // includes.
        return "QB.AppImageTranslateReq";
    }
    
    /**
     * Stores the arguments as given with no null checks; any null passed here makes writeTo skip
     * that tag.
     */
    public AppImageTranslateReq(final String sessionUuid, final AppImageRecognizeReq imageReq, final AppBatchTextTranslateReq translateReq) {
        this.sessionUuid = sessionUuid;
        this.imageReq = imageReq;
        this.translateReq = translateReq;
    }
    
    static {
        AppImageTranslateReq.cache_imageReq = new AppImageRecognizeReq();
        AppImageTranslateReq.cache_translateReq = new AppBatchTextTranslateReq();
    }
}
