/*
 * Picks the API root from a stored switch: values 1 and 2 select the test server, and any other
 * value selects the production one.
 */
package obridex;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

public class ObridexUrls {
    // 接口地址根路径
    public static String apiPath = "translator";
    // 获取接口地址
    public static String getApiUrl() {
        int test = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_SWITCH_TEST");
        if (1 == test || 2 == test) {
            return "http://test.server.example/translator";
        }
        return "https://api.server.example/translator";
    }
}
