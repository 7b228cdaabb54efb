/*
 * Holds one chapter of a picture dictionary as a JCE struct, carrying text fields, an optional
 * logo and a list of AppPicDictCategory objects, so a chapter nests categories and each category
 * nests sections. Field tags run from 0 to 7, with logoImage at 5 and dictProvider at 6, the
 * reverse of the order AppPicDictCategory uses; tags are numbered per struct, so the two need not
 * agree. readFrom relies on the static prototypes built when the class loads, and writeTo leaves
 * out null fields.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class AppPicDictChapter extends JceStruct implements Cloneable {
   /**
    * Byte-array prototype for tag 5; its contents are not stored in any instance by this class.
    */
   static byte[] cache_logoImage;
   /**
    * One-element prototype list for tag 7; the default AppPicDictCategory inside tells the stream
    * what type to build for each element.
    */
   static ArrayList<AppPicDictCategory> cache_categories;
   public String chapterId;
   public String sourceTitle;
   public String targetTitle;
   public String source;
   public String target;
   public byte[] logoImage;
   public String dictProvider;
   public ArrayList<AppPicDictCategory> categories;

   /**
    * Leaves logoImage and categories null, so writeTo emits only the five leading strings and
    * dictProvider for a fresh chapter.
    */
   public AppPicDictChapter() {
      this.chapterId = "";
      this.sourceTitle = "";
      this.targetTitle = "";
      this.source = "";
      this.target = "";
      this.logoImage = null;
      this.dictProvider = "";
      this.categories = null;
   }

   /**
    * Parameters follow tag order, so logoImage comes before dictProvider here, unlike the
    * AppPicDictCategory constructor.
    */
   public AppPicDictChapter(String chapterId, String sourceTitle, String targetTitle, String source, String target, byte[] logoImage, String dictProvider, ArrayList<AppPicDictCategory> categories) {
      this.chapterId = chapterId;
      this.sourceTitle = sourceTitle;
      this.targetTitle = targetTitle;
      this.source = source;
      this.target = target;
      this.logoImage = logoImage;
      this.dictProvider = dictProvider;
      this.categories = categories;
   }

   /**
    * Compares all eight fields with JceUtil.equals, stopping at the first mismatch; a non-chapter
    * or null argument gives false.
    */
   public boolean equals(Object o) {
      if(!(o instanceof AppPicDictChapter)) {
         return false;
      } else {
         AppPicDictChapter chapter = (AppPicDictChapter)o;
         return JceUtil.equals(this.chapterId, chapter.chapterId) && JceUtil.equals(this.sourceTitle, chapter.sourceTitle) && JceUtil.equals(this.targetTitle, chapter.targetTitle) && JceUtil.equals(this.source, chapter.source) && JceUtil.equals(this.target, chapter.target) && JceUtil.equals(this.logoImage, chapter.logoImage) && JceUtil.equals(this.dictProvider, chapter.dictProvider) && JceUtil.equals(this.categories, chapter.categories);
      }
   }

   public int hashCode() {
      try {
         throw new Exception("Need define key first!");
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   /**
    * All reads are optional, and each tag must match the one writeTo uses for the same field,
    * otherwise values land in the wrong field or go missing.
    */
   public void readFrom(JceInputStream stream) {
      this.chapterId = stream.readString(0, false);
      this.sourceTitle = stream.readString(1, false);
      this.targetTitle = stream.readString(2, false);
      this.source = stream.readString(3, false);
      this.target = stream.readString(4, false);
      this.logoImage = stream.read(cache_logoImage, 5, false);
      this.dictProvider = stream.readString(6, false);
      // Each list element is decoded as an AppPicDictCategory, whose own tags 0 to 7 are read
      // inside that nested struct, not mixed with the chapter's tags.
      this.categories = (ArrayList)stream.read(cache_categories, 7, false);
   }

   /**
    * Skips every null field, so a chapter without categories writes nothing under tag 7 instead of
    * an empty list; an empty but non-null list is still written.
    */
   public void writeTo(JceOutputStream stream) {
      if(null != this.chapterId) {
         stream.write(this.chapterId, 0);
      }

      if(null != this.sourceTitle) {
         stream.write(this.sourceTitle, 1);
      }

      if(null != this.targetTitle) {
         stream.write(this.targetTitle, 2);
      }

      if(null != this.source) {
         stream.write(this.source, 3);
      }

      if(null != this.target) {
         stream.write(this.target, 4);
      }

      if(null != this.logoImage) {
         stream.write(this.logoImage, 5);
      }

      if(null != this.dictProvider) {
         stream.write(this.dictProvider, 6);
      }

      if(null != this.categories) {
         stream.write(this.categories, 7);
      }

   }

   /**
    * Lists the fields by name in tag order at the given indent, nesting into the categories list.
    */
   public void display(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.display(this.chapterId, "chapterId");
      displayer.display(this.sourceTitle, "sourceTitle");
      displayer.display(this.targetTitle, "targetTitle");
      displayer.display(this.source, "source");
      displayer.display(this.target, "target");
      displayer.display(this.logoImage, "logoImage");
      displayer.display(this.dictProvider, "dictProvider");
      displayer.display(this.categories, "categories");
   }

   /**
    * The false on the last call keeps a field-end marker from trailing categories, the final
    * field.
    */
   public void displaySimple(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.displaySimple(this.chapterId, true);
      displayer.displaySimple(this.sourceTitle, true);
      displayer.displaySimple(this.targetTitle, true);
      displayer.displaySimple(this.source, true);
      displayer.displaySimple(this.target, true);
      displayer.displaySimple(this.logoImage, true);
      displayer.displaySimple(this.dictProvider, true);
      displayer.displaySimple(this.categories, false);
   }

   /**
    * Relies on the inherited clone; no field is copied separately here.
    */
   public Object clone() {
      Object result = null;

      try {
         Object copy = super.clone();
         return copy;
      } catch (CloneNotSupportedException e) {
         return result;
      }
   }

   public String className() {
      return "QB.AppPicDictChapter";
   }

   public String fullClassName() {
      return "drabevia.QB.AppPicDictChapter";
   }

   public String getChapterId() {
      return this.chapterId;
   }

   public void setChapterId(String chapterId) {
      this.chapterId = chapterId;
   }

   public String getSourceTitle() {
      return this.sourceTitle;
   }

   public void setSourceTitle(String sourceTitle) {
      this.sourceTitle = sourceTitle;
   }

   public String getTargetTitle() {
      return this.targetTitle;
   }

   public void setTargetTitle(String targetTitle) {
      this.targetTitle = targetTitle;
   }

   public String getSource() {
      return this.source;
   }

   public void setSource(String source) {
      this.source = source;
   }

   public String getTarget() {
      return this.target;
   }

   public void setTarget(String target) {
      this.target = target;
   }

   public byte[] getLogoImage() {
      return this.logoImage;
   }

   public void setLogoImage(byte[] logoImage) {
      this.logoImage = logoImage;
   }

   public String getDictProvider() {
      return this.dictProvider;
   }

   public void setDictProvider(String dictProvider) {
      this.dictProvider = dictProvider;
   }

   /**
    * Returns the list held by this chapter, not a copy.
    */
   public ArrayList<AppPicDictCategory> getCategories() {
      return this.categories;
   }

   public void setCategories(ArrayList<AppPicDictCategory> categories) {
      this.categories = categories;
   }

   static {
      // Running this block loads AppPicDictCategory, whose own static block builds the section
      // prototype, so the whole chain of prototypes is ready before the first chapter is read.
      cache_logoImage = new byte[1];
      AppPicDictChapter.cache_logoImage[0] = (byte)0;
      cache_categories = new ArrayList<>();
      AppPicDictCategory category = new AppPicDictCategory();
      cache_categories.add(category);
   }
}
