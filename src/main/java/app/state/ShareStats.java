/*
 * Records share analytics. setPageInfo stores the page id and title and reports a share event.
 * reportSharePlatform then reports the chosen platform against that stored id on two reporting
 * channels. setPageInfo must run first, or pageId is still 0.
 */
package app.state;

import java.util.HashMap;
import java.util.Map;

import analytics.BeaconUtil;

import app.stats.EventReporter;

public class ShareStats {

    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;
    public static int TYPE_FOUR = 4;
    private static int pageId;
    public static int platform = -1;
    public static String pageTitle = "";

    public static void setPageInfo(int type, String content){
        pageId = type;
        pageTitle = content;
        EventReporter.reportShare(pageId, pageTitle);
    }

    public static void reportSharePlatform(int platform){
        ShareStats.platform = platform;
        EventReporter.reportShareTo(pageId, platform);

        Map<String, String> map = new HashMap<>();
        map.put("share_platform", String.valueOf(platform));
        BeaconUtil.report2("e#simultaneous_interpretation_result_page_share#platform#click",map);
    }

}
