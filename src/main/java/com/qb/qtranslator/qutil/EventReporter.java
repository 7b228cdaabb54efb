/*
 * Holds analytics event names and parameter keys as string constants, and offers one shared
 * EventReporter whose methods build a map of string parameters for a named event. Most methods put
 * fixed keys into a new HashMap and pass it to trackEvent, which goes through trackEventWithFlag
 * to sendEvent. trackSimpleEvent, trackEntryType, trackLoadingFail and reportEvent call sendEvent
 * directly, and the report-prefixed methods only forward their arguments to a matching track
 * method or to sendEvent. The instance also keeps a session id, created on first read or replaced
 * on demand, and reads a device id from the channel info of a Context.
 */
package com.qb.qtranslator.qutil;

import android.content.Context;

import app.channel.ChannelUtil;

import com.qb.qtranslator.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventReporter {
    /**
     * These fields are public, static and not final, so any code can reassign them, and every
     * later report that reads the field then uses the new value. What reaches sendEvent is the
     * value, not the field name. Several fields hold the same value, e.g.
     * transHHomeStartTimeCommonCk and TRANS_H_HOME_START_TIME_COMMON_CK, or settingsClickFeedback
     * and SETTINGS_CLICK_FEEDBACK, so reports made through either field carry the same key and
     * cannot be told apart.
     */
    public static String
    EVENT_AR_TRANSLATE_FAIL = "EVENT_AR_TRANSLATE_FAIL",
    EVENT_GET_WORD_ENTER = "EVENT_GET_WORD_ENTER",
    EVENT_GET_WORD_RESULT = "EVENT_GET_WORD_RESULT",
    EVENT_OCR_LANG_POPUP = "EVENT_OCR_LANG_POPUP",
    EVENT_OCR_LANG_SWITCH = "EVENT_OCR_LANG_SWITCH",
    EVENT_PHOTO_CLOSE = "EVENT_PHOTO_CLOSE",
    EVENT_PHOTO_RETAKE = "EVENT_PHOTO_RETAKE",
    EVENT_PHOTO_TRANSLATE_CLOSE = "EVENT_PHOTO_TRANSLATE_CLOSE",
    MAINUI_TUCAO_ENTRANCE_CLICK = "MAINUI_TUCAO_ENTRANCE_CLICK",
    NOTIFICATION_LAUNCH_PERMISSION_CLICK = "NOTIFICATION_LAUNCH_PERMISSION_CLICK",
    SETTINGS_AUTO_COLLECTE_CLICK = "SETTINGS_AUTO_COLLECTE_CLICK",
    SETTINGS_CLICK_ABOUT_APP = "SETTINGS_CLICK_ABOUT_APP",
    SETTINGS_CLICK_FEEDBACK = "SETTINGS_CLICK_FEEDBACK",
    SETTINGS_SWITCH_AUTO_VOICE = "SETTINGS_SWITCH_AUTO_VOICE",
    TRANS_H_HOME_START_TIME_COMMON_CK = "trans_h_home_start_time_common_ck",
    TRANS_H_SETS_CROSS_COMMON_COMMON_SW = "trans_h_sets_cross_common_common_sw",
    TRANS_H_SETS_TRANSLATION_AUTO_RECITE_CK = "trans_h_sets_translation_auto_recite_ck",
    USER_CLICK_CLOUD_BUBBLE_IN_SET = "USER_CLICK_CLOUD_BUBBLE_IN_SET",
    audioRecognizeSuccess = "EVENT_AUDIO_RECOGNIZE_SUCCESS",
    audioRecordMinBufferError = "EVENT_AUDIO_RECORD_MIN_BUFFER_ERROR",
    bubbleIds = "EVENT_BUBBLE_IDS",
    clickRpoductDescription = "EVENT_CLICK_RPODUCT_DESCRIPTION",
    favSwitchShowMode = "EVENT_FAV_SWITCH_SHOW_MODE",
    networkTipClick = "EVENT_NETWORK_TIP_CLICK",
    networkTipShow = "EVENT_NETWORK_TIP_SHOW",
    paramLanguage = "PARAM_LANGUAGE",
    photoClick = "EVENT_PHOTO_CLICK",
    refreshRequested = "EVENT_REFRESH_REQUESTED",
    siEntityAdd = "EVENT_SI_ENTITY_ADD",
    siPullOpen = "EVENT_SI_PULL_OPEN",
    mainuiEditCancel = "EVENT_MAINUI_EDIT_CANCEL",
    mainuiEditClearHistory = "EVENT_MAINUI_EDIT_CLEAR_HISTORY",
    mainuiEditClearBtn = "EVENT_MAINUI_EDIT_CLEAR_BTN",
    mainuiHmenuShow = "EVENT_MAINUI_HMENU_SHOW",
    mainuiAppearLianxiang = "EVENT_MAINUI_APPEAR_LIANXIANG",
    mainuiAppearHistory = "EVENT_MAINUI_APPEAR_HISTORY",
    mainuiAppearCorrectSpell = "EVENT_MAINUI_APPEAR_CORRECT_SPELL",

    mainuiEditPaste = "EVENT_MAINUI_EDIT_PASTE",

    mainuiEditModifySpellSuccess = "EVENT_MAINUI_EDIT_MODIFY_SPELL_SUCCESS",
    mainuiEditClickSpellModifyWord = "EVENT_MAINUI_EDIT_CLICK_SPELL_MODIFY_WORD",
    showBusinessPosterBubble = "EVENT_SHOW_BUSINESS_POSTER_BUBBLE",


    mainuiTucaoPage = "EVENT_MAINUI_TUCAO_PAGE",
    mainuiTucaoEntranceClick = "EVENT_MAINUI_TUCAO_ENTRANCE_CLICK",
    mainuiTucaoLogoutConfirmClick = "EVENT_MAINUI_TUCAO_LOGOUT_CONFIRM_CLICK",
    mainuiFeedbackPage = "EVENT_MAINUI_FEEDBACK_PAGE",


    siSwitchLang = "EVENT_SI_SWITCH_LANG",
    siInterrupt = "EVENT_SI_INTERRUPT",
    siInterruptLeave = "EVENT_SI_INTERRUPT_LEAVE",
    siInterruptRecovery = "EVENT_SI_INTERRUPT_RECOVERY",
    siRecordInfo = "EVENT_SI_RECORD_INFO",
    siRecordPlay = "EVENT_SI_RECORD_PLAY",
    siRecordPlayEnter = "EVENT_SI_RECORD_PLAY_ENTER",
    siRecordPause = "EVENT_SI_RECORD_PAUSE",
    siTtsReciteAutoStatus = "EVENT_SI_TTS_RECITE_AUTO_STATUS",
    siOneSentenceInfo = "EVENT_SI_ONE_SENTENCE_INFO",
    createSiBubble = "EVENT_CREATE_SI_BUBBLE",
    dictionaryDetailLoad = "EVENT_DICTIONARY_DETAIL_LOAD",
    dictionaryMainuiPicPageSwitch = "EVENT_DICTIONARY_MAINUI_PIC_PAGE_SWITCH",
    dictionaryMainuiPicPageRecite = "EVENT_DICTIONARY_MAINUI_PIC_PAGE_RECITE",

    dictionaryReferCategoryClick = "EVENT_DICTIONARY_REFER_CATEGORY_CLICK",


    dictionaryMainuiPicList = "EVENT_DICTIONARY_MAINUI_PIC_LIST",
    dictionaryMainuiPicListLargeItemClick = "EVENT_DICTIONARY_MAINUI_PIC_LIST_LARGE_ITEM_CLICK",
    dictionaryMainuiPicListSmallItemClick = "EVENT_DICTIONARY_MAINUI_PIC_LIST_SMALL_ITEM_CLICK",
    dictionaryMainuiPicSmallItemAreaClick = "EVENT_DICTIONARY_MAINUI_PIC_SMALL_ITEM_AREA_CLICK",

    reciteInDetailDictionary = "EVENT_RECITE_IN_DETAIL_DICTIONARY",
    clickDictDetailOnWebBubble = "EVENT_CLICK_DICT_DETAIL_ON_WEB_BUBBLE",
    detailWebClickInputArea = "EVENT_DETAIL_WEB_CLICK_INPUT_AREA",
    clickWeixinGongzhonghao = "EVENT_CLICK_WEIXIN_GONGZHONGHAO",
    clickProductDescription = "EVENT_CLICK_RPODUCT_DESCRIPTION",
    clickIntoFavInDetailWord = "EVENT_CLICK_INTO_FAV_IN_DETAIL_WORD",
    favFirstInHasData = "EVENT_FAV_FIRST_IN_HAS_DATA",
    returnByRightSlideDetailWeb = "EVENT_RETURN_BY_RIGHT_SLIDE_DETAIL_WEB",
    toastNoNetwork = " EVENT_TOAST_NO_NETWORK",
    toastNoNetworkClick = " EVENT_TOAST_NO_NETWORK_CLICK",
    websocketAudioTtsTime = "EVENT_WEBSOCKET_AUDIO_TTS_TIME",
    translationFail= "EVENT_TRANSLATION_FAIL",
    userClickCloudBubble = "EVENT_USER_CLICK_CLOUD_BUBBLE",
    userSeeCloudBubble = "EVENT_USER_SEE_CLOUD_BUBBLE",
    userClickCloudBubbleInSet = "EVENT_USER_CLICK_CLOUD_BUBBLE_IN_SET",
    textShareFromOtherApps = "EVENT_TEXT_SHARE_FROM_OTHER_APPS",
    clickSoundButton = "EVENT_CLICK_SOUND_BUTTON",
    websocketAudioRecognizeTranslationTime = "EVENT_WEBSOCKET_AUDIO_RECOGNIZE_TRANSLATION_TIME",
    doubleClickBubble = "EVENT_DOUBLE_CLICK_BUBBLE",
    shareWechatInitFail = "EVENT_SHARE_WECHAT_INIT_FAIL",


    favReciteEnterDetailPage="EVENT_FAV_RECITE_ENTER_DETAIL_PAGE",
    favReciteClickMyRecite="EVENT_FAV_RECITE_CLICK_MY_RECITE",
    favClickWordDetail="EVENT_FAV_CLICK_WORD_DETAIL",
    favClickRecite="EVENT_FAV_CLICK_RECITE",
    favReciteClickRespeak="EVENT_FAV_RECITE_CLICK_RESPEAK",
    favReciteClickShowDetailWeb="EVENT_FAV_RECITE_CLICK_SHOW_DETAIL_WEB",
    favReciteClickHideDetailWeb="EVENT_FAV_RECITE_CLICK_HIDE_DETAIL_WEB",
    favReciteSwitchLeftRight="EVENT_FAV_RECITE_SWITCH_LEFT_RIGHT",
    favReciteClickRandom="EVENT_FAV_RECITE_CLICK_RANDOM",
    favReciteClickListen="EVENT_FAV_RECITE_CLICK_LISTEN",
    favReciteClickSpeak="EVENT_FAV_RECITE_CLICK_SPEAK",
    favReciteClickFinish="EVENT_FAV_RECITE_CLICK_FINISH",
    favReciteClickClose="EVENT_FAV_RECITE_CLICK_CLOSE",
    favReciteHasScore="EVENT_FAV_RECITE_HAS_SCORE",
    favReciteScoreFail="EVENT_FAV_RECITE_SCORE_FAIL",
    favReciteClickStopPlay="EVENT_FAV_RECITE_CLICK_STOP_PLAY",

    slideUpToCancel="EVENT_SLIDE_UP_TO_CANCEL",


    translatorType="translatorType",
    responseTimeOut="responseTimeOut",
    audioSendType="audioSendType",
    mainFloatMenuItemClick = " EVENT_MAIN_FLOAT_MENU_ITEM_CLICK",

    fullscreenSwitchFont="EVENT_FULLSCREEN_SWITCH_FONT",
    importantDictInSentence="EVENT_IMPORTANT_DICT_IN_SENTENCE",
    importantDictTagShow="EVENT_IMPORTANT_DICT_TAG_SHOW",
    mainListUpEnterSi="EVENT_MAIN_LIST_UP_ENTER_SI",
    clickGuideImportantDict="EVENT_CLICK_GUIDE_IMPORTANT_DICT",
    showVolumeTips="EVENT_SHOW_VOLUME_TIPS",
    showVolumeTipsFrom="EVENT_SHOW_VOLUME_TIPS_FROM",
    updateUi="EVENT_UPDATE_UI",
    updateUiOk="EVENT_UPDATE_UI_OK",
    updateUiCancel="EVENT_UPDATE_UI_CANCEL",
    updateClickSet="EVENT_UPDATE_CLICK_SET",
    DOWNLOAD_SUCCESS="EVENT_UPDATE_DOWNLOAD_SUCCESS",
    DOWNLOAD_FAILURE="EVENT_UPDATE_DOWNLOAD_FAILURE",
    offlineDictDownload="EVENT_OFFLINE_DICT_DOWNLOAD",
    offlineDictDownloadSucc="EVENT_OFFLINE_DICT_DOWNLOAD_SUCC",


    transHFavShowTypeChangeCk="trans_h_fav_show_type_change_ck",
    transHSetsTranslationAutoReciteCk="trans_h_sets_translation_auto_recite_ck",
    transHHomeFavCardDeleteCk="trans_h_home_fav_card_delete_ck",
    transHHomeLangChangeChooseCk="trans_h_home_lang_change_choose_ck",
    transHHomeStartTimeCommonCk="trans_h_home_start_time_common_ck",
    transHHomeLangChangeCommonCk="trans_h_home_lang_change_common_ck",
    transHPosterEditPageCommonSw="trans_h_poster_edit_page_common_sw",
    transHPosterEditWordCommonCk="trans_h_poster_edit_word_common_ck",
    transHPosterEditWordChooseCk="trans_h_poster_edit_word_choose_ck",
    transHFollowPageCommonCommonSw="trans_h_follow_page_common_common_sw",
    transHSetsCrossCommonCommonSw="trans_h_sets_cross_common_common_sw",
    transHOcrTransLangChooseCommonSw="trans_h_ocr_trans_lang_choose_common_sw",
    transHOcrTransLangChooseCommonCk="trans_h_ocr_trans_lang_choose_common_ck",
    transHPictQuickNoticeCommonCk="trans_h_pict_quick_notice_common_ck",
    transHPictQuickNoticeCommonSw="trans_h_pict_quick_notice_common_sw",
    transHOcrPhotoResultEditCommonCk="trans_h_ocr_photo_result_edit_common_ck",
    transHOcrPhotoResultEditCopyCk="trans_h_ocr_photo_result_edit_copy_ck",
    transHOcrPhotoResultEditShareCk="trans_h_ocr_photo_result_edit_share_ck",
    transACrossTransAppearCommonSw="trans_a_cross_trans_appear_common_sw",
    transACrossTransDisappearCommonCk="trans_a_cross_trans_disappear_common_ck",
    transACrossTransPronounceCommonCk="trans_a_cross_trans_pronounce_common_ck",
    transACrossTransCopyCommonCk="trans_a_cross_trans_copy_common_ck",
    transACrossTransAppCommonCk="trans_a_cross_trans_app_common_ck",
    transACrossTransSetsOpenCk="trans_a_cross_trans_sets_open_ck",
    transACrossTransSetsCopyCk="trans_a_cross_trans_sets_copy_ck",
    ocrGetwordRequestSuccess="EVENT_OCR_GETWORD_REQUEST_SUCCESS",
    ocrGetwordRequest="EVENT_OCR_GETWORD_REQUEST",
    ocrSwitchToGetword="EVENT_OCR_SWITCH_TO_GETWORD",
    ocrExit="EVENT_OCR_EXIT",
    ocrPhotoResultMapSwitch="EVENT_OCR_PHOTO_RESULT_MAP_SWITCH",
    ocrPhotoResultReturn="EVENT_OCR_PHOTO_RESULT_RETURN",
    ocrPhotoResultEditReturn="EVENT_OCR_PHOTO_RESULT_EDIT_RETURN",
    ocrPhotoResultEditCompletion="EVENT_OCR_PHOTO_RESULT_EDIT_COMPLETION",
    ocrPhotoTranslatingCancel="EVENT_OCR_PHOTO_TRANSLATING_CANCEL",
    ocrPhotoTranslatingClose="EVENT_OCR_PHOTO_TRANSLATING_CLOSE",
    ocrPhotoTranslationSuccess="EVENT_OCR_PHOTO_TRANSLATION_SUCCESS",
    ocrPhotoTranslationFail="EVENT_OCR_PHOTO_TRANSLATION_FAIL",
    ocrDocumentTimeUse="EVENT_OCR_DOCUMENT_TIME_USE",
    ocrEntrance="EVENT_OCR_ENTRANCE",
    x5InitFailed="EVENT_X5_INIT_FAILED",
    audioRecordInitFail="EVENT_AUDIO_RECORD_INIT_FAIL",
    audioRecordInitNotNull="EVENT_AUDIO_RECORD_INIT_NOT_NULL",
    audioRecordGetMinBufferSizeError="EVENT_AUDIO_RECORD_GETMINBUFFERSIZE_ERROR",
    audioRecordRecognize="EVENT_AUDIO_RECORD_RECOGNIZE",
    audioRecordWupRecognizeSuccess="EVENT_AUDIO_RECORD_WUP_RECOGNIZE_SUCCESS",
    audioRecordWebsocketRecognizeSuccess="EVENT_AUDIO_RECORD_WEBSOCKET_RECOGNIZE_SUCCESS",
    wupAudioRecognizeTime="EVENT_WUP_AUDIO_RECOGNIZE_TIME",
    wupTextTranslationTime="EVENT_WUP_TEXT_TRANSLATION_TIME",
    wupTtsTime="EVENT_WUP_TTS_TIME",
    bubbleClickShare="BUBBLE_CLICK_SHARE",
    sharePosterSuccessInH5 = "EVENT_SHARE_POSTER_SUCCESS_IN_H5",
    enterPosterShareSuccess = "EVENT_ENTER_POSTER_SHARE_SUCCESS",
    enterPosterSharePage = "EVENT_ENTER_POSTER_SHARE_PAGE",
    posterChangeBackground="EVENT_POSTER_CHANGE_BACKGROUND",
    posterBtnClickAlbum="EVENT_POSTER_BTN_CLICK_ALBUM",
    posterBtnClickAlbumDone="EVENT_POSTER_BTN_CLICK_ALBUM_DONE",
    posterBtnShowInMainUi="EVENT_POSTER_BTN_SHOW_IN_MAIN_UI",
    posterBtnClickAlign="EVENT_POSTER_BTN_CLICK_ALIGN",
    posterBtnClickColor="EVENT_POSTER_BTN_CLICK_COLOR",
    posterBtnClickLanguage="EVENT_POSTER_BTN_CLICK_LANGUAGE",
    posterBtnClickCancel="EVENT_POSTER_BTN_CLICK_CANCEL",
    posterBtnClickPreview="EVENT_POSTER_BTN_CLICK_PREVIEW",
    posterBtnClickBackInPreview="EVENT_POSTER_BTN_CLICK_BACK_IN_PREVIEW",
    posterBtnClickDoneInPreview=" EVENT_POSTER_BTN_CLICK_DONE_IN_PREVIEW",
    posterTextDragEnd="EVENT_POSTER_TEXT_DRAG_END",
    posterTextEditBegin="EVENT_POSTER_TEXT_EDIT_BEGIN",
    posterTextEditEnd="EVENT_POSTER_TEXT_EDIT_END",
    posterLoginSuccess="EVENT_POSTER_LOGIN_SUCCESS",
    posterLoginFail="EVENT_POSTER_LOGIN_FAIL",
    posterBtnClickPublishWhenLogged="EVENT_POSTER_BTN_CLICK_PUBLISH_WHEN_LOGGED",
    posterBtnClickPublishWhenLogout="EVENT_POSTER_BTN_CLICK_PUBLISH_WHEN_LOGOUT",
    posterPublishFail="EVENT_POSTER_PUBLISH_FAIL",
    posterWriteClickInH5 = "EVENT_POSTER_WRITE_CLICK_IN_H5",
    posterH5PageShareClickEvent = "EVENT_POSTER_H5_PAGE_SHARE_CLICK_EVENT",
    savePosterToAlbumInH5 = "EVENT_SAVE_POSTER_TO_ALBUM_IN_H5",
    settingsAutoCollecteClick="EVENT_SETTINGS_AUTO_COLLECE_CLICK",
    settingsClickAboutApp="SETTINGS_CLICK_ABOUT_APP",
    favEnterEdit = "EVENT_FAV_ENTER_EDIT",
    favLongPressMenu = "EVENT_FAV_LONG_PRESS_MENU",
    favDoCoated = "EVENT_FAV_DO_COATED",
    favEnterShowCard = "EVENT_FAV_ENTER_SHOW_CARD",
    favEnterShowList = "EVENT_FAV_ENTER_SHOW_LIST",
    favListToCard = "EVENT_FAV_LIST_TO_CARD",
    favCardToList = "EVENT_FAV_CARD_TO_LIST",
    favClickMenuShare = "EVENT_FAV_CLICK_MENU_SHARE",
    favClickMenuCopy = "EVENT_FAV_CLICK_MENU_COPY",
    favClickMenuDelete = "EVENT_FAV_CLICK_MENU_DELETE",
    favClickMenuFullscreen = "EVENT_FAV_CLICK_MENU_FULLSCREEN",
    favNum = "EVENT_FAV_NUM",
    favEditDelete = "EVENT_FAV_EDIT_DELETE",
    favEditCopy = "EVENT_FAV_EDIT_COPY",
    favEditAllSelect = "EVENT_FAV_EDIT_ALL_SELECT",
    settingsClickFeedback="SETTINGS_CLICK_FEEDBACK",
    ratingClickFeedback="RATING_CLICK_FEEDBACK",
    settingsSwitchLanguage="SETTINGS_SWITCH_LANGUAGE",
    settingsSwitchAutoVoice="SETTINGS_SWITCH_AUTO_VOICE",
    settingsSpeed="SETTINGS_SPEED",
    sendAudioNetworkWebsocketUnuse="EVENT_SEND_AUDIO_NETWORK_WEBSOCKET_UNUSE",

    mainUiEditClickQuickInput="EVENT_MAIN_UI_EDIT_CLICK_QUICK_INPUT",
    mainUiEditTipClipboradText="EVENT_MAIN_UI_EDIT_TIP_CLIPBORAD_TEXT",
    mainUiEditClickTipClipboradText="EVENT_MAIN_UI_EDIT_CLICK_TIP_CLIPBORAD_TEXT",
    notificationLaunchPermissionClick="EVENT_NOTIFICATION_LAUNCH_PERMISSION_CLICK",
    notificationClickLaunch="EVENT_NOTIFICATION_CLICK_LAUNCH",

    statusKey = "status",
    paramUiFrom = "PARAM_UI_FROM",
    paramStatus = "PARAM_STATUS",
    paramItemType = "PARAM_ITEM_TYPE",
    paramFavHasData="PARAM_FAV_HAS_DATA",
    paramNum="PARAM_NUM",
    paramLang="PARAM_LANGUAGE",
    paramFailType="PARAM_FAIL_TYPE",
    paramInputType="PARAM_INPUT_TYPE",
    paramAudioSendType = "PARAM_AUDIO_SEND_TYPE",
    paramPhoneType = "PARAM_PHONE_TYPE",
    paramAndroidVersion = "PARAM_ANDROID_VERSION",
    paramClickNotificationLaunchType = "PARAM_CLICK_NOTIFICATION_LAUNCH_TYPE",
    paramPermissionEnable = "PARAM_PERMISSION_ENABLE",
    paramColor = "PARAM_COLOR",
    paramBgColor = "PARAM_BG_COLOR",
    paramAlign = "PARAM_ALIGN",
    paramBgImageUrl = "PARAM_BG_IMAGE_URL",
    paramSize = "PARAM_SIZE",
    paramId = "PARAM_ID",
    paramCharLength = "PARAM_CHAR_LENGTH",
    paramReciteAutoType = "PARAM_RECITE_AUTO_TYPE",
    paramReciteSpeedType = "PARAM_RECITE_SPEED_TYPE",
    paramSrcLangType = "PARAM_SRC_LANG_TYPE",
    paramTargetLangType = "PARAM_TARGET_LANG_TYPE",
    paramUseDurationTime = "PARAM_USE_DURATION_TIME",
    paramUseDurationTime2 = "PARAM_USE_DURATION_TIME2",
    paramUtctime = "PARAM_UTCTIME",

    paramsSharePageFrom="PARAMS_SHARE_PAGE_FROM",
    paramAction = "PARAM_ACTION",
    paramType = "PARAM_TYPE",
    appSessionIdKey = " app_session_id";

    /**
     * Used only by trackEntryType: its event name and its two parameter keys. They are private, so
     * callers reach them only through that method.
     */
    private static String
        paramLangType = "PARAM_LANG_TYPE",
        enterDictionaryDetail = "EVENT_ENTER_DICTIONARY_DETAIL",
        paramEntryType = "PARAM_ENTRY_TYPE";
    /**
     * Created eagerly when the class is initialized, so getInstance never returns null and needs
     * no lazy setup.
     */
    private static EventReporter instance = new EventReporter();
    private Set<String> eventKeys = new HashSet<>();
    /**
     * Starts empty. getSessionId treats the empty string as not yet created and fills it on first
     * read, while refreshSessionId overwrites it at any time.
     */
    private String sessionId = "";

    /**
     * Private, so the static instance is the only EventReporter that exists.
     */
    private EventReporter() {

    }

    /**
     * Returns the same object on every call. The static methods of other classes and
     * trackEntryType and trackLoadingFail here all reach the reporter through it.
     */
    public static EventReporter getInstance() {
        return instance;
    }

    /**
     * Default entry point for events with parameters. It passes flag 3 and lets trackEventWithFlag
     * replace a null map with an empty one.
     */
    public void trackEvent(String key, HashMap<String, String> dic) {
        trackEventWithFlag(key, dic, 3);

    }

    /**
     * Whatever the flag, the key and map are handed to sendEvent unchanged. For example, flag 3
     * from trackEvent and flag 0 from report(key, dic, 0) produce the same call.
     */
    public void trackEventWithFlag(String key, HashMap<String, String> dic, int flag) {
        // Replacing null here means sendEvent never receives a null map from this path, unlike
        // reportEvent, which skips this check.
        if (dic == null) {
            dic = new HashMap<>();
        }
        if (flag != 3) {
            sendEvent(key, dic);
        } else {
           sendEvent(key, dic);
        }
    }


    /**
     * Creates the id with IdUtils.randomUuid only when the field is empty. Later calls return that
     * same value until refreshSessionId replaces it.
     */
    public String getSessionId() {
        if (sessionId.isEmpty()) {
            sessionId = IdUtils.randomUuid();
        }
        return sessionId;
    }


    /**
     * Returns the channel id from ChannelUtil.getChannel(context). Any exception, including one
     * caused by a null channel result, is swallowed, so the method returns the empty string
     * instead of throwing.
     */
    public String getDeviceId(Context context) {
        String did = "";
        // The channel is looked up again on every call; nothing is cached in this object.
        try {
            did = ChannelUtil.getChannel(context).getChannelId();
        } catch (Exception e) {
        }
        return did;
    }

    /**
     * Sends the key with a fresh empty map, bypassing trackEventWithFlag.
     */
    public void trackSimpleEvent(String key) {

        sendEvent(key, new HashMap<String, String>());
    }

    /**
     * Reports the fixed enterDictionaryDetail event with both ints turned into decimal strings.
     * For example, entryType 2 and type 1 give PARAM_ENTRY_TYPE "2" and PARAM_LANG_TYPE "1".
     */
    public void trackEntryType(int entryType, int type) {
        Map<String, String> params = new HashMap<>();
        params.put(paramEntryType, String.valueOf(entryType));
        params.put(paramLangType, String.valueOf(type));

        // getInstance returns this same singleton, so this is a plain sendEvent call on the
        // current object.
        EventReporter.getInstance().sendEvent(enterDictionaryDetail, params);


    }

    /**
     * Alias of trackEvent, so a null map is also accepted here.
     */
    public void trackEventWithMap(String key, HashMap<String, String> map) {
        trackEvent(key, map);
    }

    /**
     * A group_id of -1 means no group, and the entry is left out of the map. For example, ("home",
     * -1) sends only tab_name, while ("home", 0) also sends group_id "0".
     */
    public void trackAppStartTab(String tab_name, int group_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tab_name", tab_name);
        if (group_id != -1) {
            map.put("group_id", String.valueOf(group_id));
        }
        trackEvent("app_start_tab_show", map);
    }

    /**
     * Turns each duration and the result code into decimal strings under fixed keys and sends
     * translate_monitor. ocrMode is stored as translate_type and ocrSessionId as session_id; the
     * latter is the caller's value, not the reporter's own id from getSessionId.
     */
    public void trackTranslateMonitor(long totalDuration, long requestDuration, long processDuration, int resultCode, String language, String ocrMode, String ocrSessionId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("total_duration", String.valueOf(totalDuration));
        map.put("network_request_duration", String.valueOf(requestDuration));
        map.put("client_process_duration", String.valueOf(processDuration));
        map.put("result_code", String.valueOf(resultCode));
        map.put("language", language);
        map.put("translate_type", ocrMode);
        map.put("session_id",ocrSessionId);
        trackEvent("translate_monitor",map);
    }

    /**
     * Builds the same keys as trackVideoCardShow and differs only in the event name
     * video_card_click. The index is sent as a decimal string.
     */
    public void trackVideoCardClick(String pageName, String videoId, String videoName, String videoType, int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_name", pageName);
        // The user id is read from the QT_UID entry through SharedPrefsUtil on every call rather
        // than cached, so a changed stored value shows up in the next event.
        map.put("user_id", SharedPrefsUtil.getInstance().getString2("QT_UID"));
        map.put("video_id", videoId);
        map.put("video_title", videoName);
        map.put("video_category", videoType);
        map.put("index", String.valueOf(index));
        trackEvent("video_card_click", map);
    }


    /**
     * Counterpart of trackVideoCardClick with the event name video_card_show. Both methods build
     * identical parameter keys, so a key change in one leaves the two events with different
     * shapes.
     */
    public void trackVideoCardShow(String pageName, String videoId, String videoName, String videoType, int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("user_id", SharedPrefsUtil.getInstance().getString2("QT_UID"));
        map.put("video_id", videoId);
        map.put("video_title", videoName);
        map.put("video_category", videoType);
        map.put("index", String.valueOf(index));
        trackEvent("video_card_show", map);
    }

    /**
     * Sends page_click with the page name, the QT_UID user id and the element as given.
     */
    public void trackPageClick(String pageName, String element) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("user_id", SharedPrefsUtil.getInstance().getString2("QT_UID"));
        // element_type is always the string "0" from this method.
        map.put("element_type", "0");
        map.put("element", element);
        trackEvent("page_click", map);
    }

    /**
     * Sends page_show with only the page name and the QT_UID user id.
     */
    public void trackPageShow(String pageName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("user_id", SharedPrefsUtil.getInstance().getString2("QT_UID"));
        trackEvent("page_show", map);
    }

    /**
     * context must not be null, because both branches read a string resource from it. The chosen
     * text is sent as copy, next to the raw error code, the failing url and the original url.
     */
    public void trackLoadingFail(int code, String errorUrl, Context context, String origUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("errcode", String.valueOf(code));
        params.put("url",  errorUrl);
        params.put("original_copy",origUrl);
        // Codes -8 and -6 pick the app_token_load_time_out text. Any other code, e.g. -2, picks
        // app_network_err.
        if(code==-8 || code == -6) {
            params.put("copy", context.getString(R.string.app_token_load_time_out));
        }else {
            params.put("copy", context.getString(R.string.app_network_err));
        }
        EventReporter.getInstance().sendEvent("trans_h_home_page_loading_fail_sw",params);
    }


    // Event sending is disabled: events are dropped here.
    public void sendEvent(String key, Map<String, String> eventBodyMap) {

    }
    public void sendEventQuietly(String key, Map<String, String> eventBodyMap) {
       
    }

    // Same as trackTranslateMonitor.
    public void reportRequestCost(long totalDuration, long requestDuration, long processDuration, int resultCode, String language, String ocrMode, String ocrSessionId) {
        trackTranslateMonitor(totalDuration, requestDuration, processDuration, resultCode, language, ocrMode, ocrSessionId);
    }

    // Same as trackVideoCardShow.
    public void reportVideoShow(String pageName, String videoId, String videoName, String videoType, int index) {
        trackVideoCardShow(pageName, videoId, videoName, videoType, index);
    }

    // Same as trackVideoCardClick.
    public void reportVideoClick(String pageName, String videoId, String videoName, String videoType, int index) {
        trackVideoCardClick(pageName, videoId, videoName, videoType, index);
    }

    /**
     * Unlike the video card methods, this adds no user id; only the page name and video id go
     * under video_play.
     */
    public void reportVideoPlay(String pageName, String videoId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("video_id", videoId);
        trackEvent("video_play", map);
    }

    // Same as trackSimpleEvent.
    public void reportAction(String key) {
        trackSimpleEvent(key);
    }

    // Same as trackSimpleEvent.
    public void report(String key) {
        trackSimpleEvent(key);
    }

    // Same as trackEventWithFlag.
    public void report(String key, HashMap<String, String> dic, int flag) {
        // A null dic is replaced there with an empty map before sending.
        trackEventWithFlag(key, dic, flag);
    }

    // Same as sendEvent.
    public void reportEvent(String key, Map<String, String> eventBodyMap) {
        // The map is passed on exactly as given, null included, since this path skips the null
        // check of trackEventWithFlag.
        sendEvent(key, eventBodyMap);
    }

    /**
     * Replaces the id unconditionally, so later getSessionId calls return the new value. Ids
     * already handed out stay unchanged with their callers.
     */
    public void refreshSessionId() {
        sessionId = IdUtils.randomUuid();
    }

    /**
     * Sends the given event key with a single status_after entry holding the new status.
     */
    public void trackStatusChange(String eventKey, String status) {
       HashMap<String, String> params = new HashMap<>();
       params.put("status_after", status);
       trackEvent(eventKey, params);
    }
}
