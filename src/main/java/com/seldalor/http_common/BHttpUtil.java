/*
 * Builds the groups of common request parameters as new HashMaps on every call, each read at that
 * moment from the BaseSdkInfo singleton: its Activity, its global action, and its role and user
 * info. Nothing is cached, so each call sees the latest role, user and values. The Activity and
 * the global action are used without a null check, so they must be set on BaseSdkInfo before these
 * methods are called. getLumenRole builds on getRole and adds to the map that getRole returns.
 */
package com.seldalor.http_common;

import android.app.Activity;

import com.seldalor.base_api.base.ISdkGlobalAction;
import com.seldalor.base_api.bean.SdkRoleInfo;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.common_utils.PackageUtils;
import com.seldalor.common_utils.SdkUtils;
import com.seldalor.dlhm_base.BaseSdkInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The groups of common request parameters, read from the game's Activity and the channel SDK's
 * global action.
 */
public class BHttpUtil {

    /**
     * app_id comes from the Activity through SdkUtils and ad_id from the global action, so this
     * needs both to be set on BaseSdkInfo.
     */
    public static Map<String, Object> getChannelPlatform() {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", SdkUtils.getAppId(context()));
        params.put("ad_id", globalAction().getAdId());
        return params;
    }

    public static Map<String, Object> getGameInfo() {
        // The Activity is fetched once and kept in a local, so both keys are read from the same
        // context.
        Activity context = context();
        Map<String, Object> params = new HashMap<>();
        params.put("package_name", context.getPackageName());
        params.put("version_code", PackageUtils.getVersionCode(context));
        return params;
    }

    /**
     * The role in play; empty when none is known.
     */
    public static Map<String, Object> getRole() {
        Map<String, Object> params = new HashMap<>();
        SdkRoleInfo role = BaseSdkInfo.getInstance().getSdkRoleInfo();
        // With no role the map stays empty and holds no null values, so callers always get a map
        // they can merge.
        if (role != null) {
            params.put("role_id", role.getRole_id());
            params.put("role_name", role.getRole_name());
            params.put("role_level", role.getRole_level());
            params.put("server_id", role.getServer_id());
            params.put("server_name", role.getServer_name());
        }
        return params;
    }

    /**
     * The role in play, bound to the union user who plays it.
     */
    public static Map<String, Object> getLumenRole() {
        // getRole's map is new on each call, so adding to it here changes nothing shared. With a
        // user but no role the result holds only union_user_id. With neither, it is empty.
        Map<String, Object> params = getRole();
        SdkUserInfo user = BaseSdkInfo.getInstance().getSdkUserInfo();
        if (user != null) {
            params.put("union_user_id", user.getUnion_user_id());
        }
        return params;
    }

    public static Map<String, Object> getOthers() {
        // The global action is read once and shared by the three keys below.
        ISdkGlobalAction action = globalAction();
        Map<String, Object> params = new HashMap<>();
        params.put("sdk_version", action.getSdkVersion());
        params.put("virtual_code", action.getVirtualCode());
        params.put("param_extra", action.getParamExtra());
        return params;
    }

    private static Activity context() {
        return BaseSdkInfo.getInstance().getContext();
    }

    private static ISdkGlobalAction globalAction() {
        return BaseSdkInfo.getInstance().getGlobalAction();
    }
}
