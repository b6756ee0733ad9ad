/*
 * Gives the union SDK its app id and channel, both driven by values that XmlUtil reads. getAppId
 * caches a non-null result. A null lookup stays null and is repeated on the next call.
 * getWMChannel re-reads the sign version on every call and routes to one of two channel readers.
 */
package com.seldalor.common_utils;

import android.content.Context;
import android.text.TextUtils;

import com.seldalor.common_utils.channel.ChannelV2Util;

/**
 * @description 联盟sdk获取联盟appId和联盟渠道的工具类
 */
public class SdkUtils {

    private static final String UNION_APP_ID = "DL_APPID";
    private static final String DLHM_SIGN_VER = "dlhm_sign_ver";
    private static final String SIGN_V2 = "v2";
    private static String sUnionAppId;

    /**
     * 获取联盟appId
     * @param context context
     * @return 联盟appId
     */
    public static String getAppId(Context context) {
        if (sUnionAppId == null) {
            sUnionAppId = XmlUtil.getStringValue(context, UNION_APP_ID);
        }
        return sUnionAppId;
    }

    /**
     * 获取联盟渠道号
     * @param context context
     * @return 渠道号
     */
    public static String getWMChannel(Context context) {
        String signVersion = XmlUtil.getStringValue(context, DLHM_SIGN_VER);
        // Only the exact value "v2" selects ChannelV2Util. Any other value, including null, uses
        // the zip-entry scan in ChannelUtils.
        if (TextUtils.equals(signVersion, SIGN_V2)) {
            return ChannelV2Util.getChannel(context);
        }
        return ChannelUtils.getChannel(context);
    }

}
