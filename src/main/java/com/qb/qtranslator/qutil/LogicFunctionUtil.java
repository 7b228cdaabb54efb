/*
 * Collects app-level helpers that tie dictionary data, translation requests, the main screen's UI
 * handler, screen launches and favorites together. createWordEntity turns a local dictionary JSON
 * string into a DictResult, which translateAndShowResult shows at the top of the main screen when
 * there is no network. translateAndShowResult and addWordToFavorites send a text translation
 * request whose callback records the result in the translation store and then updates the main
 * screen, the detail page or the favorites. The send…MsgToUI methods post numbered messages to the
 * handler held by MainActivityUIMgr and return false when no handler is set. The show… methods
 * fill a Bundle and start an activity, returning false when the activity or required data is null.
 */
package com.qb.qtranslator.qutil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.component.db.RealmUtil;
import com.qb.qtranslator.component.share.ShareCommonDlg;
import com.qb.qtranslator.qactivity.AppDictionaryDetailsActivity;
import com.qb.qtranslator.qactivity.FullScreenTextActivity;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qactivity.PictureDragActivity;
import com.qb.qtranslator.qview.qcommonui.ReciteButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import audio.RecordAudio;


import db.DaoFactory;

import errors.ExceptionType;

import logging.Logger;

import translate2.CounterHolder;
import translate2.MainLogicStatusManager;

import app.message.BitmapCache;
import app.message.EditorMessageSender;
import app.message.PlaybackMessageSender;

import app.config.DictResult;
import app.config.ErrorInfo;
import app.config.RequestData;
import app.config.ResultBlob;
import app.config.TranslateEntity;

import permission.PermissionHelper;

import app.state.ShareData;
import app.state.TencentShareListener;

import stack.ActivityStack;

import app.stats.ReportKeys;

import translate.TextTranslateRequest;
import translate.TranslateCallback;

import tts.ReciteItem;
import tts.TtsReciteManager;

import drabevia.QB.AppDictEntry;
import drabevia.QB.AppDictGrammarBlock;
import drabevia.QB.AppPicDictCategory;

/**
 * 业务逻辑功能工具类，方法参数 和业务相关，内部的一些逻辑和业务强相关
 */

public class LogicFunctionUtil {

