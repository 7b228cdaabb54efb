/*
 * Carries one combined request: a session id plus three nested request structs, moved to and from
 * the JCE tagged binary format. writeTo emits each non-null field under tags 0 to 3, and readFrom
 * decodes the same tags in the same order. readFrom uses static template instances to tell the
 * stream which struct type each tag holds. All four fields are public and also reachable through
 * getters and setters, so no value is checked between being set and being written.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppSpeech2SpeechReq extends JceStruct implements Cloneable {
    /**
     * These templates are used only by readFrom, to give the struct type to decode for tags 1 to
     * 3; the static block creates all three once, at class load.
     */
    static AppSpeechRecognizeReq speechReqTemplate;
    static AppTextTranslateReq translateReqTemplate;
    static AppTtsReq ttsReqTemplate;
    public String sessionUuid;
    public AppSpeechRecognizeReq speechReq;
    public AppTextTranslateReq translateReq;
    public AppTtsReq ttsReq;

    public AppSpeech2SpeechReq() {
        this.sessionUuid = "";
        this.speechReq = null;
        this.translateReq = null;
        this.ttsReq = null;
    }

    static {
        AppSpeech2SpeechReq.speechReqTemplate = new AppSpeechRecognizeReq();
        AppSpeech2SpeechReq.translateReqTemplate = new AppTextTranslateReq();
        AppSpeech2SpeechReq.ttsReqTemplate = new AppTtsReq();
    }

    /**
     * Defaults are assigned first and then overwritten by each argument, so a null argument leaves
     * that field null and writeTo then omits its tag.
     */
    public AppSpeech2SpeechReq(final String sessionUuid, final AppSpeechRecognizeReq speechReq, final AppTextTranslateReq translateReq, final AppTtsReq ttsReq) {
        this.sessionUuid = "";
        this.speechReq = null;
        this.translateReq = null;
        this.ttsReq = null;
        this.sessionUuid = sessionUuid;
        this.speechReq = speechReq;
        this.translateReq = translateReq;
        this.ttsReq = ttsReq;
    }

    public String className() {
        return "QB.AppSpeech2SpeechReq";
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same nested request objects with
     * the original; the catch path returns null.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return o;
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.speechReq, "speechReq");
        jceDisplayer.display(this.translateReq, "translateReq");
        jceDisplayer.display(this.ttsReq, "ttsReq");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int level) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.speechReq, true);
        jceDisplayer.displaySimple(this.translateReq, true);
        // Passing false only on the last field leaves no separator after ttsReq, while each of the
        // three fields before it gets one.
        jceDisplayer.displaySimple(this.ttsReq, false);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof AppSpeech2SpeechReq && JceUtil.equals(this.sessionUuid, ((AppSpeech2SpeechReq)o).sessionUuid) && JceUtil.equals(this.speechReq, ((AppSpeech2SpeechReq)o).speechReq) && JceUtil.equals(this.translateReq, ((AppSpeech2SpeechReq)o).translateReq) && JceUtil.equals(this.ttsReq, ((AppSpeech2SpeechReq)o).ttsReq);
    }

    public String fullClassName() {
        return "drabevia.QB.AppSpeech2SpeechReq";
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public AppSpeechRecognizeReq getSpeechReq() {
        return this.speechReq;
    }

    public AppTextTranslateReq getTranslateReq() {
        return this.translateReq;
    }

    public AppTtsReq getTtsReq() {
        return this.ttsReq;
    }

    /**
     * Every instance hashes to 0, and each call prints the stack trace of the exception it throws
     * and catches; equal objects still share a hash, but hash-based collections put them all in
     * one bucket.
     */
    @Override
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
        // Tags and types here must mirror writeTo; passing false marks each tag as optional, so
        // input lacking a tag is accepted.
        this.sessionUuid = jceInputStream.readString(0, false);
        this.speechReq = jceInputStream.read(AppSpeech2SpeechReq.speechReqTemplate, 1, false);
        this.translateReq = jceInputStream.read(AppSpeech2SpeechReq.translateReqTemplate, 2, false);
        this.ttsReq = jceInputStream.read(AppSpeech2SpeechReq.ttsReqTemplate, 3, false);
    }

    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setSpeechReq(final AppSpeechRecognizeReq speechReq) {
        this.speechReq = speechReq;
    }

    public void setTranslateReq(final AppTextTranslateReq translateReq) {
        this.translateReq = translateReq;
    }

    public void setTtsReq(final AppTtsReq ttsReq) {
        this.ttsReq = ttsReq;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // A null field is skipped entirely, so its tag is absent from the output rather than
        // written empty.
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        if (this.speechReq != null) {
            jceOutputStream.write(this.speechReq, 1);
        }
        if (this.translateReq != null) {
            jceOutputStream.write(this.translateReq, 2);
        }
        if (this.ttsReq != null) {
            jceOutputStream.write(this.ttsReq, 3);
        }
    }
}
