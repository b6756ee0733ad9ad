/*
 * Asks the union server for this device's virtual code and caches it. requestVirtualCode posts the
 * device parameters, saves the returned virtual_code, and passes it to the caller. getVirtualCode
 * reads the cached value back without a request. A failure goes straight to the caller and leaves
 * the cache unchanged.
 */
package com.evdelix.channel_base.common;

import android.content.Context;

import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.seldalor.common_utils.PreferenceUtil;
import com.seldalor.http_common.utils.ParamsUtils;

import org.json.JSONObject;

/**
 * The virtual device code the union server gives this device; kept in the SDK's preferences.
 */
public class VirtualDeviceCodeManager {
    private static final String VIRTUAL_CODE_KEY = "dlhm_virtual_code";

    /**
     * Posts the device data; the callback gets the code.
     */
    public static void requestVirtualCode(final Context context, final UnionCallBack callBack) {
        ChannelRepertory.post(UrlConstants.VIRTUAL_CODE_URL, ParamsUtils.getDeviceParams(), new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // A reply without data, or without the key, stores and reports an empty code.
                String code = data == null ? "" : data.optString("virtual_code");
                // The code is saved before the callback runs, so the callback can already read it
                // through getVirtualCode.
                PreferenceUtil.putString(context, VIRTUAL_CODE_KEY, code);
                callBack.onSuccess(code);
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {
                callBack.onFailure(errCode, msgInfo);
            }
        });
    }

    /**
     * "" until the server has given one.
     */
    public static String getVirtualCode(Context context) {
        return PreferenceUtil.getString(context, VIRTUAL_CODE_KEY);
    }
}
