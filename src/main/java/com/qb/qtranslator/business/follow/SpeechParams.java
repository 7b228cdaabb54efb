/*
 * Holds the settings for a speech session, filled by four parse methods. Each method takes a JSON
 * string and sets only the fields for the keys it finds. Null or empty input changes nothing. On a
 * parse failure, parseSource and parseTitle keep their previous values, while parseLanguageAndText
 * and parseSpeechConfig reset their fields to "" or false. The "language" key is read by two of
 * the methods and stored in textLanguage or speechLanguage depending on which one is called.
 */
package com.qb.qtranslator.business.follow;

import android.text.TextUtils;

import org.json.JSONObject;

public class SpeechParams {


    /**
     * title and source start as "", while textLanguage, text and speechLanguage stay null until
     * they are parsed.
     */
    private String title = "";
    private String textLanguage;
    private String text;
    private String speechLanguage;
    private boolean useVad;
    private String source = "";

    public String getSource() {
        return source;
    }

    public String getText() {
        return text;
    }

    public String getTextLanguage() {
        return textLanguage;
    }

    public String getTitle() {
        return title;
    }

    public String getSpeechLanguage() {
        return speechLanguage;
    }

    public void parseSource(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("source")) {
                source = jsonObject.getString("source");
            }
        } catch (Exception e) {

        }

    }

    /**
     * For example, {"language":"en","text":"hello"} sets both fields, {"text":"hi"} sets only
     * text, and input that is not JSON sets both fields to "".
     */
    public void parseLanguageAndText(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("language")) {
                textLanguage = jsonObject.getString("language");
            }
            if (jsonObject.has("text")) {
                text = jsonObject.getString("text");
            }
        } catch (Exception e) {
            // The reset happens even when one key was read successfully before the failure.
            textLanguage = "";
            text = "";
        }
    }


    public void parseTitle(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("title")) {
                title = jsonObject.getString("title");
            }
        } catch (Exception e) {

        }

    }

    public void parseSpeechConfig(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("language")) {
                speechLanguage = jsonObject.getString("language");
            }
            if (jsonObject.has("isUseVad")) {
                // If "language" was read but "isUseVad" holds something getBoolean cannot convert,
                // the catch block resets speechLanguage to "" as well.
                useVad = jsonObject.getBoolean("isUseVad");
            }
        } catch (Exception e) {
            speechLanguage = "";
            useVad = false;
        }
    }
}
