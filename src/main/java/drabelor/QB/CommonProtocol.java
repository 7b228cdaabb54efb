/*
 * Defines one statistics record as a JCE struct with two long keys, three ints and three strings,
 * each bound to a fixed tag from 0 to 7. writeTo and readFrom encode and decode the fields in tag
 * order, display and displaySimple render them as text, and equals compares all eight fields. The
 * tag numbers in readFrom and writeTo must stay paired with each other and with whatever decodes
 * the stream, or fields land in the wrong slot.
 */
package drabelor.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 通用统计实体类
 */
public final class CommonProtocol extends JceStruct implements Cloneable
{
	//统计类型
   public long iProtocol;
   //key
   public long iKey;
   //统计整型数值1
   public int iValueI;
   //统计整形数值2
   public int iValueII;
   //统计整形数值3
   public int iValueIII;
   //统计字符串1
   public String sValueI;
   //统计字符串2
   public String sValueII;
   //统计字符串3
   public String sValueIII;

   /**
    * Defaults are zeros and empty strings rather than nulls, so a new record writes all eight
    * tags.
    */
   public CommonProtocol() {
	   this.iProtocol   	= 0L;
	   this.iKey 		= 0L;
	   this.iValueI 	= 0;
	   this.iValueII	= 0;
	   this.iValueIII 	= 0;
	   this.sValueI 	= "";
	   this.sValueII 	= "";
	   this.sValueIII 	= "";
  }

   /**
    * Stores the arguments as given; a null string passed here is later left out by writeTo.
    */
   public CommonProtocol(long iProtocol, long iKey, int iValueI, int iValueII, int iValueIII, String sValueI, String sValueII, String sValueIII) {
		this.iProtocol 	= iProtocol;
		this.iKey 		= iKey;
		this.iValueI 	= iValueI;
		this.iValueII 	= iValueII;
		this.iValueIII 	= iValueIII;
		this.sValueI 	= sValueI;
		this.sValueII 	= sValueII;
		this.sValueIII 	= sValueIII;
   }

  /**
   * Delegates to super.clone and returns null only if that throws CloneNotSupportedException.
   */
  public Object clone() {
      Object o = null;
      try {
          o = super.clone();
      }
      catch(CloneNotSupportedException ex) {
      }
      return o;
   }

  public boolean equals(Object other) {
      if (!(other instanceof CommonProtocol))
      {
          return false;
      }
      CommonProtocol o = (CommonProtocol) other;
      // Every field takes part, and a null or other-typed argument gives false at the instanceof
      // check.
      return (JceUtil.equals(this.iProtocol, o.iProtocol)
              && JceUtil.equals(this.iKey, o.iKey)
              && JceUtil.equals(this.iValueI, o.iValueI)
              && JceUtil.equals(this.iValueII, o.iValueII)
              && JceUtil.equals(this.iValueIII, o.iValueIII)
              && JceUtil.equals(this.sValueI, o.sValueI)
              && JceUtil.equals(this.sValueII, o.sValueII)
              && JceUtil.equals(this.sValueIII, o.sValueIII));
   }

  public int hashCode() {
      try {
          throw new Exception("Need define key first!");
      }
      catch(Exception ex) {
          ex.printStackTrace();
      }
      return 0;
   }

  public void display(StringBuilder sb, int level) {
      JceDisplayer _ds = new JceDisplayer(sb, level);
      _ds.display(this.iProtocol, "iProtocol");
      _ds.display(this.iKey, "iKey");
      _ds.display(this.iValueI, "iValueI");
      _ds.display(this.iValueII, "iValueII");
      _ds.display(this.iValueIII, "iValueIII");
      _ds.display(this.sValueI, "sValueI");
      _ds.display(this.sValueII, "sValueII");
      _ds.display(this.sValueIII, "sValueIII");
   }
   /**
    * Writes the values without names; every field passes true except the last one, sValueIII.
    */
   public void displaySimple(StringBuilder sb, int level) {
      JceDisplayer _ds = new JceDisplayer(sb, level);
      _ds.displaySimple(this.iProtocol, true);
      _ds.displaySimple(this.iKey, true);
      _ds.displaySimple(this.iValueI, true);
      _ds.displaySimple(this.iValueII, true);
      _ds.displaySimple(this.iValueIII, true);
      _ds.displaySimple(this.sValueI, true);
      _ds.displaySimple(this.sValueII, true);
      _ds.displaySimple(this.sValueIII, false);
   }

   /**
    * Tags 0 and 1 are read with the flag set to true and the others with false; the int reads also
    * pass the current field value along with the tag.
    */
   public void readFrom(JceInputStream _is) {
	   this.iProtocol  = _is.read(this.iProtocol, 0, true);
       this.iKey       = _is.read(this.iKey, 1, true);
       this.iValueI    = _is.read(this.iValueI, 2, false);
       this.iValueII   = _is.read(this.iValueII, 3, false);
       this.iValueIII  = _is.read(this.iValueIII, 4, false);
       this.sValueI   = _is.readString(5, false);
       this.sValueII   = _is.readString(6, false);
       this.sValueIII  = _is.readString(7, false);
   }
   /**
    * Numeric fields are written unconditionally, while a null string skips its tag entirely, so
    * the reader finds that tag absent.
    */
   public void writeTo(JceOutputStream _os) {
       _os.write(this.iProtocol, 0);
       _os.write(this.iKey, 1);
       _os.write(this.iValueI, 2);
       _os.write(this.iValueII, 3);
       _os.write(this.iValueIII, 4);
       if(null != this.sValueI) {
           _os.write(this.sValueI, 5);
       }
       if(null != this.sValueII) {
           _os.write(this.sValueII, 6);
       }
       if(null != this.sValueIII) {
           _os.write(this.sValueIII, 7);
       }
   }

   /*  getter start */
   public long getIKey()
   {
	   // Plain accessors; the public fields can also be read directly.
	   return this.iKey;
   }
   public long getIProtocol() {
	   return this.iProtocol;
   }
   public int getIValueI() {
	   return this.iValueI;
   }
   public int getIValueII() {
	   return this.iValueII;
   }
   public int getIValueIII() {
	   return this.iValueIII;
   }
   public String getSValueI() {
	   return this.sValueI;
   }
   public String getSValueII() {
	   return this.sValueII;
   }
   public String getSValueIII() {
	   return this.sValueIII;
   }
   /*  getter end */

   /*  setter start */
   public void setIKey(long key) {
	   // Setters assign without checks; setting a string to null removes its tag from the next
	   // writeTo.
	   this.iKey = key;
   }
   public void setIProtocol(long protocol) {
	   this.iProtocol = protocol;
   }
   public void setIValueI(int value) {
	   this.iValueI = value;
   }
   public void setIValueII(int value) {
	   this.iValueII = value;
   }
   public void setIValueIII(int value) {
	   this.iValueIII = value;
   }
   public void setSValueI(String value) {
	   this.sValueI = value;
   }
   public void setSValueII(String value) {
	   this.sValueII = value;
   }
   public void setSValueIII(String value) {
	   this.sValueIII = value;
   }
   /*  setter end */

public String fullClassName() {
      // Returns the name with the drabelor prefix, while className omits it and gives
      // "QB.CommonProtocol".
      return "drabelor.QB.CommonProtocol";
}

public String className() {
      return "QB.CommonProtocol";
}

}