    /**
     * Builds a dictionary result from the local dictionary's JSON: "pr" holds AmE/BrE phonetics
     * and "ab" holds the meanings. Returns null for a null or empty string, a missing or empty
     * "ab" array, or any JSON parse error, so callers only need to check for null.
     */
    public static DictResult createWordEntity(String srcText, String dbJsonStr) {
        DictResult result;

        if (dbJsonStr == null || dbJsonStr.isEmpty()) {
            return null;
        }

        result = new DictResult();
        // Each built result gets a fresh random id as its source extra, so two calls for the same
        // word yield distinct entities.
        result.setSourceExtra(IdUtils.randomUuid());
        result.setSourceText(srcText);

        // Direction comes only from whether the text contains Chinese: "hello" has none, so
        // langType is 1 and the target is 1 ^ 1 = 0; "你好" gives langType 0 and target 1.
        int langType = !BaseDataUtil.containsChinese(srcText) ? 1 : 0;
        result.setSourceLang(langType);
        result.setTargetText("");
        result.setTargetLang(langType ^ 1);
        result.setEntityType("dictEntityType");

        ArrayList<AppDictEntry> entryArray = new ArrayList<>();
        AppDictEntry entry = new AppDictEntry();
        entry.grambs = new ArrayList<>();
        // Only when langType is 1 is the single shared entry placed in the list; its phonetics and
        // grammar blocks are filled below after it is added, and the list holds the same object.
        if (langType == 1) {
            entryArray.add(entry);
        }
        result.setEntries(entryArray);

        try {
            JSONObject dbJsonObj = new JSONObject(dbJsonStr);

            //音标
            if (dbJsonObj.has("pr")) {
                JSONObject prJsonObj = dbJsonObj.getJSONObject("pr");
                if (prJsonObj.has("AmE")) {
                    entry.phAmE = prJsonObj.getString("AmE");
                }
                if (prJsonObj.has("BrE")) {
                    entry.phBrE = prJsonObj.getString("BrE");
                }
            }

            // The phonetics are read before this check, but a missing "ab" key still discards the
            // whole result.
            if (!dbJsonObj.has("ab")) {
                return null;
            }
            JSONArray abJsonArray = dbJsonObj.getJSONArray("ab");
            if (abJsonArray.length() == 0) {
                return null;
            }

            // An "ab" item may be a plain string or an object. For langType 0 each string becomes
            // its own entry with that sourceText; for langType 1 it becomes a grammar block of the
            // shared entry. Objects always become grammar blocks with a part of speech and joined
            // meanings.
            for (int i = 0; i < abJsonArray.length(); i++) {
                Object abObj = abJsonArray.get(i);
                if (abObj instanceof String) {
                    if (langType == 0) {
                        AppDictEntry enTmp = new AppDictEntry();
                        enTmp.sourceText = (String) abObj;
                        entryArray.add(enTmp);
                    }
                    else {
                        AppDictGrammarBlock grambTmp = new AppDictGrammarBlock();
                        grambTmp.targetText = (String) abObj;
                        entry.grambs.add(grambTmp);
                    }
                } else {
                    JSONObject abJsonObj = abJsonArray.getJSONObject(i);
                    AppDictGrammarBlock grambTmp = new AppDictGrammarBlock();

                    // getString and getJSONArray throw if "ps" or "ex" is missing, which ends in
                    // the catch below and a null result.
                    grambTmp.characteristic = abJsonObj.getString("ps");
                    grambTmp.targetText = ""; //初始化，后面拼接释义

                    // 多个释义用 " / " 连接
                    JSONArray exJsonObjs = abJsonObj.getJSONArray("ex");
                    // Meanings are joined with " / " except after the last one:
                    // ["run","dash","flee"] gives "run / dash / flee". An empty "ex" array leaves
                    // targetText as "".
                    for (int j = 0; j < exJsonObjs.length(); j++) {
                        if (j == exJsonObjs.length() - 1) {
                            grambTmp.targetText += exJsonObjs.getString(j);
                        } else {
                            grambTmp.targetText += exJsonObjs.getString(j) + " / ";
                        }
                    }

                    entry.grambs.add(grambTmp);
                }
            }

        } catch (JSONException e) {
            // A JSONException, whether thrown after the "ab" checks or at the constructor for a
            // string that is not a JSON object, returns null instead of a partly filled result.
            Logger.log(e.toString(), "LogicFunctionUtil.java", "createWordEntityByEnglishDBJson" , 1008);
            return null;
        }

        return result;
    }

    /**
     * Removes one recording from both the database and disk, keyed by the same uuid: the record
     * matched by audio name, the uuid.wav and uuid.txt files, and the recording folder.
     */
    public static void deleteSiData(String uuid) {
        //从数据库中删除
        DaoFactory.getSiDataMgr().deleteByAudioName(uuid);

        //从磁盘中删除
        String wavFilePath = RecordAudio.findSiRecordFile(uuid + ".wav");
        String engineContentPath = RecordAudio.findSiRecordFile(uuid + ".txt");
        String wavAudioPath = RecordAudio.getSiRecordFile(uuid);
        FileUtil.deleteFile(wavFilePath);
        FileUtil.deleteFile(engineContentPath);
        FileUtil.deleteFolder(wavAudioPath);
    }

    /**
     * Translates free text with a direction chosen from the text itself. A null callback makes
     * this a no-op, and empty text reports an error through the callback instead of sending a
     * request.
     */
    public static void translateText(TranslateCallback callback, String text) {
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.errorMsg = "";
            errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_UNABLE_TRANSLATOR;
            callback.onError(errorInfo);
            return;
        }

