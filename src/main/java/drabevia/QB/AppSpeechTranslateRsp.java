/*
 * Groups the replies of a speech translation under one session id: a recognition reply, a text
 * translation reply and a text-to-speech reply, each a nested JCE struct. writeTo puts them under
 * tags 0 to 3 and leaves out null members. readFrom reads the same tags and hands the static cache
 * instances to the stream as type templates. Because every tag is optional, a decoded message may
 * hold any subset of the three replies.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppSpeechTranslateRsp extends JceStruct implements Cloneable {
    public String sessionUuid;
    public AppSpeechRecognizeRsp speechRsp;
    public AppTextTranslateRsp translateRsp;
    public AppTtsRsp ttsRsp;
    /**
     * Shared instances created once in the static block. readFrom passes them to the stream to
     * name the struct type at tags 1 to 3, and nothing in this class reassigns them.
     */
    static AppSpeechRecognizeRsp cache_speechRsp;
    static AppTextTranslateRsp cache_translateRsp;
    static AppTtsRsp cache_ttsRsp;

    /**
     * All three nested replies start as null, so a default instance writes only tag 0, holding the
     * empty session id.
     */
    public AppSpeechTranslateRsp() {
        this.sessionUuid = "";
        this.speechRsp = null;
        this.translateRsp = null;
        this.ttsRsp = null;
    }

    public AppSpeechTranslateRsp(final String sessionUuid, final AppSpeechRecognizeRsp speechRsp, final AppTextTranslateRsp translateRsp, final AppTtsRsp ttsRsp) {
        this.sessionUuid = "";
        this.speechRsp = null;
        this.translateRsp = null;
        this.ttsRsp = null;
        this.sessionUuid = sessionUuid;
        this.speechRsp = speechRsp;
        this.translateRsp = translateRsp;
        this.ttsRsp = ttsRsp;
    }

    @Override
    public int hashCode() {
        // Every call prints a stack trace and returns 0, so all instances share one hash code,
        // which stays consistent with equals.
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
        if (!(o instanceof AppSpeechTranslateRsp)) {
            return false;
        }
        final AppSpeechTranslateRsp appSpeechTranslateRsp = (AppSpeechTranslateRsp)o;
        return JceUtil.equals(this.sessionUuid, appSpeechTranslateRsp.sessionUuid) && JceUtil.equals(this.speechRsp, appSpeechTranslateRsp.speechRsp) && JceUtil.equals(this.translateRsp, appSpeechTranslateRsp.translateRsp) && JceUtil.equals(this.ttsRsp, appSpeechTranslateRsp.ttsRsp);
    }

    @Override
    public Object clone() {
        // Shallow copy: the clone and the original point at the same nested reply objects, so
        // editing one of them through either struct affects both.
        Object clone = null;
        try {
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }

    public String className() {
        return "QB.AppSpeechTranslateRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppSpeechTranslateRsp";
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Null members are skipped rather than written, so the output can omit any of tags 0 to 3.
        if (null != this.sessionUuid) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        if (null != this.speechRsp) {
            jceOutputStream.write(this.speechRsp, 1);
        }
        if (null != this.translateRsp) {
            jceOutputStream.write(this.translateRsp, 2);
        }
        if (null != this.ttsRsp) {
            jceOutputStream.write(this.ttsRsp, 3);
        }
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.sessionUuid = jceInputStream.readString(0, false);
        // The cached instance serves as the type template for tag 1. If the tag is missing, the
        // field takes whatever the stream returns for an absent optional struct.
        this.speechRsp = jceInputStream.read(AppSpeechTranslateRsp.cache_speechRsp, 1, false);
        this.translateRsp = jceInputStream.read(AppSpeechTranslateRsp.cache_translateRsp, 2, false);
        this.ttsRsp = jceInputStream.read(AppSpeechTranslateRsp.cache_ttsRsp, 3, false);
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.speechRsp, "speechRsp");
        jceDisplayer.display(this.translateRsp, "translateRsp");
        jceDisplayer.display(this.ttsRsp, "ttsRsp");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // Passes true after every field but ttsRsp, the last, which passes false.
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.speechRsp, true);
        jceDisplayer.displaySimple(this.translateRsp, true);
        jceDisplayer.displaySimple(this.ttsRsp, false);
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public AppSpeechRecognizeRsp getSpeechRsp() {
        return this.speechRsp;
    }

    public void setSpeechRsp(final AppSpeechRecognizeRsp speechRsp) {
        this.speechRsp = speechRsp;
    }

    public AppTextTranslateRsp getTranslateRsp() {
        return this.translateRsp;
    }

    public void setTranslateRsp(final AppTextTranslateRsp translateRsp) {
        this.translateRsp = translateRsp;
    }

    public AppTtsRsp getTtsRsp() {
        return this.ttsRsp;
    }

    public void setTtsRsp(final AppTtsRsp ttsRsp) {
        this.ttsRsp = ttsRsp;
    }

    static {
        // Runs at class load, so the templates exist before any readFrom can use them.
        AppSpeechTranslateRsp.cache_speechRsp = new AppSpeechRecognizeRsp();
        AppSpeechTranslateRsp.cache_translateRsp = new AppTextTranslateRsp();
        AppSpeechTranslateRsp.cache_ttsRsp = new AppTtsRsp();
    }
}
