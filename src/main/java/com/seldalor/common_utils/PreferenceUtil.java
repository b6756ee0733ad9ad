/*
 * Every read and write goes to the one private preferences file "dlhm_sdk_preference"; StaticInfo
 * keeps its device UUID here.
 */
package com.seldalor.common_utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key-value store.
 */
public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "dlhm_sdk_preference";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        // Gives 0 when the key was never written.
        return get(context).getInt(key, 0);
    }

    /**
     * apply() changes the in-memory copy at once and writes to disk later, so a read made right
     * after sees the new value.
     */
    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    /**
     * "" when the key was never written.
     */
    public static String getString(Context context, String key) {
        return get(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
