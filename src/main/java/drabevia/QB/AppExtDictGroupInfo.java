/*
 * Holds a single string, groupMapJson, as a JCE struct at tag 0. readFrom reads the tag as
 * optional, and writeTo omits it when the field is null. equals, display and displaySimple all
 * work on that one field.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppExtDictGroupInfo extends JceStruct implements Cloneable
{
    public String groupMapJson;

    /**
     * Defaults to the empty string, so a default instance still writes tag 0.
     */
    public AppExtDictGroupInfo()
    {
        this.groupMapJson = "";
    }

    public AppExtDictGroupInfo(String groupMapJson)
    {
        this.groupMapJson = groupMapJson;
    }

    public String className()
    {
        return "QB.AppExtDictGroupInfo";
    }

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
        displayer.display(this.groupMapJson, "groupMapJson");
    }

    public void displaySimple(StringBuilder builder, int level)
    {
        // With only one field, the flag is false, as for the last field elsewhere.
        new JceDisplayer(builder, level).displaySimple(this.groupMapJson, false);
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof AppExtDictGroupInfo))
            return false;
        AppExtDictGroupInfo info = (AppExtDictGroupInfo)o;
        // The comparison rests on the single field; the instanceof check above rejects null and
        // other types.
        return JceUtil.equals(this.groupMapJson, info.groupMapJson);
    }

    public String fullClassName()
    {
        return "drabevia.QB.AppExtDictGroupInfo";
    }

    public String getGroupMapJson()
    {
        return this.groupMapJson;
    }

    /**
     * Returns 0 for every instance, so it never conflicts with equals.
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
        // Tag 0 must match the tag used in writeTo.
        this.groupMapJson = stream.readString(0, false);
    }

    public void setGroupMapJson(String groupMapJson)
    {
        this.groupMapJson = groupMapJson;
    }

    public void writeTo(JceOutputStream stream)
    {
        if (this.groupMapJson != null)
            stream.write(this.groupMapJson, 0);
    }
}
