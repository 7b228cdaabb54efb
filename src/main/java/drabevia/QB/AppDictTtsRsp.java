/*
 * Carries a text-to-speech reply as a JCE struct, mapped to tags 0 through 7 in this order: a
 * session string, an error code and message, a byte array of data, and the text, provider, param
 * and audio-type fields. writeTo emits them in ascending tag order and drops null references.
 * readFrom reads the same tags as optional and uses the static byte template to decode tag 3. The
 * display methods and equals walk the same eight fields, and the getters and setters pass
 * references through without copying.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppDictTtsRsp extends JceStruct implements Cloneable
{
    static int cache_rspAudioType;
    static byte[] cache_data;
    public byte[] data;
    public int errCode;
    public String errMsg;
    public String param;
    public String provider;
    public int rspAudioType;
    public String sessionUuid;
    public String text;

    // Template value that tells the reader to decode tag 3 as a byte array.
    static
    {
        cache_data = new byte[1];
        cache_data[0] = 0;
    }

    /**
     * data starts null, unlike the strings, so a default reply omits tag 3 entirely when written.
     */
    public AppDictTtsRsp()
    {
        this.sessionUuid = "";
        this.errCode = 0;
        this.errMsg = "";
        this.data = null;
        this.text = "";
        this.provider = "";
        this.param = "";
        this.rspAudioType = 0;
    }

    /**
     * Keeps the byte array reference as passed, so later changes to that array show through this
     * object.
     */
    public AppDictTtsRsp(String sessionUuid, int errCode, String errMsg, byte[] data, String text, String provider, String param, int rspAudioType)
    {
        this.sessionUuid = sessionUuid;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = data;
        this.text = text;
        this.provider = provider;
        this.param = param;
        this.rspAudioType = rspAudioType;
    }

    public String className()
    {
        return "QB.AppDictTtsRsp";
    }

    /**
     * Returns the superclass copy, or null if CloneNotSupportedException is thrown.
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
        displayer.display(this.errCode, "errCode");
        displayer.display(this.errMsg, "errMsg");
        displayer.display(this.data, "data");
        displayer.display(this.text, "text");
        displayer.display(this.provider, "provider");
        displayer.display(this.param, "param");
        displayer.display(this.rspAudioType, "rspAudioType");
    }

    public void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.sessionUuid, true);
        displayer.displaySimple(this.errCode, true);
        displayer.displaySimple(this.errMsg, true);
        displayer.displaySimple(this.data, true);
        displayer.displaySimple(this.text, true);
        displayer.displaySimple(this.provider, true);
        displayer.displaySimple(this.param, true);
        // Only the last field passes false to displaySimple; keep that pattern when adding fields.
        displayer.displaySimple(this.rspAudioType, false);
    }

    public boolean equals(Object o)
    {
        // Being final, the class needs only the instanceof test; null or another type gives false.
        if (!(o instanceof AppDictTtsRsp))
            return false;
        AppDictTtsRsp rsp = (AppDictTtsRsp)o;
        return (JceUtil.equals(this.sessionUuid, rsp.sessionUuid)) && (JceUtil.equals(this.errCode, rsp.errCode)) && (JceUtil.equals(this.errMsg, rsp.errMsg)) && (JceUtil.equals(this.data, rsp.data)) && (JceUtil.equals(this.text, rsp.text)) && (JceUtil.equals(this.provider, rsp.provider)) && (JceUtil.equals(this.param, rsp.param)) && (JceUtil.equals(this.rspAudioType, rsp.rspAudioType));
    }

    public String fullClassName()
    {
        return "drabevia.QB.AppDictTtsRsp";
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this reply.
     */
    public byte[] getData()
    {
        return this.data;
    }

    public int getErrCode()
    {
        return this.errCode;
    }

    public String getErrMsg()
    {
        return this.errMsg;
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

    /**
     * Every reply hashes to 0 after a stack trace is printed, which keeps equal replies on equal
     * hashes.
     */
    public int hashCode()
    {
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
        this.sessionUuid = stream.readString(0, false);
        // errCode and rspAudioType pass their current value as the int template, which is what
        // they keep if the optional tag is missing.
        this.errCode = stream.read(this.errCode, 1, false);
        this.errMsg = stream.readString(2, false);
        // cache_data is shared by all instances and is passed only as the type template for tag 3.
        this.data = stream.read(cache_data, 3, false);
        this.text = stream.readString(4, false);
        this.provider = stream.readString(5, false);
        this.param = stream.readString(6, false);
        this.rspAudioType = stream.read(this.rspAudioType, 7, false);
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public void setErrCode(int errCode)
    {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg)
    {
        this.errMsg = errMsg;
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

    public void writeTo(JceOutputStream stream)
    {
        // Null references are skipped and their tags left out; the two ints are always written, so
        // tags 1 and 7 appear in every encoded reply.
        if (this.sessionUuid != null)
            stream.write(this.sessionUuid, 0);
        stream.write(this.errCode, 1);
        if (this.errMsg != null)
            stream.write(this.errMsg, 2);
        if (this.data != null)
            stream.write(this.data, 3);
        if (this.text != null)
            stream.write(this.text, 4);
        if (this.provider != null)
            stream.write(this.provider, 5);
        if (this.param != null)
            stream.write(this.param, 6);
        stream.write(this.rspAudioType, 7);
    }
}
