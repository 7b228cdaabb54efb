/*
 * Holds ten values describing a client: a guid, longitude and latitude as strings, a network type
 * number, platform, client version, ip, extra info, device model and tid. The class overrides
 * methods of g so that they all walk the fields in one shared order, numbered 0 to 9. writeTo
 * passes each field to f with its number, and readFrom takes them back from e by the same numbers.
 * display and displaySimple send them to c_2 in that order, and equals compares them through h. A
 * field added or renumbered in one method must change in all of them. A default instance starts
 * with empty strings and a zero netType.
 */
package com.tencent.translator.entity;

import com.qq.taf.a.c_2;
import com.qq.taf.a.e;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

public final class AppUserDesc extends g implements Cloneable {
    public String clientVersion = "";
    public String deviceModel = "";
    public String guid = "";
    public String ip = "";
    public String latitude = "";
    public String longitude = "";
    public String moreInfo = "";
    public int netType = 0;
    public String platform = "";
    public String tid = "";

    public AppUserDesc() {
    }

    /**
     * The arguments follow the field-number order rather than the declaration order. Null strings
     * are stored as given, and writeTo later skips them.
     */
    public AppUserDesc(String guid, String longitude, String latitude, int netType, String platform, String clientVersion, String ip, String moreInfo, String deviceModel, String tid) {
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
    }

    public String className() {
        return "QB.AppUserDesc";
    }

    /**
     * Returns null instead of throwing when super.clone refuses, so callers must check the result
     * for null.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Sends every field with its name to a c_2 built on the given builder and int, in the same
     * order as the field numbers.
     */
    public void display(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.guid, "guid");
        displayer.a(this.longitude, "longitude");
        displayer.a(this.latitude, "latitude");
        displayer.a(this.netType, "netType");
        displayer.a(this.platform, "platform");
        displayer.a(this.clientVersion, "clientVersion");
        displayer.a(this.ip, "ip");
        displayer.a(this.moreInfo, "moreInfo");
        displayer.a(this.deviceModel, "deviceModel");
        displayer.a(this.tid, "tid");
    }

    /**
     * Uses the same order as display but without names. Only tid, the last field, passes false;
     * CommonProtocol follows the same pattern with its last field.
     */
    public void displaySimple(StringBuilder sb, int i) {
        c_2 displayer = new c_2(sb, i);
        displayer.a(this.guid, true);
        displayer.a(this.longitude, true);
        displayer.a(this.latitude, true);
        displayer.a(this.netType, true);
        displayer.a(this.platform, true);
        displayer.a(this.clientVersion, true);
        displayer.a(this.ip, true);
        displayer.a(this.moreInfo, true);
        displayer.a(this.deviceModel, true);
        displayer.a(this.tid, false);
    }

    /**
     * A null or foreign argument fails the instanceof test and gives false. Otherwise all ten
     * fields are compared through h.a, and the && chain stops at the first pair that fails.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AppUserDesc)) {
            return false;
        }
        AppUserDesc appUserDesc = (AppUserDesc) obj;
        return h.a(this.guid, appUserDesc.guid) && h.a(this.longitude, appUserDesc.longitude) && h.a(this.latitude, appUserDesc.latitude) && h.a(this.netType, appUserDesc.netType) && h.a(this.platform, appUserDesc.platform) && h.a(this.clientVersion, appUserDesc.clientVersion) && h.a(this.ip, appUserDesc.ip) && h.a(this.moreInfo, appUserDesc.moreInfo) && h.a(this.deviceModel, appUserDesc.deviceModel) && h.a(this.tid, appUserDesc.tid);
    }

    public String fullClassName() {
        return "drabevia.QB.AppUserDesc";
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

    /**
     * Creates and catches an exception only to print its stack trace on every call, then returns
     * 0. Every instance therefore shares one hash code, which stays consistent with equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Overwrites every field using the same numbers as writeTo, each call passing false. netType
     * alone also passes its current value as the first argument.
     */
    public void readFrom(e input) {
        this.guid = input.b(0, false);
        this.longitude = input.b(1, false);
        this.latitude = input.b(2, false);
        this.netType = input.a(this.netType, 3, false);
        this.platform = input.b(4, false);
        this.clientVersion = input.b(5, false);
        this.ip = input.b(6, false);
        this.moreInfo = input.b(7, false);
        this.deviceModel = input.b(8, false);
        this.tid = input.b(9, false);
    }

    public void setClientVersion(String str) {
        this.clientVersion = str;
    }

    public void setDeviceModel(String str) {
        this.deviceModel = str;
    }

    public void setGuid(String str) {
        this.guid = str;
    }

    public void setIp(String str) {
        this.ip = str;
    }

    public void setLatitude(String str) {
        this.latitude = str;
    }

    public void setLongitude(String str) {
        this.longitude = str;
    }

    public void setMoreInfo(String str) {
        this.moreInfo = str;
    }

    public void setNetType(int i) {
        this.netType = i;
    }

    public void setPlatform(String str) {
        this.platform = str;
    }

    public void setTid(String str) {
        this.tid = str;
    }

    /**
     * Null strings are skipped, so their numbers never reach output. netType, a primitive, is
     * always written. A string set to null through a setter goes out as absent rather than as
     * empty.
     */
    public void writeTo(f output) {
        if (this.guid != null) {
            output.a(this.guid, 0);
        }
        if (this.longitude != null) {
            output.a(this.longitude, 1);
        }
        if (this.latitude != null) {
            output.a(this.latitude, 2);
        }
        output.a(this.netType, 3);
        if (this.platform != null) {
            output.a(this.platform, 4);
        }
        if (this.clientVersion != null) {
            output.a(this.clientVersion, 5);
        }
        if (this.ip != null) {
            output.a(this.ip, 6);
        }
        if (this.moreInfo != null) {
            output.a(this.moreInfo, 7);
        }
        if (this.deviceModel != null) {
            output.a(this.deviceModel, 8);
        }
        if (this.tid != null) {
            output.a(this.tid, 9);
        }
    }
}
