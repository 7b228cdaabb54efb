/*
 * Holds one category record made of six strings, a byte array and a list of AppPicDictSection,
 * passed to and from the stream types e and f under the numbers 0 through 7. writeTo and readFrom
 * pair each field with the same number. display, displaySimple and equals visit the fields in that
 * numbered order. The static cache fields are built once when the class loads, and readFrom hands
 * cache_sections to input.a when it reads the list. AppPicDictChapter holds lists of this record,
 * so together they form a nested tree.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppPicDictCategory extends g
  implements Cloneable
{
  static byte[] cache_logoImage;
  static ArrayList<AppPicDictSection> cache_sections;
  public String categoryId = "";
  public String sourceTitle = "";
  public String targetTitle = "";
  public String source = "";
  public String target = "";
  public String dictProvider = "";
  /**
   * logoImage and sections start null while the strings start as "", which decides what writeTo
   * emits for a freshly built object.
   */
  public byte[] logoImage = null;
  public ArrayList<AppPicDictSection> sections = null;

  // Prototype values that tell the decoder which element types to read.
  static
  {
    cache_logoImage = new byte[1];
    cache_logoImage[0] = 0;
    cache_sections = new ArrayList();
    AppPicDictSection section = new AppPicDictSection();
    cache_sections.add(section);
  }

  public AppPicDictCategory()
  {
  }

  /**
   * Stores the given array and list references directly, so later changes the caller makes to
   * either one show up in this object.
   */
  public AppPicDictCategory(String categoryId, String sourceTitle, String targetTitle, String source, String target, String dictProvider, byte[] logoImage, ArrayList<AppPicDictSection> sections)
  {
    this.categoryId = categoryId;
    this.sourceTitle = sourceTitle;
    this.targetTitle = targetTitle;
    this.source = source;
    this.target = target;
    this.dictProvider = dictProvider;
    this.logoImage = logoImage;
    this.sections = sections;
  }

  public final String className()
  {
    return "QB.AppPicDictCategory";
  }

  /**
   * Returns the result of super.clone(), or null if CloneNotSupportedException is thrown.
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
    printer.a(this.categoryId, "categoryId");
    printer.a(this.sourceTitle, "sourceTitle");
    printer.a(this.targetTitle, "targetTitle");
    printer.a(this.source, "source");
    printer.a(this.target, "target");
    printer.a(this.dictProvider, "dictProvider");
    printer.a(this.logoImage, "logoImage");
    printer.a(this.sections, "sections");
  }

  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 printer = new c_2(builder, level);
    printer.a(this.categoryId, true);
    printer.a(this.sourceTitle, true);
    printer.a(this.targetTitle, true);
    printer.a(this.source, true);
    printer.a(this.target, true);
    printer.a(this.dictProvider, true);
    // Every field gets true except sections, the last, which gets false.
    printer.a(this.logoImage, true);
    printer.a(this.sections, false);
  }

  public final boolean equals(Object object)
  {
    if (!(object instanceof AppPicDictCategory))
      return false;
    AppPicDictCategory other = (AppPicDictCategory)object;
    // The chain stops at the first field whose h.a result is false; a null or non-category
    // argument fails the instanceof test and returns false.
    return (h.a(this.categoryId, other.categoryId)) && (h.a(this.sourceTitle, other.sourceTitle)) && (h.a(this.targetTitle, other.targetTitle)) && (h.a(this.source, other.source)) && (h.a(this.target, other.target)) && (h.a(this.dictProvider, other.dictProvider)) && (h.a(this.logoImage, other.logoImage)) && (h.a(this.sections, other.sections));
  }

  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppPicDictCategory";
  }

  public final String getCategoryId()
  {
    return this.categoryId;
  }

  public final String getDictProvider()
  {
    return this.dictProvider;
  }

  public final byte[] getLogoImage()
  {
    return this.logoImage;
  }

  public final ArrayList<AppPicDictSection> getSections()
  {
    return this.sections;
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
   * Prints a stack trace and returns 0 on every call, so all instances hash alike.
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
    this.categoryId = input.b(0, false);
    this.sourceTitle = input.b(1, false);
    this.targetTitle = input.b(2, false);
    this.source = input.b(3, false);
    this.target = input.b(4, false);
    this.dictProvider = input.b(5, false);
    // The results of input.c and input.a are cast without checks to byte[] and ArrayList.
    this.logoImage = (byte[])input.c(6, false);
    // cache_sections is one shared static list passed on every call; the field takes whatever
    // input.a returns.
    this.sections = ((ArrayList)input.a(cache_sections, 7, false));
  }

  public final void setCategoryId(String categoryId)
  {
    this.categoryId = categoryId;
  }

  public final void setDictProvider(String dictProvider)
  {
    this.dictProvider = dictProvider;
  }

  public final void setLogoImage(byte[] logoImage)
  {
    this.logoImage = logoImage;
  }

  public final void setSections(ArrayList<AppPicDictSection> sections)
  {
    this.sections = sections;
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
   * Null fields are skipped; a category from the no-argument constructor writes its six "" strings
   * under 0 to 5 and skips 6 and 7, because logoImage and sections are still null.
   */
  public final void writeTo(f output)
  {
    if (this.categoryId != null)
      output.a(this.categoryId, 0);
    if (this.sourceTitle != null)
      output.a(this.sourceTitle, 1);
    if (this.targetTitle != null)
      output.a(this.targetTitle, 2);
    if (this.source != null)
      output.a(this.source, 3);
    if (this.target != null)
      output.a(this.target, 4);
    if (this.dictProvider != null)
      output.a(this.dictProvider, 5);
    if (this.logoImage != null)
      output.a(this.logoImage, 6);
    if (this.sections != null)
      output.a(this.sections, 7);
  }
}
