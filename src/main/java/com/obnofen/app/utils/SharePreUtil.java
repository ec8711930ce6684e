/*
 * Wraps one private preferences file with string get and put, backed by the application context
 * saved in init.
 */
package com.obnofen.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 读写 "user_info"，与代码里 getSharedPreferences("user_info") 同一处 */
public class SharePreUtil {
    private static Context context;

    /**
     * Must run before get or put; MyApplication calls it at startup.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static String get(String key) {
        // Missing keys read as an empty string.
        return prefs().getString(key, "");
    }

    public static void put(String key, String value) {
        // apply writes to disk asynchronously, but the next get sees the new value at once.
        prefs().edit().putString(key, value).apply();
    }
}
