/*
 * Holds the string keys that code elsewhere uses to name events. Each entry is a `const val`
 * String, so the compiler copies its literal into every place that reads it. Senders and receivers
 * that use the same constant therefore agree on the key without sharing any runtime state. No two
 * entries hold the same string, although many entries hold a string that differs from the
 * constant's own name. The object keeps no mutable state and has no functions, so the order of
 * declarations has no effect.
 */
package com.tencent.hunyuan.infra.event.bus

/**
 * As a Kotlin `object` this is a singleton with no constructor arguments. Because every member is
 * `const`, reads compile to literals and never touch the instance. Any new key must be a
 * compile-time String constant to keep that property and to stay usable in `when` branches and
 * annotations.
 */
object Topic {

    /**
     * Unlike most entries this name is in mixed case, but its value is the same text.
     */
    const val TopicDemo = "TopicDemo"
    const val TOPIC_NEWS_LINK = "TOPIC_NEWS_LINK"
    /**
     * The string differs from `TOPIC_CLEAR_CHAT_CONTEXT` further down. Code that compares keys by
     * equality treats them as two separate events.
     */
    const val TOPIC_YUAN_BAO_CLEAR_CHAT_CONTEXT = "TOPIC_YUAN_BAO_CLEAR_CHAT_CONTEXT"
    const val TOPIC_LOAD_CONVERSATION_HISTORY = "TOPIC_LOAD_CONVERSATION_HISTORY"
    const val SHIPLY_NETWORK_REQUEST_FINISHED = "SHIPLY_NETWORK_REQUEST_FINISHED"
    const val TOUCH_IN_WEB_VIEW = "TOUCH_IN_WEB_VIEW"
    const val DRAWER_VISIBLE_CHANGE = "DRAWER_VISIBLE_CHANGE"
    const val DRAWER_BUTTON_CLICK = "DRAWER_BUTTON_CLICK"
    const val AUDIOFOCUS_LOSS = "AUDIOFOCUS_LOSS"
    /**
     * The constant name and its string differ. Code keyed on the literal "SELECT_MODE_CHANGE"
     * matches this constant, so a text search by the Kotlin name alone will miss such uses.
     */
    const val SESSION_MODE_CHANGE = "SELECT_MODE_CHANGE"
    const val BEFORE_CHANGE_LANGUAGE = "BEFORE_CHANGE_LANGUAGE"
    const val LANGUAGE_CHANGED = "LANGUAGE_CHANGED"
    const val SHOW_PROJECT_CONV = "SHOW_PROJECT_CONV"
    /**
     * The value is lower case, unlike the upper-case `SHOW_PROJECT_CONV` above. Both strings must
     * be kept exactly as they are, because any code holding the literal compares the whole string.
     */
    const val JUMP_PROJECT_PAGE_TO_SHOW_CONV = "jump_project_page_to_show_conv"
    const val SHOW_NORMAL_CONV = "SHOW_NORMAL_CONV"
    const val SHOW_TEMP_CONV = "SHOW_TEMP_CONV"

    ////////////////////////////// LOGIN
    const val SAFETY_VERIFY_COMPLETED = "SAFETY_VERIFY_COMPLETED"
    const val GUARDIAN_AUTH_COMPLETED = "GUARDIAN_AUTH_COMPLETED"


    ///日程
    const val ON_PAGE_READY = "ON_PAGE_READY"

    // DigitalHuman
    const val TOPIC_DIGITAL_HUMANS_CREATE = "TOPIC_DIGITAL_HUMANS_CREATE"
    const val TOPIC_DIGITAL_HUMAN_SELECTED = "TOPIC_DIGITAL_HUMAN_SELECTED"
    /**
     * The initializer is on the following line, but the value is still one literal and therefore
     * still a compile-time constant.
     */
    const val TOPIC_FINISH_DIGITAL_HUMAN_SELECT_PHOTO =
        "TOPIC_FINISH_DIGITAL_HUMAN_SELECT_PHOTO"
    const val TOPIC_FINISH_AGENT_AVATAR_SELECT_PHOTO = "TOPIC_FINISH_AGENT_AVATAR_SELECT_PHOTO"
    const val TOPIC_IMMERSIVE_ENTER_PLOT = "TOPIC_IMMERSIVE_ENTER_PLOT"
    const val TOPIC_ME_AGENT_REFRESH_DIGITAL_HUMAN = "TOPIC_ME_AGENT_REFRESH_DIGITAL_HUMAN"
    const val TOPIC_ME_AGENT_REFRESH_TONE = "TOPIC_ME_AGENT_REFRESH_TONE"

