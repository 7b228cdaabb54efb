/*
 * Keeps the ids of the JavaScript functions that native code should call back for each bridge
 * event, so later code can look up which function to invoke. Two maps hold this state.
 * `multiCallbacks` maps an event name to a small table of success, fail and middle-result ids,
 * filled by parsing JSON in `addMultiCallback` and read through `getCallbackId`. `callbackIds`
 * maps a flat key to one id, for the voice indicator, login, the back button and the numbered
 * navigation buttons. Setters that receive empty JSON drop the event's entry, and getters return
 * null when nothing is registered.
 */
package com.qb.qtranslator.business.follow;

import android.text.TextUtils;

import bridge.JsCallback;

import logging.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class MultiJsCallbackManager {
    private final String TAG = "MultiJSCallbackManager";

    /**
     * Keys read from the incoming JSON in `addMultiCallback`, one per outcome the caller may
     * register.
     */
    private final String KEY_SUCCESS_FUNCTION_ID = "successFunctionId";
    private final String KEY_ERROR_FUNCTION_ID = "errorFunctionId";
    private final String KEY_MIDDLE_RESULT_FUNCTION_ID = "middleResultFunctionId";

    /**
     * Inner-map keys under which `addMultiCallback` stores each parsed id and which
     * `getCallbackId` is queried with.
     */
    private final String CALLBACK_SUCCESS = "success";
    private final String CALLBACK_FAIL = "fail";
    private final String CALLBACK_MIDDLE_RESULT = "middleResult";

    /**
     * JSON keys for the single-id registrations: the voice indicator reads `updateFunctionId` and
     * login reads `complateFunctionId`.
     */
    private final String KEY_UPDATE_FUNCTION_ID = "updateFunctionId";
    private final String KEY_COMPLATE_FUNCTION_ID = "complateFunctionId";

    public MultiJsCallbackManager() {
        multiCallbacks = new HashMap<>();
        callbackIds = new HashMap<>();
        callbackObjects = new HashMap<>();
    }

    //多callback的callbacks
    private HashMap<String, HashMap<String, String>> multiCallbacks;
    /**
     * Flat event-to-id map for registrations that carry one function id; the navigation-button
     * entries add the button index to the key.
     */
    private HashMap<String, String> callbackIds;
    private HashMap<String, JsCallback> callbackObjects;

    /**
     * Event names used as outer keys in `multiCallbacks` or as keys in `callbackIds`; a getter
     * only finds an id stored under the same constant by its matching setter.
     */
    private final String AUDIO_RECORD_START = "AUDIO_RECORD_START";
    private final String AUDIO_RECORD_END = "AUDIO_RECORD_END";
    private final String SPEECH_RECOGNITION_STOP = "SPEECH_RECOGNITION_STOP";
    private final String SPEECH_RECOGNITION_START = "SPEECH_RECOGNITION_START";
    private final String SPEECH_EVALUATE_START = "SPEECH_EVALUATE_START";
    private final String SPEECH_EVALUATE_STOP = "SPEECH_EVALUATE_STOP";
    private final String VOICE_INDICATOR = "VOICE_INDICATOR";
    private final String RIGHT_BUTTON_CLICK = "RIGHT_BUTTON_CLICK";
    private final String LEFT_BUTTON_CLICK = "LEFT_BUTTON_CLICK";
    private final String ON_BACK_BUTTON_CLICK = "ON_BACK_BUTTON_CLICK";
    private final String OPEN_URL = "OPEN_URL";


    /**
     * 添加多个同样的MultiCallback
     *
     * @param json         回调的json值
     * @param callbackName 回调名字
     */
    private void addMultiCallback(String json, String callbackName) {
        // Without a name there is no key to store under, so nothing changes.
        if (TextUtils.isEmpty(callbackName)) {
            return;
        }

        // Empty JSON is how the page unregisters: the event's whole table is dropped and later
        // lookups return null.
        if (TextUtils.isEmpty(json)) {
            multiCallbacks.remove(callbackName);
            return;
        }

        // A fresh table replaces the old one as a whole, so an id left out of the new JSON is gone
        // afterwards. For example, registering success and fail, then re-registering with only
        // success, loses the fail id.
        HashMap<String, String> callbackHashMap = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has(KEY_SUCCESS_FUNCTION_ID)) {
                String id = jsonObject.getString(KEY_SUCCESS_FUNCTION_ID);
                // Both an empty id and the text "null" (which is also what a JSON null reads as
                // through `getString`) are stored as a Java null. For example,
                // `{"successFunctionId":"cb1","errorFunctionId":"null"}` becomes {success=cb1,
                // fail=null}, and the fail lookup returns null just as if the key were absent.
                if (!TextUtils.isEmpty(id) && !id.equals("null")) {
                    callbackHashMap.put(CALLBACK_SUCCESS, id);
                } else {
                    callbackHashMap.put(CALLBACK_SUCCESS, null);
                }
            }

            if (jsonObject.has(KEY_ERROR_FUNCTION_ID)) {
                String id = jsonObject.getString(KEY_ERROR_FUNCTION_ID);
                if (!TextUtils.isEmpty(id) && !id.equals("null")) {
                    callbackHashMap.put(CALLBACK_FAIL, id);
                } else {
                    callbackHashMap.put(CALLBACK_FAIL, null);
                }
            }

            if (jsonObject.has(KEY_MIDDLE_RESULT_FUNCTION_ID)) {
                String id = jsonObject.getString(KEY_MIDDLE_RESULT_FUNCTION_ID);
                if (!TextUtils.isEmpty(id) && !id.equals("null")) {
                    callbackHashMap.put(CALLBACK_MIDDLE_RESULT, id);
                } else {
                    callbackHashMap.put(CALLBACK_MIDDLE_RESULT, null);
                }
            }

            // The table is stored only after every field has parsed, so malformed JSON falls into
            // the catch and leaves any earlier registration for this event in place.
            multiCallbacks.put(callbackName, callbackHashMap);

        } catch (Exception ex) {
            Logger.error("ERROR=" + ex.toString(), "MultiJSCallbackManager.java", "addMultiCallbackWithName", 310);
        }
    }


    /**
     * 获取multicallback的callbackId
     *
     * @param callbackName 回调名字
     * @param type         回调类型
     */
    private String getCallbackId(String callbackName, String type) {
        // Two-level lookup. It returns null for an empty argument, an unregistered event, or a
        // type missing from (or stored as null in) the event's table.
        if (TextUtils.isEmpty(callbackName) || TextUtils.isEmpty(type)) {
            return null;
        }

        if (multiCallbacks.get(callbackName) == null) {
            return null;
        }

        return multiCallbacks.get(callbackName).get(type);
    }


    //外部调用，获取键相应的回调ID

    /**
     * 获取点击暂停录音结束时的callback
     *
     * @return ：击暂停录音结束时的callback
     */
    public String getAudioRecordEndSuccessCallback() {
        return getCallbackId(AUDIO_RECORD_END, CALLBACK_SUCCESS);
    }

    /**
     * 点击暂停录音结束的错误回调
     *
     * @return ：返回点击暂停录音结束的错误回调
     */
    public String getAudioRecordEndFailCallback() {
        return getCallbackId(AUDIO_RECORD_END, CALLBACK_FAIL);
    }

    /**
     * 点击语音开始录音结束时的callback
     *
     * @return ：点击语音开始录音结束时的callback
     */
    public String getAudioRecordStartSuccessCallback() {
        return getCallbackId(AUDIO_RECORD_START, CALLBACK_SUCCESS);
    }

    /**
     * 点击语音开始录音结束的错误回调
     *
     * @return ：返回点击语音开始录音结束的错误回调
     */
    public String getAudioRecordStartFailCallback() {
        return getCallbackId(AUDIO_RECORD_START, CALLBACK_FAIL);
    }

    /**
     * 获取语音测评开始的错误回调
     *
     * @return ：返回语音测评开始的错误回调
     */
    public String getSpeechEvaluateStartFailCallback() {
        return getCallbackId(SPEECH_EVALUATE_START, CALLBACK_FAIL);
    }

    /**
     * The middle-result id is read from the recognition-start registration; the stop registration
     * is not consulted here.
     */
    public String getSpeechRecognitionMiddleResultCallback() {
        return getCallbackId(SPEECH_RECOGNITION_START, CALLBACK_MIDDLE_RESULT);
    }

    /**
     * 测评结束时的成功回调
     *
     * @return ：返回测评结束时的成功回调
     */
    public String getSpeechEvaluateStopSuccessCallback() {
        return getCallbackId(SPEECH_EVALUATE_STOP, CALLBACK_SUCCESS);
    }

    /**
     * 测评结束时的错误回调
     *
     * @return ：返回测评结束时的回调错误
     */
    public String getSpeechEvaluateStopFailCallback() {
        return getCallbackId(SPEECH_EVALUATE_STOP, CALLBACK_FAIL);
    }

    /**
     * @return ：返回语音识别结束时的成功回调
     */
    public String getSpeechRecognitionStopSuccessCallback() {
        return getCallbackId(SPEECH_RECOGNITION_STOP, CALLBACK_SUCCESS);
    }


    /**
     * 获取音量指示器回调
     *
     * @return ：返回音量指示器回调
     */
    public String getVoiceIndicatorCallback() {
        // Reads the flat map directly, so this returns whatever `setVoiceIndicatorCallback` last
        // stored, or null.
        return callbackIds.get(VOICE_INDICATOR);
    }

    /**
     * 设置登录后的回调方法
     */
    public void setLoginCallback(String jsonString) {
        // Empty JSON clears the login id.
        if (TextUtils.isEmpty(jsonString)) {
            callbackIds.remove("LOGIN");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Unlike `addMultiCallback`, JSON without this key (or JSON that fails to parse) keeps
            // the previously stored login id, and the id is stored as read, with no "null"
            // filtering.
            if (jsonObject.has(KEY_COMPLATE_FUNCTION_ID)) {
                String id = jsonObject.getString(KEY_COMPLATE_FUNCTION_ID);
                callbackIds.put("LOGIN", id);
            }
        } catch (Exception ex) {
            Logger.error("exception=" + ex.toString(), "MultiJSCallbackManager.java", "addLoginCallback", 92);
        }
    }

    /**
     * 设置上报指示函数ID
     *
     * @param jsonString ：上报指示函数的ID
     */
    public void setVoiceIndicatorCallback(String jsonString) {
        //添加监听指示器的callback
        //value是callback的id

        if (TextUtils.isEmpty(jsonString)) {
            callbackIds.remove(VOICE_INDICATOR);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // As with login, a missing `updateFunctionId` or a parse failure leaves the earlier
            // indicator id unchanged.
            if (jsonObject.has(KEY_UPDATE_FUNCTION_ID)) {
                String id = jsonObject.getString(KEY_UPDATE_FUNCTION_ID);
                callbackIds.put(VOICE_INDICATOR, id);
            }
        } catch (Exception ex) {
            Logger.error("exception=" + ex.toString(), "MultiJSCallbackManager.java", "addVoiceIndicatorCallback", 74);
        }
    }

    /**
     * 添加开始录音时的回调方法
     *
     * @param json json
     */
    public void setAudioRecordStartCallback(String json) {
        // The setters below only bind an event name to `addMultiCallback`; see that method for how
        // the JSON is parsed and cleared.
        addMultiCallback(json, AUDIO_RECORD_START);
    }


    /**
     * 添加停止录音时的回调方法
     *
     * @param json json
     */
    public void setAudioRecordEndCallback(String json) {
        addMultiCallback(json, AUDIO_RECORD_END);
    }

    /**
     * 设置获取用户信息的回调
     *
     * @param json json
     */
    public void setUserInfoCallback(String json) {
        addMultiCallback(json, "USER_INFO");
    }

    /**
     * 设置语言识别开始时的回调
     *
     * @param json json
     */
    public void setSpeechRecognitionStartCallback(String json) {
        addMultiCallback(json, SPEECH_RECOGNITION_START);
    }

    /**
     * 设置语音测评开始时的回调
     *
     * @param json json
     */
    public void setSpeechEvaluateStartCallback(String json) {
        addMultiCallback(json, SPEECH_EVALUATE_START);
    }

    /**
     * 语言测评停止时的回调
     *
     * @param json json
     */
    public void setSpeechEvaluateStopCallback(String json) {
        addMultiCallback(json, SPEECH_EVALUATE_STOP);
    }


    public void setSpeechRecognitionStopCallback(String json) {
        addMultiCallback(json, SPEECH_RECOGNITION_STOP);
    }

    public String getUserInfoSuccessCallback() {
        return getCallbackId("USER_INFO", CALLBACK_SUCCESS);
    }

    public String getUserInfoFailCallback() {
        return getCallbackId("USER_INFO", CALLBACK_FAIL);
    }

    public void setOpenUrlCallback(String json) {
        addMultiCallback(json, OPEN_URL);
    }

    public String getOpenUrlSuccessCallback() {
        return getCallbackId(OPEN_URL, CALLBACK_SUCCESS);
    }

    public String getOpenUrlFailCallback() {
        return getCallbackId(OPEN_URL, CALLBACK_FAIL);
    }

    /**
     * 设置右侧第几个按钮被点击时的回调
     *
     * @param jsCallback jsCallback
     * @param index      序号
     */
    public void setRightButtonClickCallback(String jsCallback, int index) {
        // Takes the raw id, not JSON. The key joins the event name and the index, so index 2 is
        // stored as "RIGHT_BUTTON_CLICK2" and can only be read back with the same index. A null id
        // is stored as a null value, which reads back as null.
        callbackIds.put(RIGHT_BUTTON_CLICK + index, jsCallback);
    }

    /**
     * 获取右侧导航栏按钮的回调
     *
     * @param index 位置
     * @return callback
     */
    public String getRightButtonClickCallback(int index) {
        return callbackIds.get(RIGHT_BUTTON_CLICK + index);
    }

    /**
     * 设置左侧侧第几个按钮被点击时的回调
     *
     * @param jsCallback jsCallback
     * @param index      序号
     */
    public void setLeftButtonClickCallback(String jsCallback, int index) {
        callbackIds.put(LEFT_BUTTON_CLICK + index, jsCallback);
    }

    /**
     * 获取左侧导航栏按钮的回调
     *
     * @param index 位置
     * @return callback
     */
    public String getLeftButtonClickCallback(int index) {
        return callbackIds.get(LEFT_BUTTON_CLICK + index);
    }


    /**
     * 设置返回按钮被点击时的回调
     */
    public void setOnBackButtonClickCallback(String jsCallback) {
        // Raw id again; passing null stores a null value rather than removing the key.
        callbackIds.put(ON_BACK_BUTTON_CLICK, jsCallback);
    }

    /**
     * 获取返回按钮点击的回调
     *
     * @return callback
     */
    public String getOnBackButtonClickCallback() {
        return callbackIds.get(ON_BACK_BUTTON_CLICK);
    }


    public String getLoginCallback() {
        return callbackIds.get("LOGIN");
    }


    public void setSpeakCallback(String jsonString) {
        if (TextUtils.isEmpty("SPEAK")) {
            return;
        }

        if (TextUtils.isEmpty(jsonString)) {
            multiCallbacks.remove("SPEAK");
            return;
        }

        HashMap<String, String> callbackHashMap = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            // This registration reads the plain key "complate" instead of a `...FunctionId` key,
            // and stores it under the same name, which is the inner key `getSpeakCompleteCallback`
            // queries. Empty or "null" ids are stored as null.
            if (jsonObject.has("complate")) {
                String id = jsonObject.getString("complate");
                if (!TextUtils.isEmpty(id) && !id.equals("null")) {
                    callbackHashMap.put("complate", jsonObject.getString("complate"));
                } else {
                    callbackHashMap.put("complate", null);
                }
            }

            multiCallbacks.put("SPEAK", callbackHashMap);

        } catch (Exception ex) {
            Logger.error("ERROR=" + ex.toString(), "MultiJSCallbackManager.java", "addSpeakCallback", 189);
        }
    }

    public String getSpeakCompleteCallback() {
        // Returns null until `setSpeakCallback` has stored a non-empty "complate" id.
        return getCallbackId("SPEAK", "complate");
    }

}
