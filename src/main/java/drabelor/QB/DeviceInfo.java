/*
 * Carries device and client details as a JCE struct of thirteen strings and two ints, each tied to
 * a tag from 0 to 14. writeTo emits the fields in tag order and readFrom reads them back in the
 * same order, with no tag treated as required on read. display and displaySimple print the fields,
 * and equals compares all fifteen. Tags must stay matched between readFrom, writeTo and the remote
 * decoder, so a new field needs a new tag on both sides.
 */
package drabelor.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 设备信息类
 */
public final class DeviceInfo extends JceStruct implements Cloneable
{
	//guid
	public String guid;
	//imei
	public String imei;
	//应用版本
	public String version;
	//操作系统
	public String osType;
	//操作系统版本
	public String osVersion;
	//设备型号
	public String equipmentType;
	//设备名
	public String equipmentName;
	//推送Id
	public String pushToken;
	/**
	 * Integer at tag 8, written on every writeTo whatever its value, unlike the string fields
	 * around it.
	 */
	public int supplyId;
	//userAgent
	public String userAgent;
	//经度
	public String longitude;
	//纬度
	public String latitude;
	//网络类型
	public int netType;
	//APN
	public String apn;
	//mac地址
	public String mac;

	/**
	 * Empty strings and zero ints, so a freshly built instance writes all fifteen tags rather than
	 * skipping any.
	 */
	public DeviceInfo()
	{
	    this.guid 	   		 = "";
	    this.imei 			 = "";
	    this.version 		 = "";
	    this.osType 		 = "";
	    this.osVersion 		 = "";
	    this.equipmentType 	 = "";
	    this.equipmentName 	 = "";
	    this.pushToken 		 = "";
	    this.supplyId 		 = 0;
	    this.userAgent 		 = "";
	    this.longitude 		 = "";
	    this.latitude 		 = "";
	    this.netType 		 = 0;
	    this.apn 		 	 = "";
	    this.mac 		 	 = "";
	}

	/**
	 * Assigns all fifteen values as passed, in tag order; any null string is later omitted by
	 * writeTo rather than sent as empty.
	 */
	public DeviceInfo(String guid, String imei, String version, String osType, String osVersion, String equipmentType
			, String equipmentName, String pushToken, int supplyId, String userAgent, String longitude
			, String latitude, int netType, String apn, String mac)
	{
	    // Strings are stored by reference without trimming or checks, so empty and null stay
	    // distinct: empty is written, null is omitted.
	    this.guid = guid;
	    this.imei = imei;
	    this.version = version;
	    this.osType = osType;
	    this.osVersion = osVersion;
	    this.equipmentType = equipmentType;
	    this.equipmentName = equipmentName;
	    this.pushToken = pushToken;
	    this.supplyId = supplyId;
	    this.userAgent = userAgent;
	    this.longitude = longitude;
	    this.latitude = latitude;
	    this.netType = netType;
	    this.apn = apn;
	    this.mac = mac;
	  }

	  /**
	   * Delegates to super.clone and yields null only if that throws CloneNotSupportedException.
	   */
	  public Object clone()
	  {
		  Object o = null;
		try
		{
	      o = super.clone();
		} catch(CloneNotSupportedException ex) {
		}
	      return o;
	  }

