/*
 * Carries a title string at tag 0 and a list of AbstractType entries at tag 1 as a JCE struct.
 * writeTo and readFrom use the same two tags. A static one-element list tells the reader what
 * element type to build when decoding the list.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppPicDictSection extends JceStruct
  implements Cloneable
{
  /**
   * Holds one AbstractType once the static block has run; readFrom passes it to the stream as the
   * element template.
   */
  static ArrayList<AbstractType> cache_items = new ArrayList<>();
  public ArrayList<AbstractType> items;
  public String title;

  static
  {
    AbstractType type = new AbstractType();
    cache_items.add(type);
  }

  /**
   * Starts with an empty title and a null list, so a fresh section writes only tag 0.
   */
  public AppPicDictSection()
  {
    this.title = "";
    this.items = null;
  }

  public AppPicDictSection(String title, ArrayList<AbstractType> items)
  {
    this.title = title;
    this.items = items;
  }

  public String className()
  {
    return "QB.AppPicDictSection";
  }

  public Object clone()
  {
    Object cloned = null;
    try
    {
      cloned = super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // not reached, the class is Cloneable
    }
    return cloned;
  }

  public void display(StringBuilder builder, int indent)
  {
    JceDisplayer displayer = new JceDisplayer(builder, indent);
    displayer.display(this.title, "title");
    displayer.display(this.items, "items");
  }

  public void displaySimple(StringBuilder builder, int indent)
  {
    JceDisplayer displayer = new JceDisplayer(builder, indent);
    displayer.displaySimple(this.title, true);
    displayer.displaySimple(this.items, false);
  }

  /**
   * Both the title and the list must match through JceUtil; null is rejected by the instanceof
   * test.
   */
  public boolean equals(Object other)
  {
    if (!(other instanceof AppPicDictSection))
      return false;
    AppPicDictSection section = (AppPicDictSection)other;
    return (JceUtil.equals(this.title, section.title)) && (JceUtil.equals(this.items, section.items));
  }

  public String fullClassName()
  {
    return "drabevia.QB.AppPicDictSection";
  }

  public ArrayList<AbstractType> getItems()
  {
    return this.items;
  }

  public String getTitle()
  {
    return this.title;
  }

  public int hashCode()
  {
    // no key fields are defined, so only a stack trace and 0 are produced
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
   * Both tags are optional. The raw ArrayList cast assigns the returned list to the generic field
   * without any runtime check of its elements.
   */
  public void readFrom(JceInputStream stream)
  {
    this.title = stream.readString(0, false);
    this.items = ((ArrayList)stream.read(cache_items, 1, false));
  }

  public void setItems(ArrayList<AbstractType> items)
  {
    this.items = items;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * A null title or list is left out, so its tag is absent from the output.
   */
  public void writeTo(JceOutputStream stream)
  {
    if (this.title != null)
      stream.write(this.title, 0);
    if (this.items != null)
      stream.write(this.items, 1);
  }
}
