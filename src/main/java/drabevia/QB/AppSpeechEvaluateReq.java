/*
 * Carries one speech evaluation request, made of reference text, raw audio bytes and settings such
 * as language, type, session id, sequence and offset, and converts it to and from JCE tagged
 * fields 0 to 10. Both constructors seed the same defaults, which the no-argument form keeps and
 * the full form replaces. writeTo skips null object fields but always writes the five numeric
 * fields. readFrom decodes the same tag numbers, handing each numeric read the field's current
 * value as its fallback.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppSpeechEvaluateReq extends JceStruct implements Cloneable {
    /**
     * Used by readFrom only to tell the stream that tag 1 holds a byte array; the static block
     * gives it a single zero byte.
     */
    static byte[] audioTemplate;
    public String text;
    public byte[] audio;
    public int audioFormat;
    public String lang;
    public String prefer;
    public String type;
    public String sessionUuid;
    public byte posBits;
    public int seq;
    public int offset;
    public int needAck;

    /**
     * Defaults are lang "en", type "sentence_follow", posBits 5, seq and offset -1, needAck 0 and
     * a null audio; the numeric defaults are what readFrom passes as fallbacks when their tags are
     * missing.
     */
    public AppSpeechEvaluateReq() {
        this.text = "";
        this.audio = null;
        this.audioFormat = 0;
        this.lang = "en";
        this.prefer = "";
        this.type = "sentence_follow";
        this.sessionUuid = "";
        this.posBits = 5;
        this.seq = -1;
        this.offset = -1;
        this.needAck = 0;
    }

    static {
        (AppSpeechEvaluateReq.audioTemplate = new byte[1])[0] = 0;
    }

    /**
     * Every default is set first and then overwritten by the matching argument, so none of them
     * survives here; for example, passing null for lang gives a null lang, which writeTo then
     * leaves out.
     */
    public AppSpeechEvaluateReq(final String text, final byte[] audio, final int audioFormat, final String lang, final String prefer, final String type, final String sessionUuid, final byte posBits, final int seq, final int offset, final int needAck) {
        this.text = "";
        this.audio = null;
        this.audioFormat = 0;
        this.lang = "en";
        this.prefer = "";
        this.type = "sentence_follow";
        this.sessionUuid = "";
        this.posBits = 5;
        this.seq = -1;
        this.offset = -1;
        this.needAck = 0;
        this.text = text;
        this.audio = audio;
        this.audioFormat = audioFormat;
        this.lang = lang;
        this.prefer = prefer;
        this.type = type;
        this.sessionUuid = sessionUuid;
        this.posBits = posBits;
        this.seq = seq;
        this.offset = offset;
        this.needAck = needAck;
    }

    public String className() {
        return "QB.AppSpeechEvaluateReq";
    }

    /**
     * The copy is shallow, so the clone and the original share one audio array, and a change to
     * its bytes shows in both.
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
        jceDisplayer.display(this.text, "text");
        jceDisplayer.display(this.audio, "audio");
        jceDisplayer.display(this.audioFormat, "audioFormat");
        jceDisplayer.display(this.lang, "lang");
        jceDisplayer.display(this.prefer, "prefer");
        jceDisplayer.display(this.type, "type");
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.posBits, "posBits");
        jceDisplayer.display(this.seq, "seq");
        jceDisplayer.display(this.offset, "offset");
        jceDisplayer.display(this.needAck, "needAck");
    }

    @Override
    public void displaySimple(final StringBuilder sb, final int level) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.text, true);
        jceDisplayer.displaySimple(this.audio, true);
        jceDisplayer.displaySimple(this.audioFormat, true);
        jceDisplayer.displaySimple(this.lang, true);
        jceDisplayer.displaySimple(this.prefer, true);
        jceDisplayer.displaySimple(this.type, true);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.posBits, true);
        jceDisplayer.displaySimple(this.seq, true);
        jceDisplayer.displaySimple(this.offset, true);
        // Only needAck, the last field, passes false, so every field but the final one is followed
        // by a separator.
        jceDisplayer.displaySimple(this.needAck, false);
    }

    /**
     * Compares all eleven fields pairwise through JceUtil.equals, stopping at the first mismatch;
     * any object that is not an AppSpeechEvaluateReq gives false.
     */
    @Override
    public boolean equals(final Object o) {
        return o instanceof AppSpeechEvaluateReq && JceUtil.equals(this.text, ((AppSpeechEvaluateReq)o).text) && JceUtil.equals(this.audio, ((AppSpeechEvaluateReq)o).audio) && JceUtil.equals(this.audioFormat, ((AppSpeechEvaluateReq)o).audioFormat) && JceUtil.equals(this.lang, ((AppSpeechEvaluateReq)o).lang) && JceUtil.equals(this.prefer, ((AppSpeechEvaluateReq)o).prefer) && JceUtil.equals(this.type, ((AppSpeechEvaluateReq)o).type) && JceUtil.equals(this.sessionUuid, ((AppSpeechEvaluateReq)o).sessionUuid) && JceUtil.equals(this.posBits, ((AppSpeechEvaluateReq)o).posBits) && JceUtil.equals(this.seq, ((AppSpeechEvaluateReq)o).seq) && JceUtil.equals(this.offset, ((AppSpeechEvaluateReq)o).offset) && JceUtil.equals(this.needAck, ((AppSpeechEvaluateReq)o).needAck);
    }

    public String fullClassName() {
        return "drabevia.QB.AppSpeechEvaluateReq";
    }

    public byte[] getAudio() {
        return this.audio;
    }

    public int getAudioFormat() {
        return this.audioFormat;
    }

    public String getLang() {
        return this.lang;
    }

    public int getNeedAck() {
        return this.needAck;
    }

    public int getOffset() {
        return this.offset;
    }

    public byte getPosBits() {
        return this.posBits;
    }

    public String getPrefer() {
        return this.prefer;
    }

    public int getSeq() {
        return this.seq;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Every instance hashes to 0, and each call prints a stack trace of the exception thrown and
     * caught just above; equality still holds consistently with it, but hash-based collections put
     * every instance in one bucket.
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

    /**
     * Tags 0 to 10 follow the field declaration order and must match writeTo exactly. String reads
     * get no fallback, while numeric reads pass the field's current value, so a new object read
     * from input that lacks tag 8 keeps seq at -1.
     */
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        this.text = jceInputStream.readString(0, false);
        this.audio = jceInputStream.read(AppSpeechEvaluateReq.audioTemplate, 1, false);
        this.audioFormat = jceInputStream.read(this.audioFormat, 2, false);
        this.lang = jceInputStream.readString(3, false);
        this.prefer = jceInputStream.readString(4, false);
        this.type = jceInputStream.readString(5, false);
        this.sessionUuid = jceInputStream.readString(6, false);
        this.posBits = jceInputStream.read(this.posBits, 7, false);
        this.seq = jceInputStream.read(this.seq, 8, false);
        this.offset = jceInputStream.read(this.offset, 9, false);
        this.needAck = jceInputStream.read(this.needAck, 10, false);
    }

    public void setAudio(final byte[] audio) {
        this.audio = audio;
    }

    public void setAudioFormat(final int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setLang(final String lang) {
        this.lang = lang;
    }

    public void setNeedAck(final int needAck) {
        this.needAck = needAck;
    }

    public void setOffset(final int offset) {
        this.offset = offset;
    }

    public void setPosBits(final byte posBits) {
        this.posBits = posBits;
    }

    public void setPrefer(final String prefer) {
        this.prefer = prefer;
    }

    public void setSeq(final int seq) {
        this.seq = seq;
    }

    public void setSessionUuid(final String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setType(final String type) {
        this.type = type;
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        // Null strings and a null audio array are omitted, while audioFormat and tags 7 to 10 are
        // written every time, even when they still hold defaults such as seq -1.
        if (this.text != null) {
            jceOutputStream.write(this.text, 0);
        }
        if (this.audio != null) {
            jceOutputStream.write(this.audio, 1);
        }
        jceOutputStream.write(this.audioFormat, 2);
        if (this.lang != null) {
            jceOutputStream.write(this.lang, 3);
        }
        if (this.prefer != null) {
            jceOutputStream.write(this.prefer, 4);
        }
        if (this.type != null) {
            jceOutputStream.write(this.type, 5);
        }
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 6);
        }
        jceOutputStream.write(this.posBits, 7);
        jceOutputStream.write(this.seq, 8);
        jceOutputStream.write(this.offset, 9);
        jceOutputStream.write(this.needAck, 10);
    }
}
