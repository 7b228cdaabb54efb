/*
 * Keeps one process-wide WtloginHelper and builds the quick login parameters that go with it. Both
 * use the same APP_ID, which LoginListener also passes when clearing login data.
 */
package login;

import android.content.Context;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.util;

public class WtloginHelperProvider {
    public static final long APP_ID = 1600001177;
    private static final long SUB_APP_ID = 1;
    private static WtloginHelper instance;

    /**
     * 提供单例的WtloginHelper
     */
    static public WtloginHelper getHelper(Context context) {
        // Created lazily from the first caller's application context; later calls ignore their context.
        if (null == instance) {
            // The application context is kept, so the long-lived helper does not hold on to an
            // Activity.
            instance = new WtloginHelper(context.getApplicationContext());
            instance.SetImgType(4);
            util.LOGCAT_OUT = true;
            instance.SetTestHost(0,"");
        }
        return instance;
    }

    /**
     * 构造快速登录参数
     */
    static public WtloginHelper.QuickLoginParam createQuickLoginParam() {
        // A new param object is built on each call, with appid and subAppid set from this class's
        // constants.
        WtloginHelper.QuickLoginParam param = new WtloginHelper.QuickLoginParam();
        param.appid = APP_ID;
        param.sigMap = 0x100040;
        param.userSigInfo._domains.add("portal.example");
        param.userSigInfo._domains.add("webview.example");

        param.subAppid = SUB_APP_ID;
        return param;
    }
}
