/*
 * Passes the context to SdkUtils.getWMChannel and returns its answer unchanged.
 */
package com.evdelix.channel_base.utils;

import android.content.Context;

import com.seldalor.common_utils.SdkUtils;

public class ChannelSpecialUtils {

    /**
     * The ad channel id of this package.
     */
    public static String getEvdelixChannelAdId(Context context) {
        return SdkUtils.getWMChannel(context);
    }
}
