/*
 * Carries four fields (a chapter id, a list of category ids, a nested AppPicDictCategory and an
 * item id) and moves them in a fixed order keyed by tags 0 to 3. readFrom assigns each field from
 * in, passing the static cache objects as the first argument for the list and the nested record.
 * writeTo passes each non-null field to out under the same tag it is read from. display,
 * displaySimple and equals all walk the fields in that same 0-to-3 order.
 */
package com.tencent.translator.QB;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

public final class AppExtPicDictCategories
  extends g
  implements Cloneable
{
  /**
   * Shared by every instance and used only as an argument to in.a in readFrom; no getter returns
   * it.
   */
  static ArrayList<String> cache_picDictCategoryIds = new ArrayList<>();
  static AppPicDictCategory cache_bestMatchCategory;
  public String picDictChapterId = "";
  /**
   * Null by default, unlike the string fields, so a fresh instance writes no tag-1 or tag-2 entry
   * in writeTo.
   */
  public ArrayList<String> picDictCategoryIds = null;
  public AppPicDictCategory bestMatchCategory = null;
  public String bestMatchItemId = "";
  
  static
  {
    // Runs once at class load and gives the shared list one empty-string element before any
    // readFrom can pass it to in.a.
    cache_picDictCategoryIds.add("");
    cache_bestMatchCategory = new AppPicDictCategory();
  }
  
  public AppExtPicDictCategories() {}
  
  public AppExtPicDictCategories(String picDictChapterId, ArrayList<String> picDictCategoryIds, AppPicDictCategory bestMatchCategory, String bestMatchItemId)
  {
    this.picDictChapterId = picDictChapterId;
    this.picDictCategoryIds = picDictCategoryIds;
    this.bestMatchCategory = bestMatchCategory;
    this.bestMatchItemId = bestMatchItemId;
  }
  
  public final String className()
  {
    return "QB.AppExtPicDictCategories";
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
    printer.a(this.picDictChapterId, "picDictChapterId");
    printer.a(this.picDictCategoryIds, "picDictCategoryIds");
    printer.a(this.bestMatchCategory, "bestMatchCategory");
    printer.a(this.bestMatchItemId, "bestMatchItemId");
  }
  
  /**
   * Every field but the last passes true; the final bestMatchItemId call passes false, so a field
   * appended at the end would need the flags shifted.
   */
  public final void displaySimple(StringBuilder builder, int level)
  {
    c_2 printer = new c_2(builder, level);
    printer.a(this.picDictChapterId, true);
    printer.a(this.picDictCategoryIds, true);
    printer.a(this.bestMatchCategory, true);
    printer.a(this.bestMatchItemId, false);
  }
  
  public final boolean equals(Object obj)
  {
    if (!(obj instanceof AppExtPicDictCategories)) {
      return false;
    }
    AppExtPicDictCategories other = (AppExtPicDictCategories)obj;
    // Stops at the first field pair for which h.a is false; a null or foreign-typed obj already
    // fails the instanceof test.
    return (h.a(this.picDictChapterId, other.picDictChapterId)) && (h.a(this.picDictCategoryIds, other.picDictCategoryIds)) && (h.a(this.bestMatchCategory, other.bestMatchCategory)) && (h.a(this.bestMatchItemId, other.bestMatchItemId));
  }
  
  public final String fullClassName()
  {
    return "com.tencent.translator.QB.AppExtPicDictCategories";
  }
  
  public final AppPicDictCategory getBestMatchCategory()
  {
    return this.bestMatchCategory;
  }
  
  public final String getBestMatchItemId()
  {
    return this.bestMatchItemId;
  }
  
  public final ArrayList<String> getPicDictCategoryIds()
  {
    return this.picDictCategoryIds;
  }
  
  public final String getPicDictChapterId()
  {
    return this.picDictChapterId;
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
    this.picDictChapterId = in.b(0, false);
    // The returned Object is cast unchecked, and each tag here must equal the one writeTo uses for
    // the same field.
    this.picDictCategoryIds = ((ArrayList)in.a(cache_picDictCategoryIds, 1, false));
    this.bestMatchCategory = ((AppPicDictCategory)in.a(cache_bestMatchCategory, 2, false));
    this.bestMatchItemId = in.b(3, false);
  }
  
  public final void setBestMatchCategory(AppPicDictCategory bestMatchCategory)
  {
    this.bestMatchCategory = bestMatchCategory;
  }
  
  public final void setBestMatchItemId(String bestMatchItemId)
  {
    this.bestMatchItemId = bestMatchItemId;
  }
  
  public final void setPicDictCategoryIds(ArrayList<String> picDictCategoryIds)
  {
    this.picDictCategoryIds = picDictCategoryIds;
  }
  
  public final void setPicDictChapterId(String picDictChapterId)
  {
    this.picDictChapterId = picDictChapterId;
  }
  
  public final void writeTo(f out)
  {
    if (this.picDictChapterId != null) {
      out.a(this.picDictChapterId, 0);
    }
    if (this.picDictCategoryIds != null) {
      out.a(this.picDictCategoryIds, 1);
    }
    if (this.bestMatchCategory != null) {
      out.a(this.bestMatchCategory, 2);
    }
    if (this.bestMatchItemId != null) {
      out.a(this.bestMatchItemId, 3);
    }
  }
}
