/*
 * Holds a chapter summary: the same seven fields as AppPicDictChapter under the same numbers 0 to
 * 6, but with no list of categories. writeTo and readFrom pair each field with its number, and
 * display, displaySimple and equals follow that order. Without a list field, readFrom needs no
 * prototype list, and a summary reads and writes only strings and one byte array.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppPicDictChapterAbstract extends g
  implements Cloneable
{
  static byte[] cache_logoImage;
  public String chapterId = "";
  public String sourceTitle = "";
  public String targetTitle = "";
  public String source = "";
  public String target = "";
  /**
   * logoImage is the only field that starts null; the six strings start as "".
   */
  public byte[] logoImage = null;
  public String dictProvider = "";

  static
  {
    cache_logoImage = new byte[1];
    cache_logoImage[0] = 0;
  }

  public AppPicDictChapterAbstract()
  {
  }

  /**
   * Stores the array reference as passed, so the caller and this object share it.
   */
  public AppPicDictChapterAbstract(String chapterId, String sourceTitle, String targetTitle, String source, String target, byte[] logoImage, String dictProvider)
  {
    this.chapterId = chapterId;
    this.sourceTitle = sourceTitle;
    this.targetTitle = targetTitle;
    this.source = source;
    this.target = target;
    this.logoImage = logoImage;
    this.dictProvider = dictProvider;
  }

  public final String className()
  {
    return "QB.AppPicDictChapterAbstract";
  }

  /**
   * Returns whatever super.clone() returns, or null if CloneNotSupportedException is thrown.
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
    // dictProvider, the last field here, is the only one given false.
    printer.a(this.dictProvider, false);
  }

  public final boolean equals(Object object)
  {
    if (!(object instanceof AppPicDictChapterAbstract))
      return false;
    AppPicDictChapterAbstract other = (AppPicDictChapterAbstract)object;
    // Null and objects of other types fail the instanceof test; summaries count as equal only when
    // all seven fields agree under h.a.
    return (h.a(this.chapterId, other.chapterId)) && (h.a(this.sourceTitle, other.sourceTitle)) && (h.a(this.targetTitle, other.targetTitle)) && (h.a(this.source, other.source)) && (h.a(this.target, other.target)) && (h.a(this.logoImage, other.logoImage)) && (h.a(this.dictProvider, other.dictProvider));
  }

  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppPicDictChapterAbstract";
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
   * Every call prints a stack trace and returns 0, giving all instances the same hash.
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

  /**
   * Uses the same numbers 0 to 6 as AppPicDictChapter.readFrom for the same fields; only number 7
   * is absent.
   */
  public final void readFrom(e input)
  {
    this.chapterId = input.b(0, false);
    this.sourceTitle = input.b(1, false);
    this.targetTitle = input.b(2, false);
    this.source = input.b(3, false);
    this.target = input.b(4, false);
    // The value from input.c is cast to byte[] without a check.
    this.logoImage = (byte[])input.c(5, false);
    this.dictProvider = input.b(6, false);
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
   * Null fields are skipped; a summary from the no-argument constructor writes six "" strings
   * under 0 to 4 and 6, and leaves out 5 because logoImage is null.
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
  }
}
