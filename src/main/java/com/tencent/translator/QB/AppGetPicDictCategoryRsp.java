/*
 * Holds a nested AppPicDictCategory plus errCode and errMsg, exchanged under tags 0, 1 and 2.
 * readFrom passes the static cache_category as the first argument for tag 0 and casts the result.
 * writeTo omits category and errMsg when they are null but always writes errCode. display,
 * displaySimple and equals walk the fields in that same order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppGetPicDictCategoryRsp
  extends g
  implements Cloneable
{
  /**
   * Created once at class load and shared by all instances; only readFrom uses it.
   */
  static AppPicDictCategory cache_category = new AppPicDictCategory();
  /**
   * Null until set, so getCategory on a fresh instance returns null and writeTo emits no tag 0.
   */
  public AppPicDictCategory category = null;
  public int errCode = 0;
  public String errMsg = "";
  
  public AppGetPicDictCategoryRsp() {}
  
  public AppGetPicDictCategoryRsp(AppPicDictCategory category, int errCode, String errMsg)
  {
    this.category = category;
    this.errCode = errCode;
    this.errMsg = errMsg;
  }
  
  public final String className()
  {
    return "QB.AppGetPicDictCategoryRsp";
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
    printer.a(this.category, "category");
    printer.a(this.errCode, "errCode");
    printer.a(this.errMsg, "errMsg");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 printer = new c_2(builder, level);
    // The first two calls pass true and the last passes false, following the field order category,
    // errCode, errMsg.
    printer.a(this.category, true);
    printer.a(this.errCode, true);
    printer.a(this.errMsg, false);
  }
  
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof AppGetPicDictCategoryRsp)) {
      return false;
    }
    AppGetPicDictCategoryRsp other = (AppGetPicDictCategoryRsp)obj;
    return (h.a(this.category, other.category)) && (h.a(this.errCode, other.errCode)) && (h.a(this.errMsg, other.errMsg));
  }
  
  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppGetPicDictCategoryRsp";
  }
  
  public final AppPicDictCategory getCategory()
  {
    return this.category;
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
    this.category = ((AppPicDictCategory)in.a(cache_category, 0, false));
    // Each tag here must equal the one writeTo uses for the same field.
    this.errCode = in.a(this.errCode, 1, false);
    this.errMsg = in.b(2, false);
  }
  
  public final void setCategory(AppPicDictCategory category)
  {
    this.category = category;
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
    if (this.category != null) {
      out.a(this.category, 0);
    }
    // errCode is written even when it is 0.
    out.a(this.errCode, 1);
    if (this.errMsg != null) {
      out.a(this.errMsg, 2);
    }
  }
}