    //Yuanbao
    const val TOPIC_STOP_CANCEL_CONVERSATION = "TOPIC_STOP_CANCEL_CONVERSATION"
    const val TOPIC_START_NEW_CONVERSATION = "TOPIC_START_NEW_CONVERSATION"
    const val TOPIC_CLEAR_MESSAGES = "TOPIC_CLEAR_MESSAGES"
    const val TOPIC_CLEAR_CONVERSATION_RECORDS = "TOPIC_CLEAR_CONVERSATION_RECORDS"
    const val TOPIC_REFRESH_MESSAGES = "TOPIC_REFRESH_MESSAGES"
    const val TOPIC_CLEAR_CHAT_CONTEXT = "TOPIC_CLEAR_CHAT_CONTEXT"

    //切换model 透出通知
    const val CONVERSATIOIN_SWITCH_MODEL = "CONVERSATIOIN_SWITCH_MODEL"

    //网络错误
    const val TOPIC_NETWORK_ERROR_TIPS = "TOPIC_NETWORK_ERROR_TIPS"
    //网络错误重试重试
    const val TOPIC_NETWORK_ERROR_RETRY_TIPS = "TOPIC_NETWORK_ERROR_RETRY_TIPS"

    /**
     * As above, the name and the string carry the same spelling. Only the string acts as the key.
     */
    const val TOPIC_LOGIN_PROTOCAL_CHECK_STATUS = "TOPIC_LOGIN_PROTOCAL_CHECK_STATUS"
    const val TOPIC_BIND_LATER_SURE = "TOPIC_BIND_LATER_SURE"
    const val TOPIC_CHECK_COMMAND_ID = "TOPIC_CHECK_COMMAND_ID"
    const val TOPIC_MESSAGE_POSITION = "TOPIC_MESSAGE_POSITION"

    //手机号设置密码完成
    const val TOPIC_PHONE_MODIFY_OR_BIND = "TOPIC_PHONE_MODIFY_OR_BIND"

    // ***********************************↓↓↓↓↓↓程序相关↓↓↓↓↓↓***********************************
    const val APP_FOREGROUND = "APP_FOREGROUND"

    /**
     * The string drops the `SUBSCRIBE_` prefix and is just "MAIN_CHANGE_TAB".
     */
    const val SUBSCRIBE_MAIN_CHANGE_TAB = "MAIN_CHANGE_TAB"
    const val TOPIC_MODIFY_USER_INFO = "TOPIC_MODIFY_USER_INFO"


    // ***********************************↓↓↓↓↓↓Subscribe Topics***********************************
    const val SUBSCRIBE_NEW_AGENT = "SUBSCRIBE_NEW_AGENT"
    /**
     * The name says `SUBSCRIBE_..._CHANGE_TAB`, but the string uses a `TOPIC_` prefix and
     * "CHANGED".
     */
    const val SUBSCRIBE_3D_ME_CHANGE_TAB = "TOPIC_3D_ME_CHANGED_TAB"
    const val SUBSCRIBE_HANDMADE_CHANGE_TAB = "HANDMADE_CHANGE_TAB"
    const val TOPIC_FINISH_LOGIN_ACTIVITY = "TOPIC_FINISH_LOGIN_ACTIVITY"
    const val TOPIC_FINISH_MAIN_ACTIVITY = "TOPIC_FINISH_MAIN_ACTIVITY"
    /**
     * The string is the bare "AUTH_ERROR", without the prefix that the name carries.
     */
    const val SUBSCRIBE_AUTH_ERROR = "AUTH_ERROR"
    const val SUBSCRIBE_REFRESH_CHAT_HISTORY = "SUBSCRIBE_REFRESH_CHAT_HISTORY"
    /**
     * The string ends in lower case ("select_mode"), so it is not the same text as an all-capitals
     * spelling of the name.
     */
    const val SUBSCRIBE_REFRESH_CHAT_SELECT_MODE = "SUBSCRIBE_REFRESH_CHAT_select_mode"
    const val SESSION_CONTENT_READY = "SESSION_CONTENT_READY"
    const val SESSION_TITLE_READY = "SESSION_TITLE_READY"
    const val CREATE_NEW_SESSION = "CREATE_NEW_SESSION"

