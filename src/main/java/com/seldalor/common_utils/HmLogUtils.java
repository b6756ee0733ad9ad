/*
 * Writes every SDK line under one tag; LogCollector turns debug lines on with setDebug(true).
 */
package com.seldalor.common_utils;

import android.util.Log;

/**
 * SDK log output. Debug lines are written only while debug output is on (see setDebug); info and
 * error lines always are.
 */
public class HmLogUtils {
    private static final String TAG = "HmLogUtils";
    /**
     * Volatile, so a write from any thread is seen by logging calls on other threads.
     */
    private static volatile boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
