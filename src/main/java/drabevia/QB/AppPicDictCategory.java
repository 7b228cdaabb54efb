/*
 * Holds one category of a picture dictionary as a JCE struct: six strings, an optional logo image
 * and a list of AppPicDictSection entries, each bound to a fixed wire tag from 0 to 7. writeTo and
 * readFrom must use the same tag for each field, because the tag, not the order of calls, pairs a
 * written value with its field. The static prototypes are built once when the class loads and tell
 * readFrom what types to decode. equals, display and displaySimple go over the same eight fields
 * in tag order.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Appears as an element of AppPicDictChapter.categories and holds its own sections beneath it, so
 * it sits in the middle of a chapter, category and section nesting.
 */
public final class AppPicDictCategory extends JceStruct implements Cloneable {
   /**
    * Prototype passed to readFrom for tag 6 so the stream knows to decode a byte array; it is
    * shared by the class and not written after the static block.
    */
   static byte[] cache_logoImage;
   /**
    * Prototype list for tag 7; its single default AppPicDictSection gives the stream the element
    * type, which erased generics cannot supply at run time.
    */
   static ArrayList<AppPicDictSection> cache_sections;
   public String categoryId;
   public String sourceTitle;
   public String targetTitle;
   public String source;
   public String target;
   public String dictProvider;
   public byte[] logoImage;
   public ArrayList<AppPicDictSection> sections;

   /**
    * Strings start empty, but the image and list start null, so a fresh instance written out
    * carries tags 0 to 5 only until those two are set.
    */
   public AppPicDictCategory() {
      this.categoryId = "";
      this.sourceTitle = "";
      this.targetTitle = "";
      this.source = "";
      this.target = "";
      this.dictProvider = "";
      this.logoImage = null;
      this.sections = null;
   }

   /**
    * Stores the given references as they are, with no copying; a null argument is allowed and
    * makes writeTo leave out that field's tag.
    */
   public AppPicDictCategory(String categoryId, String sourceTitle, String targetTitle, String source, String target, String dictProvider, byte[] logoImage, ArrayList<AppPicDictSection> sections) {
      this.categoryId = categoryId;
      this.sourceTitle = sourceTitle;
      this.targetTitle = targetTitle;
      this.source = source;
      this.target = target;
      this.dictProvider = dictProvider;
      this.logoImage = logoImage;
      this.sections = sections;
   }

   /**
    * Two categories are equal only when all eight fields match under JceUtil.equals; the
    * instanceof test also makes a null argument return false.
    */
   public boolean equals(Object o) {
      if(!(o instanceof AppPicDictCategory)) {
         return false;
      } else {
         AppPicDictCategory category = (AppPicDictCategory)o;
         return JceUtil.equals(this.categoryId, category.categoryId) && JceUtil.equals(this.sourceTitle, category.sourceTitle) && JceUtil.equals(this.targetTitle, category.targetTitle) && JceUtil.equals(this.source, category.source) && JceUtil.equals(this.target, category.target) && JceUtil.equals(this.dictProvider, category.dictProvider) && JceUtil.equals(this.logoImage, category.logoImage) && JceUtil.equals(this.sections, category.sections);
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
    * Every tag is read with the required flag false, so a stream that lacks a tag does not fail
    * the read; the tag numbers here must stay in step with writeTo.
    */
   public void readFrom(JceInputStream stream) {
      this.categoryId = stream.readString(0, false);
      this.sourceTitle = stream.readString(1, false);
      this.targetTitle = stream.readString(2, false);
      this.source = stream.readString(3, false);
      this.target = stream.readString(4, false);
      this.dictProvider = stream.readString(5, false);
      // cache_logoImage serves only as the type hint; the decoded array is what gets stored in
      // logoImage.
      this.logoImage = stream.read(cache_logoImage, 6, false);
      // The cast is needed because this read overload hands back a general type; each list element
      // is decoded after the AppPicDictSection prototype.
      this.sections = (ArrayList)stream.read(cache_sections, 7, false);
   }

   /**
    * Writes fields in tag order and skips any null one, so a null field is absent from the output
    * rather than encoded as empty. Example: an instance from the no-argument constructor with only
    * logoImage set writes tags 0 to 6, and with neither set writes tags 0 to 5.
    */
   public void writeTo(JceOutputStream stream) {
      if(null != this.categoryId) {
         stream.write(this.categoryId, 0);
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

      if(null != this.dictProvider) {
         stream.write(this.dictProvider, 5);
      }

      if(null != this.logoImage) {
         stream.write(this.logoImage, 6);
      }

      if(null != this.sections) {
         stream.write(this.sections, 7);
      }

   }

   /**
    * Appends every field with its name at the given indent, null fields included, giving a
    * labelled dump for debugging.
    */
   public void display(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.display(this.categoryId, "categoryId");
      displayer.display(this.sourceTitle, "sourceTitle");
      displayer.display(this.targetTitle, "targetTitle");
      displayer.display(this.source, "source");
      displayer.display(this.target, "target");
      displayer.display(this.dictProvider, "dictProvider");
      displayer.display(this.logoImage, "logoImage");
      displayer.display(this.sections, "sections");
   }

   /**
    * Passes true for each field but the last and false for sections, so a field-end marker follows
    * every value except the final one.
    */
   public void displaySimple(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.displaySimple(this.categoryId, true);
      displayer.displaySimple(this.sourceTitle, true);
      displayer.displaySimple(this.targetTitle, true);
      displayer.displaySimple(this.source, true);
      displayer.displaySimple(this.target, true);
      displayer.displaySimple(this.dictProvider, true);
      displayer.displaySimple(this.logoImage, true);
      displayer.displaySimple(this.sections, false);
   }

   /**
    * Delegates to the inherited clone and copies no field itself.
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

   /**
    * Returns the name without the drabevia package, while fullClassName returns it with the
    * package.
    */
   public String className() {
      return "QB.AppPicDictCategory";
   }

   public String fullClassName() {
      return "drabevia.QB.AppPicDictCategory";
   }

   public String getCategoryId() {
      return this.categoryId;
   }

   public void setCategoryId(String categoryId) {
      this.categoryId = categoryId;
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

   public String getDictProvider() {
      return this.dictProvider;
   }

   public void setDictProvider(String dictProvider) {
      this.dictProvider = dictProvider;
   }

   public byte[] getLogoImage() {
      return this.logoImage;
   }

   /**
    * Keeps the caller's array itself, so later edits to that array change what writeTo sends.
    */
   public void setLogoImage(byte[] logoImage) {
      this.logoImage = logoImage;
   }

   /**
    * Returns the live list, so changes made through it show up in writeTo and equals.
    */
   public ArrayList<AppPicDictSection> getSections() {
      return this.sections;
   }

   public void setSections(ArrayList<AppPicDictSection> sections) {
      this.sections = sections;
   }

   static {
      // Builds the read prototypes once at class load, before any readFrom can use them;
      // AppPicDictSection needs a no-argument constructor for this block to run.
      cache_logoImage = new byte[1];
      AppPicDictCategory.cache_logoImage[0] = (byte)0;
      cache_sections = new ArrayList<>();
      AppPicDictSection section = new AppPicDictSection();
      cache_sections.add(section);
   }
}
