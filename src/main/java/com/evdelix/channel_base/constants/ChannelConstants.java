/*
 * Holds the channel build's settings in one shared instance. mSdkVersion is fixed when the class
 * loads, while the other five fields stay null until init fills them. Callers read the public
 * fields directly; for example, UcUnionSdk sends mPlatformChannel as the second login's flag.
 */
package com.evdelix.channel_base.constants;

import android.app.Activity;

import com.evdelix.channel_base.BuildConfig;
import com.seldalor.common_utils.XmlUtil;

/**
 * The channel's constants. The SDK version is this library's; the others are the channel build's
 * settings in the app's manifest meta-data (channel_name, platform_channel, pay_flag, pay_type,
 * agent_type).
 */
public class ChannelConstants {
    private static final ChannelConstants sInstance = new ChannelConstants();

    public String mSdkVersion = BuildConfig.VERSION_NAME;
    public String mChannelName;
    public String mPlatformChannel;
    public String mPayFlag;
    public String mPayType;
    public String mAgentType;

    public static ChannelConstants mInstance() {
        return sInstance;
    }

    /**
     * Each call rereads all five values and overwrites the earlier ones.
     */
    public void init(Activity activity) {
        mChannelName = XmlUtil.getStringValue(activity, "channel_name");
        mPlatformChannel = XmlUtil.getStringValue(activity, "platform_channel");
        mPayFlag = XmlUtil.getStringValue(activity, "pay_flag");
        mPayType = XmlUtil.getStringValue(activity, "pay_type");
        mAgentType = XmlUtil.getStringValue(activity, "agent_type");
    }
}
