/*
 * Holds a list of AppPicDictChapterAbstract records with an errCode and errMsg, exchanged under
 * tags 0, 1 and 2. writeTo skips the list or message when null but always writes errCode, since an
 * int cannot be null. readFrom reads the same tags back, using a static one-element list as the
 * first argument for tag 0 and the current errCode for tag 1. display, displaySimple and equals
 * visit the fields in that same tag order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppGetAllPicDictChapterAbstractRsp
  extends g
  implements Cloneable
{
  static ArrayList<AppPicDictChapterAbstract> cache_allChapterAbstract = new ArrayList<>();
  /**
   * Null until set or read, so a fresh instance writes nothing for tag 0.
   */
  public ArrayList<AppPicDictChapterAbstract> allChapterAbstract = null;
  public int errCode = 0;
  public String errMsg = "";
  
  static
  {
    // Fills the shared list with one default-constructed record at class load, before any readFrom
    // passes it to in.a.
    AppPicDictChapterAbstract chapterAbstract = new AppPicDictChapterAbstract();
    cache_allChapterAbstract.add(chapterAbstract);
  }
  
  public AppGetAllPicDictChapterAbstractRsp() {}
  
  public AppGetAllPicDictChapterAbstractRsp(ArrayList<AppPicDictChapterAbstract> allChapterAbstract, int errCode, String errMsg)
  {
    this.allChapterAbstract = allChapterAbstract;
    this.errCode = errCode;
    this.errMsg = errMsg;
  }
  
  public final String className()
  {
    return "QB.AppGetAllPicDictChapterAbstractRsp";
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
    printer.a(this.allChapterAbstract, "allChapterAbstract");
    printer.a(this.errCode, "errCode");
    printer.a(this.errMsg, "errMsg");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 printer = new c_2(builder, level);
    printer.a(this.allChapterAbstract, true);
    printer.a(this.errCode, true);
    printer.a(this.errMsg, false);
  }
  
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof AppGetAllPicDictChapterAbstractRsp)) {
      return false;
    }
    AppGetAllPicDictChapterAbstractRsp other = (AppGetAllPicDictChapterAbstractRsp)obj;
    // Compares errCode through h.a like the other fields; the result is true only when all three
    // pairs pass.
    return (h.a(this.allChapterAbstract, other.allChapterAbstract)) && (h.a(this.errCode, other.errCode)) && (h.a(this.errMsg, other.errMsg));
  }
  
  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppGetAllPicDictChapterAbstractRsp";
  }
  
  public final ArrayList<AppPicDictChapterAbstract> getAllChapterAbstract()
  {
    return this.allChapterAbstract;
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
    this.allChapterAbstract = ((ArrayList)in.a(cache_allChapterAbstract, 0, false));
    // The current errCode is passed in, so an instance that was never set passes 0, the field's
    // initial value.
    this.errCode = in.a(this.errCode, 1, false);
    this.errMsg = in.b(2, false);
  }
  
  public final void setAllChapterAbstract(ArrayList<AppPicDictChapterAbstract> allChapterAbstract)
  {
    this.allChapterAbstract = allChapterAbstract;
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
    if (this.allChapterAbstract != null) {
      out.a(this.allChapterAbstract, 0);
    }
    // Unconditional, unlike tags 0 and 2: a response whose errCode is 0 still writes a tag-1
    // entry.
    out.a(this.errCode, 1);
    if (this.errMsg != null) {
      out.a(this.errMsg, 2);
    }
  }
}
