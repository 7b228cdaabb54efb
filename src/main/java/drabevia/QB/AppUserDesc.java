/*
 * Collects client and device details as a JCE struct of eleven fields: ten strings plus the
 * integer netType. writeTo emits them under tags 0 to 10 in declaration order, and readFrom reads
 * back the same tags, all as optional. Any change to one method's tag list must be mirrored in the
 * other. display and displaySimple render the same sequence, and equals compares it field by
 * field. The getters, setters and two constructors only read or assign the public fields, which
 * callers may also access directly.
 */
package drabevia.QB;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * The tag number of each field equals its position in the field list, from guid at 0 to appid at
 * 10. Reordering or inserting a field therefore means renumbering writeTo and readFrom together.
 */
public final class AppUserDesc extends JceStruct implements Cloneable {
    public String guid;
    public String longitude;
    public String latitude;
    public int netType;
    public String platform;
    public String clientVersion;
    public String ip;
    public String moreInfo;
    public String deviceModel;
    public String tid;
    public String appid;

    /**
     * Every string starts as "" and netType as 0. Nothing is null by default, so a fresh instance
     * serializes all eleven tags.
     */
    public AppUserDesc() {
        this.guid = "";
        this.longitude = "";
        this.latitude = "";
        this.netType = 0;
        this.platform = "";
        this.clientVersion = "";
        this.ip = "";
        this.moreInfo = "";
        this.deviceModel = "";
        this.tid = "";
        this.appid = "";
    }

    public String className() {
        return "QB.AppUserDesc";
    }

    /**
     * Returns the superclass copy, or null when the superclass throws CloneNotSupportedException.
     */
    public Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            return copy;
        }
    }

    /**
     * Writes one labelled entry per field at the given indentation level, in the same order as the
     * tags.
     */
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.guid, "guid");
        displayer.display(this.longitude, "longitude");
        displayer.display(this.latitude, "latitude");
        displayer.display(this.netType, "netType");
        displayer.display(this.platform, "platform");
        displayer.display(this.clientVersion, "clientVersion");
        displayer.display(this.ip, "ip");
        displayer.display(this.moreInfo, "moreInfo");
        displayer.display(this.deviceModel, "deviceModel");
        displayer.display(this.tid, "tid");
        displayer.display(this.appid, "appid");
    }

    /**
     * Ten values pass true for a following separator. appid, the last one, passes false so the
     * line does not end with a separator.
     */
    public void displaySimple(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(this.guid, true);
        displayer.displaySimple(this.longitude, true);
        displayer.displaySimple(this.latitude, true);
        displayer.displaySimple(this.netType, true);
        displayer.displaySimple(this.platform, true);
        displayer.displaySimple(this.clientVersion, true);
        displayer.displaySimple(this.ip, true);
        displayer.displaySimple(this.moreInfo, true);
        displayer.displaySimple(this.deviceModel, true);
        displayer.displaySimple(this.tid, true);
        displayer.displaySimple(this.appid, false);
    }

    /**
     * A null argument or another type fails the instanceof check. Otherwise all eleven fields must
     * match through JceUtil.equals, and the chain stops at the first field that differs.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AppUserDesc)) {
            return false;
        } else {
            AppUserDesc other = (AppUserDesc)o;
            return JceUtil.equals(this.guid, other.guid) && JceUtil.equals(this.longitude, other.longitude) && JceUtil.equals(this.latitude, other.latitude) && JceUtil.equals(this.netType, other.netType) && JceUtil.equals(this.platform, other.platform) && JceUtil.equals(this.clientVersion, other.clientVersion) && JceUtil.equals(this.ip, other.ip) && JceUtil.equals(this.moreInfo, other.moreInfo) && JceUtil.equals(this.deviceModel, other.deviceModel) && JceUtil.equals(this.tid, other.tid) &&                       JceUtil.equals(this.appid, other.appid);
        }
    }

    public String fullClassName() {
        return "drabevia.QB.AppUserDesc";
    }

    public String getAppid() {
        return this.appid;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getGuid() {
        return this.guid;
    }

    public String getIp() {
        return this.ip;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getMoreInfo() {
        return this.moreInfo;
    }

    public int getNetType() {
        return this.netType;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getTid() {
        return this.tid;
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
     * No tag is required, so a partial stream decodes without error. netType passes its current
     * value as the fallback for a missing tag 3. For example, a stream holding only tags 0 and 9
     * fills guid and tid, and netType stays at whatever value it held before the call.
     */
    public void readFrom(JceInputStream stream) {
        this.guid = stream.readString(0, false);
        this.longitude = stream.readString(1, false);
        this.latitude = stream.readString(2, false);
        this.netType = stream.read(this.netType, 3, false);
        this.platform = stream.readString(4, false);
        this.clientVersion = stream.readString(5, false);
        this.ip = stream.readString(6, false);
        this.moreInfo = stream.readString(7, false);
        this.deviceModel = stream.readString(8, false);
        this.tid = stream.readString(9, false);
        this.appid = stream.readString(10, false);
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Strings are written only when non-null. netType has no null state, so tag 3 always appears.
     * For example, setting ip to null and writing a default instance produces tags 0 to 5 and 7 to
     * 10 but not tag 6.
     */
    public void writeTo(JceOutputStream stream) {
        if (this.guid != null) {
            stream.write(this.guid, 0);
        }

        if (this.longitude != null) {
            stream.write(this.longitude, 1);
        }

        if (this.latitude != null) {
            stream.write(this.latitude, 2);
        }

        stream.write(this.netType, 3);
        if (this.platform != null) {
            stream.write(this.platform, 4);
        }

        if (this.clientVersion != null) {
            stream.write(this.clientVersion, 5);
        }

        if (this.ip != null) {
            stream.write(this.ip, 6);
        }

        if (this.moreInfo != null) {
            stream.write(this.moreInfo, 7);
        }

        if (this.deviceModel != null) {
            stream.write(this.deviceModel, 8);
        }

        if (this.tid != null) {
            stream.write(this.tid, 9);
        }

        if (this.appid != null) {
            stream.write(this.appid, 10);
        }

    }

    /**
     * Arguments follow the tag order 0 to 10 and are stored without checks. Any null string here
     * makes writeTo omit that field's tag.
     */
    public AppUserDesc(String guid, String longitude, String latitude, int netType, String platform, String clientVersion, String ip, String moreInfo, String deviceModel, String tid, String appid) {
        this.guid = guid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.netType = netType;
        this.platform = platform;
        this.clientVersion = clientVersion;
        this.ip = ip;
        this.moreInfo = moreInfo;
        this.deviceModel = deviceModel;
        this.tid = tid;
        this.appid = appid;
    }
}
