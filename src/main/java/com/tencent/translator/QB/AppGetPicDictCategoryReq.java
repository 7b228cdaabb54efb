/*
 * Holds one categoryId string, which is written to out under tag 0 when non-null and read back
 * from in at tag 0. display and displaySimple pass it to a new c_2 on the given builder and level.
 * equals compares it through h.a after an instanceof check that rejects null.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppGetPicDictCategoryReq
  extends g
  implements Cloneable
{
  /**
   * Empty by default, so a request built with the no-argument constructor still writes a tag-0
   * entry.
   */
  public String categoryId = "";
  
  public AppGetPicDictCategoryReq() {}
  
  public AppGetPicDictCategoryReq(String categoryId)
  {
    this.categoryId = categoryId;
  }
  
  public final String className()
  {
    return "QB.AppGetPicDictCategoryReq";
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
    new c_2(builder, level).a(this.categoryId, "categoryId");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    new c_2(builder, level).a(this.categoryId, false);
  }
  
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof AppGetPicDictCategoryReq)) {
      return false;
    }
    AppGetPicDictCategoryReq other = (AppGetPicDictCategoryReq)obj;
    return h.a(this.categoryId, other.categoryId);
  }
  
  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppGetPicDictCategoryReq";
  }
  
  public final String getCategoryId()
  {
    return this.categoryId;
  }
  
  /**
   * Constant 0 for all instances; each call also prints a stack trace.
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
    this.categoryId = in.b(0, false);
  }
  
  public final void setCategoryId(String categoryId)
  {
    this.categoryId = categoryId;
  }
  
  public final void writeTo(f out)
  {
    // A null categoryId writes nothing at all for this request.
    if (this.categoryId != null) {
      out.a(this.categoryId, 0);
    }
  }
}
