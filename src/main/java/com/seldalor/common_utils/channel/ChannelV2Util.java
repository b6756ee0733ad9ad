/*
 * Reads the channel from the APK file through ChannelReader.getChannelByV2 and caches it in a
 * static field. A read value is kept only if it is non-empty and starts with "WM_". Otherwise the
 * ChannelDefault fallback is used, and that fallback is cached as well. After the first call, the
 * APK is never read again.
 */
package com.seldalor.common_utils.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.seldalor.common_utils.HmLogUtils;
import com.seldalor.common_utils.channel.reader.ChannelReader;

import java.io.File;

public class ChannelV2Util {
    private static final String AD_ID_PREFIX = "WM_";
    private static final String TAG = "ChannelReaderUtil";
    private static String mChannelCache = null;

    public static String getChannel(Context context){
        if(mChannelCache == null){
            mChannelCache = getChannelByV2(context);
            // For example, "WM_123" is kept, while "abc", "" or null is replaced by the default
            // channel.
            if (TextUtils.isEmpty(mChannelCache)||!mChannelCache.startsWith(AD_ID_PREFIX)) {
                mChannelCache = ChannelDefault.getDefaultChannel(context);
            }
        }
        return mChannelCache;
    }

    public static String getChannelByV2(Context context){
        String apkPath = getApkPath(context);
        String channelByV2 = ChannelReader.getChannelByV2(new File(apkPath));
        HmLogUtils.d( "ChannelReaderUtil getChannelByV2 , channel = " + channelByV2);
        return channelByV2;
    }


    /**
     * Returns the installed APK path from sourceDir. It returns null when ApplicationInfo is null,
     * or when reading it throws.
     */
    private static String getApkPath(Context context) {
        String retPath = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return null;
            }
            retPath = appInfo.sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return retPath;
    }
}
