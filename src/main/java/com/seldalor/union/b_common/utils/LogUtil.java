/*
 * Writes debug lines to logcat under the fixed tag UnionSDK.
 */
package com.seldalor.union.b_common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "UnionSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
