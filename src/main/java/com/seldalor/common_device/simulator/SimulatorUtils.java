/*
 * Decides whether the app runs on an emulator and stores the verdict in preferences as "1" or "0",
 * so the checks run only when no verdict is stored. The uncached path tries three checks in order
 * and stops at the first decisive one. First, any known emulator marker in the build properties
 * means yes. Next, more than 10 system apps means no. Otherwise the device counts as an emulator
 * only if its supported ABIs include both x86 and ARM entries. The sensor, system property and
 * /proc/cpuinfo helpers are not part of this path.
 */
package com.seldalor.common_device.simulator;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import com.seldalor.common_device.common.applist.ApplicationUtils;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.PreferenceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class SimulatorUtils {
    private static final String TAG = "SimulatorUtils";
    private static final String DEVICE_IS_SIMULATOR = "DEVICE_IS_SIMULATOR";

    /**
     * 是否模拟器，结果缓存在本地
     */
    public static boolean isSimulator(Context context) {
        // An empty or missing value means no verdict has been stored yet. Any stored value other
        // than "1" reads as not an emulator.
        String isSimulator = PreferenceUtil.getString(context, DEVICE_IS_SIMULATOR);
        if (!TextUtils.isEmpty(isSimulator)) {
            return TextUtils.equals(isSimulator, "1");
        }
        boolean isReal = isSimulatorReal(context);
        // The verdict is persisted, so later calls, including those after a restart, skip the
        // checks and return the same answer.
        PreferenceUtil.putString(context, DEVICE_IS_SIMULATOR, isReal ? "1" : "0");
        return isReal;
    }

    private static boolean isSimulatorReal(Context context) {
        HmLogUtils.d("SimulatorUtils isSimulatorReal" );
        boolean isFeatures = isFeatures();
        HmLogUtils.d("SimulatorUtils isFeatures=" + isFeatures);
        if(isFeatures){
            return true;
        }
        // A list of more than 10 entries is taken as proof of a real device, and the ABI check is
        // skipped. For example, 11 entries return false, while exactly 10 fall through.
        List appInfos = ApplicationUtils.getSystemAppInfo(context);
        if(appInfos.size()>10){
            HmLogUtils.d("SimulatorUtils appInfos=" + appInfos.size());
            return false;
        }
        boolean isEmulatorFromCpuInfo = isEmulatorFromCpuInfo();
        HmLogUtils.d("SimulatorUtils isEmulatorFromCpuInfo=" + isEmulatorFromCpuInfo);
        if (isEmulatorFromCpuInfo){
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the sensor service exists and reports a default light sensor.
     */
    private static Boolean hasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return false;
        } else {
            Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            return light != null;
        }
    }

    /**
     * 根据硬件特征
     */
    private static boolean isFeatures() {
        String FINGERPRINT = Build.FINGERPRINT;
        String MODEL = Build.MODEL;
        String MANUFACTURER = Build.MANUFACTURER;
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String PRODUCT = Build.PRODUCT;
        HmLogUtils.d("SimulatorUtils fingerprint=" + FINGERPRINT + " model=" + MODEL + " manufacturer=" + MANUFACTURER + " brand=" + BRAND + " device=" + DEVICE + " product=" + PRODUCT);
        // Any single match returns true. The "generic" fingerprint and MODEL/MANUFACTURER checks
        // are case-sensitive, while the vbox, test-keys and sdk_gphone64_arm64 checks lower-case
        // the fingerprint first. BRAND and DEVICE must both start with "generic".
        return FINGERPRINT.startsWith("generic")
                || FINGERPRINT.toLowerCase().contains("vbox")
                || FINGERPRINT.toLowerCase().contains("test-keys")
                || FINGERPRINT.toLowerCase().contains("sdk_gphone64_arm64")
                || MODEL.contains("google_sdk")
                || MODEL.contains("Emulator")
                || MODEL.contains("Android SDK built for x86")
                || MANUFACTURER.contains("Genymotion")
                || (BRAND.startsWith("generic") && DEVICE.startsWith("generic"))
                || "google_sdk".equals(PRODUCT);
    }

    private static String checkProperty() {
        // May return null when the property cannot be read.
        String property = getProperty("ro.hardware");
        HmLogUtils.d("SimulatorUtils ro.hardware=" + property);
        return property;
    }

    /**
     * 通过反射读取系统属性
     */
    private static String getProperty(String propertyName) {
        String propertyValue = null;
        try {
            // SystemProperties.get(String) is reached by reflection. Any failure, such as a
            // missing class or method or a denied call, is swallowed and yields null.
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", String.class);
            // The receiver is null because get is a static method.
            Object val = method.invoke(null, propertyName);
            if (val != null) {
                propertyValue = (String) val;
            }
        } catch (Exception e) {

        }
        return propertyValue;
    }

    /**
     * cpu info：同时支持 x86 与 arm 的 ABI 视为模拟器
     */
    private static boolean isEmulatorFromCpuInfo() {
        String cpuInfo = getCpuInfo();
        HmLogUtils.d("SimulatorUtils cpuInfo=" + cpuInfo);
        if (cpuInfo != null && cpuInfo.length() > 0) {
            // These are substring tests on the comma-joined ABI list. For example,
            // "x86_64,x86,arm64-v8a," has both families and returns true, while
            // "arm64-v8a,armeabi-v7a,armeabi," returns false.
            boolean hasX86 = cpuInfo.contains("x86_64") || cpuInfo.contains("x86");
            boolean hasArm = cpuInfo.contains("armeabi") || cpuInfo.contains("armeabi-v7a") || cpuInfo.contains("arm64-v8a");
            return hasX86 && hasArm;
        }
        return false;
    }

    private static String getCpuInfo() {
        // Each ABI is followed by a comma, e.g. "arm64-v8a,armeabi-v7a,". An empty array gives "",
        // which isEmulatorFromCpuInfo treats as not an emulator.
        String[] ABIS = Build.SUPPORTED_ABIS;
        StringBuilder sbCpuInfo = new StringBuilder();
        for (String abi : ABIS) {
            sbCpuInfo.append(abi).append(',');
        }
        return sbCpuInfo.toString();
    }

    /**
     * Runs cat on /proc/cpuinfo and joins the output lines with no separator, then lower-cases the
     * result. An IOException leaves the result as "".
     */
    private static String readCpuInfo() {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine;
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        return result;
    }
}
