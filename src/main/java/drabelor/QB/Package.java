/*
 * Bundles one DeviceInfo with a list of CommonProtocol records as a JCE struct: tag 0 holds the
 * device and tag 1 the list. readFrom decodes into those slots using shared static templates.
 * writeTo writes the device, then the list when it is non-null.
 */
package drabelor.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 统计发送包类
 */
public final class Package extends JceStruct implements Cloneable
{
	/**
	 * Shared by every instance and passed to each read call in readFrom.
	 */
	static DeviceInfo cache_device = new DeviceInfo();
	static ArrayList<CommonProtocol> cache_data = new ArrayList<CommonProtocol>();

   //设备信息
	public DeviceInfo device;

	/**
	 * Puts one CommonProtocol in the list template, so the element class is visible at runtime
	 * despite erased generics.
	 */
	static
   {
       CommonProtocol comm = new CommonProtocol();
       cache_data.add(comm);
   }
   //业务协议信息
   public ArrayList<CommonProtocol> data;

   /**
    * Both fields start null, unlike the member structs, which default to empty values.
    */
   public Package()
   {
	   this.device = null;
	   this.data = null;
   }

   public Package(DeviceInfo device, ArrayList<CommonProtocol> data) {
       this.device = device;
       this.data = data;
   }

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
      if (!(other instanceof Package))
      {
          return false;
      }
      Package o = (Package) other;
      return (JceUtil.equals(this.device, o.device)
              && JceUtil.equals(this.data, o.data));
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
      _ds.display(this.device, "device");
      _ds.display(this.data, "data");
   }
   public void displaySimple(StringBuilder sb, int level) {
      JceDisplayer _ds = new JceDisplayer(sb, level);
      _ds.displaySimple(this.device, true);
      _ds.displaySimple(this.data, false);
   }

   /**
    * Tag 0 is read with the flag true and tag 1 with false, each read against its static template.
    */
   public void readFrom(JceInputStream _is) {
       this.device  = _is.read(cache_device, 0, true);
       this.data = _is.read(cache_data, 1, false);
   }
   public void writeTo(JceOutputStream _os) {
	   _os.write(this.device, 0);
       // A null list skips tag 1, while the device at tag 0 is written with no null check.
       if(null != this.data) {
    	   _os.write(this.data, 1);
       }
   }
   public void setDevice(DeviceInfo device)
   {
	   this.device = device;
   }
   public void setData(ArrayList<CommonProtocol> data)
   {
	   this.data = data;
   }
   public DeviceInfo getDevice()
   {
	   return this.device;
   }
   public ArrayList<CommonProtocol> getData()
   {
	   return this.data;
   }

public String fullClassName() {
      return "drabelor.QB.Package";
}

public String className() {
      return "QB.Package";
    }

}
