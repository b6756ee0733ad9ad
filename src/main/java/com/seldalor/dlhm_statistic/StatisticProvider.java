/*
 * Turns each StatisticEvent into a flat parameter map and posts it. registerAssemble stores the
 * URL and registers with AssembleEnter, which from then on forwards lifecycle events here.
 * addEvent reads the Activity and the user from BaseSdkInfo at send time.
 */
package com.seldalor.dlhm_statistic;

import android.app.Activity;

import com.ralretec.union.common.network.NetworkClient;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.base_api.statistic.StatisticEvent;
import com.seldalor.common_device.logic.StaticInfo;
import com.seldalor.common_utils.SdkUtils;
import com.seldalor.dlhm_base.AssembleEnter;
import com.seldalor.dlhm_base.BaseSdkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts statistic events to the data URL, each as it comes; nothing is sent before
 * registerAssemble.
 */
public class StatisticProvider {
    public static final String ASSEMBLE_NAME = "statistic_assemble";
    private static final StatisticProvider sInstance = new StatisticProvider();

    private volatile String mDataUrl;

    public static StatisticProvider getInstance() {
        return sInstance;
    }

    public void registerAssemble(String dataUrl) {
        mDataUrl = dataUrl;
        AssembleEnter.share().registerAssemble(ASSEMBLE_NAME, this);
    }

    public void addEvent(StatisticEvent event) {
        Activity context = BaseSdkInfo.getInstance().getContext();
        // Events that arrive before registerAssemble or before AssembleEnter.onCreate are dropped,
        // not queued.
        if (mDataUrl == null || context == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("event", event.getName());
        params.put("data", event.getData() == null ? "" : event.getData().toString());
        params.put("realtime", event.isRealtime() ? 1 : 0);
        // Whole seconds since the epoch, as a long; for example, 5999 ms gives 5.
        params.put("time", System.currentTimeMillis() / 1000);
        params.put("app_id", SdkUtils.getAppId(context));
        params.put("device_id", StaticInfo.getDeviceUUID(context));
        SdkUserInfo user = BaseSdkInfo.getInstance().getSdkUserInfo();
        // "" when no user is logged in, so the key is always present.
        params.put("union_user_id", user == null ? "" : user.getUnion_user_id());
        // The result of the post is not handled here.
        NetworkClient.getInstance().post(mDataUrl, params, null);
    }
}