    const val SWITCH_T1_MODEL_TIPS_VIEW_SHOW = "SWITCH_T1_MODEL_TIPS_VIEW_SHOW"

    const val SWITCH_MODEL_GUIDE_SHOW = "SWITCH_MODEL_GUIDE_SHOW"
    
    //智能体
    const val AGENT_SUBSCRIBE_STATUS_CHANGE = "AGENT_SUBSCRIBE_STATUS_CHANGE"
    const val FORCE_AGENT_CONVERSATION_CHECK =  "FORCE_AGENT_CONVERSATION_CHECK"
    const val SEND_PROMPT = "SEND_PROMPT"

    //输入法 录音
    const val START_AUDIO_INPUT = "START_AUDIO_INPUT"
    const val END_AUDIO_INPUT = "END_AUDIO_INPUT"

    // ***********************************↓↓↓↓↓↓流式触发红点***********************************
    const val REFRESH_RED_DOT = "REFRESH_RED_DOT"
    const val REFRESH_RED_DOT_NEW = "REFRESH_RED_DOT_NEW"

    const val TOPIC_WX_OAUTH_RESULT = "TOPIC_WX_OAUTH_RESULT"
    const val TOPIC_WX_JCODE = "TOPIC_WX_JCODE"
    const val TOPIC_QQ_OAUTH_RESULT = "TOPIC_QQ_OAUTH_RESULT"
    const val TOPIC_QQ_JCODE = "TOPIC_QQ_JCODE"
    const val TOPIC_MODIFY_OR_BIND_SUCCESS = "TOPIC_MODIFY_OR_BIND_SUCCESS"
    const val TOPIC_REFRESH_CACHE_TIMBRE_LIST = "TOPIC_REFRESH_CACHE_TIMBRE_LIST"

    // ***********************************↓↓↓↓↓↓Loading 相关↓↓↓↓↓↓********************************
    const val TOPIC_SHOW_BLUR_BG = "TOPIC_SHOW_BLUR_BG"
    const val TOPIC_HIDE_BLUR_BG = "TOPIC_HIDE_BLUR_BG"

    //************************************关闭InputPanelFragment*****************************
    const val CLOSE_INPUT_PANEL_FRAGMENT = "CLOSE_INPUT_PANEL_FRAGMENT"

    // ************************************智能体相关*******************************************
    const val TOPIC_REFRESH_AGENT_TTS_CONFIG = "TOPIC_REFRESH_AGENT_TTS_CONFIG"
    /**
     * The name and the string both end in the shortened "SUC".
     */
    const val TOPIC_CREATE_CONVERSATION_SUC = "TOPIC_CREATE_CONVERSATION_SUC"
    const val TOPIC_DELETE_UGC_AGENT = "TOPIC_DELETE_UGC_AGENT"
    const val TOPIC_REFRESH_ME_AGENT_LIST = "TOPIC_REFRESH_ME_AGENT_LIST"

    // ************************************创建画像添加画像*******************************************
    const val TOPIC_CREATE_PORTRAY_BY_STYLE = "TOPIC_CREATE_PORTRAY_BY_STYLE"

    // ***********************************↓↓↓↓↓↓创建万象化身防抖↓↓↓↓↓↓***********************************
    const val TOPIC_CREATE_EVERCHANGING_BY_STYLE = "TOPIC_CREATE_EVERCHANGING_BY_STYLE"


    // ************************************RefFragment*******************************************
    const val Ref_CLICK_TO_SHOW_BOTTOM_SHEET = "Ref_CLICK_TO_SHOW_BOTTOM_SHEET"

    /**
     * The string is lower case, while the name is upper case.
     */
    const val SHOW_CREATE_GROUP_PAGE = "show_create_group_page"

    /**
     * This string is also lower case.
     */
    const val SHOW_PROJECT_PAGE = "show_project_page"

    const val FEEDBACK_SUBMIT_TOAST = "FEEDBACK_SUBMIT_TOAST"

    // ************************************BookFragment*******************************************
    const val BOOK_CLICK_TO_SHOW_BOTTOM_SHEET = "BOOK_CLICK_TO_SHOW_BOTTOM_SHEET"

