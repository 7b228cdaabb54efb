/*
 * Wraps a list of AppDictEntry values at tag 0 and a detail id string at tag 1 as a JCE struct.
 * readFrom decodes the list through the shared static template, and writeTo leaves out either
 * field when it is null.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppExtDictEntries extends JceStruct implements Cloneable
{
    static ArrayList<AppDictEntry> cache_dictEntries;
    public String detailId;
    public ArrayList<AppDictEntry> dictEntries;

    // Template list whose single element tells the reader the element type.
    static
    {
        cache_dictEntries = new ArrayList<>();
        AppDictEntry entry = new AppDictEntry();
        cache_dictEntries.add(entry);
    }

    /**
     * dictEntries starts null, not empty, so a default instance writes only tag 1.
     */
    public AppExtDictEntries()
    {
        this.dictEntries = null;
        this.detailId = "";
    }

    /**
     * The list is stored by reference, so later edits by the caller show through.
     */
    public AppExtDictEntries(ArrayList<AppDictEntry> dictEntries, String detailId)
    {
        this.dictEntries = dictEntries;
        this.detailId = detailId;
    }

    public String className()
    {
        return "QB.AppExtDictEntries";
    }

    /**
     * Returns the superclass copy, or null when CloneNotSupportedException is raised.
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
        displayer.display(this.dictEntries, "dictEntries");
        displayer.display(this.detailId, "detailId");
    }

    public void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        // The list comes first with the flag true and detailId last with false; keep the false on
        // whichever field ends the sequence.
        displayer.displaySimple(this.dictEntries, true);
        displayer.displaySimple(this.detailId, false);
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof AppExtDictEntries))
            return false;
        AppExtDictEntries entries = (AppExtDictEntries)o;
        return (JceUtil.equals(this.dictEntries, entries.dictEntries)) && (JceUtil.equals(this.detailId, entries.detailId));
    }

    public String fullClassName()
    {
        return "drabevia.QB.AppExtDictEntries";
    }

    public String getDetailId()
    {
        return this.detailId;
    }

    public ArrayList<AppDictEntry> getDictEntries()
    {
        // Returns the live list, not a copy.
        return this.dictEntries;
    }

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

    /**
     * The annotation covers the unchecked conversion of the decoded list to
     * ArrayList<AppDictEntry>.
     */
    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream stream)
    {
        this.dictEntries = stream.read(cache_dictEntries, 0, false);
        this.detailId = stream.readString(1, false);
    }

    public void setDetailId(String detailId)
    {
        this.detailId = detailId;
    }

    public void setDictEntries(ArrayList<AppDictEntry> dictEntries)
    {
        this.dictEntries = dictEntries;
    }

    public void writeTo(JceOutputStream stream)
    {
        // An empty list is still written; only null omits tag 0.
        if (this.dictEntries != null)
            stream.write(this.dictEntries, 0);
        if (this.detailId != null)
            stream.write(this.detailId, 1);
    }
}
