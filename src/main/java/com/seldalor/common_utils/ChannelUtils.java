/*
 * Finds the distribution channel by scanning the entry names of the app's own APK for a marker
 * prefix, and caches the first result in a static field. An entry with the current prefix ends the
 * scan at once. An entry with the older prefix is taken, but scanning continues, so a later
 * current-prefix entry still overrides it. If nothing usable is found or the file cannot be read,
 * the channel comes from ChannelDefault.
 */
package com.seldalor.common_utils;

import android.content.Context;
import android.util.Base64;

import com.seldalor.common_utils.channel.ChannelDefault;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    private static String channel;
    private static final String dlhm = "dlhm";
    private static final String dlhm_old = new String(android.util.Base64.decode("ZGFsYW4=", Base64.NO_WRAP));
    private static final String CHANNEL_START_FLAG = "META-INF/" + dlhm + "_channel_";
    private static final String CHANNEL_START_FLAG_OLD_PACKAGE = "META-INF/" + dlhm_old + "_channel_";

    public static String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        String sourceDir = context.getApplicationInfo().sourceDir;

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                String name = zipEntries.nextElement().getName();
                if (name.contains(CHANNEL_START_FLAG)) {
                    // Every occurrence of the prefix is removed. For example,
                    // "META-INF/dlhm_channel_abc" yields "abc".
                    channel = name.replace(CHANNEL_START_FLAG, "");
                    break;
                } else if (name.contains(CHANNEL_START_FLAG_OLD_PACKAGE)) {
                    // There is no break here, so a later old-prefix entry replaces an earlier one.
                    channel = name.replace(CHANNEL_START_FLAG_OLD_PACKAGE, "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //如果未平台没有拿到渠道号 则使用默认的渠道号
        if (channel == null || channel.length() <= 0) {
            channel = ChannelDefault.getDefaultChannel(context);
        }
        return channel;
    }
}
