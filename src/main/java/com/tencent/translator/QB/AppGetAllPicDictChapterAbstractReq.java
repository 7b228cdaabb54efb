/*
 * Wraps a single dictProvider string. writeTo passes it to out under tag 0 when it is not null,
 * and readFrom takes it back from in at tag 0. display and displaySimple hand it to a fresh c_2 on
 * the caller's builder and level.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppGetAllPicDictChapterAbstractReq
  extends g
  implements Cloneable
{
  public String dictProvider = "";
  
  public AppGetAllPicDictChapterAbstractReq() {}
  
  public AppGetAllPicDictChapterAbstractReq(String dictProvider)
  {
    this.dictProvider = dictProvider;
  }
  
  public final String className()
  {
    return "QB.AppGetAllPicDictChapterAbstractReq";
  }
  
  /**
   * Returns null rather than throwing when the super call raises CloneNotSupportedException, so
   * callers must check the result.
   */
  public final Object clone()
  {
    try
    {
      Object copy = super.clone();
      return copy;
    }
    catch (CloneNotSupportedException ignored) {}
    return null;
  }
  
  public final void display(StringBuilder builder, int level)
  {
    new c_2(builder, level).a(this.dictProvider, "dictProvider");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    new c_2(builder, level).a(this.dictProvider, false);
  }
  
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof AppGetAllPicDictChapterAbstractReq)) {
      return false;
    }
    AppGetAllPicDictChapterAbstractReq other = (AppGetAllPicDictChapterAbstractReq)obj;
    return h.a(this.dictProvider, other.dictProvider);
  }
  
  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppGetAllPicDictChapterAbstractReq";
  }
  
  public final String getDictProvider()
  {
    return this.dictProvider;
  }
  
  /**
   * Every instance hashes to 0, and each call prints a stack trace before returning.
   */
  public final int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return 0;
  }
  
  public final void readFrom(e in)
  {
    // Replaces whatever dictProvider held, including a constructor value, with the tag-0 result.
    this.dictProvider = in.b(0, false);
  }
  
  public final void setDictProvider(String dictProvider)
  {
    this.dictProvider = dictProvider;
  }
  
  public final void writeTo(f out)
  {
    if (this.dictProvider != null) {
      out.a(this.dictProvider, 0);
    }
  }
}
