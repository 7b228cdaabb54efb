/*
 * Process-wide holder for device and app fields that BaasRequest copies into every request's
 * parameters. Setters return this so they can be chained. Fields stay null until set, except
 * platform, which is always "android" because it has no setter.
 */
package app.baas;

public class DeviceInfo2 {
    /**
     * Single eager instance; the private constructor keeps getInstance as the only access, so all
     * callers share these values.
     */
    private static final DeviceInfo2 instance = new DeviceInfo2();
    private String appVersion;
    private String guid;
    private String uid;
    /**
     * These null defaults flow into request parameters as they are if the setters were never
     * called.
     */
    private String deviceType = null;
    private String osVersion = null;
    private String netType = null;
    private String platform = "android";

    private DeviceInfo2() {
    }

    public static DeviceInfo2 getInstance() {
        return instance;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getGuid() {
        return this.guid;
    }

    public String getNetType() {
        return this.netType;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getUid() {
        return this.uid;
    }

    public DeviceInfo2 setAppVersion(String str) {
        this.appVersion = str;
        return this;
    }

    public DeviceInfo2 setDeviceType(String str) {
        this.deviceType = str;
        return this;
    }

    public DeviceInfo2 setGuid(String str) {
        this.guid = str;
        return this;
    }

    public DeviceInfo2 setNetType(String str) {
        this.netType = str;
        return this;
    }

    public DeviceInfo2 setOsVersion(String str) {
        this.osVersion = str;
        return this;
    }

    public DeviceInfo2 setUid(String str) {
        this.uid = str;
        return this;
    }
}