        int currentLangType = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
        String uuid = IdUtils.randomUuid();
        // Text that starts with a letter is sent as language 1 to language 0. Other text is sent
        // as language 0 to the stored right-button language. Example: "apple" goes 1 to 0, while
        // "苹果" uses the saved preference as its target.
        int srcLang = BaseDataUtil.startsWithLetter(text) ? 1 : 0;
        TextTranslateRequest.translate(text, uuid, "", srcLang, srcLang != 0 ? 0 : currentLangType, true, callback);
    }

    /**
     * Reads a comma-separated id list from preferences and returns the first id that is not "999".
     * Returns "" when the list is absent or empty, or when every id is "999". Example: "999,12,7"
     * gives "12", and "999,999" gives "" after logging.
     */
    public static String getCurrentShouldShowCloudIDFromService() {
        String serviceGiveIds = SharedPrefsUtil.getInstance().getString2("KEY_BUSINESS_BUBBLE_SERVICE_GIVE_IDS");
        String[] giveIds;
        int giveFirstIndexDifferentWith999 = -1;
        if (serviceGiveIds == null || serviceGiveIds.isEmpty()) {
            return "";
        }

        giveIds = serviceGiveIds.split(",");
        // String.split drops trailing empty strings, so a value made only of commas such as ",,"
        // yields a zero-length array and takes this branch.
        if (giveIds == null || giveIds.length == 0) {
            //报错
            Logger.log("getCurrentShouldShowCloudIDFromService has error, the serviceGiveIds is error" , "LogicFunctionUtil.java", "getCurrentShouldShowCloudIDFromService" , 886);
            return "";
        } else {
            // 取第一个不是 "999" 的 ID
            for (int i = 0; i < giveIds.length; i++) {
                if (!giveIds[i].equals("999")) {
                    giveFirstIndexDifferentWith999 = i;
                    break;
                }
            }

            if (-1 != giveFirstIndexDifferentWith999) {
                return giveIds[giveFirstIndexDifferentWith999];
            } else {
                //报错
                Logger.log("getCurrentShouldShowCloudIDFromService has error, the index is -1" , "LogicFunctionUtil.java", "getCurrentShouldShowCloudIDFromService" , 899);
                return "";
            }
        }
    }

    /**
     * Cache key for a translation request: the text followed by both language codes, hashed to MD5
     * hex. The same text and direction always give the same key, and a change of either language
     * changes the key.
     */
    public static String encodeRequestKey(String srcText, int srcLangType, int dstLangType) {
        String text = srcText + RequestData.getLangCode(srcLangType) + RequestData.getLangCode(dstLangType);
        return Md5Util.md5Hex(text);
    }

    /**
     * Builds the same concatenated input as encodeRequestKey but encodes it with the legacy
     * encoder, so its keys differ from the MD5 keys.
     */
    @Deprecated
    public static String encodeRequestKeyLegacy(String srcText, int srcLangType, int dstLangType) {
        String text = srcText + RequestData.getLangCode(srcLangType) + RequestData.getLangCode(dstLangType);
        return BaseDataUtil.legacyEncode(text);
    }

    /**
     * Forwards to sendGuideMsgToUI and ignores whether a UI handler was available.
     */
    public static void showGuide(int showCount) {
        sendGuideMsgToUI(showCount);
    }

    /**
     * A word counts as present when the local dictionary lookup returns a non-empty string.
     */
    public static boolean isInLocalDict(String text) {
        return !MyApplication.getInstance().getDictionaryHelper().findWordInDict(text).isEmpty();
    }

    /**
     * Returns false only for a null context; otherwise the share dialog is shown with the shared
     * Tencent listener and true is returned.
     */
    public static boolean showShareDialog(Context context, ShareData app) {
        if (context == null) {
            return false;
        }

        ShareCommonDlg dlg = new ShareCommonDlg(context, R.style.qb_ProgressHUD);
        dlg.setShareData(app, TencentShareListener.getInstance());
        dlg.show();
        return true;
    }

    //**点读机相关**start

    public static void startAutoRecite(int id) {
        // The reporter is switched on through its static flag before the first event, so the
        // auto-recite event is recorded even when reporting was off.
        app.stats.EventReporter.enabled = true;
        EventReporter.getInstance().trackSimpleEvent(ReportKeys.reciteAutoCommon);

        ReciteButton reciteButton = MainActivityUIMgr.getInstance().findReciteButton(id);
        // When the main screen has no button for this id, a failure event with errMsg is sent and
        // nothing is recited.
        if (reciteButton == null) {
            HashMap<String, String> extra = new HashMap<>();
            String errMsg = "null recite button";
            extra.put("errMsg", errMsg);
            EventReporter.getInstance().sendEvent(ReportKeys.reciteAutoFail, extra);
            return;
        }

        // Any earlier listener is cleared before reciting, so callbacks from a previous recitation
        // are not delivered for this one.
        TtsReciteManager.getInstance().setListener(null);
        TtsReciteManager.getInstance().reciteTextWithAni(reciteButton);
    }

    /**
     * Tells the launch notification's process which of its entries is now selected.
     */
    public static void sendSelectedIndex(int index) {
        Context context = MyApplication.getInstance();
        // Without an application instance there is no context to broadcast from, so the call does
        // nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent("qtranslator_selected_index");
        intent.putExtra("selectedIndex", index);
        context.sendBroadcast(intent);
    }

    /**
     * Reports which notification type launched the app, sent as its decimal string under the
     * click-launch parameter.
     */
    public static void reportNotificationClickLaunch(int notificationType) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(EventReporter.paramClickNotificationLaunchType, String.valueOf(notificationType));

        EventReporter.getInstance().sendEvent(EventReporter.notificationClickLaunch, paramMap);
    }

    /**
     * Logs the text, then posts message 108 carrying it to the main UI handler. Returns false and
     * posts nothing when no handler is set.
     */
    public static boolean sendRecognizeCompleteMsgToUI(String printLog) {
        Logger.log( "sendRecognizeCompleteMsgToUI" + printLog , "LogicFunctionUtil.java", "sendRecognizeCompleteMsgToUI" , 94);
        if (MainActivityUIMgr.getInstance().getUiHandler() == null) {
            return false;
        }
        Message message = MainActivityUIMgr.getInstance().getUiHandler().obtainMessage();
        message.what = 108;
        message.obj = printLog;
        MainActivityUIMgr.getInstance().getUiHandler().sendMessage(message);
        return true;
    }

    /**
     * Posts message 106 with the result text so the UI can react to finished speech synthesis.
     * With no handler it returns false before saving any audio.
     */
    public static boolean sendTTSCompleteMsgToUI(ResultBlob resultBlob) {
        if (MainActivityUIMgr.getInstance().getUiHandler() == null) {
            return false;
        }

        // Audio is cached only when the blob has non-empty data, but the message below is posted
        // either way, so the UI is told synthesis finished even without audio.
        if (resultBlob.getData() != null && resultBlob.getData().length > 0) {
            Logger.log( "write tts data in sendTTSCompleteMsgToUI" , "LogicFunctionUtil.java", "sendTTSCompleteMsgToUI" , 112);

            ReciteItem saveItem = new ReciteItem();
            saveItem.setText(resultBlob.getText());
            TtsReciteManager.getInstance().saveAudio(saveItem, resultBlob.getData());
        } else {
            Logger.log( "tts data is null in sendTTSCompleteMsgToUI" , "LogicFunctionUtil.java", "sendTTSCompleteMsgToUI" , 121);
        }

        Message message = MainActivityUIMgr.getInstance().getUiHandler().obtainMessage();
        message.obj = resultBlob.getText();
        message.what = 106;
        MainActivityUIMgr.getInstance().getUiHandler().sendMessage(message);
        return true;
    }

    /**
     * Posts message 107 with the show count in arg1. showGuide relies on this and drops the
     * boolean result.
     */
    public static boolean sendGuideMsgToUI(int showCount) {
        if (MainActivityUIMgr.getInstance().getUiHandler() == null) {
            return false;
        }

        Message message = MainActivityUIMgr.getInstance().getUiHandler().obtainMessage();
        message.arg1 = showCount;
        message.what = 107;
        MainActivityUIMgr.getInstance().getUiHandler().sendMessage(message);
        return true;
    }

    /**
     * Shows a toast or permission tip that matches the exception type held by
     * MainLogicStatusManager. It gives up silently when there is no UI handler.
     */
    public static void showExceptionInfo() {
        if(MainActivityUIMgr.getInstance().getUiHandler() == null){
            return;
        }

        // 未就绪时投递到 UI 线程稍后重试
        if (!MainLogicStatusManager.getInstance().isReady()) {
            // Re-posts itself to the UI handler's queue while the status manager is not ready. The
            // retry repeats on each pass until isReady is true or the handler becomes null, so the
            // tip shows once the main logic is ready instead of being lost.
            MainActivityUIMgr.getInstance().getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogicFunctionUtil.showExceptionInfo();
                }
            });

            return;
        }

        //根据错误类型提示
        ExceptionType msgType = MainLogicStatusManager.getInstance().getExceptionType();
        Logger.log( "showExceptionInfo: " + msgType, "LogicFunctionUtil.java", "showExceptionInfo" , 306);
        // Several types share a message: no-valid-voice covers UNABLE_TRANSLATOR and
        // TRANSLATOR_EMPTY, and no-result covers RET_NEGATIVE_NUM and NO_NET_RESPONSE. Types not
        // matched here show nothing.
        if (ExceptionType.EXCEPTION_TYPE_NO_NET == msgType) {
            ToastUtils.getInstance().showToastRes(R.string.qb_no_network);
        } else if (ExceptionType.EXCEPTION_TYPE_UNABLE_TRANSLATOR == msgType) {
            EventReporter.getInstance().trackSimpleEvent("trans_h_toast_fail_speech_recognise_sw");
            ToastUtils.getInstance().showToastRes(R.string.qb_speech_recognise_no_valid_voice);
        } else if (ExceptionType.EXCEPTION_TYPE_TRANSLATOR_RET_NEGATIVE_NUM == msgType) {
            EventReporter.getInstance().trackSimpleEvent("trans_h_toast_fail_server_common_sw");
            ToastUtils.getInstance().showToastRes(R.string.qb_translate_no_result);
        } else if (ExceptionType.EXCEPTION_TYPE_NO_WEBSOCKET == msgType) {
            //此处不提示
        } else if (ExceptionType.EXCEPTION_TYPE_NO_NET_RESPONSE == msgType) {
            EventReporter.getInstance().trackSimpleEvent("trans_h_toast_fail_server_common_sw");
            ToastUtils.getInstance().showToastRes(R.string.qb_translate_no_result);
        } else if (ExceptionType.EXCEPTION_TYPE_TRANSLATOR_EMPTY == msgType) {
            EventReporter.getInstance().trackSimpleEvent("trans_h_toast_fail_speech_recognise_sw");
            ToastUtils.getInstance().showToastRes(R.string.qb_speech_recognise_no_valid_voice);
        } else if (ExceptionType.EXCEPTION_TYPE_RECODE_TIME_TOO_SHORT == msgType) {
            ToastUtils.getInstance().showToastRes(R.string.qb_wake_up_recode_too_short);
        } else if (ExceptionType.EXCEPTION_TYPE_RECORD_AUDIO_FORBID_BY_THIRD == msgType) {
            // The permission tip is attached to whichever page is active, the secondary page or
            // the main page, as reported by the status manager.
            if (MainLogicStatusManager.getInstance().isSecondaryPage()) {
                PermissionHelper.showPermissionTip( ActivityStack.getInstance().getActivity(ActivityStack.SECONDARY_PAGE), Manifest.permission.RECORD_AUDIO);
            } else {
                PermissionHelper.showPermissionTip(ActivityStack.getInstance().getActivity(ActivityStack.MAIN_PAGE), Manifest.permission.RECORD_AUDIO);
            }
        } else if (ExceptionType.EXCEPTION_TYPE_RECORD_AUDIO_FORBID == msgType) {
            ToastUtils.getInstance().showToastRes(R.string.qb_record_audio_is_not_allowed_qb);
        } else if(ExceptionType.EXCEPTION_TYPE_RECORD_INIT_FAIL == msgType){
            //此处不显示
        } else if (ExceptionType.EXCEPTION_TYPE_CORRECT_REPORT_ERROR == msgType) {
            ToastUtils.getInstance().showToastRes(R.string.qb_message_report_error);
        }
    }

    /**
     * Opens the full-screen text page for a result. It returns false for a null activity or
     * entity, and otherwise true after starting the page.
     */
    public static boolean showFullScreenText(
            Activity activity,
            TranslateEntity translateEntity
    ) {
        if (activity == null) {
            return false;
        }

        if (translateEntity == null) {
            return false;
        }

        String translatedText;
        // Dictionary results show their short text rather than the full target text; other
        // entities use getTargetText2.
        if (translateEntity instanceof DictResult) {
            translatedText = ((DictResult) translateEntity).getShortText();
        } else {
            translatedText = translateEntity.getTargetText2();
        }
        int langType = translateEntity.getTargetLang();

        Intent intent = new Intent();
        intent.setClass(activity, FullScreenTextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uuid", translateEntity.getSourceExtra());
        bundle.putString("text", translatedText);
        bundle.putInt("langType", langType);
        intent.putExtras(bundle);

        if (activity != null) {
            activity.startActivity(intent);
        }
        return true;
    }

    // Same as showPictureDragActivity.
    public static boolean showPictureDrag(Activity context, AppPicDictCategory matchedPicDictCategory, String targetItemId) {
        return showPictureDragActivity(context, matchedPicDictCategory, targetItemId);
    }

    // Same as isInLocalDict.
    public static boolean hasCachedWord(String text) {
        return isInLocalDict(text);
    }

    // Same as translateText.
    public static void translateWithCallback(TranslateCallback callback, String text) {
        translateText(callback, text);
    }

    /**
     * Starts the picture-drag page only when both the context and the category are non-null. The
     * category travels as a Serializable extra, and ShowContainerBlock is always true here.
     */
    public static boolean showPictureDragActivity(Activity context, AppPicDictCategory matchedPicDictCategory, String targetItemId) {
        if (context != null && matchedPicDictCategory != null) {
            Intent intent = new Intent(context, PictureDragActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("MatchItemId", targetItemId);
            bundle.putSerializable("MatchPicDictCategory", matchedPicDictCategory);
            bundle.putBoolean("ShowContainerBlock", true);//是否显示带目标图片的容器框。
            intent.putExtras(bundle);
            context.startActivity(intent);
            return true;

        } else {
            return false;
        }
    }

    /**
     * Opens the dictionary detail page for a detail id, with no result entity attached
     * ("msgEntity" is null). srcText is passed separately, and showSrcText controls the search
     * bar.
     */
    public static boolean showWebViewActivity(
            Activity activity,
            String detailId,
            String srcText,     //原文, 显示在详情页
            boolean blur,       //是否缓存当前页面截图
            String titleText,
            boolean showSrcText
    ) {
        Bitmap blurBitmap;
        if (activity == null) {
            return false;
        }

        // When blur is requested, the activity's content view is captured as an RGB_565 bitmap and
        // stored in the shared BitmapCache before the page starts, replacing any earlier bitmap
        // there.
        if (blur) {
            blurBitmap = BitmapUtil.viewToBitmap(UiUtils.getContentView(activity), Bitmap.Config.RGB_565);
            BitmapCache.getInstance().setBitmap(blurBitmap);
        }

        Logger.log("showWebViewActivity2", "LogicFunctionUtil.java", "showWebViewActivity", 437);

        Intent intent = new Intent(activity, AppDictionaryDetailsActivity.class);

        // The page's "url" extra is built from the detail id, not passed in directly.
        String src = RequestData.getDictDetailUrl(detailId);

        Bundle bundle = new Bundle();
        bundle.putString("url", src);
        bundle.putSerializable("msgEntity", null);
        bundle.putString("srcText", srcText);
        bundle.putString("title", titleText);
        bundle.putBoolean("showSearchBar", showSrcText);

        intent.putExtras(bundle);

        if (activity != null) {
            activity.startActivity(intent);
        }

        return true;
    }


    /**
     * Does the same as showWebViewActivity but attaches the full result entity and takes the
     * source text from it, so msgEntity must be non-null.
     */
    public static boolean showWebViewFromResult(Activity activity, String detailId,
                            TranslateEntity msgEntity,
                            boolean blur,//是否缓存当前页面截图
                            String titleText,
                            boolean showSrcText
    ) {
        Bitmap blurBitmap;
        if (activity == null) {
            return false;
        }

        if (blur) {
            blurBitmap = BitmapUtil.viewToBitmap(UiUtils.getContentView(activity), Bitmap.Config.RGB_565);
            BitmapCache.getInstance().setBitmap(blurBitmap);
        }

        Logger.log("showWebViewActivity1", "LogicFunctionUtil.java", "showWebViewActivity" , 401);

        Intent intent = new Intent(activity, AppDictionaryDetailsActivity.class);

        String sign = RequestData.getDictDetailUrl(detailId);

        Bundle bundle = new Bundle();
        bundle.putString("url", sign);
        bundle.putSerializable("msgEntity", msgEntity);
        bundle.putString("srcText", msgEntity.getSourceText2());
        bundle.putString("title", titleText);
        bundle.putBoolean("showSearchBar", showSrcText);

        intent.putExtras(bundle);

        if (activity != null) {
            activity.startActivity(intent);
        }

        return true;
    }

    /**
     * Looks up a word and shows it. It may open the detail page at once from the local dictionary,
     * may show an offline local result and close the calling activity, and otherwise sends a
     * network translation whose callback updates the main screen and either refreshes or opens the
     * detail page.
     */
    public static void translateAndShowResult(final Activity activity, final String searchText) {
        // An open detail page is closed first, so the page opened below holds the new word.
        if (ActivityStack.getInstance().isOpen(ActivityStack.DICT_DETAILS)) {
            ActivityStack.getInstance().finish(ActivityStack.DICT_DETAILS);
        }
        int mCurrentLangType = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
        String fromLocal = MyApplication.getInstance().getDictionaryHelper().findWordInDict(searchText);

        boolean isShowDetailUp;
        boolean hasShownDetail = false;

        // 本地词典有结果且当前语种类型为 1 时，直接打开详情页
        isShowDetailUp = !fromLocal.isEmpty();
        if (mCurrentLangType != 1) {
            isShowDetailUp = false;
        }

        // Language is judged from the local dictionary text, not the search text. When a local hit
        // is used, that text is also what gets sent for translation.
        int tmpLang = BaseDataUtil.startsWithLetter(fromLocal) ? 1 : 0;
        String searchSignText = isShowDetailUp ? fromLocal : searchText;
        // Since isShowDetailUp is only true when mCurrentLangType is 1, this condition holds
        // whenever isShowDetailUp is true, whichever value tmpLang has.
        if ((isShowDetailUp && tmpLang == 1) ||
                (isShowDetailUp && tmpLang == 0 && mCurrentLangType == 1)
                ) {
            showWebViewActivity(activity,
                    RequestData.buildSign(fromLocal),
                    fromLocal,
                    false,
                    activity.getString(R.string.qb_page_dictionary_details),
                    true
            );

            // Entry type 5 is reported when a detail page is registered as open at this point, and
            // 4 otherwise, with the detected language.
            if (ActivityStack.getInstance().isOpen(ActivityStack.DICT_DETAILS)) {
                EventReporter.getInstance().trackEntryType(5, tmpLang);
            } else {
                EventReporter.getInstance().trackEntryType(4, tmpLang);
            }
            hasShownDetail = true;
        }

        // Created before the request so that onError can tag its error entity with the same id.
        final String uuid = IdUtils.randomUuid();

        // 无网络时从本地词典取数据
        if (!NetworkUtil2.isConnected()
                && mCurrentLangType == 1
        ) {
            String rs = MyApplication.getInstance().getDictionaryHelper().getWordExplain(searchText);
            if (!TextUtils.isEmpty(rs)) {
                DictResult dictResultWordEntity = createWordEntity(searchText, rs);
                if (dictResultWordEntity != null) {
                    MainActivityUIMgr.getInstance().showEntityAtTop(dictResultWordEntity);
                    activity.finish();
                    return;
                }
            }
        }

        // A final copy of hasShownDetail so the anonymous callback can read it.
        final boolean detailShown = hasShownDetail;
        // Both languages are -1, so the request decides the direction itself instead of using the
        // preference.
        TextTranslateRequest.translate(
                searchSignText,
                uuid,
                "",
                -1,/*src lang*/
                -1,/*dst lang*/
                true, new TranslateCallback() {
                    @Override
                    public void onSuccess(TranslateEntity translateEntity) {
                        SharedPrefsUtil.getInstance().putBoolean("KEY_SHOW_TEXT_FEATURE_TIPS", false);
                        // The counter is only raised from 0 to 1, so later successes leave any
                        // other value unchanged.
                        if(CounterHolder.value == 0){
                            CounterHolder.value = 1;
                        }
                        {
                            // A result is stored in the translation store only when its source
                            // text is not already there, which avoids duplicate history rows for
                            // repeated searches.
                            if (!DaoFactory.getTranslationMgr().contains(translateEntity.getSourceText2())) {
                                DaoFactory.getTranslationMgr().insert(translateEntity);
                            }
                        }
                        {
                            MainActivityUIMgr.getInstance().showEntityAtTop(translateEntity);
                        }
                        if (translateEntity instanceof DictResult) {
                            // When the detail page was opened early, the running detail activity
                            // receives the server result instead of a second page being started.
                            if (detailShown) {
                                // 详情页已打开，用新结果刷新
                                Activity dictDetailsActivit = ActivityStack.getInstance().getActivity(ActivityStack.DICT_DETAILS);
                                if (dictDetailsActivit != null && dictDetailsActivit instanceof AppDictionaryDetailsActivity) {
                                    ((AppDictionaryDetailsActivity) dictDetailsActivit).setMessageEntity(translateEntity);
                                }
                            } else {
                                // Otherwise the page is opened from the result's own sign, and the
                                // entry type is reported using base language 1 for any non-zero
                                // base language.
                                String sign = ((DictResult) translateEntity).getSign();
                                LogicFunctionUtil.showWebViewFromResult(activity,
                                        sign, translateEntity, false,
                                        activity.getString(R.string.qb_page_dictionary_details),
                                        true);
                                int baseLang = translateEntity.getBaseLang() != 0 ? 1 : 0;
                                if (ActivityStack.getInstance().isOpen(ActivityStack.DICT_DETAILS)) {
                                    EventReporter.getInstance().trackEntryType(5, baseLang);
                                } else {
                                    EventReporter.getInstance().trackEntryType(4, baseLang);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        // Error message "1" gets a dedicated language-error toast. Any other error
                        // sends an entity with the search text to the editor and reports a server
                        // failure with input type 0.
                        if ("1".equals(errorInfo.errorMsg)) {
                            ToastUtils.getInstance().showToast(MyApplication.getInstance().getString(R.string.qb_has_language_translation_error));
                        } else {
                            TranslateEntity errorEntity = new TranslateEntity();
                            errorEntity.setSourceExtra(uuid);
                            errorEntity.setSourceText(searchText);
                            EditorMessageSender.getInstance().sendTarget(errorEntity);

                            Map<String, String> extra = new HashMap<>();
                            extra.put(ReportKeys.inputType, String.valueOf(0));
                            extra.put("errMsg", errorInfo.errorMsg);
                            EventReporter.getInstance().sendEvent(ReportKeys.translateServerFail, extra);
                        }
                    }
                });
        // Playback is requested only when no detail page was opened from the local dictionary, so
        // audio does not start under that page.
        if (!hasShownDetail) {
            PlaybackMessageSender.getInstance().sendPlayRequest(true);
        }
    }

    // 翻译后加入收藏
    public static void addWordToFavorites(String searchText, int fromNu, int toNu, boolean switchToMain) {
        //无网，提示用户
        if (!NetworkUtil2.isConnected()) {
            ToastUtils.getInstance().showToastRes(R.string.qb_no_network);
            return;
        }

        //文本被删空
        if (searchText.isEmpty()) {
            ToastUtils.getInstance().showToastRes(R.string.qb_has_no_text_to_be_shared);
            return;
        }

        //去掉制表符和换行后为空
        String properString0 = searchText.replaceAll("\t|\n|\r", "");
        if (properString0.isEmpty()) {
            ToastUtils.getInstance().showToastRes(R.string.qb_has_no_text_to_be_shared);
            return;
        }

        //文本被只剩下空格
        String properString = properString0.replaceAll(" ", "");
        if (properString.isEmpty()) {
            ToastUtils.getInstance().showToastRes(R.string.qb_has_no_text_to_be_shared);
            return;
        }

        //已经收藏过
        if (RealmUtil.isExistInFavByWord(RealmUtil.getCurrentFavRealm(), searchText, fromNu, toNu)) {
            // The favorites lookup uses the original text, with its whitespace, and the given
            // language pair.
            return;
        }
        if (RealmUtil.isExistInFavByWord(RealmUtil.getCurrentFavRealm(), searchText, fromNu, toNu)) {
            return;
        }

        // Fetches the translation with both languages as -1 and saves it to favorites only on
        // success. A failed request shows the empty-result toast and writes nothing.
        TextTranslateRequest.requestByWupOnlyZhEn(
                searchText,
                IdUtils.randomUuid(),
                "",
                -1,
                -1,
                new TranslateCallback() {
                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        EventReporter.getInstance().trackSimpleEvent("trans_h_toast_fail_dict_fav_sw");
                        ToastUtils.getInstance().showToastRes(R.string.qb_translate_result_is_empty);
                    }

                    @Override
                    public void onSuccess(TranslateEntity translateEntity) {
                        {
                            // As in translateAndShowResult, the history row is only written when
                            // that source text is not stored yet. The favorite is added after
                            // this, whether or not the row already existed.
                            if (!DaoFactory.getTranslationMgr().contains(translateEntity.getSourceText2())) {
                                DaoFactory.getTranslationMgr().insert(translateEntity);
                            }
                        }
                        {
                            //写入当前用户的收藏中
                            RealmUtil.addEntityToFavAndCloud(RealmUtil.getCurrentFavRealm(), translateEntity);
                        }

                        //显示在最上面
                        if (switchToMain) {
                            // The entity is brought to the top of the main screen only when
                            // switchToMain is set; otherwise it is saved without any change on
                            // screen.
                            MainActivityUIMgr.getInstance().showEntityAtTop(translateEntity);
                        }
                    }
                });
    }

}
