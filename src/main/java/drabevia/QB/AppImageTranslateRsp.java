/*
 * Carries the reply to an image-translation request as a JCE struct: a session id at tag 0, a
 * nested image-recognition response at tag 1 and a nested batch text-translation response at tag
 * 2. writeTo emits the non-null fields in tag order and readFrom reads the same tags back as
 * optional, so tag numbers must stay in step between the two. The shared static instances only
 * tell the decoder which struct types to build.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppImageTranslateRsp extends JceStruct implements Cloneable
{
    /**
     * Type templates for decoding tags 1 and 2, built once at class load and shared by all
     * instances.
     */
    static AppImageRecognizeRsp cache_imageRsp;
    static AppBatchTextTranslateRsp cache_translateRsp;
    public String sessionUuid;
    public AppImageRecognizeRsp imageRsp;
    public AppBatchTextTranslateRsp translateRsp;
    
    /**
     * Both nested responses start null, so until set only the session id is encoded.
     */
    public AppImageTranslateRsp() {
        this.sessionUuid = "";
        this.imageRsp = null;
        this.translateRsp = null;
    }
    
    public Object clone() {
        try {
            // This class implements Cloneable, so super.clone() should succeed; if it does throw,
            // the caller receives null.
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
        jceDisplayer.display(this.imageRsp, "imageRsp");
        jceDisplayer.display(this.translateRsp, "translateRsp");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.imageRsp, true);
        // Only the last field passes false, closing the compact form.
        jceDisplayer.displaySimple(this.translateRsp, false);
    }
    
    public boolean equals(final Object o) {
        if (!(o instanceof AppImageTranslateRsp)) {
            return false;
        }
        final AppImageTranslateRsp appImageTranslateRsp = (AppImageTranslateRsp)o;
        // Equal only when the argument is this type and all three fields match in turn; a null
        // argument fails the instanceof test.
        return JceUtil.equals(this.sessionUuid, appImageTranslateRsp.sessionUuid) && JceUtil.equals(this.imageRsp, appImageTranslateRsp.imageRsp) && JceUtil.equals(this.translateRsp, appImageTranslateRsp.translateRsp);
    }
    
    public String fullClassName() {
        return "drabevia.QB.AppImageTranslateRsp";
    }
    
    public AppImageRecognizeRsp getImageRsp() {
        return this.imageRsp;
    }
    
    public String getSessionUuid() {
        return this.sessionUuid;
    }
    
    public AppBatchTextTranslateRsp getTranslateRsp() {
        return this.translateRsp;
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
        // Every tag is read as optional, so a reply carrying only a session id still decodes.
        this.sessionUuid = jceInputStream.readString(0, false);
        this.imageRsp = jceInputStream.read(AppImageTranslateRsp.cache_imageRsp, 1, false);
        this.translateRsp = jceInputStream.read(AppImageTranslateRsp.cache_translateRsp, 2, false);
    }
    
    public void setImageRsp(final AppImageRecognizeRsp imageRsp) {
        this.imageRsp = imageRsp;
    }
    
    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }
    
    public void setTranslateRsp(final AppBatchTextTranslateRsp translateRsp) {
        this.translateRsp = translateRsp;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Each field is written only when non-null; for instance, imageRsp null with translateRsp
        // set writes tags 0 and 2.
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        if (this.imageRsp != null) {
            jceOutputStream.write(this.imageRsp, 1);
        }
        if (this.translateRsp != null) {
            jceOutputStream.write(this.translateRsp, 2);
        }
    }
    
    public String className() {
        // Same type name as fullClassName minus its leading drabevia segment.
        return "QB.AppImageTranslateRsp";
    }
    
    /**
     * References are kept as passed, so a null here leaves its tag out of writeTo.
     */
    public AppImageTranslateRsp(final String sessionUuid, final AppImageRecognizeRsp imageRsp, final AppBatchTextTranslateRsp translateRsp) {
        this.sessionUuid = sessionUuid;
        this.imageRsp = imageRsp;
        this.translateRsp = translateRsp;
    }
    
    static {
        AppImageTranslateRsp.cache_imageRsp = new AppImageRecognizeRsp();
        AppImageTranslateRsp.cache_translateRsp = new AppBatchTextTranslateRsp();
    }
}