    // ************************************创建万象化身*******************************************
    const val TOPIC_CREATE_EVERCHANGING_BY_SHAKE = "TOPIC_CREATE_EVERCHANGING_BY_SHAKE"
    /**
     * This key sits beside `TOPIC_CREATE_EVERCHANGING_BY_SHAKE`. The shorter string is a prefix of
     * neither, so the two do not overlap.
     */
    const val TOPIC_CREATE_EVERCHANGING_SHAKE_RESULT = "TOPIC_CREATE_EVERCHANGING_SHAKE_RESULT"
    const val TOPIC_EVERCHANGING_QUIT_WARNING = "TOPIC_EVERCHANGING_QUIT_WARNING"

    // ************************************保存图片到上传素材*******************************************
    const val PIC_ASSET_SAVE_SUCCESS = "PIC_ASSET_SAVE_SUCCESS"

    const val AI_PORTRAIT_SINGLE_ASSET_UPDATE = "AI_PORTRAIT_SINGLE_ASSET_UPDATE"

    // ************************************图生图更新参考素材状态*******************************************
    const val TOPIC_UPDATE_PAINTING_PROMPT_REVISE_INFO = "TOPIC_UPDATE_PAINTING_PROMPT_REVISE_INFO"

    // ************************************图生图设计状态变更通知*******************************************
    const val TOPIC_UPDATE_DESIGN_STATUS = "TOPIC_UPDATE_DESIGN_STATUS"

    const val TOPIC_UPDATE_DESIGN_STATUS_ENTRANCE = "TOPIC_UPDATE_DESIGN_STATUS_ENTRANCE"

    // ************************************同步深度阅读完成*******************************************
    const val DEEP_READ_DATA_UPDATE = "DEEP_READ_DATA_UPDATE"

    const val DEEP_READ_DATA_UPDATE_CID = "DEEP_READ_DATA_UPDATE_CID"

    const val DEEP_READ_DATA_UPDATE_INDEX = "DEEP_READ_DATA_UPDATE_INDEX"

    const val AI_DEEP_READ_LIST_UPDATE = "AI_DEEP_READ_LIST_UPDATE"

    // ***********************************↓↓↓↓↓↓AI认图 AI创作认图和AI速记 ai画像 添加素材数量问题****************
    // AI认图
    const val PIC_SEARCH_ASSET_DELETE = "PIC_SEARCH_ASSET_DELETE"

    // ***********************************↓↓↓↓↓↓yuanbao深度阅读 获取内容完后发送文件****************
    const val TOPIC_DEEP_READ_HISTORY_SEND_FILE = "TOPIC_DEEP_READ_HISTORY_SEND_FILE"

    // ***********************************↓↓深度阅读点击通知刷新列表删除本地文件 ****************
    const val TOPIC_DEEP_READ_LOCAL_SEND_FILE = "TOPIC_DEEP_READ_LOCAL_SEND_FILE"

    // 绘图角标消失
    const val TOPIC_BADGE_CLICK = "TOPIC_BADGE_CLICK"

    // 公众号关闭营销文案开关
    const val TOPIC_OPEN_CLOSE_GOOD_QUESTION_SWITCH = "TOPIC_OPEN_CLOSE_GOOD_QUESTION_SWITCH"

    // 文生图智能意图识别
    const val TOPIC_OPEN_CLOSE_IMAGE_INTENTION_SWITCH = "TOPIC_OPEN_CLOSE_IMAGE_INTENTION_SWITCH"

    /**
     * The name reads `STICKES`, but the string reads `STICKERS`. A search by either spelling alone
     * finds only one side.
     */
    const val TOPIC_STICKES_OPERATE_SUCCESS = "TOPIC_STICKERS_OPERATE_SUCCESS"

    const val DELETE_YB_CONVERSATION_SUCCESS = "DELETE_YB_CONVERSATION_SUCCESS"

    const val MODIFY_CONVERSATION_TITLE_SUCCESS = "MODIFY_CONVERSATION_TITLE_SUCCESS"

    const val TOPIC_DELETE_CONVERSATION = "TOPIC_DELETE_CONVERSATION"
    const val TOPIC_MOVE_CONV_AFTER_CREATE_PROJECT = "TOPIC_MOVE_CONV_AFTER_CREATE_PROJECT"
    const val TOPIC_DELETE_PROJECT = "TOPIC_DELETE_PROJECT"

    // ************************************ 文档授权成功*******************************************
    const val TENCENT_DOC_AUTHORIZE_SUCCESS = "TENCENT_DOC_AUTHORIZE_SUCCESS"
    // ************************************ 腾讯应用全局登录登出*******************************************
    const val TENCENT_APP_AUTHORIZE_SUCCESS = "TENCENT_APP_AUTHORIZE_SUCCESS"

