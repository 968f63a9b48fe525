/*
 * Converts between JSON strings and objects with Gson. Parsing needs a JSON object at the top
 * level, and serialising writes only fields marked with @Expose.
 */
package com.cysanor.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 描述：json工具类
 */
public class JsonUtils {

    /**
     * 字符串转为指定对象
     * @param jsonString json字符串
     * @param clazz 指定对象
     * @param <T> 指定泛型
     * @return 泛型
     */
    public static <T> T jsonToBean(String jsonString, Class<T> clazz) {
        T obj = null;
        JsonParser parser = new JsonParser();
        // A null or empty string produces a default instance from the no-argument constructor, or
        // null if that constructor cannot be used.
        if (TextUtils.isEmpty(jsonString)) {
            try {
                obj = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A top-level JSON array or primitive fails getAsJsonObject; the error is logged
                // and null is returned.
                JsonObject jsonObject = parser.parse(jsonString)
                        .getAsJsonObject();
                Gson gson = new Gson();
                obj = gson.fromJson(jsonObject, clazz);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logErrorTag("json","json2Bean: " + e.getMessage());
            }
        }
        return obj;
    }

    /**
     * 对象转为Json字符串
     * @param object 任意对象
     * @return string
     */
    public static String beanToJson(Object object) {
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation().create();
        return gson.toJson(object);
    }
}
