/*
 * Holds one string field, groupMapJson, and moves it through the g subclass methods. readFrom
 * fills it from the tag-0 string read from in. writeTo hands it to out under the same tag 0 unless
 * it is null. display and displaySimple pass it to a c_2 built on the caller's builder and level,
 * and equality rests on h.a over that single field.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppExtDictGroupInfo
  extends g
  implements Cloneable
{
  /**
   * Starts empty rather than null, so writeTo emits tag 0 unless a caller sets the field to null.
   */
  public String groupMapJson = "";
  
  public AppExtDictGroupInfo() {}
  
  public AppExtDictGroupInfo(String groupMapJson)
  {
    this.groupMapJson = groupMapJson;
  }
  
  public final String className()
  {
    return "QB.AppExtDictGroupInfo";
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
    new c_2(builder, level).a(this.groupMapJson, "groupMapJson");
  }
  
  public final void displaySimple(StringBuilder builder, int level)
  {
    new c_2(builder, level).a(this.groupMapJson, false);
  }
  
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof AppExtDictGroupInfo)) {
      return false;
    }
    AppExtDictGroupInfo other = (AppExtDictGroupInfo)obj;
    return h.a(this.groupMapJson, other.groupMapJson);
  }
  
  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppExtDictGroupInfo";
  }
  
  public final String getGroupMapJson()
  {
    return this.groupMapJson;
  }
  
  /**
   * Returns 0 for every instance, after printing a caught exception's stack trace on each call.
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
    this.groupMapJson = in.b(0, false);
  }
  
  public final void setGroupMapJson(String groupMapJson)
  {
    this.groupMapJson = groupMapJson;
  }
  
  public final void writeTo(f out)
  {
    if (this.groupMapJson != null) {
      out.a(this.groupMapJson, 0);
    }
  }
}
