/*
 * Keeps shared state current and reports every lifecycle and account call as an event. Calls that
 * bring state store it in BaseSdkInfo before reporting, because StatisticProvider reads the
 * Activity and user from there when it posts. Events raised before any StatisticProvider registers
 * are dropped, and a lookup made before a module registers returns null.
 */
package com.seldalor.dlhm_base;

import android.app.Activity;
import android.content.Intent;

import com.seldalor.base_api.base.ISdkGlobalAction;
import com.seldalor.base_api.bean.SdkRoleInfo;
import com.seldalor.base_api.bean.SdkUserInfo;
import com.seldalor.base_api.statistic.StatisticEvent;
import com.seldalor.common_device.DeviceInfo;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.dlhm_base.utils.GsonCreator;
import com.seldalor.dlhm_statistic.StatisticProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the common modules: they register under a name and are found by it, and the channel
 * SDK forwards the game's lifecycle here. Each lifecycle call reaches the statistic module
 * registered as StatisticProvider.ASSEMBLE_NAME as an event.
 */
public class AssembleEnter {
    private static final AssembleEnter sInstance = new AssembleEnter();
    /**
     * A concurrent map, so modules can register and be looked up from different threads; a second
     * registration under a name replaces the first.
     */
    private final Map<String, Object> mAssembles = new ConcurrentHashMap<>();

    public static AssembleEnter share() {
        return sInstance;
    }

    public void registerAssemble(String name, Object assemble) {
        mAssembles.put(name, assemble);
    }

    public Object getSystemServiceName(String name) {
        return mAssembles.get(name);
    }

    public void onCreate(Activity activity) {
        // Must come before the report, because StatisticProvider.addEvent drops events while
        // BaseSdkInfo has no Activity.
        BaseSdkInfo.getInstance().setContext(activity);
        report("onCreate", null);
    }

    /**
     * Collects the device data that requests carry.
     */
    public void init(Activity activity) {
        ISdkGlobalAction globalAction = BaseSdkInfo.getInstance().getGlobalAction();
        if (globalAction != null) {
            // Set before DeviceInfo.init; with no global action registered, mSdkVersion keeps its
            // previous value.
            DeviceInfo.getInstance().mSdkVersion = globalAction.getSdkVersion();
        }
        DeviceInfo.getInstance().init(activity);
        report("init", null);
    }

    public void onStart(Activity activity) {
        report("onStart", null);
    }

    public void onResume(Activity activity) {
        report("onResume", null);
    }

    public void onPause(Activity activity) {
        report("onPause", null);
    }

    public void onStop(Activity activity) {
        report("onStop", null);
    }

    public void onDestroy(Activity activity) {
        report("onDestroy", null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        report("onActivityResult", data("request_code", requestCode, "result_code", resultCode));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        report("onRequestPermissionsResult", data("request_code", requestCode,
                "permissions", Arrays.toString(permissions), "grant_results", Arrays.toString(grantResults)));
    }

    public void onLoginRep(SdkUserInfo userInfo) {
        // Stored before reporting, so the login event carries the new union_user_id.
        BaseSdkInfo.getInstance().setSdkUserInfo(userInfo);
        report("login", null);
    }

    public void onLogout() {
        // Reported before the user is cleared, so the logout event still carries the
        // union_user_id.
        report("logout", null);
        BaseSdkInfo.getInstance().setSdkUserInfo(null);
        BaseSdkInfo.getInstance().setSdkRoleInfo(null);
    }

    /**
     * The role data's keys are SdkRoleInfo's fields (role_id, role_name, role_level, server_id,
     * server_name).
     */
    public void uploadUserData(JSONObject roleData) {
        // Keys that match no field are ignored, and missing ones leave that field null.
        BaseSdkInfo.getInstance().setSdkRoleInfo(GsonCreator.create().fromJson(roleData.toString(), SdkRoleInfo.class));
        report("uploadUserData", roleData);
    }

    /**
     * Takes alternating key and value arguments, and the keys must be Strings; for example,
     * ("request_code", 3, "result_code", -1) gives {"request_code":3,"result_code":-1}.
     */
    private JSONObject data(Object... keysAndValues) {
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                data.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            HmLogUtils.e("statistic data: " + e.getMessage());
        }
        return data;
    }

    private void report(String event, JSONObject data) {
        Object statistic = mAssembles.get(StatisticProvider.ASSEMBLE_NAME);
        // Nothing is sent unless a StatisticProvider is registered; every event from here goes out
        // with realtime false.
        if (statistic instanceof StatisticProvider) {
            ((StatisticProvider) statistic).addEvent(new StatisticEvent(event, data, false));
        }
    }
}
