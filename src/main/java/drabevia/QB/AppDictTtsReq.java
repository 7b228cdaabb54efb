/*
 * Carries a text-to-speech request as a JCE struct made of five strings and an audio-type int,
 * which readFrom and writeTo map to tags 0, 1, 3, 4, 5 and 6. writeTo emits the fields in
 * ascending tag order and drops any null string. readFrom reads the same tags, each marked
 * optional, so a message that lacks a tag still decodes. The display methods render the same
 * fields, equals compares them one by one, and the getters and setters give plain access to the
 * public fields.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppDictTtsReq extends JceStruct implements Cloneable
{
    static int cache_rspAudioType;
    public String param;
    public String provider;
    public int rspAudioType;
    public String sessionUuid;
    public String text;
    public String voiceName;

    /**
     * Every string starts as the empty string rather than null, so a freshly built request writes
     * all six tags.
     */
    public AppDictTtsReq()
    {
        this.sessionUuid = "";
        this.text = "";
        this.provider = "";
        this.voiceName = "";
        this.param = "";
        this.rspAudioType = 0;
    }

    /**
     * Stores each argument as given; a null string is accepted here and is simply left out by
     * writeTo.
     */
    public AppDictTtsReq(String sessionUuid, String text, String provider, String voiceName, String param, int rspAudioType)
    {
        this.sessionUuid = sessionUuid;
        this.text = text;
        this.provider = provider;
        this.voiceName = voiceName;
        this.param = param;
        this.rspAudioType = rspAudioType;
    }

    public String className()
    {
        return "QB.AppDictTtsReq";
    }

    /**
     * Delegates to the superclass copy; if that throws CloneNotSupportedException the method
     * returns null instead of propagating it, so callers should check the result.
     */
    public Object clone()
    {
        try
        {
            Object copy = super.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
        }
        return null;
    }

    public void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.sessionUuid, "sessionUuid");
        displayer.display(this.text, "text");
        displayer.display(this.provider, "provider");
        displayer.display(this.voiceName, "voiceName");
        displayer.display(this.param, "param");
        displayer.display(this.rspAudioType, "rspAudioType");
    }

    public void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.sessionUuid, true);
        displayer.displaySimple(this.text, true);
        displayer.displaySimple(this.provider, true);
        displayer.displaySimple(this.voiceName, true);
        displayer.displaySimple(this.param, true);
        // The flag is true on every field but the last, which gets false; a new trailing field
        // must take over that false.
        displayer.displaySimple(this.rspAudioType, false);
    }

    public boolean equals(Object o)
    {
        // The class is final, so an instanceof test is enough for a symmetric comparison; a null
        // argument fails it and yields false.
        if (!(o instanceof AppDictTtsReq))
            return false;
        AppDictTtsReq req = (AppDictTtsReq)o;
        return (JceUtil.equals(this.sessionUuid, req.sessionUuid)) && (JceUtil.equals(this.text, req.text)) && (JceUtil.equals(this.provider, req.provider)) && (JceUtil.equals(this.voiceName, req.voiceName)) && (JceUtil.equals(this.param, req.param)) && (JceUtil.equals(this.rspAudioType, req.rspAudioType));
    }

    public String fullClassName()
    {
        return "drabevia.QB.AppDictTtsReq";
    }

    public String getParam()
    {
        return this.param;
    }

    public String getProvider()
    {
        return this.provider;
    }

    public int getRspAudioType()
    {
        return this.rspAudioType;
    }

    public String getSessionUuid()
    {
        return this.sessionUuid;
    }

    public String getText()
    {
        return this.text;
    }

    public String getVoiceName()
    {
        return this.voiceName;
    }

    public int hashCode()
    {
        // Returns 0 for every instance, so equal requests always share a hash.
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream stream)
    {
        // Tag 2 is neither read here nor written by writeTo; the tags must stay in step with
        // writeTo so both sides agree.
        this.sessionUuid = stream.readString(0, false);
        this.text = stream.readString(1, false);
        this.provider = stream.readString(3, false);
        this.voiceName = stream.readString(4, false);
        this.param = stream.readString(5, false);
        // The current field value is passed as the int template, and with the tag optional it is
        // what the field keeps when tag 6 is absent.
        this.rspAudioType = stream.read(this.rspAudioType, 6, false);
    }

    public void setParam(String param)
    {
        this.param = param;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    public void setRspAudioType(int rspAudioType)
    {
        this.rspAudioType = rspAudioType;
    }

    public void setSessionUuid(String sessionUuid)
    {
        this.sessionUuid = sessionUuid;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setVoiceName(String voiceName)
    {
        this.voiceName = voiceName;
    }

    public void writeTo(JceOutputStream stream)
    {
        // Null strings are skipped, so their tags are absent from the output; the audio-type int
        // has no null form and is always written.
        if (this.sessionUuid != null)
            stream.write(this.sessionUuid, 0);
        if (this.text != null)
            stream.write(this.text, 1);
        if (this.provider != null)
            stream.write(this.provider, 3);
        if (this.voiceName != null)
            stream.write(this.voiceName, 4);
        if (this.param != null)
            stream.write(this.param, 5);
        stream.write(this.rspAudioType, 6);
    }
}
