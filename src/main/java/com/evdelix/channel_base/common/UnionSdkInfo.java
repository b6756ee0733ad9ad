/*
 * Fetches the SDK's init config from the union server and keeps one piece of it. initSdk posts the
 * common parameters to the init URL and, when a code-0 reply carries data, stores kefu_qq in the
 * SDK's preferences. Nothing is returned to the caller; a failure is only logged and writes
 * nothing, so an earlier stored value stays in place.
 */
package com.evdelix.channel_base.common;

import android.app.Activity;

import com.evdelix.channel_base.constants.UrlConstants;
import com.evdelix.channel_base.interfaces.UnionCallBack;
import com.evdelix.channel_base.play.ChannelRepertory;
import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.PreferenceUtil;
import com.seldalor.http_common.utils.ParamsUtils;

import org.json.JSONObject;

/**
 * The SDK's init config from the union server.
 */
public class UnionSdkInfo {
    /*客服QQ，CommonJsInterface.jumpKefuQQ 读取*/
    public static final String KEFU_QQ_KEY = "dlhm_kefu_qq";
    private static final UnionSdkInfo sInstance = new UnionSdkInfo();

    public static UnionSdkInfo getInstance() {
        return sInstance;
    }

    /**
     * Saves the config's customer-service QQ (a URL, "group#number" or a QQ number).
     */
    public void initSdk(final Activity activity) {
        ChannelRepertory.post(UrlConstants.INIT_URL, ParamsUtils.getCommonParams(), new UnionCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // data is null when the reply's data is missing or JSON null, and then nothing is
                // stored. optString writes "" when the key is absent, replacing an earlier value.
                if (data != null) {
                    PreferenceUtil.putString(activity, KEFU_QQ_KEY, data.optString("kefu_qq"));
                }
            }

            @Override
            public void onFailure(int errCode, String msgInfo) {
                HmLogUtils.e("initSdk failed: " + errCode + " " + msgInfo);
            }
        });
    }
}
