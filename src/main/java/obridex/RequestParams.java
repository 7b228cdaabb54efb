/*
 * Carries the device and app fields sent as the JSON body of each ObridexRequest; Gson names each
 * JSON key after a public field, so renaming a field changes what the server receives.
 */
package obridex;

import com.qb.qtranslator.qutil.DeviceIdUtil;
import com.qb.qtranslator.qutil.DeviceInfo2;
import com.qb.qtranslator.qutil.VersionUtil;

public class RequestParams {
    public String _method;
    public String mGuid;
    public String cVer;
    public String osVer;
    public String platform;
    public String mode;

    public RequestParams(){
        // Sent as a field inside the JSON body; changing it does not change how ObridexRequest sends
        // the request.
        _method = "GET";
        mGuid = "";
        cVer = "";
        osVer = "";
        platform = "android";
        mode = "";
        // The empty defaults above are replaced with the device model, the id from DeviceIdUtil,
        // the app version name and the OS version, while platform stays fixed. If a helper returns
        // null, Gson by default leaves that key out of the body.
        mode = DeviceInfo2.getModel();
        mGuid = DeviceIdUtil.getUUID();
        cVer = VersionUtil.getVersionName();
        osVer = DeviceInfo2.getOsVersion();

    }

    public String getMode() {
        return mode;
    }

    public String getOsVer() {
        return osVer;
    }

    public String get_method() {
        return _method;
    }

    public String getcVer() {
        return cVer;
    }

    public String getmGuid() {
        return mGuid;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void set_method(String _method) {
        this._method = _method;
    }

    public void setcVer(String cVer) {
        this.cVer = cVer;
    }

    public void setmGuid(String mGuid) {
        this.mGuid = mGuid;
    }
}
