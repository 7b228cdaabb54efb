/*
 * Carries one reply of a speech-recognition exchange as a JCE struct: a session id, an error code
 * and message, a status, the recognized text with its language and engine, and three integer
 * counters. writeTo encodes the ten fields under tags 0 to 9, and readFrom decodes them from the
 * same tags, so the two must change together. display and displaySimple render the same fields in
 * the same order for logging. Instances are plain mutable holders reached through public fields or
 * the getters and setters, and no value is checked.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppSpeechRecognizeRsp extends JceStruct implements Cloneable {
    public String sessionUuid;
    public int errCode;
    public String errMsg;
    public int recognizeStatus;
    public String text;
    public String lang;
    public String engine;
    public int seq;
    public int vadSeq;
    public int freshVad;

    /**
     * Starts every string at the empty string and every number at zero, so a fresh instance
     * encodes all ten tags in writeTo.
     */
    public AppSpeechRecognizeRsp() {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.recognizeStatus = 0;
        this.text = "";
        this.lang = "";
        this.engine = "";
        this.seq = 0;
        this.vadSeq = 0;
        this.freshVad = 0;
    }

    /**
     * Resets each field to its default before copying the arguments, so the end state depends only
     * on the arguments. A null string argument stays null, and writeTo then leaves out its tag.
     */
    public AppSpeechRecognizeRsp(final String sessionUuid, final int errCode, final String errMsg, final int recognizeStatus, final String text, final String lang, final String engine, final int seq, final int vadSeq, final int freshVad) {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.recognizeStatus = 0;
        this.text = "";
        this.lang = "";
        this.engine = "";
        this.seq = 0;
        this.vadSeq = 0;
        this.freshVad = 0;
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.recognizeStatus = recognizeStatus;
        this.text = text;
        this.lang = lang;
        this.engine = engine;
        this.seq = seq;
        this.vadSeq = vadSeq;
        this.freshVad = freshVad;
    }

    @Override
    public int hashCode() {
        // Prints a stack trace for an exception it throws and catches itself, then returns 0.
        // Every instance therefore has the same hash code, which still agrees with equals.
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
        // Rejects null and other types through instanceof, then compares all ten fields with
        // JceUtil.equals; the first mismatch ends the chain.
        if (!(o instanceof AppSpeechRecognizeRsp)) {
            return false;
        }
        final AppSpeechRecognizeRsp appSpeechRecognizeRsp = (AppSpeechRecognizeRsp)o;
        return JceUtil.equals(this.sessionUuid, appSpeechRecognizeRsp.sessionUuid) && JceUtil.equals(this.errCode, appSpeechRecognizeRsp.errCode) && JceUtil.equals(this.errMsg, appSpeechRecognizeRsp.errMsg) && JceUtil.equals(this.recognizeStatus, appSpeechRecognizeRsp.recognizeStatus) && JceUtil.equals(this.text, appSpeechRecognizeRsp.text) && JceUtil.equals(this.lang, appSpeechRecognizeRsp.lang) && JceUtil.equals(this.engine, appSpeechRecognizeRsp.engine) && JceUtil.equals(this.seq, appSpeechRecognizeRsp.seq) && JceUtil.equals(this.vadSeq, appSpeechRecognizeRsp.vadSeq) && JceUtil.equals(this.freshVad, appSpeechRecognizeRsp.freshVad);
    }

    @Override
    public Object clone() {
        // Object.clone makes a shallow field-by-field copy. The class implements Cloneable, so the
        // catch is not reached and the copy, not null, is returned; the string fields are
        // immutable, so sharing them is harmless.
        Object clone = null;
        try {
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }

    /**
     * Short name without the "drabevia." prefix. fullClassName below returns the
     * package-qualified form.
     */
    public String className() {
        return "QB.AppSpeechRecognizeRsp";
    }

    public String fullClassName() {
        return "drabevia.QB.AppSpeechRecognizeRsp";
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // String fields are written only when non-null, so a null leaves tag 0, 2, 4, 5 or 6 out
        // of the output. The int fields at tags 1, 3, 7, 8 and 9 are always written, even when
        // zero.
        if (null != this.sessionUuid) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        jceOutputStream.write(this.errCode, 1);
        if (null != this.errMsg) {
            jceOutputStream.write(this.errMsg, 2);
        }
        jceOutputStream.write(this.recognizeStatus, 3);
        if (null != this.text) {
            jceOutputStream.write(this.text, 4);
        }
        if (null != this.lang) {
            jceOutputStream.write(this.lang, 5);
        }
        if (null != this.engine) {
            jceOutputStream.write(this.engine, 6);
        }
        jceOutputStream.write(this.seq, 7);
        jceOutputStream.write(this.vadSeq, 8);
        jceOutputStream.write(this.freshVad, 9);
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // Every tag is read as optional. For an int tag the field's current value is passed as the
        // fallback, so a missing tag leaves the field unchanged. A missing string tag replaces the
        // field with whatever readString yields for an absent tag.
        this.sessionUuid = jceInputStream.readString(0, false);
        this.errCode = jceInputStream.read(this.errCode, 1, false);
        this.errMsg = jceInputStream.readString(2, false);
        this.recognizeStatus = jceInputStream.read(this.recognizeStatus, 3, false);
        this.text = jceInputStream.readString(4, false);
        this.lang = jceInputStream.readString(5, false);
        this.engine = jceInputStream.readString(6, false);
        this.seq = jceInputStream.read(this.seq, 7, false);
        this.vadSeq = jceInputStream.read(this.vadSeq, 8, false);
        this.freshVad = jceInputStream.read(this.freshVad, 9, false);
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // Writes each field with its name through JceDisplayer, in tag order.
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.errCode, "errCode");
        jceDisplayer.display(this.errMsg, "errMsg");
        jceDisplayer.display(this.recognizeStatus, "recognizeStatus");
        jceDisplayer.display(this.text, "text");
        jceDisplayer.display(this.lang, "lang");
        jceDisplayer.display(this.engine, "engine");
        jceDisplayer.display(this.seq, "seq");
        jceDisplayer.display(this.vadSeq, "vadSeq");
        jceDisplayer.display(this.freshVad, "freshVad");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // The flag is true after every field except freshVad, the last one, which passes false.
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.errCode, true);
        jceDisplayer.displaySimple(this.errMsg, true);
        jceDisplayer.displaySimple(this.recognizeStatus, true);
        jceDisplayer.displaySimple(this.text, true);
        jceDisplayer.displaySimple(this.lang, true);
        jceDisplayer.displaySimple(this.engine, true);
        jceDisplayer.displaySimple(this.seq, true);
        jceDisplayer.displaySimple(this.vadSeq, true);
        jceDisplayer.displaySimple(this.freshVad, false);
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    /**
     * Accepts null, which makes writeTo leave out tag 0.
     */
    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public void setErrCode(final int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public void setErrMsg(final String errMsg) {
        this.errMsg = errMsg;
    }

    public int getRecognizeStatus() {
        return this.recognizeStatus;
    }

    public void setRecognizeStatus(final int recognizeStatus) {
        this.recognizeStatus = recognizeStatus;
    }

    public String getText() {
        return this.text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(final String lang) {
        this.lang = lang;
    }

    public String getEngine() {
        return this.engine;
    }

    public void setEngine(final String engine) {
        this.engine = engine;
    }

    public int getSeq() {
        return this.seq;
    }

    public void setSeq(final int seq) {
        this.seq = seq;
    }

    public int getVadSeq() {
        return this.vadSeq;
    }

    public void setVadSeq(final int vadSeq) {
        this.vadSeq = vadSeq;
    }

    public int getFreshVad() {
        return this.freshVad;
    }

    public void setFreshVad(final int freshVad) {
        this.freshVad = freshVad;
    }
}
