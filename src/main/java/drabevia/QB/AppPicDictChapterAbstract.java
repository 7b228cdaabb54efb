/*
 * Carries the header of a picture-dictionary chapter as a JCE struct: the same seven fields, field
 * types and tags 0 to 6 as AppPicDictChapter, but with no category list. readFrom reads each tag
 * as optional using a static byte-array prototype for the logo, and writeTo leaves out any null
 * field. equals, display and displaySimple cover the same seven fields in tag order.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Its tag layout matches AppPicDictChapter for tags 0 to 6, so any change to a tag or field type
 * there should be mirrored here to keep the two shapes alike.
 */
public final class AppPicDictChapterAbstract extends JceStruct implements Cloneable {
   /**
    * Prototype that tells readFrom to decode tag 5 as a byte array.
    */
   static byte[] cache_logoImage;
   public String chapterId;
   public String sourceTitle;
   public String targetTitle;
   public String source;
   public String target;
   public byte[] logoImage;
   public String dictProvider;

   /**
    * logoImage starts null, so a fresh instance writes tags 0 to 4 and 6 but not 5.
    */
   public AppPicDictChapterAbstract() {
      this.chapterId = "";
      this.sourceTitle = "";
      this.targetTitle = "";
      this.source = "";
      this.target = "";
      this.logoImage = null;
      this.dictProvider = "";
   }

   /**
    * Arguments are stored by reference in tag order; nulls are accepted and skipped by writeTo.
    */
   public AppPicDictChapterAbstract(String chapterId, String sourceTitle, String targetTitle, String source, String target, byte[] logoImage, String dictProvider) {
      this.chapterId = chapterId;
      this.sourceTitle = sourceTitle;
      this.targetTitle = targetTitle;
      this.source = source;
      this.target = target;
      this.logoImage = logoImage;
      this.dictProvider = dictProvider;
   }

   /**
    * Equal only when all seven fields match under JceUtil.equals; anything that is not this type,
    * including null, gives false.
    */
   public boolean equals(Object o) {
      if(!(o instanceof AppPicDictChapterAbstract)) {
         return false;
      } else {
         AppPicDictChapterAbstract chapterAbstract = (AppPicDictChapterAbstract)o;
         return JceUtil.equals(this.chapterId, chapterAbstract.chapterId) && JceUtil.equals(this.sourceTitle, chapterAbstract.sourceTitle) && JceUtil.equals(this.targetTitle, chapterAbstract.targetTitle) && JceUtil.equals(this.source, chapterAbstract.source) && JceUtil.equals(this.target, chapterAbstract.target) && JceUtil.equals(this.logoImage, chapterAbstract.logoImage) && JceUtil.equals(this.dictProvider, chapterAbstract.dictProvider);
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
    * No read here is required, so a stream that omits some tags still completes.
    */
   public void readFrom(JceInputStream stream) {
      this.chapterId = stream.readString(0, false);
      this.sourceTitle = stream.readString(1, false);
      this.targetTitle = stream.readString(2, false);
      this.source = stream.readString(3, false);
      this.target = stream.readString(4, false);
      // The prototype only picks the decoding type; the array read from the stream becomes
      // logoImage.
      this.logoImage = stream.read(cache_logoImage, 5, false);
      this.dictProvider = stream.readString(6, false);
   }

   /**
    * Tag 7 is never written here, since this struct has no field for it.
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

   }

   /**
    * Labels each field by name for a debug dump at the given indent.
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
   }

   /**
    * Every field but dictProvider, the last one, is followed by a field-end marker.
    */
   public void displaySimple(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.displaySimple(this.chapterId, true);
      displayer.displaySimple(this.sourceTitle, true);
      displayer.displaySimple(this.targetTitle, true);
      displayer.displaySimple(this.source, true);
      displayer.displaySimple(this.target, true);
      displayer.displaySimple(this.logoImage, true);
      // false because dictProvider is the final field here, while in AppPicDictChapter categories
      // holds that place.
      displayer.displaySimple(this.dictProvider, false);
   }

   /**
    * Uses the inherited clone without copying any field itself.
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
      return "QB.AppPicDictChapterAbstract";
   }

   public String fullClassName() {
      return "drabevia.QB.AppPicDictChapterAbstract";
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

   /**
    * Hands back the stored array, so a caller's edits to it reach writeTo and equals.
    */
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

   static {
      // Set once at class load so the prototype exists before the first readFrom.
      cache_logoImage = new byte[1];
      AppPicDictChapterAbstract.cache_logoImage[0] = (byte)0;
   }
}
