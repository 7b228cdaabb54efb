/*
 * Pairs an audio upload request with a speech evaluation request under one session id, each a
 * nested JCE struct. writeTo encodes the session id and the two requests under tags 0 to 2,
 * omitting null members. readFrom decodes the same tags, using the static cache instances as
 * templates for the nested types. Either nested request may be absent from a message.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppSpeechUploadEvaluateReq extends JceStruct implements Cloneable {
    public String sessionUuid;
    public AppAudioUploadReq uploadReq;
    public AppSpeechEvaluateReq evalReq;
    /**
     * Template instances built once in the static block and passed by readFrom to the stream to
     * name the struct types at tags 1 and 2.
     */
    static AppAudioUploadReq cache_uploadReq;
    static AppSpeechEvaluateReq cache_evalReq;

    /**
     * Both nested requests start as null, so a default instance encodes only tag 0.
     */
    public AppSpeechUploadEvaluateReq() {
        this.sessionUuid = "";
        this.uploadReq = null;
        this.evalReq = null;
    }

    public AppSpeechUploadEvaluateReq(final String sessionUuid, final AppAudioUploadReq uploadReq, final AppSpeechEvaluateReq evalReq) {
        this.sessionUuid = "";
        this.uploadReq = null;
        this.evalReq = null;
        this.sessionUuid = sessionUuid;
        this.uploadReq = uploadReq;
        this.evalReq = evalReq;
    }

    @Override
    public int hashCode() {
        // Prints a stack trace and returns 0 on every call, so every instance has the same hash
        // code, consistent with equals.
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
        if (!(o instanceof AppSpeechUploadEvaluateReq)) {
            return false;
        }
        final AppSpeechUploadEvaluateReq appSpeechUploadEvaluateReq = (AppSpeechUploadEvaluateReq)o;
        return JceUtil.equals(this.sessionUuid, appSpeechUploadEvaluateReq.sessionUuid) && JceUtil.equals(this.uploadReq, appSpeechUploadEvaluateReq.uploadReq) && JceUtil.equals(this.evalReq, appSpeechUploadEvaluateReq.evalReq);
    }

    @Override
    public Object clone() {
        // Shallow copy: the clone shares the upload and evaluation request objects with the
        // original.
        Object clone = null;
        try {
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }

    public String className() {
        return "QB.AppSpeechUploadEvaluateReq";
    }

    public String fullClassName() {
        return "drabevia.QB.AppSpeechUploadEvaluateReq";
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Each field is written only when non-null, so the reader must treat all three tags as
        // optional.
        if (null != this.sessionUuid) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        if (null != this.uploadReq) {
            jceOutputStream.write(this.uploadReq, 1);
        }
        if (null != this.evalReq) {
            jceOutputStream.write(this.evalReq, 2);
        }
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.sessionUuid = jceInputStream.readString(0, false);
        // The cached instance names the struct type to decode at tag 1. A missing tag sets the
        // field to whatever the stream returns for an absent optional struct.
        this.uploadReq = jceInputStream.read(AppSpeechUploadEvaluateReq.cache_uploadReq, 1, false);
        this.evalReq = jceInputStream.read(AppSpeechUploadEvaluateReq.cache_evalReq, 2, false);
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.uploadReq, "uploadReq");
        jceDisplayer.display(this.evalReq, "evalReq");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // The flag is true after every field except the last one, evalReq.
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.uploadReq, true);
        jceDisplayer.displaySimple(this.evalReq, false);
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public AppAudioUploadReq getUploadReq() {
        return this.uploadReq;
    }

    public void setUploadReq(final AppAudioUploadReq uploadReq) {
        this.uploadReq = uploadReq;
    }

    public AppSpeechEvaluateReq getEvalReq() {
        return this.evalReq;
    }

    public void setEvalReq(final AppSpeechEvaluateReq evalReq) {
        this.evalReq = evalReq;
    }

    static {
        // Runs once at class load, before readFrom can need the templates.
        AppSpeechUploadEvaluateReq.cache_uploadReq = new AppAudioUploadReq();
        AppSpeechUploadEvaluateReq.cache_evalReq = new AppSpeechEvaluateReq();
    }
}
