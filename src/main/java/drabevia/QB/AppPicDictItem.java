/*
 * Holds one entry as a JCE struct with nine fields, each bound to a fixed numeric tag from 0 to 8.
 * writeTo emits these tags and readFrom consumes them in the same order. Two nested AppRect values
 * are decoded through static prototype instances. The remaining members are accessors plus
 * display, equality and hashing helpers built on the JCE support classes. Values are identified on
 * the wire by tag, not by field name, so readFrom and writeTo must stay in step whenever a field
 * is added or renumbered.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AppPicDictItem extends JceStruct
  implements Cloneable
{
  /**
   * Static prototypes handed to the stream in readFrom so that it decodes an AppRect at tags 6 and
   * 5; one pair serves every instance.
   */
  static AppRect cache_itemImageCrop = new AppRect();
  static AppRect cache_itemImageDot = new AppRect();
  public String imageId;
  public String itemId;
  public AppRect itemImageCrop;
  public AppRect itemImageDot;
  public String itemNumber;
  public int itemOrder;
  public String section;
  public String subtitle;
  public String title;

  /**
   * Strings start empty and both rectangles start null. Writing a fresh object therefore emits
   * tags 0 to 4, 7 and 8 (empty strings and an order of 0) and omits tags 5 and 6.
   */
  public AppPicDictItem()
  {
    this.itemId = "";
    this.title = "";
    this.subtitle = "";
    this.section = "";
    this.itemNumber = "";
    this.itemImageDot = null;
    this.itemImageCrop = null;
    this.itemOrder = 0;
    this.imageId = "";
  }

  /**
   * Stores each argument as given, with no null check; a null reference here simply drops its tag
   * from writeTo's output later.
   */
  public AppPicDictItem(String itemId, String title, String subtitle, String section, String itemNumber, AppRect itemImageDot, AppRect itemImageCrop, int itemOrder, String imageId)
  {
    this.itemId = itemId;
    this.title = title;
    this.subtitle = subtitle;
    this.section = section;
    this.itemNumber = itemNumber;
    this.itemImageDot = itemImageDot;
    this.itemImageCrop = itemImageCrop;
    this.itemOrder = itemOrder;
    this.imageId = imageId;
  }

  /**
   * Short name, without the package prefix that fullClassName includes.
   */
  public String className()
  {
    return "QB.AppPicDictItem";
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
    displayer.display(this.itemId, "itemId");
    displayer.display(this.title, "title");
    displayer.display(this.subtitle, "subtitle");
    displayer.display(this.section, "section");
    displayer.display(this.itemNumber, "itemNumber");
    displayer.display(this.itemImageDot, "itemImageDot");
    displayer.display(this.itemImageCrop, "itemImageCrop");
    displayer.display(this.itemOrder, "itemOrder");
    displayer.display(this.imageId, "imageId");
  }

  /**
   * Writes values only, with no field names; the true flag on every field but the last requests a
   * separator after that value.
   */
  public void displaySimple(StringBuilder builder, int indent)
  {
    JceDisplayer displayer = new JceDisplayer(builder, indent);
    displayer.displaySimple(this.itemId, true);
    displayer.displaySimple(this.title, true);
    displayer.displaySimple(this.subtitle, true);
    displayer.displaySimple(this.section, true);
    displayer.displaySimple(this.itemNumber, true);
    displayer.displaySimple(this.itemImageDot, true);
    displayer.displaySimple(this.itemImageCrop, true);
    displayer.displaySimple(this.itemOrder, true);
    displayer.displaySimple(this.imageId, false);
  }

  /**
   * Compares all nine fields in tag order through JceUtil and stops at the first mismatch. Because
   * the class is final, the instanceof test admits only other AppPicDictItem objects and turns
   * null into false.
   */
  public boolean equals(Object other)
  {
    if (!(other instanceof AppPicDictItem))
      return false;
    AppPicDictItem item = (AppPicDictItem)other;
    return (JceUtil.equals(this.itemId, item.itemId)) && (JceUtil.equals(this.title, item.title)) && (JceUtil.equals(this.subtitle, item.subtitle)) && (JceUtil.equals(this.section, item.section)) && (JceUtil.equals(this.itemNumber, item.itemNumber)) && (JceUtil.equals(this.itemImageDot, item.itemImageDot)) && (JceUtil.equals(this.itemImageCrop, item.itemImageCrop)) && (JceUtil.equals(this.itemOrder, item.itemOrder)) && (JceUtil.equals(this.imageId, item.imageId));
  }

  public String fullClassName()
  {
    return "drabevia.QB.AppPicDictItem";
  }

  public String getImageId()
  {
    return this.imageId;
  }

  public String getItemId()
  {
    return this.itemId;
  }

  public AppRect getItemImageCrop()
  {
    return this.itemImageCrop;
  }

  public AppRect getItemImageDot()
  {
    return this.itemImageDot;
  }

  public String getItemNumber()
  {
    return this.itemNumber;
  }

  public int getItemOrder()
  {
    return this.itemOrder;
  }

  public String getSection()
  {
    return this.section;
  }

  public String getSubtitle()
  {
    return this.subtitle;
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
    // One constant for every instance keeps hashCode consistent with equals, since equal items
    // always get the same code.
    return 0;
  }

  /**
   * Every tag is optional, so a stream lacking one does not fail. For itemOrder the current value
   * is passed as the fallback, so a missing tag 7 leaves it unchanged.
   */
  public void readFrom(JceInputStream stream)
  {
    this.itemId = stream.readString(0, false);
    this.title = stream.readString(1, false);
    this.subtitle = stream.readString(2, false);
    this.section = stream.readString(3, false);
    this.itemNumber = stream.readString(4, false);
    this.itemImageDot = stream.read(cache_itemImageDot, 5, false);
    this.itemImageCrop = stream.read(cache_itemImageCrop, 6, false);
    this.itemOrder = stream.read(this.itemOrder, 7, false);
    this.imageId = stream.readString(8, false);
  }

  public void setImageId(String imageId)
  {
    this.imageId = imageId;
  }

  public void setItemId(String itemId)
  {
    this.itemId = itemId;
  }

  public void setItemImageCrop(AppRect itemImageCrop)
  {
    this.itemImageCrop = itemImageCrop;
  }

  public void setItemImageDot(AppRect itemImageDot)
  {
    this.itemImageDot = itemImageDot;
  }

  public void setItemNumber(String itemNumber)
  {
    this.itemNumber = itemNumber;
  }

  public void setItemOrder(int itemOrder)
  {
    this.itemOrder = itemOrder;
  }

  public void setSection(String section)
  {
    this.section = section;
  }

  public void setSubtitle(String subtitle)
  {
    this.subtitle = subtitle;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * Each null reference is skipped, so its tag is absent from the output, while the primitive
   * itemOrder at tag 7 is always written. The tags here must match those in readFrom.
   */
  public void writeTo(JceOutputStream stream)
  {
    if (this.itemId != null)
      stream.write(this.itemId, 0);
    if (this.title != null)
      stream.write(this.title, 1);
    if (this.subtitle != null)
      stream.write(this.subtitle, 2);
    if (this.section != null)
      stream.write(this.section, 3);
    if (this.itemNumber != null)
      stream.write(this.itemNumber, 4);
    if (this.itemImageDot != null)
      stream.write(this.itemImageDot, 5);
    if (this.itemImageCrop != null)
      stream.write(this.itemImageCrop, 6);
    stream.write(this.itemOrder, 7);
    if (this.imageId != null)
      stream.write(this.imageId, 8);
  }
}
