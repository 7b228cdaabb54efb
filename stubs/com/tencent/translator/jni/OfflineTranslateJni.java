/*
 * Stands in for the native offline translation engine (libtranslator NMT models through JNI),
 * which can't be had. It loads no model: translate gives "" (no result).
 */
package com.tencent.translator.jni;

public class OfflineTranslateJni {
    public void init(String zhConfigPath, String enConfigPath, String bundlePath) {
    }

    public String translate(String text, String sourceLanguage, String targetLanguage) {
        return "";
    }
}
