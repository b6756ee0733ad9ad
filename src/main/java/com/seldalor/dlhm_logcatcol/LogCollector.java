/*
 * Sends one POST to the given URL with the device UUID and app id, and the reply decides whether
 * debug logging goes on. Call registerAssemble after AssembleEnter.onCreate, because it reads the
 * Activity from BaseSdkInfo to reach the preferences.
 */
package com.seldalor.dlhm_logcatcol;

import android.app.Activity;

import com.ralretec.union.common.network.NetworkClient;
import com.ralretec.union.common.network.interfaces.HttpDispatcherCallback;
import com.seldalor.common_device.logic.StaticInfo;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.SdkUtils;
import com.seldalor.dlhm_base.BaseSdkInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether debug logging is open for this device, and turns HmLogUtils' debug
 * output on when it is.
 */
public class LogCollector {
    private static final LogCollector sInstance = new LogCollector();

    public static LogCollector getInstance() {
        return sInstance;
    }

    public void registerAssemble(String openDeviceDebugUrl) {
        Activity context = BaseSdkInfo.getInstance().getContext();
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", StaticInfo.getDeviceUUID(context));
        params.put("app_id", SdkUtils.getAppId(context));
        NetworkClient.getInstance().post(openDeviceDebugUrl, params, new HttpDispatcherCallback() {
            @Override
            public void onSuccess(String url, JSONObject res) {
                JSONObject data = res.optJSONObject("data");
                // Both checks are needed: code defaults to -1, so a reply without it isn't read as
                // success, and open defaults to 0. Debug output is only ever turned on here, never
                // off.
                if (res.optInt("code", -1) == 0 && data != null && data.optInt("open") == 1) {
                    HmLogUtils.setDebug(true);
                    HmLogUtils.d("device debug log open");
                }
            }

            // A failed request leaves debug output as it was.
            @Override
            public void onFail(String url, Map<String, Object> params, Exception e) {
            }
        });
    }
}
