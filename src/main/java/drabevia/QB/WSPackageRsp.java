/*
 * A JCE-encoded response that carries an AbstractType payload at tag 0 and a package identifier
 * string at tag 1. writeTo emits the two fields under those tags, and readFrom reads both back as
 * optional tags, so the two methods must keep the same tag numbers and types.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 协议包回包
 */
public final class WSPackageRsp extends JceStruct implements Cloneable {

   /**
    * Template passed to stream.read so the decoder knows which struct type to read at tag 0; one
    * instance is shared by every response.
    */
   static AbstractType cache_data = new AbstractType();
   public AbstractType data;
   public String packageId;

   /**
    * data starts null and packageId empty, so a fresh instance writes only the tag 1 string until
    * data is set.
    */
   public WSPackageRsp() {
      this.data = null;
      this.packageId = "";
   }

   public WSPackageRsp(AbstractType data, String packageId) {
      this.data = data;
      this.packageId = packageId;
   }

   public String className() {
      return "QB.WSPackageRsp";
   }

   /**
    * Object.clone gives a shallow copy that shares the same data object with the original; null is
    * returned only if cloning is refused.
    */
   @Override
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         return null;
      }
   }

   /**
    * Labels each field with its name, unlike displaySimple, which prints values only.
    */
   @Override
   public void display(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.display(this.data, "data");
      displayer.display(this.packageId, "packageId");
   }

   @Override
   public void displaySimple(StringBuilder builder, int level) {
      JceDisplayer displayer = new JceDisplayer(builder, level);
      displayer.displaySimple(this.data, true);
      displayer.displaySimple(this.packageId, false);
   }

   @Override
   public boolean equals(Object o) {
      if(!(o instanceof WSPackageRsp)) {
         return false;
      } else {
         WSPackageRsp rsp = (WSPackageRsp)o;
         return JceUtil.equals(this.data, rsp.data) && JceUtil.equals(this.packageId, rsp.packageId);
      }
   }

   public String fullClassName() {
      return "drabevia.QB.WSPackageRsp";
   }

   public AbstractType getData() {
      return this.data;
   }

   public String getPackageId() {
      return this.packageId;
   }

   /**
    * Each call builds and catches an exception, prints its stack trace and returns 0, so all
    * instances share one hash value.
    */
   @Override
   public int hashCode() {
      try {
         Exception exception = new Exception("Need define key first!");
         throw exception;
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   @Override
   public void readFrom(JceInputStream stream) {
      this.data = stream.read(cache_data, 0, false);
      this.packageId = stream.readString(1, false);
   }

   public void setData(AbstractType data) {
      this.data = data;
   }

   public void setPackageId(String packageId) {
      this.packageId = packageId;
   }

   /**
    * Null fields are not written, so a reader sees that tag as absent rather than as an empty
    * value.
    */
   @Override
   public void writeTo(JceOutputStream stream) {
      if(this.data != null) {
         stream.write(this.data, 0);
      }

      if(this.packageId != null) {
         stream.write(this.packageId, 1);
      }

   }
}
