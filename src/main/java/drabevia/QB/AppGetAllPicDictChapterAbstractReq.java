/*
 * Sends one provider string at tag 0 as a JCE struct. readFrom reads it as optional, writeTo skips
 * it when null, and the display and equals methods cover that same single field.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppGetAllPicDictChapterAbstractReq extends JceStruct
  implements Cloneable
{
  public String dictProvider;

  /**
   * Starts as the empty string, so a default request still carries tag 0.
   */
  public AppGetAllPicDictChapterAbstractReq()
  {
    this.dictProvider = "";
  }

  public AppGetAllPicDictChapterAbstractReq(String dictProvider)
  {
    this.dictProvider = dictProvider;
  }

  public String className()
  {
    return "QB.AppGetAllPicDictChapterAbstractReq";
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
    new JceDisplayer(builder, level).display(this.dictProvider, "dictProvider");
  }

  public void displaySimple(StringBuilder builder, int level)
  {
    // The single field takes the false flag, as the last field does in the other structs.
    new JceDisplayer(builder, level).displaySimple(this.dictProvider, false);
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof AppGetAllPicDictChapterAbstractReq))
      return false;
    AppGetAllPicDictChapterAbstractReq req = (AppGetAllPicDictChapterAbstractReq)o;
    return JceUtil.equals(this.dictProvider, req.dictProvider);
  }

  public String fullClassName()
  {
    return "drabevia.QB.AppGetAllPicDictChapterAbstractReq";
  }

  public String getDictProvider()
  {
    return this.dictProvider;
  }

  /**
   * Every instance hashes to 0, which stays consistent with equals.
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
    // Keep tag 0 in step with writeTo, or the value is lost in a round trip.
    this.dictProvider = stream.readString(0, false);
  }

  public void setDictProvider(String dictProvider)
  {
    this.dictProvider = dictProvider;
  }

  public void writeTo(JceOutputStream stream)
  {
    if (this.dictProvider != null)
      stream.write(this.dictProvider, 0);
  }
}
