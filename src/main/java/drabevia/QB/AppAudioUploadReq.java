/*
 * Carries an audio upload request as a JCE struct of six tagged fields: session id, audio bytes,
 * format, posBits, source and length. writeTo emits them under tags 0 to 5, and readFrom decodes
 * the same tags in the same order, all marked optional. The static cache_audio array tells the
 * decoder that tag 1 is a byte array. The no-argument constructor supplies the values a reader
 * keeps for numeric tags that are absent from the stream.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppAudioUploadReq extends JceStruct implements Cloneable {
    /**
     * Type template for decoding tag 1; it is shared by all instances and filled once in the
     * static block.
     */
    static byte[] cache_audio = new byte[1];
    public byte[] audio;
    public int audioFormat;
    public int audioLength;
    public String audioSource;
    public byte posBits;
    public String sessionUuid;

    static {
        cache_audio[0] = (byte) 0;
    }

    /**
     * Defaults are posBits 5 and audioLength -1. readFrom passes each numeric field's current
     * value as its fallback, so a fresh object decoding a stream without tags 3 or 5 keeps these
     * values.
     */
    public AppAudioUploadReq() {
        this.sessionUuid = "";
        this.audio = null;
        this.audioFormat = 0;
        this.posBits = (byte) 5;
        this.audioSource = "";
        this.audioLength = -1;
    }

    public AppAudioUploadReq(String sessionUuid, byte[] audio, int audioFormat, byte posBits, String audioSource, int audioLength) {
        this.sessionUuid = sessionUuid;
        this.audio = audio;
        this.audioFormat = audioFormat;
        this.posBits = posBits;
        this.audioSource = audioSource;
        this.audioLength = audioLength;
    }

    public String className() {
        return "QB.AppAudioUploadReq";
    }

    /**
     * Shallow copy: the clone shares the audio array with this object.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.display(this.sessionUuid, "sessionUuid");
        jceDisplayer.display(this.audio, "audio");
        jceDisplayer.display(this.audioFormat, "audioFormat");
        jceDisplayer.display(this.posBits, "posBits");
        jceDisplayer.display(this.audioSource, "audioSource");
        jceDisplayer.display(this.audioLength, "audioLength");
    }

    /**
     * Passes true for every field but the last, so no separator flag is set after audioLength.
     */
    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, i);
        jceDisplayer.displaySimple(this.sessionUuid, true);
        jceDisplayer.displaySimple(this.audio, true);
        jceDisplayer.displaySimple(this.audioFormat, true);
        jceDisplayer.displaySimple(this.posBits, true);
        jceDisplayer.displaySimple(this.audioSource, true);
        jceDisplayer.displaySimple(this.audioLength, false);
    }

    /**
     * Compares all six fields through JceUtil; instanceof makes a null argument return false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppAudioUploadReq)) {
            return false;
        }
        AppAudioUploadReq appAudioUploadReq = (AppAudioUploadReq) obj;
        if (JceUtil.equals(this.sessionUuid, appAudioUploadReq.sessionUuid) && JceUtil.equals(this.audio, appAudioUploadReq.audio) && JceUtil.equals(this.audioFormat, appAudioUploadReq.audioFormat) && JceUtil.equals(this.posBits, appAudioUploadReq.posBits) && JceUtil.equals(this.audioSource, appAudioUploadReq.audioSource) && JceUtil.equals(this.audioLength, appAudioUploadReq.audioLength)) {
            return true;
        }
        return false;
    }

    public String fullClassName() {
        return "drabevia.QB.AppAudioUploadReq";
    }

    public byte[] getAudio() {
        return this.audio;
    }

    public int getAudioFormat() {
        return this.audioFormat;
    }

    public int getAudioLength() {
        return this.audioLength;
    }

    public String getAudioSource() {
        return this.audioSource;
    }

    public byte getPosBits() {
        return this.posBits;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Tags 2, 3 and 5 fall back to the field's current value when missing. Reusing one object for
     * a second decode can therefore carry numeric values over from the first.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.sessionUuid = jceInputStream.readString(0, false);
        this.audio = jceInputStream.read(cache_audio, 1, false);
        this.audioFormat = jceInputStream.read(this.audioFormat, 2, false);
        this.posBits = jceInputStream.read(this.posBits, 3, false);
        this.audioSource = jceInputStream.readString(4, false);
        this.audioLength = jceInputStream.read(this.audioLength, 5, false);
    }

    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public void setPosBits(byte posBits) {
        this.posBits = posBits;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    /**
     * Reference fields are written only when non-null, while audioFormat, posBits and audioLength
     * are always written, including the -1 default for audioLength.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.sessionUuid != null) {
            jceOutputStream.write(this.sessionUuid, 0);
        }
        if (this.audio != null) {
            jceOutputStream.write(this.audio, 1);
        }
        jceOutputStream.write(this.audioFormat, 2);
        jceOutputStream.write(this.posBits, 3);
        if (this.audioSource != null) {
            jceOutputStream.write(this.audioSource, 4);
        }
        jceOutputStream.write(this.audioLength, 5);
    }
}
