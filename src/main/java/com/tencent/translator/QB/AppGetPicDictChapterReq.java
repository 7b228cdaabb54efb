/*
 * Holds one chapterId string and moves it under tag 0. writeTo passes it to out unless it is null,
 * and readFrom assigns it from in. display and displaySimple send it, with and without its name,
 * to a c_2 built on the caller's builder and level.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppGetPicDictChapterReq
  extends g
  implements Cloneable
{
  /**
   * Starts as an empty string, so writeTo emits tag 0 for a default-constructed request.
   */
  public String chapterId = "";
  
  public AppGetPicDictChapterReq() {}
  
  public AppGetPicDictChapterReq(String chapterId)
  {
    this.chapterId = chapterId;
  }
  
  public final String className()
  {
    return "QB.AppGetPicDictChapterReq";
  }
  
  /**
   * Yields null instead of throwing if CloneNotSupportedException is caught.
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
    new c_2(builder, level).a(this.chapterId, "chapterId");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    new c_2(builder, level).a(this.chapterId, false);
  }
  
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof AppGetPicDictChapterReq)) {
      return false;
    }
    AppGetPicDictChapterReq other = (AppGetPicDictChapterReq)obj;
    return h.a(this.chapterId, other.chapterId);
  }
  
  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppGetPicDictChapterReq";
  }
  
  public final String getChapterId()
  {
    return this.chapterId;
  }
  
  /**
   * Every instance hashes to 0, and each call also prints a stack trace.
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
    this.chapterId = in.b(0, false);
  }
  
  public final void setChapterId(String chapterId)
  {
    this.chapterId = chapterId;
  }
  
  public final void writeTo(f out)
  {
    if (this.chapterId != null) {
      out.a(this.chapterId, 0);
    }
  }
}
