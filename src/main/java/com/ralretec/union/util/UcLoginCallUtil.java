/*
 * Stops a login from being started twice while one is already running. isInLoginProcess marks a
 * login as started and returns false, unless one is marked and firstLoginFinish ran no more than 5
 * seconds ago. resetLoginProcess clears both values.
 */
package com.ralretec.union.util;

import android.content.Context;

import com.seldalor.union.b_common.utils.LogUtil;

public class UcLoginCallUtil {
    private static final int TIME_INTERVAL = 5;
    private static boolean inLoginProcess;
    private static long lastFirstLoginResultTime;

    public static boolean isInLoginProcess(Context context) {
        if (inLoginProcess && inTimeLimit()) {
            LogUtil.d("在登录流程中, 不用重复调用登录");
            return true;
        }
        inLoginProcess = true;
        return false;
    }

    /**
     * Until firstLoginFinish runs, the stored time is 0 and the gap is the whole epoch in seconds,
     * so repeated calls still return false.
     */
    private static boolean inTimeLimit() {
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        long timeInterval = currentTimeSeconds - lastFirstLoginResultTime;
        LogUtil.d("timeInterval=" + timeInterval);
        return timeInterval <= TIME_INTERVAL;
    }

    public static void resetLoginProcess() {
        LogUtil.d("resetLoginProcess");
        lastFirstLoginResultTime = 0;
        inLoginProcess = false;
    }

    public static void firstLoginFinish() {
        lastFirstLoginResultTime = System.currentTimeMillis() / 1000;
    }
}
