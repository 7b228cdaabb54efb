/*
 * Pairs an image identifier at tag 0 with a list of AppPicDictItem entries at tag 1 as a JCE
 * struct. readFrom decodes the list using a static one-element list as the element template, and
 * each element then decodes itself through AppPicDictItem.readFrom. writeTo emits the same two
 * tags.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppPicDictShareItem extends JceStruct
  implements Cloneable
{
  /**
   * Filled with a single default AppPicDictItem by the static block and reused as the element
   * template on every readFrom call.
   */
  static ArrayList<AppPicDictItem> cache_items = new ArrayList<>();
  public String imageId;
  public ArrayList<AppPicDictItem> items;

  static
  {
    AppPicDictItem item = new AppPicDictItem();
    cache_items.add(item);
  }

  /**
   * A fresh instance writes only an empty imageId at tag 0, because the list starts null.
   */
  public AppPicDictShareItem()
  {
    this.imageId = "";
    this.items = null;
  }

  public AppPicDictShareItem(String imageId, ArrayList<AppPicDictItem> items)
  {
    this.imageId = imageId;
    this.items = items;
  }

  public String className()
  {
    return "QB.AppPicDictShareItem";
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
    displayer.display(this.imageId, "imageId");
    displayer.display(this.items, "items");
  }

  public void displaySimple(StringBuilder builder, int indent)
  {
    JceDisplayer displayer = new JceDisplayer(builder, indent);
    displayer.displaySimple(this.imageId, true);
    displayer.displaySimple(this.items, false);
  }

  /**
   * Equality requires the same imageId and the same list contents as compared by JceUtil; anything
   * that is not an AppPicDictShareItem, including null, is unequal.
   */
  public boolean equals(Object other)
  {
    if (!(other instanceof AppPicDictShareItem))
      return false;
    AppPicDictShareItem item = (AppPicDictShareItem)other;
    return (JceUtil.equals(this.imageId, item.imageId)) && (JceUtil.equals(this.items, item.items));
  }

  public String fullClassName()
  {
    return "drabevia.QB.AppPicDictShareItem";
  }

  public String getImageId()
  {
    return this.imageId;
  }

  public ArrayList<AppPicDictItem> getItems()
  {
    return this.items;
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
   * Neither tag is required. The cast to a raw ArrayList is unchecked, so the element type rests
   * on the template in cache_items.
   */
  public void readFrom(JceInputStream stream)
  {
    this.imageId = stream.readString(0, false);
    this.items = ((ArrayList)stream.read(cache_items, 1, false));
  }

  public void setImageId(String imageId)
  {
    this.imageId = imageId;
  }

  public void setItems(ArrayList<AppPicDictItem> items)
  {
    this.items = items;
  }

  /**
   * Mirrors the tags used by readFrom and omits either field when it is null.
   */
  public void writeTo(JceOutputStream stream)
  {
    if (this.imageId != null)
      stream.write(this.imageId, 0);
    if (this.items != null)
      stream.write(this.items, 1);
  }
}
