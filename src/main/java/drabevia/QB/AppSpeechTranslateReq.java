/*
 * Bundles the requests for a speech translation under one session id: a recognition request, a
 * text translation request and a text-to-speech request, each a nested JCE struct. writeTo encodes
 * them under tags 0 to 3 and skips any null member. readFrom decodes the same tags and uses the
 * static cache instances as templates for the nested types. Because every tag is optional, a
 * message may carry any subset of the three nested requests.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppSpeechTranslateReq extends JceStruct implements Cloneable {
    public String sessionUuid;
    public AppSpeechRecognizeReq speechReq;
    public AppTextTranslateReq translateReq;
    public AppTtsReq ttsReq;
    /**
     * Shared instances built once in the static block. readFrom passes them to the stream to name
     * the struct type expected at tags 1 to 3, and nothing in this class assigns them again.
     */
    static AppSpeechRecognizeReq cache_speechReq;
    static AppTextTranslateReq cache_translateReq;
    static AppTtsReq cache_ttsReq;

    /**
     * The nested requests start as null, so a default instance encodes only tag 0, holding the
     * empty session id.
     */
    public AppSpeechTranslateReq() {
        this.sessionUuid = "";
        this.speechReq = null;
        this.translateReq = null;
        this.ttsReq = null;
    }

    public AppSpeechTranslateReq(final String sessionUuid, final AppSpeechRecognizeReq speechReq, final AppTextTranslateReq translateReq, final AppTtsReq ttsReq) {
        this.sessionUuid = "";
        this.speechReq = null;
        this.translateReq = null;
        this.ttsReq = null;
        this.sessionUuid = sessionUuid;
        this.speechReq = speechReq;
        this.translateReq = translateReq;
        this.ttsReq = ttsReq;
    }

    @Override
    public int hashCode() {
        // Returns 0 for every instance after printing a stack trace, which keeps it consistent
        // with equals.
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
        if (!(o instanceof AppSpeechTranslateReq)) {
            return false;
        }
        final AppSpeechTranslateReq appSpeechTranslateReq = (AppSpeechTranslateReq)o;
        return JceUtil.equals(this.sessionUuid, appSpeechTranslateReq.sessionUuid) && JceUtil.equals(this.speechReq, appSpeechTranslateReq.speechReq) && JceUtil.equals(this.translateReq, appSpeechTranslateReq.translateReq) && JceUtil.equals(this.ttsReq, appSpeechTranslateReq.ttsReq);
    }

    @Override
    public Object clone() {
        // Copies shallowly: the clone shares the same nested request objects, so a change made to
        // a nested request through the clone also shows in the original.
        Object clone = null;
        try {
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }

    public String className() {
        return "QB.AppSpeechTranslateReq";
    }

    public String fullClassName() {
        return "drabevia.QB.AppSpeechTranslateReq";
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Each field is written only when non-null, so a reader must treat every tag as optional,
        // as readFrom does.
        if (null != this.sessionUuid) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        if (null != this.speechReq) {
            jceOutputStream.write(this.speechReq, 1);
        }
        if (null != this.translateReq) {
            jceOutputStream.write(this.translateReq, 2);
        }
        if (null != this.ttsReq) {
            jceOutputStream.write(this.ttsReq, 3);
        }
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.sessionUuid = jceInputStream.readString(0, false);
        // The cached instance tells the stream which struct type to decode at this tag. When the
        // tag is absent, the field is set to whatever the stream returns for a missing optional
        // struct.
        this.speechReq = jceInputStream.read(AppSpeechTranslateReq.cache_speechReq, 1, false);
        this.translateReq = jceInputStream.read(AppSpeechTranslateReq.cache_translateReq, 2, false);
        this.ttsReq = jceInputStream.read(AppSpeechTranslateReq.cache_ttsReq, 3, false);
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.speechReq, "speechReq");
        jceDisplayer.display(this.translateReq, "translateReq");
        jceDisplayer.display(this.ttsReq, "ttsReq");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // The flag is true for every field except the last one, ttsReq.
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.speechReq, true);
        jceDisplayer.displaySimple(this.translateReq, true);
        jceDisplayer.displaySimple(this.ttsReq, false);
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public AppSpeechRecognizeReq getSpeechReq() {
        return this.speechReq;
    }

    public void setSpeechReq(final AppSpeechRecognizeReq speechReq) {
        this.speechReq = speechReq;
    }

    public AppTextTranslateReq getTranslateReq() {
        return this.translateReq;
    }

    public void setTranslateReq(final AppTextTranslateReq translateReq) {
        this.translateReq = translateReq;
    }

    public AppTtsReq getTtsReq() {
        return this.ttsReq;
    }

    public void setTtsReq(final AppTtsReq ttsReq) {
        this.ttsReq = ttsReq;
    }

    static {
        // Runs once when the class loads, before any readFrom, so the templates handed to the
        // stream are never null.
        AppSpeechTranslateReq.cache_speechReq = new AppSpeechRecognizeReq();
        AppSpeechTranslateReq.cache_translateReq = new AppTextTranslateReq();
        AppSpeechTranslateReq.cache_ttsReq = new AppTtsReq();
    }
}
