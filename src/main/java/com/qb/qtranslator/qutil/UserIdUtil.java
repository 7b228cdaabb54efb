/*
 * Reads the stored user id under "QT_UID" and maps a stored type value to a uid type. Stored "0"
 * gives "2" and "1" gives "1"; anything else, or no stored id, gives "0".
 */
package com.qb.qtranslator.qutil;

import android.text.TextUtils;

public class UserIdUtil {

    public static boolean hasUid() {
        return !TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString2("QT_UID"));
    }

    public static String getUid() {
        return SharedPrefsUtil.getInstance().getString2("QT_UID");
    }

    public static String getUidType() {
        String uidType = "0";
        if(hasUid()){
            String qtUidType = SharedPrefsUtil.getInstance().getString2("");
            if("0".equals(qtUidType)){
                uidType = "2";
            }else if("1".equals(qtUidType)){
                uidType = "1";
            }
        }

        return uidType;
    }
}
