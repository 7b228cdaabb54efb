/*
 * Holds chapterId, errCode, errMsg and a nested AppPicDictChapter, exchanged under tags 0 to 3 in
 * that order. writeTo skips any null reference field but always writes errCode at tag 1. readFrom
 * reads the same tags back, passing the current errCode for tag 1 and the static cache_chapter for
 * tag 3. display, displaySimple and equals all follow the same 0-to-3 field order, so a new field
 * goes at the end of each.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppGetPicDictChapterRsp
  extends g
  implements Cloneable
{
  /**
   * One shared instance made at class load; only readFrom reads it, and no getter returns it.
   */
  static AppPicDictChapter cache_chapter = new AppPicDictChapter();
  public String chapterId = "";
  public int errCode = 0;
  public String errMsg = "";
  /**
   * Unlike the string fields it starts null, so a fresh response writes no tag-3 entry.
   */
  public AppPicDictChapter chapter = null;
  
  public AppGetPicDictChapterRsp() {}
  
  public AppGetPicDictChapterRsp(String chapterId, int errCode, String errMsg, AppPicDictChapter chapter)
  {
    this.chapterId = chapterId;
    this.errCode = errCode;
    this.errMsg = errMsg;
    this.chapter = chapter;
  }
  
  public final String className()
  {
    return "QB.AppGetPicDictChapterRsp";
  }
  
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
    c_2 printer = new c_2(builder, level);
    printer.a(this.chapterId, "chapterId");
    printer.a(this.errCode, "errCode");
    printer.a(this.errMsg, "errMsg");
    printer.a(this.chapter, "chapter");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 printer = new c_2(builder, level);
    printer.a(this.chapterId, true);
    printer.a(this.errCode, true);
    printer.a(this.errMsg, true);
    // Only this last call passes false; the three before it pass true.
    printer.a(this.chapter, false);
  }
  
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof AppGetPicDictChapterRsp)) {
      return false;
    }
    AppGetPicDictChapterRsp other = (AppGetPicDictChapterRsp)obj;
    return (h.a(this.chapterId, other.chapterId)) && (h.a(this.errCode, other.errCode)) && (h.a(this.errMsg, other.errMsg)) && (h.a(this.chapter, other.chapter));
  }
  
  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppGetPicDictChapterRsp";
  }
  
  public final AppPicDictChapter getChapter()
  {
    return this.chapter;
  }
  
  public final String getChapterId()
  {
    return this.chapterId;
  }
  
  public final int getErrCode()
  {
    return this.errCode;
  }
  
  public final String getErrMsg()
  {
    return this.errMsg;
  }
  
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
    // Passes errCode's current value, 0 on a fresh instance, as the first argument.
    this.errCode = in.a(this.errCode, 1, false);
    this.errMsg = in.b(2, false);
    // The result is cast to AppPicDictChapter, and tag 3 must stay equal to the one writeTo uses
    // for chapter.
    this.chapter = ((AppPicDictChapter)in.a(cache_chapter, 3, false));
  }
  
  public final void setChapter(AppPicDictChapter chapter)
  {
    this.chapter = chapter;
  }
  
  public final void setChapterId(String chapterId)
  {
    this.chapterId = chapterId;
  }
  
  public final void setErrCode(int errCode)
  {
    this.errCode = errCode;
  }
  
  public final void setErrMsg(String errMsg)
  {
    this.errMsg = errMsg;
  }
  
  public final void writeTo(f out)
  {
    if (this.chapterId != null) {
      out.a(this.chapterId, 0);
    }
    // Written even when 0, because an int field has no null case to skip.
    out.a(this.errCode, 1);
    if (this.errMsg != null) {
      out.a(this.errMsg, 2);
    }
    if (this.chapter != null) {
      out.a(this.chapter, 3);
    }
  }
}
