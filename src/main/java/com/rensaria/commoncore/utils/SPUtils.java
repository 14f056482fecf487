/*
 * Stores and reads values in one private preferences file, choosing the typed getter or putter
 * from the runtime class of the default or written value. Int, boolean, long and float keep their
 * types; anything else, including null, goes through the string methods. A value written as one
 * type is therefore read back correctly only with a default of the same type.
 */
package com.rensaria.commoncore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，按默认值/写入值的类型存取
 */
public class SPUtils {

    private static final String SP_NAME = "sp_common";

    private static SharedPreferences sp() {
        return ContextUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        SharedPreferences sp = sp();
        Object value;
        if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            // Any other default is read through its toString() form, so the result here is a
            // String and the unchecked cast holds at the caller only when T is String.
            value = sp.getString(key, defValue == null ? null : defValue.toString());
        }
        return (T) value;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply returns at once and writes to disk in the background, while a get made right after
        // already sees the value in memory.
        editor.apply();
    }

    public static void delete(String key) {
        sp().edit().remove(key).apply();
    }
}
