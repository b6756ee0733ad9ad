/*
 * Moves work to the main thread; posted work runs after the call returns, while inline work runs
 * before it returns.
 */
package com.seldalor.common_utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
