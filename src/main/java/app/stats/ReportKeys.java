/*
 * Holds the string names used by the stats reporters: the first and last groups are parameter keys
 * placed inside event maps, and the middle group holds event names passed to sendEvent.
 */
package app.stats;

/**
 * Fields are public static but not final, so assigning one changes the name used by every later
 * report across the app.
 */
public class ReportKeys {

    public static String reciteInfo = "recite_info";
    public static String cleanNum = "clean_num";
    public static String cleanFrom = "clean_from";
    public static String bubbleInfo = "bubble_info";
    public static String bubbleType = "bubble_type";
    public static String reciteFrom = "recite_from";
    public static String errCode = "errcode";
    public static String userOperation = "user_operation";
    public static String shareInfo = "share_info";
    // 分享到
    public static String shareTo = "share_to";
    // 发起分享
    public static String shareFrom = "share_from";
    /**
     * Keys that only reportRecite and reportBubbleItem put in their maps.
     */
    public static String clickMaterial = "click_material";
    public static String clickOp = "click_op";

    /**
     * Event names end in _ck or _sw; some come in pairs such as bubbleSeeCommon and
     * bubbleSeeCommonSwitch, which EventReporter sends from separate methods.
     */
    public static String translateServerFail = "trans_h_home_translate_server_fail_ck";
    public static String translateBubbleFailSwitch = "trans_h_home_translate_bubble_fail_sw";
    // 首页翻译气泡翻译失败
    public static String translateBubbleFail = "trans_h_home_translate_bubble_fail_ck";

    // 首页翻译气泡翻译成功
    public static String translateBubbleSuccess = "trans_h_home_translate_bubble_success_ck";

    // 首页朗读常规朗读
    public static String reciteAutoCommon = "trans_h_home_recite_auto_common_ck";
    // 首页朗读失败
    public static String reciteAutoFail = "trans_h_home_recite_auto_fail_ck";

    public static String recitePassiveCommon = "trans_h_home_recite_passive_common_ck";
    public static String recitePassiveFail = "trans_h_home_recite_passive_fail_ck";
    // tts请求失败
    public static String ttsRequestFail = "trans_h_develop_tts_request_fail_ck";

    // 权限请求开启
    public static String permissionRequestOpen = "trans_h_home_permission_request_open_ck";
    public static String permissionPopUpSwitch = "trans_h_home_permission_pop_up_sw";
    // 权限弹窗
    public static String permissionPopUp = "trans_h_home_permission_pop_up_ck";
    public static String bubbleSeeCommonSwitch = "trans_h_home_bubble_see_common_sw";
    // 调起翻译气泡
    public static String bubbleSeeCommon = "trans_h_home_bubble_see_common_ck";
    // 气泡长按
    public static String bubbleLongPress = "trans_h_home_bubble_long_press_ck";
    // 气泡点击
    public static String bubbleItemCommon = "trans_h_home_bubble_item_common_ck";
    // 气泡词典页
    public static String bubbleDictCommon = "trans_h_bubble_dict_common_common_ck";
    // 气泡项清理
    public static String bubbleCleanCommon = "trans_h_bubble_clean_common_common_ck";
    // 发起分享
    public static String shareCommon = "trans_h_home_share_common_common_ck";
    // 分享到
    public static String shareToCommon = "trans_h_home_share_to_common_ck";
    // 分享失败
    public static String shareToFail = "trans_h_home_share_to_fail_ck";

    /**
     * Parameter keys again; uuid and clickType go into the maps built by EventReporter's bubble
     * methods.
     */
    public static String showType = "show_type";
    public static String inputType = "input_type";
    public static String time = "time";
    public static String uuid = "uuid";
    public static String clickType = "click_type";
}
