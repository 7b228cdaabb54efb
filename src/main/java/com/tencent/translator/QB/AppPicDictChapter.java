/*
 * Holds one chapter record made of six strings, a byte array and a list of AppPicDictCategory,
 * moved through the stream types e and f under the numbers 0 through 7. writeTo and readFrom pair
 * each field with the same number, and display, displaySimple and equals keep that order. readFrom
 * hands the static cache_categories list to input.a for the list field. Unlike AppPicDictCategory,
 * logoImage sits at number 5 and dictProvider at 6, so the two records do not share a numbering.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppPicDictChapter extends g
  implements Cloneable
{
  static byte[] cache_logoImage;
  static ArrayList<AppPicDictCategory> cache_categories;
  public String chapterId = "";
  public String sourceTitle = "";
  public String targetTitle = "";
  public String source = "";
  public String target = "";
  /**
   * Starts null like categories, while the strings start as "", so writeTo skips both of them for
   * a fresh chapter.
   */
  public byte[] logoImage = null;
  public String dictProvider = "";
  public ArrayList<AppPicDictCategory> categories = null;

  // Prototype values that tell the decoder which element types to read.
  static
  {
    cache_logoImage = new byte[1];
    cache_logoImage[0] = 0;
    // Creating the default AppPicDictCategory element runs that class's static block, so loading
    // this class also builds that class's caches.
    cache_categories = new ArrayList();
    AppPicDictCategory category = new AppPicDictCategory();
    cache_categories.add(category);
  }

  public AppPicDictChapter()
  {
  }

  /**
   * Keeps the caller's array and list references rather than copies of them.
   */
  public AppPicDictChapter(String chapterId, String sourceTitle, String targetTitle, String source, String target, byte[] logoImage, String dictProvider, ArrayList<AppPicDictCategory> categories)
  {
    this.chapterId = chapterId;
    this.sourceTitle = sourceTitle;
    this.targetTitle = targetTitle;
    this.source = source;
    this.target = target;
    this.logoImage = logoImage;
    this.dictProvider = dictProvider;
    this.categories = categories;
  }

  public final String className()
  {
    return "QB.AppPicDictChapter";
  }

  /**
   * Returns the result of super.clone(), or null when that call throws CloneNotSupportedException.
   */
  public final Object clone()
  {
    try
    {
      Object copy = super.clone();
      return copy;
    }
    catch (CloneNotSupportedException ignored)
    {
    }
    return null;
  }

  public final void display(StringBuilder builder, int level)
  {
    c_2 printer = new c_2(builder, level);
    printer.a(this.chapterId, "chapterId");
    printer.a(this.sourceTitle, "sourceTitle");
    printer.a(this.targetTitle, "targetTitle");
    printer.a(this.source, "source");
    printer.a(this.target, "target");
    printer.a(this.logoImage, "logoImage");
    printer.a(this.dictProvider, "dictProvider");
    printer.a(this.categories, "categories");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 printer = new c_2(builder, level);
    printer.a(this.chapterId, true);
    printer.a(this.sourceTitle, true);
    printer.a(this.targetTitle, true);
    printer.a(this.source, true);
    printer.a(this.target, true);
    printer.a(this.logoImage, true);
    printer.a(this.dictProvider, true);
    // categories, the last field, is the one given false; every other field gets true.
    printer.a(this.categories, false);
  }

  public final boolean equals(Object object)
  {
    if (!(object instanceof AppPicDictChapter))
      return false;
    AppPicDictChapter other = (AppPicDictChapter)object;
    // A null argument fails the instanceof test; otherwise the fields are compared through h.a in
    // numbered order, stopping at the first false.
    return (h.a(this.chapterId, other.chapterId)) && (h.a(this.sourceTitle, other.sourceTitle)) && (h.a(this.targetTitle, other.targetTitle)) && (h.a(this.source, other.source)) && (h.a(this.target, other.target)) && (h.a(this.logoImage, other.logoImage)) && (h.a(this.dictProvider, other.dictProvider)) && (h.a(this.categories, other.categories));
  }

  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppPicDictChapter";
  }

  public final ArrayList<AppPicDictCategory> getCategories()
  {
    return this.categories;
  }

  public final String getChapterId()
  {
    return this.chapterId;
  }

  public final String getDictProvider()
  {
    return this.dictProvider;
  }

  public final byte[] getLogoImage()
  {
    return this.logoImage;
  }

  public final String getSource()
  {
    return this.source;
  }

  public final String getSourceTitle()
  {
    return this.sourceTitle;
  }

  public final String getTarget()
  {
    return this.target;
  }

  public final String getTargetTitle()
  {
    return this.targetTitle;
  }

  /**
   * Throws, catches and prints an exception on each call, then returns 0 for every instance.
   */
  public final int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return 0;
  }

  public final void readFrom(e input)
  {
    this.chapterId = input.b(0, false);
    this.sourceTitle = input.b(1, false);
    this.targetTitle = input.b(2, false);
    this.source = input.b(3, false);
    this.target = input.b(4, false);
    // The casts to byte[] here and to ArrayList below are not checked against the values input.c
    // and input.a return.
    this.logoImage = (byte[])input.c(5, false);
    this.dictProvider = input.b(6, false);
    this.categories = ((ArrayList)input.a(cache_categories, 7, false));
  }

  public final void setCategories(ArrayList<AppPicDictCategory> categories)
  {
    this.categories = categories;
  }

  public final void setChapterId(String chapterId)
  {
    this.chapterId = chapterId;
  }

  public final void setDictProvider(String dictProvider)
  {
    this.dictProvider = dictProvider;
  }

  public final void setLogoImage(byte[] logoImage)
  {
    this.logoImage = logoImage;
  }

  public final void setSource(String source)
  {
    this.source = source;
  }

  public final void setSourceTitle(String sourceTitle)
  {
    this.sourceTitle = sourceTitle;
  }

  public final void setTarget(String target)
  {
    this.target = target;
  }

  public final void setTargetTitle(String targetTitle)
  {
    this.targetTitle = targetTitle;
  }

  /**
   * A null field is left out; for example, a chapter whose strings are all non-null, with
   * categories set and logoImage null, writes numbers 0 to 4, 6 and 7.
   */
  public final void writeTo(f output)
  {
    if (this.chapterId != null)
      output.a(this.chapterId, 0);
    if (this.sourceTitle != null)
      output.a(this.sourceTitle, 1);
    if (this.targetTitle != null)
      output.a(this.targetTitle, 2);
    if (this.source != null)
      output.a(this.source, 3);
    if (this.target != null)
      output.a(this.target, 4);
    if (this.logoImage != null)
      output.a(this.logoImage, 5);
    if (this.dictProvider != null)
      output.a(this.dictProvider, 6);
    if (this.categories != null)
      output.a(this.categories, 7);
  }
}
