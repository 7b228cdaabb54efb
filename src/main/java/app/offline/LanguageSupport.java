/*
 * Reports whether Chinese-English offline translation is usable: the stored right language button
 * type must be 1 and the zh-en engine must be marked done.
 */
package app.offline;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

public class LanguageSupport {

    public static boolean isZhEnOfflineEnabled() {
        boolean isChinese = (1 == SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type"));
        if (isChinese) {
            return new OfflineEnginePrefs(MyApplication.getInstance()).isDone("zh-en");
        }
        return false;
    }

}
