/*
 * Builds an object of the given class from a JSONObject and recurses for nested objects.
 * Exceptions from construction, reflection or a wrong JSON type all reach the caller.
 */
package com.peldevo.www.utils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON 转对象：Map 类按键填入，其他类通过 setter 填入（键名与属性名比较时不区分大小写，
 * 如 "ftd" 对应 setFTD，"debug" 对应 setDebug），嵌套对象递归转换
 */
public class JSONUtil {

    @SuppressWarnings("unchecked")
    public static Object json2Object(JSONObject json, Class<?> clazz) throws Exception {
        // Needs an accessible no-argument constructor; newInstance throws otherwise.
        Object obj = clazz.newInstance();
        if (obj instanceof Map) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                // Map values are stored as text: a nested object becomes its JSON string, 5
                // becomes "5", and a JSON null becomes "null".
                String key = keys.next();
                ((Map<String, Object>) obj).put(key, json.get(key).toString());
            }
            return obj;
        }
        for (Method method : clazz.getMethods()) {
            String name = method.getName();
            // Only public one-argument setters count, inherited ones included, since getMethods
            // lists every public method.
            if (!name.startsWith("set") || method.getParameterTypes().length != 1) {
                continue;
            }
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The first matching key wins and the loop stops. Keys with no setter are ignored,
                // and setters with no key keep their default.
                if (key.equalsIgnoreCase(name.substring(3))) {
                    method.invoke(obj, toValue(json, key, method.getParameterTypes()[0]));
                    break;
                }
            }
        }
        return obj;
    }

    private static Object toValue(JSONObject json, String key, Class<?> type) throws Exception {
        if (type == String.class) {
            return json.getString(key);
        } else if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(key);
        } else if (type == int.class || type == Integer.class) {
            return json.getInt(key);
        } else if (type == long.class || type == Long.class) {
            return json.getLong(key);
        } else if (type == double.class || type == Double.class) {
            return json.getDouble(key);
        }
        // Any other parameter type, float included, is read as a nested object, so a plain value
        // under that key throws.
        return json2Object(json.getJSONObject(key), type);
    }
}