    // ***********************************↓↓↓↓↓↓ ai画像 添加素材数量问题****************
    const val AI_PORTRAIT_CREATE_ASSET = "AI_PORTRAIT_CREATE_ASSET"
    const val AI_PORTRAIT_ASSET_ADD_AI_ALBUM = "AI_PORTRAIT_ASSET_ADD_AI_ALBUM"
    const val AI_PORTRAIT_SEND_DATA = "AI_PORTRAIT_SEND_DATA"
    const val AI_PORTRAIT_LOCATION_TO_HOME = "AI_PORTRAIT_LOCATION_TO_HOME"
    const val AI_PORTRAIT_OPEN_AND_SEE = "AI_PORTRAIT_OPEN_AND_SEE"
    const val AI_PORTRAIT_ALBUM_LOAD_DATA = "AI_PORTRAIT_ALBUM_LOAD_DATA"
    const val AI_PORTRAIT_UPDATE_PORTRAIT_ASSETS = "AI_PORTRAIT_UPDATE_PORTRAIT_ASSETS"
    const val AI_PORTRAIT_SHOW_FLOATING = "AI_PORTRAIT_SHOW_FLOATING"
    const val AI_PORTRAIT_SAVE_DRAFT_DIALOG_TIPS = "AI_PORTRAIT_SAVE_DRAFT_DIALOG_TIPS"
    /**
     * The string ends in the mixed-case "DisplayAt", unlike the all-capitals name.
     */
    const val AI_PORTRAIT_UPDATE_PORTRAIT_DISPLAYAT = "AI_PORTRAIT_UPDATE_PORTRAIT_DisplayAt"
    const val AI_PORTRAIT_PICTURE_WX_STATE = "AI_PORTRAIT_PICTURE_WX_STATE"
    const val AI_PORTRAIT_HOME_TAB = "AI_PORTRAIT_HOME_TAB"
    const val AI_PORTRAIT_PORTRAIT_DELETE = "AI_PORTRAIT_PORTRAIT_DELETE"
    const val AI_PORTRAIT_READ = "AI_PORTRAIT_READ"

    // AI速记
    const val SUMMARIZE_RECORDER_CHANGE = "SUMMARIZE_RECORDER_CHANGE"

    const val SUMMARIZE_SERVICE_UPDATE_DESC = "SUMMARIZE_SERVICE_UPDATE_DESC"
    const val SUMMARIZE_SERVICE_STOP = "SUMMARIZE_SERVICE_STOP"
    

    // YbConversation项目页
    const val REFRESH_YB_CONVERSATION = "REFRESH_YB_CONVERSATION"
    const val RESUME_REFRESH_YB_CONVERSATION = "RESUME_REFRESH_YB_CONVERSATION"
    /**
     * The name ends in `_ID`, but the string ends in "_BY_ID".
     */
    const val REFRESH_YB_CONVERSATION_ID = "REFRESH_YB_CONVERSATION_BY_ID"

    //导航条背景色修改
    const val YB_NAVBAR_BACKGROUND_COLOR = "YB_NAVBAR_BACKGROUND_COLOR"
    // 切换 tab
    const val YB_BOTTOM_TAB_SWITCH = "YB_BOTTOM_TAB_SWITCH"
    //更新TabIcon 状态& Icon
    const val YB_BOTTOM_TAB_CHANGE = "YB_BOTTOM_TAB_CHANGE"
    const val NAVIGATE_DISCOVERY_HOT_TAB = "NAVIGATE_DISCOVERY_HOT_TAB"

    //首页与相应的项目或群聊同步状态
    const val YB_TOP_ACTION_CHANGE = "YB_TOP_ACTION_CHANGE"
    const val YB_NAVBAR_UPDATE_TITLE_DATA = "YB_NAVBAR_UPDATE_TITLE_DATA"
    const val YB_NAVBAR_TITLE_CENTER = "YB_NAVBAR_TITLE_CENTER"

    /**
     * The string is "YB_PARSE_FILE" and has no "UPLOAD" in it.
     */
    const val YB_UPLOAD_PARSE_FILE = "YB_PARSE_FILE"

    // 置顶刷新列表
    const val CREATE_NEW_PROJECT_SESSION = "CREATE_NEW_PROJECT_SESSION"

