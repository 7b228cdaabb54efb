/*
 * Pairs an audio upload reply with a speech evaluation reply under one session id, each a nested
 * JCE struct. writeTo encodes them under tags 0 to 2 and leaves out null members. readFrom decodes
 * the same tags, handing the static cache instances to the stream as templates for the nested
 * types. Because every tag is optional, either reply may be missing from a decoded message.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppSpeechUploadEvaluateRsp extends JceStruct implements Cloneable {
    public String sessionUuid;
    public AppAudioUploadRsp uploadRsp;
    public AppSpeechEvaluateRsp evalRsp;
    /**
     * Template instances created once in the static block. readFrom passes them to the stream to
     * name the struct types at tags 1 and 2.
     */
    static AppAudioUploadRsp cache_uploadRsp;
    static AppSpeechEvaluateRsp cache_evalRsp;

    /**
     * The nested replies start as null, so a default instance writes only tag 0, holding the empty
     * session id.
     */
    public AppSpeechUploadEvaluateRsp() {
        this.sessionUuid = "";
        this.uploadRsp = null;
        this.evalRsp = null;
    }

    public AppSpeechUploadEvaluateRsp(final String sessionUuid, final AppAudioUploadRsp uploadRsp, final AppSpeechEvaluateRsp evalRsp) {
        this.sessionUuid = "";
        this.uploadRsp = null;
        this.evalRsp = null;
        this.sessionUuid = sessionUuid;
        this.uploadRsp = uploadRsp;
        this.evalRsp = evalRsp;
    }

    @Override
    public int hashCode() {
        // Each call prints a stack trace and returns 0, giving every instance one shared hash code
        // that agrees with equals.
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof AppSpeechUploadEvaluateRsp)) {
            return false;
        }
        final AppSpeechUploadEvaluateRsp appSpeechUploadEvaluateRsp = (AppSpeechUploadEvaluateRsp)o;
        return JceUtil.equals(this.sessionUuid, appSpeechUploadEvaluateRsp.sessionUuid) && JceUtil.equals(this.uploadRsp, appSpeechUploadEvaluateRsp.uploadRsp) && JceUtil.equals(this.evalRsp, appSpeechUploadEvaluateRsp.evalRsp);
    }

    @Override
    public Object clone() {
        // Shallow copy: the clone and the original share the upload and evaluation reply objects.
        Object clone = null;
        try {
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }

    public String className() {
        return "QB.AppSpeechUploadEvaluateRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppSpeechUploadEvaluateRsp";
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Null members are skipped, so the output may lack any of tags 0 to 2.
        if (null != this.sessionUuid) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        if (null != this.uploadRsp) {
            jceOutputStream.write(this.uploadRsp, 1);
        }
        if (null != this.evalRsp) {
            jceOutputStream.write(this.evalRsp, 2);
        }
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.sessionUuid = jceInputStream.readString(0, false);
        // The cached instance tells the stream which struct type to decode at tag 1. An absent tag
        // sets the field to whatever the stream returns for a missing optional struct.
        this.uploadRsp = jceInputStream.read(AppSpeechUploadEvaluateRsp.cache_uploadRsp, 1, false);
        this.evalRsp = jceInputStream.read(AppSpeechUploadEvaluateRsp.cache_evalRsp, 2, false);
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.uploadRsp, "uploadRsp");
        jceDisplayer.display(this.evalRsp, "evalRsp");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // Passes true after every field except evalRsp, the last one.
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.uploadRsp, true);
        jceDisplayer.displaySimple(this.evalRsp, false);
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public AppAudioUploadRsp getUploadRsp() {
        return this.uploadRsp;
    }

    public void setUploadRsp(final AppAudioUploadRsp uploadRsp) {
        this.uploadRsp = uploadRsp;
    }

    public AppSpeechEvaluateRsp getEvalRsp() {
        return this.evalRsp;
    }

    public void setEvalRsp(final AppSpeechEvaluateRsp evalRsp) {
        this.evalRsp = evalRsp;
    }

    static {
        // Runs at class load, so both templates exist before any readFrom uses them.
        AppSpeechUploadEvaluateRsp.cache_uploadRsp = new AppAudioUploadRsp();
        AppSpeechUploadEvaluateRsp.cache_evalRsp = new AppSpeechEvaluateRsp();
    }
}
