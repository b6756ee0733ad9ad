package com.seldalor.http_common.utils;

import android.content.Context;
import android.os.Build;

import com.seldalor.common_device.DeviceInfo;
import com.seldalor.common_device.logic.StaticInfo;
import com.seldalor.common_utils.PackageUtils;
import com.seldalor.common_utils.SdkUtils;
import com.seldalor.http_common.BHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class ParamsUtils {

    /**
     * Builds a new map on every call, so callers may modify it. It holds the app id, SDK version,
     * IMEI, device UUID, OS release and app version code.
     */
    public static Map<String, Object> getDebugInfo(Context context) {
        Map<String, Object> debug = new HashMap<>();
        debug.put("appId", SdkUtils.getAppId(context));
        debug.put("sdkVersion", DeviceInfo.getInstance().mSdkVersion);
        debug.put("imei", StaticInfo.getIMEI(context));
        debug.put("deviceId", StaticInfo.getDeviceUUID(context));
        debug.put("systemVersion", Build.VERSION.RELEASE);
        debug.put("application_version", PackageUtils.getVersionCode(context));
        return debug;
    }

    /**
     * Groups the shared request fields under five fixed keys. "role" always holds the ordinary
     * role data, never the Lumen data from getLumenRoleParams.
     */
    public static Map<String, Object> getCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("other", getOtherParams());
        params.put("channel_platform", getChannelParams());
        params.put("game", getGameParams());
        params.put("device", getDeviceParams());
        params.put("role", getRoleParams());
        return params;
    }

    public static Map<String, Object> getChannelParams() {
        return BHttpUtil.getChannelPlatform();
    }

    public static Map<String, Object> getDeviceParams() {
        return DeviceInfo.getInstance().getCommonDeviceData();
    }

    public static Map<String, Object> getGameParams() {
        return BHttpUtil.getGameInfo();
    }

    /**
     * Lumen 角色信息
     */
    public static Map<String, Object> getLumenRoleParams() {
        return BHttpUtil.getLumenRole();
    }

    public static Map<String, Object> getOtherParams() {
        return BHttpUtil.getOthers();
    }

    /**
     * 普通角色信息
     */
    public static Map<String, Object> getRoleParams() {
        return BHttpUtil.getRole();
    }
}
