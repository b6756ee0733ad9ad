/*
 * Reads the IMEI switch from a JSON asset bundled with the app. It returns true when the asset
 * can't be read or parsed.
 */
package com.evdelix.channel_base.utils;

import android.content.Context;

import com.seldalor.common_utils.AssetsUtil;
import com.seldalor.common_utils.HmLogUtils;

import org.json.JSONObject;

public class PermissionSwitchUtil {

    /**
     * 从json文件读取imei开关状态，读取失败时默认打开
     */
    public static boolean imeiPermissionSwitch(Context context) {

        String json = AssetsUtil.readAssetsFile(context, "sdk_permission_switch.json");
        try {
            // Any exception while the asset text is parsed lands in the catch below, and the
            // method then returns true.
            JSONObject jsonObject = new JSONObject(json);

            //返回开关状态
            boolean imeiStatus = jsonObject.optBoolean("imei");
            HmLogUtils.d("imeiStatus ->" + imeiStatus);
            return imeiStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