	  public boolean equals(Object other) {
	      if (!(other instanceof DeviceInfo))
	      {
	          return false;
	      }
	      DeviceInfo o = (DeviceInfo) other;
	      // Compares every field through JceUtil.equals; a null or non-DeviceInfo argument returns
	      // false at the instanceof check.
	      return (JceUtil.equals(this.guid, o.guid)
	              && JceUtil.equals(this.imei, o.imei)
	              && JceUtil.equals(this.version, o.version)
	              && JceUtil.equals(this.osType, o.osType)
	              && JceUtil.equals(this.osVersion, o.osVersion)
	              && JceUtil.equals(this.equipmentType, o.equipmentType)
	              && JceUtil.equals(this.equipmentName, o.equipmentName)
	              && JceUtil.equals(this.pushToken, o.pushToken)
	              && JceUtil.equals(this.supplyId, o.supplyId)
	              && JceUtil.equals(this.userAgent, o.userAgent)
	              && JceUtil.equals(this.longitude, o.longitude)
	              && JceUtil.equals(this.latitude, o.latitude)
	              && JceUtil.equals(this.netType, o.netType)
	              && JceUtil.equals(this.apn, o.apn)
	              && JceUtil.equals(this.mac, o.mac));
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

	  /**
	   * Appends each field with its name through JceDisplayer at the given level, in tag order.
	   */
	  public void display(StringBuilder sb, int level) {
	      JceDisplayer _ds = new JceDisplayer(sb, level);
	      _ds.display(this.guid, "guid");
	      _ds.display(this.imei, "imei");
	      _ds.display(this.version, "version");
	      _ds.display(this.osType, "osType");
	      _ds.display(this.osVersion, "osVersion");
	      _ds.display(this.equipmentType, "equipmentType");
	      _ds.display(this.equipmentName, "equipmentName");
	      _ds.display(this.pushToken, "pushToken");
	      _ds.display(this.supplyId, "supplyId");
	      _ds.display(this.userAgent, "userAgent");
	      _ds.display(this.longitude, "longitude");
	      _ds.display(this.latitude, "latitude");
	      _ds.display(this.netType, "netType");
	      _ds.display(this.apn, "apn");
	      _ds.display(this.mac, "mac");
	   }
	   /**
	    * Same order without field names; every value passes true except mac, the last one.
	    */
	   public void displaySimple(StringBuilder sb, int level) {
	      JceDisplayer _ds = new JceDisplayer(sb, level);
	      _ds.displaySimple(this.guid, true);
	      _ds.displaySimple(this.imei, true);
	      _ds.displaySimple(this.version, true);
	      _ds.displaySimple(this.osType, true);
	      _ds.displaySimple(this.osVersion, true);
	      _ds.displaySimple(this.equipmentType, true);
	      _ds.displaySimple(this.equipmentName, true);
	      _ds.displaySimple(this.pushToken, true);
	      _ds.displaySimple(this.supplyId, true);
	      _ds.displaySimple(this.userAgent, true);
	      _ds.displaySimple(this.longitude, true);
	      _ds.displaySimple(this.latitude, true);
	      _ds.displaySimple(this.netType, true);
	      _ds.displaySimple(this.apn, true);
	      _ds.displaySimple(this.mac, false);
	   }

	   /**
	    * Every tag is read with the flag false; the int reads at tags 8 and 12 pass the current
	    * field value, which is zero on a default-constructed instance.
	    */
	   public void readFrom(JceInputStream _is) {
	    this.guid  = _is.readString(0, false);
	    this.imei = _is.readString(1, false);
	    this.version = _is.readString(2, false);
	    this.osType = _is.readString(3, false);
	    this.osVersion = _is.readString(4, false);
	    this.equipmentType = _is.readString(5, false);
	    this.equipmentName = _is.readString(6, false);
	    this.pushToken = _is.readString(7, false);
	    this.supplyId = _is.read(this.supplyId, 8, false);
	    this.userAgent = _is.readString(9, false);
	    this.longitude  = _is.readString(10, false);
	    this.latitude = _is.readString(11, false);
	    // netType is the second int, at tag 12, read between the latitude and apn strings.
	    this.netType = _is.read(this.netType, 12, false);
	    this.apn = _is.readString(13, false);
	    this.mac = _is.readString(14, false);
	  }
	  /**
	   * Strings are written only when non-null, so a record whose mac is null ends with the apn
	   * tag.
	   */
	  public void writeTo(JceOutputStream _os) {
	      // guid at tag 0 comes first, and the writes follow the tag numbers 0 through 14.
	      if(null != this.guid) {
	          _os.write(this.guid, 0);
	      }
	      if(null != this.imei) {
	          _os.write(this.imei, 1);
	      }
	      if(null != this.version) {
	          _os.write(this.version, 2);
	      }
	      if(null != this.osType) {
	          _os.write(this.osType, 3);
	      }
	      if(null != this.osVersion) {
	          _os.write(this.osVersion, 4);
	      }
	      if(null != this.equipmentType) {
	          _os.write(this.equipmentType, 5);
	      }
	      if(null != this.equipmentName) {
	          _os.write(this.equipmentName, 6);
	      }
	      if(null != this.pushToken) {
	          _os.write(this.pushToken, 7);
	      }
	      // No null check is needed here because an int field cannot be null.
	      _os.write(this.supplyId, 8);
	      if(null != this.userAgent) {
	          _os.write(this.userAgent, 9);
	      }
	      if(null != this.longitude) {
	          _os.write(this.longitude, 10);
	      }
	      if(null != this.latitude) {
	          _os.write(this.latitude, 11);
	      }
	      // netType at tag 12 is likewise unconditional, so the stream holds tags 8 and 12 even
	      // when every string is null.
	      _os.write(this.netType, 12);
	      if(null != this.apn) {
	          _os.write(this.apn, 13);
	      }
	      if(null != this.mac) {
	          _os.write(this.mac, 14);
	      }
	   }
	   /**
	    * Getters return the stored references directly; the public fields give the same access.
	    */
	   public String getGuid()
	   {
		return guid;
	   }
	   public String getImei()
	   {
		return imei;
	   }
	   public String getVersion()
	   {
		return this.version;
	   }
	   public String getOsType()
	   {
		return this.osType;
	   }
	   public String getOsVersion()
	   {
		return this.osVersion;
	   }
	   public String getEquipmentType()
	   {
		return this.equipmentType;
	   }
	   public String getEquipmentName()
	   {
		return this.equipmentName;
	   }
	   public String getPushToken()
	   {
		return this.pushToken;
	   }
	   public int getSupplyId()
	   {
		return this.supplyId;
	   }
	   public String getUserAgent()
	   {
		return this.userAgent;
	   }
	   public String getLongitude()
	   {
		return this.longitude;
	   }
	   public String getLatitude()
	   {
		return this.latitude;
	   }
	   public int getNetType()
	   {
		return this.netType;
	   }
	   public String getApn()
	   {
		return this.apn;
	   }
	   public String getMac()
	   {
		return this.mac;
	   }

	   /**
	    * Setters store values unchecked; passing null to any string setter drops that tag from the
	    * next writeTo.
	    */
	   public void setGuid(String guid)
	   {
		this.guid = guid;
	   }
	   public void setImei(String imei)
	   {
		this.imei = imei;
	   }
	   public void setVersion(String version)
	   {
		this.version = version;
	   }
	   public void setOsType(String type)
	   {
		this.osType = type;
	   }
	   public void setOsVersion(String version)
	   {
		this.osVersion = version;
	   }
	   public void setEquipmentType(String type)
	   {
		this.equipmentType = type;
	   }
	   public void setEquipmentName(String name)
	   {
		this.equipmentName = name;
	   }
	   public void setPushToken(String token)
	   {
		this.pushToken = token;
	   }
	   /**
	    * Only two setters take an int, this one and setNetType, and both of those values are
	    * serialized on every write.
	    */
	   public void setSupplyId(int id)
	   {
		this.supplyId = id;
	   }
	   public void setUserAgent(String userAgent)
	   {
		this.userAgent = userAgent;
	   }
	   public void setLongitude(String longitude)
	   {
		this.longitude = longitude;
	   }
	   public void setLatitude(String latitude)
	   {
		this.latitude = latitude;
	   }
	   public void setNetType(int type)
	   {
		this.netType = type;
	   }
	   public void setApn(String apn)
	   {
		this.apn = apn;
	   }
	   public void setMac(String mac)
	   {
		this.mac = mac;
	   }

	/**
	 * fullClassName includes the drabelor prefix, while className below returns the shorter
	 * "QB.DeviceInfo".
	 */
	public String fullClassName() {
	      return "drabelor.QB.DeviceInfo";
	}

	public String className() {
	      return "QB.DeviceInfo";
	    }
}
