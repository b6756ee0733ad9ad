/*
 * Gives two identifiers for DeviceInfo.init and the request params. The IMEI is read fresh on each
 * call. The UUID is random and stored in PreferenceUtil under DEVICE_UUID_KEY, so later calls and
 * later launches return the same one.
 */
package com.seldalor.common_device.logic;

import android.Manifest;
import android.content.Context;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evdelix.channel_base.utils.PermissionSwitchUtil;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.PreferenceUtil;

import java.util.UUID;

/**
 * Device identifiers that do not change while the app is installed.
 */
public class StaticInfo {
    private static final String DEVICE_UUID_KEY = "dlhm_device_uuid";

    /**
     * The IMEI, or "" unless the IMEI switch (assets/sdk_permission_switch.json) is on,
     * READ_PHONE_STATE is granted and the phone gives one.
     */
    public static String getIMEI(Context context) {
        // The switch is checked before the permission; if either is off, the result is "" without
        // touching TelephonyManager.
        if (!PermissionSwitchUtil.imeiPermissionSwitch(context)
                || PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PermissionChecker.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            HmLogUtils.e("getIMEI failed: " + e);
            return "";
        }
    }

    /**
     * An id made on first use and kept in the SDK's preferences.
     */
    public static synchronized String getDeviceUUID(Context context) {
        String uuid = PreferenceUtil.getString(context, DEVICE_UUID_KEY);
        // The synchronized lock spans this check and the write, so two first calls can't each
        // store a different UUID. apply() in putString updates the in-memory preferences at once,
        // so the next caller sees the value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtil.putString(context, DEVICE_UUID_KEY, uuid);
        }
        return uuid;
    }
}
