/*
 * Holds a text-to-speech request as a JCE struct and converts it to and from the JCE tagged binary
 * format. writeTo puts each field under a fixed tag from 0 to 6, and readFrom reads those same
 * tags back, so the two must keep one tag-to-field mapping. display and displaySimple render the
 * fields in that tag order as debugging text. The getters, setters and both constructors only read
 * or assign the public fields.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppTtsReq extends JceStruct implements Cloneable {
    public String sessionUuid;
    public String text;
    public String lang;
    public String provider;
    public String voiceName;
    public int rspAudioType;
    public float speed;
    static int cache_rspAudioType;

    /**
     * Strings start as "" rather than null, so a fresh request writes all five string tags. speed
     * starts at 1, not 0, so a default request carries 1 under tag 6.
     */
    public AppTtsReq() {
        this.sessionUuid = "";
        this.text = "";
        this.lang = "";
        this.provider = "";
        this.voiceName = "";
        this.rspAudioType = 0;
        this.speed = 1;
    }

    /**
     * Returns the short name without the drabevia prefix. fullClassName returns the
     * package-qualified form.
     */
    public String className() {
        return "QB.AppTtsReq";
    }

    /**
     * Delegates to the superclass copy. If that throws CloneNotSupportedException, the method
     * returns null instead of propagating the exception.
     */
    public Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            return copy;
        }
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.sessionUuid, "sessionUuid");
        displayer.display(this.text, "text");
        displayer.display(this.lang, "lang");
        displayer.display(this.provider, "provider");
        displayer.display(this.voiceName, "voiceName");
        displayer.display(this.rspAudioType, "rspAudioType");
        displayer.display(this.speed, "speed");
    }

    /**
     * The true flag asks the displayer for a separator after each value. speed, the last value,
     * passes false so the output has no trailing separator.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.sessionUuid, true);
        displayer.displaySimple(this.text, true);
        displayer.displaySimple(this.lang, true);
        displayer.displaySimple(this.provider, true);
        displayer.displaySimple(this.voiceName, true);
        displayer.displaySimple(this.rspAudioType, true);
        displayer.displaySimple(this.speed, false);
    }

    /**
     * A null argument or any other type fails the instanceof test and yields false. Otherwise all
     * seven fields must match through JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppTtsReq)) {
            return false;
        } else {
            AppTtsReq other = (AppTtsReq)o;
            return JceUtil.equals(this.sessionUuid, other.sessionUuid) && JceUtil.equals(this.text, other.text) && JceUtil.equals(this.lang, other.lang) && JceUtil.equals(this.provider, other.provider) && JceUtil.equals(this.voiceName, other.voiceName) &&                       JceUtil.equals(this.rspAudioType, other.rspAudioType) && JceUtil.equals(this.speed, other.speed);
        }
    }

    public String fullClassName() {
        return "drabevia.QB.AppTtsReq";
    }

    public String getLang() {
        return this.lang;
    }

    public String getProvider() {
        return this.provider;
    }

    public int getRspAudioType() {
        return this.rspAudioType;
    }

    public String getSessionUuid() {
        return this.sessionUuid;
    }

    public float getSpeed() {
        return this.speed;
    }

    public String getText() {
        return this.text;
    }

    public String getVoiceName() {
        return this.voiceName;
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
     * Each read passes false for required, so an absent tag does not throw. The int and float
     * reads receive the current field value, which the stream keeps when the tag is missing. For
     * example, reading a stream without tag 6 into a fresh object leaves speed at 1.
     */
    public void readFrom(JceInputStream stream) {
        this.sessionUuid = stream.readString(0, false);
        this.text = stream.readString(1, false);
        this.lang = stream.readString(2, false);
        this.provider = stream.readString(3, false);
        this.voiceName = stream.readString(4, false);
        this.rspAudioType = stream.read(this.rspAudioType, 5, false);
        this.speed = stream.read(this.speed, 6, false);
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRspAudioType(int rspAudioType) {
        this.rspAudioType = rspAudioType;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    /**
     * A null string is skipped, which leaves its tag out of the stream. The int and float have no
     * null state and are always written, under tags 5 and 6.
     */
    public void writeTo(JceOutputStream stream) {
        if (this.sessionUuid != null) {
            stream.write(this.sessionUuid, 0);
        }

        if (this.text != null) {
            stream.write(this.text, 1);
        }

        if (this.lang != null) {
            stream.write(this.lang, 2);
        }

        if (this.provider != null) {
            stream.write(this.provider, 3);
        }

        if (this.voiceName != null) {
            stream.write(this.voiceName, 4);
        }

        stream.write(this.rspAudioType, 5);
        stream.write(this.speed, 6);
    }

    /**
     * Stores the arguments with no checks, so a null string passed here makes writeTo omit that
     * tag.
     */
    public AppTtsReq(String sessionUuid, String text, String lang, String provider, String voiceName, int rspAudioType, float speed) {
        this.sessionUuid = sessionUuid;
        this.text = text;
        this.lang = lang;
        this.provider = provider;
        this.voiceName = voiceName;
        this.rspAudioType = rspAudioType;
        this.speed = speed;
    }
}
