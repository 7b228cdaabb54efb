/*
 * Mutable holder for the parameters of one request: device guid, client version, platform, OS
 * version and mode, plus the HTTP method. Every field except _method stays null until its setter
 * is called.
 */
package com.qb.qtranslator.common.obridex;

public class ObridexReqModel {
    /**
     * Defaults to GET; set_method replaces it with any string without checking it.
     */
    private String _method = "GET";
    private String mGuid;
    private String cVer;
    private String platform;
    private String osVer;
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getmGuid() {
        return mGuid;
    }

    public void setmGuid(String mGuid) {
        this.mGuid = mGuid;
    }

    public String getcVer() {
        return cVer;
    }

    public void setcVer(String cVer) {
        this.cVer = cVer;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void set_method(String method) {
        _method = method;
    }

    public String get_method() {
        return _method;
    }
}