    /**
     * The name and the string are identical here.
     */
    const val YB_RED_DOT_COUNT_REDUCE = "YB_RED_DOT_COUNT_REDUCE"

    const val SUBSCRIBE_MODIFY_GENDER_SUCCESS = "SUBSCRIBE_MODIFY_GENDER_SUCCESS"
    const val SUBSCRIBE_MODIFY_NICKNAME_SUCCESS = "SUBSCRIBE_MODIFY_NICKNAME_SUCCESS"
    /**
     * The missing space before the string does not affect its value.
     */
    const val SUBSCRIBE_MODIFY_AVATAR_SUCCESS ="SUBSCRIBE_MODIFY_AVATAR_SUCCESS"


    /**
     * Same as above: the spacing is only formatting.
     */
    const val START_SCREENSHOT= "START_SCREENSHOT"

    //一些公共的指令事件发送
    const val EDIT_AGENT_SUCCESS = "EDIT_AGENT_SUCCESS"

    //表情包
    const val TOPIC_UPDATE_STICKES_ASSETS = "TOPIC_UPDATE_STICKERS_ASSETS"
    /**
     * As with the neighbouring sticker keys, the name says `STICKES` and the string says
     * `STICKERS`.
     */
    const val TOPIC_STICKES_GENERATE_MESSAGE_UPDATE = "TOPIC_STICKERS_GENERATE_MESSAGE_UPDATE"
    /**
     * This entry follows the same `STICKES` to `STICKERS` pattern.
     */
    const val TOPIC_STICKES_GENERATE_SUCCESS="TOPIC_STICKERS_GENERATE_SUCCESS"

    /**
     * Here both the name and the string use `STICKERS`.
     */
    const val TOPIC_STICKERS_POSTER_CACHE_TEMP = "TOPIC_STICKERS_POSTER_CACHE_TEMP"


    const val DELETE_DIGITAL_MAN = "DELETE_DIGITAL_MAN"

    // 大图页
    const val TOPIC_BIG_IMAGE_FEEDBACK = "TOPIC_BIG_IMAGE_FEEDBACK"
    const val TOPIC_BIG_IMAGE_MENU = "TOPIC_BIG_IMAGE_MENU"

    // *************历史首页相关************
    const val TOPIC_HISTORY_HOME_FINISH = "TOPIC_HISTORY_HOME_FINISH"
    const val TOPIC_AGENT_HOME_FINISH = "TOPIC_AGENT_HOME_FINISH"

    // *********************复制口令*******************
    const val COPY_PASSWORD_SHOW = "COPY_PASSWORD_SHOW"

    // 深度搜索模型切换事件
    const val DEEP_SEARCH_GENERATING = "DEEP_SEARCH_GENERATING"

    // 播客创作
    const val TOPIC_PODCAST_GENERATE_FINISH = "TOPIC_PODCAST_GENERATE_FINISH"
    const val TOPIC_PODCAST_GENERATE_RESTART = "TOPIC_PODCAST_GENERATE_RESTART"
    const val TOPIC_PODCAST_PLAY_RECORD = "TOPIC_PODCAST_PLAY_RECORD"

    //收藏刷新
    const val ADD_FAVORITE = "ADD_FAVORITE"

    //推送权限刷新
    const val REFRESH_NOTIFICATION_PERMISSION = "REFRESH_NOTIFICATION_PERMISSION"
    
    //3D相关事件
    const val TOPIC_3D_OPERATE_SUCCESS = "TOPIC_3D_OPERATE_SUCCESS"
    /**
     * This key and the other `TOPIC_3D_` entries share a prefix, and each is a distinct full
     * string.
     */
    const val TOPIC_3D_OPERATE_SELECT_COUNT = "TOPIC_3D_OPERATE_SELECT_COUNT"
    const val TOPIC_3D_LIKE_OPEN = "TOPIC_3D_LIKE_OPEN"
    const val TOPIC_3D_COLLECT_CHANGED = "TOPIC_3D_COLLECT_CHANGED"
    const val TOPIC_3D_REFRESH_REMAINDER_TIMES = "TOPIC_3D_REFRESH_REMAINDER_TIMES"
    const val TOPIC_3D_CANCEL_TASK = "TOPIC_3D_CANCEL_TASK"

    /**
     * This is the last entry. Appending new keys here or anywhere else in the object changes no
     * existing value.
     */
    const val TOPIC_CHAT_MESSAGE_FINISHED = "TOPIC_CHAT_MESSAGE_FINISHED"
}
