package com.qb.qtranslator.qutil;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON text to Gson's tree; malformed text throws JsonSyntaxException.
 */
public class GsonUtil {

    public static JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }
}
