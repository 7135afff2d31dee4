/*
 * Reads and writes values in one private SharedPreferences file named "config". The getters fall
 * back to an empty string or 0, and put picks the typed setter from the runtime type of the value.
 */
package com.ralravan.ming.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * describe：SharedPreferences 存取工具
 */
public class SharedPreUtils {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    //没有保存过时返回 ""
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    //没有保存过时返回 0
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    //Integer 按 int 保存，其它按字符串保存（null 即删除）
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following get already sees the new value.
        editor.apply();
    }
}
