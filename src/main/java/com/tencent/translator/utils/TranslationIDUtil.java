package com.tencent.translator.utils;

import java.util.UUID;

/**
 * The session id the translation requests of this process carry.
 */
public class TranslationIDUtil {
    private static String sSessionUuid;

    public static synchronized String getCurrentSessionUUID() {
        if (sSessionUuid == null) {
            sSessionUuid = UUID.randomUUID().toString();
        }
        return sSessionUuid;
    }
}
