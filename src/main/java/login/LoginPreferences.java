package login;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

/** The sign-in the user last picked: "qq" or "wechat". */
public class LoginPreferences {
    private static final String KEY_LOGIN_TYPE = "QT_LOGIN_TYPE";

    public static void saveLoginType(String type) {
        SharedPrefsUtil.getInstance().putString(KEY_LOGIN_TYPE, type);
    }

    public static String getLoginType() {
        return SharedPrefsUtil.getInstance().getString2(KEY_LOGIN_TYPE);
    }
}
