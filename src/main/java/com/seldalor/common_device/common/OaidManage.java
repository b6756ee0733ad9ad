/*
 * Fetches the device OAID through the optional com.github.gzuliyujiang.oaid library and reports it
 * to an optional callback. A fetched value is saved in preferences, and later calls answer from
 * that cache without querying again. initOaid first uses checkHasOaidLib to probe by reflection
 * whether the library is present, and returns silently when it is not. Otherwise the callback gets
 * the cached or fetched id, or an empty string on error or on API level 26 and below.
 */
package com.seldalor.common_device.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.seldalor.common_device.interfaces.IOaidCallback;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.PreferenceUtil;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

/**
 * OAID管理类
 */
public class OaidManage {
    /**
     * Preference key for the cached OAID. An empty stored value is treated the same as no cache.
     */
    private final static String SDK_CACHE_OAID_KEY = "sdk_cache_oaid_key";

    /**
     * 初始化获取 oaid
     *
     * @param context
     * @param oaidCallback OAID回调，可以为空
     */
    public static void initOaid(final Context context, final IOaidCallback oaidCallback) {
        // 先查看新工具库是否集成
        if (!checkHasOaidLib()) {
            // The callback is not invoked on this path, so callers must not wait on it when the
            // library is absent.
            return;
        }
        // 先查看本地对应的oaid缓存情况
        String cache = PreferenceUtil.getString(context, SDK_CACHE_OAID_KEY);
        if (!TextUtils.isEmpty(cache)) {
            if (null != oaidCallback) {
                oaidCallback.onOaidCallback(cache);
            }
            HmLogUtils.d("initOaid cache=" + cache);
            return;
        }
        try {
            // 获取OAID
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                DeviceID.getOAID(context, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String result) {
                        HmLogUtils.d("oaid 基础库==>" + result);
                        // 将OAID缓存本地
                        PreferenceUtil.putString(context, SDK_CACHE_OAID_KEY, result);
                        if (null != oaidCallback) {
                            oaidCallback.onOaidCallback(result);
                        }
                    }

                    @Override
                    public void onOAIDGetError(Exception error) {
                        HmLogUtils.d("oaid 基础库==>" + error.toString());
                        error.printStackTrace();
                        if (null != oaidCallback) {
                            oaidCallback.onOaidCallback("");
                        }
                    }
                });
            } else {
                if (null != oaidCallback) {
                    oaidCallback.onOaidCallback("");
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (null != oaidCallback) {
                oaidCallback.onOaidCallback("");
            }
        }
    }

    /**
     * 检查是否存在 OAID 的依赖库
     *
     * @return true 表示存在
     */
    public static boolean checkHasOaidLib() {
        try {
            // Only IGetter is probed; finding it is taken to mean DeviceID is usable too.
            Class.forName("com.github.gzuliyujiang.oaid.IGetter");
            return true;
        } catch (ClassNotFoundException e) {
            HmLogUtils.d("checkHasOaidLib false");
            return false;
        }
    }
}
