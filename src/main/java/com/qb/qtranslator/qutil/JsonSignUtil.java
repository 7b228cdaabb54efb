/*
 * Builds a signature for a JSON parameter string. signParams first runs the text through Gson to
 * sort every object's keys, then re-reads it with org.json and flattens it into key=value pairs
 * joined by '&'. Nested objects become {k=v&...} and arrays [a,b]; a fixed suffix is appended and
 * the lowercase hex MD5 returned. The flattened key order comes from the sorting step, because
 * Android's org.json keeps keys in the order they appear in the text. Numbers with a fraction are
 * cut to their integer part, and strings go in unquoted and unescaped.
 */
package com.qb.qtranslator.qutil;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonSignUtil {


    /**
     * A JSON syntax error from prettyPrintSorted is not caught and reaches the caller, while
     * errors in the later steps are caught inside those methods. The suffix is appended directly
     * after the last value with no separator.
     */
    public static String signParams(String appendParams) {
        String singParam = prettyPrintSorted(appendParams);
        String temp = toSortedQueryString(singParam);
        String sign = temp + "SIGN_SALT_PLACEHOLDER";
        String str = md5Hex(sign);
        Log.e("ssss", "str = "+str);
        return str ;
    }


    /**
     * Walks the top-level keys in document order and writes key=value, with '&' only between
     * pairs, so {"b":1,"c":[2,3]} gives "b=1&c=[2,3]". org.json reads 2.9 as a Double, which
     * intValue turns into "2"; whole numbers pass through unchanged and JSON null gives "null". If
     * the text is not a JSON object, the exception is printed and whatever was built so far,
     * possibly "", is returned.
     */
    public static String toSortedQueryString(String strJson) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject objJson = new JSONObject(strJson);
            Iterator<String> it = objJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                sb.append(key).append("=");
                Object object = objJson.get(key);
                if (object instanceof JSONObject) {
                    String value = obj2jsonFormat(object);
                    sb.append(value);
                }else if (object instanceof JSONArray) {
                    String value = arrayobj2jsonFormat(object);
                    sb.append(value);
                } else {
                    String value;
                    if (object instanceof Double) {
                        value = String.valueOf(((Double) object).intValue());
                    } else if (object instanceof Float) {
                        value = String.valueOf(((Float) object).intValue());
                    } else {
                        value = String.valueOf(object);
                    }
                    sb.append(value);
                }
                if(it.hasNext()) {
                    sb.append("&");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("ssss","handleJsonObject  sb.toString() = "+ sb.toString());
        return sb.toString();
    }



    /**
     * Comparator 比较器 比较键的自然顺序
     * @return Comparator<String>
     */
    private static Comparator<String> keyComparator() {
        Comparator<String> comp = new Comparator<String>() {
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);
            }
        };
        return comp;
    }

    /**
     * A comma is written only after primitive elements that are not last. So [1,{"a":2}] gives
     * "[1,{a=2}]" while [{"a":2},1] gives "[{a=2}1]". The array is re-parsed from its toString,
     * and nested values go back through obj2jsonFormat or this method.
     */
    private  static  String arrayobj2jsonFormat(Object object) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            JSONArray jsonArray = new JSONArray(object.toString());
            int length = jsonArray.length();
            stringBuilder.append("[");
            for(int index = 0;index < length;index++) {
                Object subobj = jsonArray.get(index);
                if(subobj instanceof JSONObject){
                    String subvalue= obj2jsonFormat(subobj);
                    stringBuilder.append(subvalue);
                }else if(subobj instanceof JSONArray) {
                    String subarrayvalue = arrayobj2jsonFormat(subobj);
                    stringBuilder.append(subarrayvalue);
                }else{
                    String propertyvalue;
                    if (subobj instanceof Double) {
                        propertyvalue = String.valueOf(((Double) subobj).intValue());
                    } else if (subobj instanceof Float) {
                        propertyvalue = String.valueOf(((Float) subobj).intValue());
                    } else {
                        propertyvalue = String.valueOf(subobj);
                    }

                    stringBuilder.append(propertyvalue);
                    if(index != (length -1))
                        stringBuilder.append(",");
                }

            }

            stringBuilder.append("]");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("ssss", "handleJsonArray sb.toString() = " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Same pair format as toSortedQueryString wrapped in braces, so {"x":"y","z":1.5} gives
     * "{x=y&z=1}"; it recurses through nested objects and arrays.
     */
    private static String obj2jsonFormat(Object jsonObj) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject objJson = new JSONObject(jsonObj.toString());
            Iterator<String> it = objJson.keys();
            sb.append("{");
            while (it.hasNext()) {
                String key = it.next();
                sb.append(key).append("=");
                Object object = objJson.get(key);
                if (object instanceof JSONObject) {
                    String value = obj2jsonFormat(object);
                    sb.append(value);
                }else if (object instanceof JSONArray) {
                    String value = arrayobj2jsonFormat(object);
                    sb.append(value);
                } else {
                    String value;
                    if (object instanceof Double) {
                        value = String.valueOf(((Double) object).intValue());
                    } else if (object instanceof Float) {
                        value = String.valueOf(((Float) object).intValue());
                    } else {
                        value = String.valueOf(object);
                    }
                    sb.append(value);
                }
                if(it.hasNext()) {
                    sb.append("&");
                }
            }
            sb.append("}");

        }catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("ssss","handleJsonObject  sb.toString() = "+ sb.toString());
        return sb.toString();
    }


    /**
     * Each byte is masked to 0..255 and OR-ed with 0xffffff00, so toHexString always yields eight
     * digits and substring(6) keeps the last two. Byte 0x0a gives "ffffff0a", then "0a". getBytes
     * uses the platform default charset, so the result matches Md5Util.md5Hex for the same input.
     * Returns "" when MD5 is unavailable.
     */
    public static String md5Hex(String str) {
        MessageDigest messageDigest = null;
        String result = "";
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] b = messageDigest.digest();
            for (int i = 0; i < b.length; i++) {
                String hex = Integer.toHexString((b[i] & 0xFF | 0xffffff00));
                result += hex.substring(6);
            }
            Log.e("ssss", "result = "+result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Reorders keys in place: each object's entries are copied into a TreeMap, then every key is
     * removed and added again in sorted order. This works because Gson's JsonObject keeps
     * insertion order, so re-adding moves a key to the end. Arrays keep their element order but
     * their elements are sorted recursively; primitives and JSON null are left alone, and json
     * must not be null.
     */
    public static void sortJsonKeys(JsonElement json) {
        if(json.isJsonNull()){
            return;
        }
        if(json.isJsonPrimitive()){
            return;
        }
        if(json.isJsonArray()){
            JsonArray jsonObject = json.getAsJsonArray();
            Iterator<JsonElement> iterator = jsonObject.iterator();
            while (iterator.hasNext()) {
                sortJsonKeys(iterator.next());
            }
            return;
        }
        if(json.isJsonObject()){
            TreeMap<String, JsonElement> tm = new TreeMap<String, JsonElement>(keyComparator());
            Iterator<Map.Entry<String, JsonElement>> it = json.getAsJsonObject().entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<String, JsonElement> item = it.next();
                tm.put(item.getKey(), item.getValue());
            }

            for (Map.Entry<String, JsonElement> item : tm.entrySet()) {
                json.getAsJsonObject().remove(item.getKey());
                json.getAsJsonObject().add(item.getKey(), item.getValue());
                sortJsonKeys(item.getValue());
            }

        }
    }

    /**
     * Parses with Gson, sorts keys with sortJsonKeys and prints with indentation. The added
     * whitespace is dropped again when toSortedQueryString re-parses the text.
     */
    public static String prettyPrintSorted(String json) {
        Gson gsonPretty = new GsonBuilder().setPrettyPrinting().create();
        JsonParser parser = new JsonParser();
        JsonElement jsonElement = parser.parse(json);
        sortJsonKeys(jsonElement);
        return gsonPretty.toJson(jsonElement);
    }

}
