/*
 * Maps a JSONObject onto a class by reflection. copyJsonToBean creates an instance, then toBean
 * sets each public instance field whose name is a key, and toValue converts numbers, strings,
 * lists and nested objects recursively. A mismatch anywhere aborts the whole bean.
 */
package com.tencent.tar.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills a bean's public fields from the JSON keys of the same name.
 */
public class JsonUtils {

    /** A new bean of type cls, or null when the JSON doesn't fit it. Missing keys leave fields unset. */
    public static <T> T copyJsonToBean(JSONObject json, Class<T> cls) {
        // Any exception turns into a null result. Causes include a no-argument constructor that is
        // missing or inaccessible, a value of the wrong JSON kind, and a JSON null in a numeric
        // field.
        try {
            return toBean(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> T toBean(JSONObject json, Class<T> cls) throws Exception {
        T bean = cls.getDeclaredConstructor().newInstance();
        // getFields lists public fields, including inherited ones; static fields are skipped.
        for (Field field : cls.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                continue;
            }
            field.set(bean, toValue(json.get(field.getName()), field.getType(), field.getGenericType()));
        }
        return bean;
    }

    private static Object toValue(Object value, Class<?> type, Type genericType) throws Exception {
        if (type == int.class || type == Integer.class) {
            // Any JSON number is converted by narrowing, so 3.7 in an int field becomes 3.
            return ((Number) value).intValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return value;
        } else if (type == String.class) {
            // Any value is stored as its string form, so 42 becomes "42" and a JSON null becomes
            // the text "null".
            return value.toString();
        } else if (List.class.isAssignableFrom(type)) {
            // The item type comes from the field's declared type argument, so
            // CloudResult.vRetrievalInfo yields a list of CloudSSDInfo beans.
            Class<?> itemType = (Class<?>) ((ParameterizedType) genericType).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i), itemType, itemType));
            }
            return list;
        }
        // Any other type must be a JSONObject and is filled as a nested bean, for example
        // CloudSSDInfo.stCoodinInfo as a CloudLocationCornor.
        return toBean((JSONObject) value, type);
    }
}
