/*
 * Process-wide map of the device fields that requests carry, filled by init and emptied by
 * onDestroy. AssembleEnter.init sets mSdkVersion and then calls init. Init stores the UUID, IMEI,
 * emulator flag and build fields at once, and the OAID later from the OAID callback.
 * getCommonDeviceData hands out a copy, so a copy taken before the callback lacks "oaid", and a
 * callback arriving after onDestroy puts "oaid" back.
 */
package com.seldalor.common_device;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.seldalor.common_device.common.OaidManage;
import com.seldalor.common_device.interfaces.IOaidCallback;
import com.seldalor.common_device.logic.StaticInfo;
import com.seldalor.common_device.simulator.SimulatorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device data that requests carry, collected by init.
 */
public class DeviceInfo {
    private static final DeviceInfo sInstance = new DeviceInfo();

    public String mSdkVersion;
    /**
     * A ConcurrentHashMap rejects null values, which is why the build fields pass through
     * String.valueOf: a null field becomes the text "null" rather than throwing.
     */
    private final Map<String, Object> mDeviceData = new ConcurrentHashMap<>();

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    /**
     * The OAID is added when the OAID library answers.
     */
    public void init(Context context) {
        mDeviceData.put("device_id", StaticInfo.getDeviceUUID(context));
        mDeviceData.put("imei", StaticInfo.getIMEI(context));
        mDeviceData.put("is_simulator", SimulatorUtils.isSimulator(context) ? 1 : 0);
        mDeviceData.put("model", String.valueOf(Build.MODEL));
        mDeviceData.put("brand", String.valueOf(Build.BRAND));
        mDeviceData.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        OaidManage.initOaid(context, new IOaidCallback() {
            @Override
            public void onOaidCallback(String oaid) {
                mDeviceData.put("oaid", oaid);
            }
        });
    }

    public Map<String, Object> getCommonDeviceData() {
        return new HashMap<>(mDeviceData);
    }

    /**
     * The game is closing: the data is collected again by the next init.
     */
    public void onDestroy(Activity activity) {
        mDeviceData.clear();
    }
}
